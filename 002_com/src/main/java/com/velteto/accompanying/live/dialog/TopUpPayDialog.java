/*
 * Shows a full-width confirmation dialog for buying a membership option. onCreate inflates the
 * layout, finds the views and sizes the two panels from the screen width. setDateInfo then fills
 * in the name, price and expiry date from a ChooseVipInfo. Confirm reports the chosen item to the
 * listener with code 2, while cancel, an outside touch or any other dismiss reports it with code
 * 1. setDateInfo writes to views that are only found in onCreate, so it must be called after the
 * dialog has been created.
 */
package com.velteto.accompanying.live.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velteto.accompanying.base.listener.ToPayBeautyVipListener;
import com.velteto.accompanying.base.model.livebean.ChooseVipInfo;
import com.velteto.accompanying.base.utils.DateUtils;
import com.velteto.accompanying.base.utils.ScreenUtils;
import com.velteto.accompanying.live.R;

public class TopUpPayDialog extends Dialog implements View.OnClickListener {

    /**
     * Only the two-argument constructor sets this; initSizeView measures the screen through it.
     */
    private Activity activity;


    private TextView tv_type,tv_num,tv_time,tv_cancle,tv_ok;
    private RelativeLayout rl_home,bottom_v;
    private ImageView top_v;
    private String currentSelectMapId;
    private ChooseVipInfo chooseVipInfo;
    private ToPayBeautyVipListener toPayBeautyVipListener;

    public void setToPayBeautyVipListener(ToPayBeautyVipListener toPayBeautyVipListener) {
        this.toPayBeautyVipListener = toPayBeautyVipListener;
    }

    public TopUpPayDialog(Context context) {
        super(context);
    }

    public TopUpPayDialog(Context context,Activity activity) {
        super(context);
        this.activity = activity;
    }

    /**
     * Keeps the item for the confirm and dismiss callbacks and fills the three labels; the expiry
     * shown is today plus getDays(), formatted by DateUtils.plusDayNow.
     */
    public void setDateInfo(ChooseVipInfo chooseVipInfo) {
        this.chooseVipInfo = chooseVipInfo;
        tv_type.setText(chooseVipInfo.getName());
        // The amount is shown with the 麦粒 unit appended directly after the number.
        tv_num.setText(chooseVipInfo.getMoney() + "麦粒");
        tv_time.setText(DateUtils.plusDayNow(chooseVipInfo.getDays()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除状态栏（全屏）
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_topup_choose_pay_layout);
        tv_type=findViewById(R.id.tv_type);
        tv_num=findViewById(R.id.tv_num);
        tv_time=findViewById(R.id.tv_time);
        tv_cancle=findViewById(R.id.tv_cancle);
        tv_ok=findViewById(R.id.tv_ok);
        top_v=findViewById(R.id.top_v);
        bottom_v=findViewById(R.id.bottom_v);
        tv_cancle.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        // Sizing must come after the findViewById calls, because it reads the layout params of
        // top_v and bottom_v.
        initSizeView();
        initData();
    }


    //对窗口大小的设置
    private void initSizeView(){
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The setLayout call below sets the final window size: full width, with the height wrapped
        // to the content.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //必须设置，去除padding
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        //设置上半部分控件的宽高
        ViewGroup.LayoutParams topParams=top_v.getLayoutParams();
        // Both panels are the screen width minus 100dp, so if the screen is 1080px and dip2px
        // returns 300, each is 780px wide.
        topParams.width= ScreenUtils.screenWith(activity)-ScreenUtils.dip2px(activity,100);
        // The height keeps a 540:138 width-to-height ratio; multiplying before dividing avoids
        // integer truncation, so 780*138/540 = 107640/540 = 199.
        topParams.height= (ScreenUtils.screenWith(activity)-ScreenUtils.dip2px(activity,100))*138/540;
        top_v.setLayoutParams(topParams);
        //设置底部控件的宽
        ViewGroup.LayoutParams bottomParams=bottom_v.getLayoutParams();
        bottomParams.width= ScreenUtils.screenWith(activity)-ScreenUtils.dip2px(activity,100);
        bottom_v.setLayoutParams(bottomParams);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel only dismisses; the listener still receives code 1 through the dismiss override.
        if (id == R.id.tv_cancle) {
            dismiss();
        } else if (id == R.id.tv_ok) {
            //确定支付
            if (toPayBeautyVipListener!=null){
                // Confirm does not close the dialog, so the listener decides what happens next;
                // chooseVipInfo is null here if setDateInfo was never called.
                toPayBeautyVipListener.ToPayBeautyVip(chooseVipInfo,2);
            }
        }
    }
    /**
     * Every dismissal, including cancel and an outside touch, sends code 1 after the window
     * closes, so confirming and then closing delivers 2 followed by 1.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (toPayBeautyVipListener!=null){
            toPayBeautyVipListener.ToPayBeautyVip(chooseVipInfo,1);
        }
    }

    private void initData() {


    }

}
