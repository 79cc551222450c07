/*
 * A bottom-sheet dialog that takes a verification code or wallet password and hands it to a
 * PayDialogClickListener inside a CardInfo. initData(type) picks one of three modes: card binding,
 * wallet or payment. The same type later decides which code and fields the submit button sends.
 * Views are bound in onCreate, so initData, setPayColor and cleanSMSCode only work once the dialog
 * has been shown or created.
 */
package com.velteto.paysdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velteto.paysdk.model.CardInfo;
import com.velteto.paysdk.utils.PayDialogClickListener;
import com.velteto.paysdk.utils.VeltetoPayUtils;
import com.velteto.accompanying.base.utils.ToastUtils;

public class CheckPaySMSBottomDialog extends Dialog implements View.OnClickListener {
    private TextView tv_sms;
    private TextView                   tv_pay;
    private Activity                   mActivity;
    private ImageView                  iv_left;
    private TextView                   tv_take;
    private EditText                   et_sms;
    private RelativeLayout             rl_top;
    private TextView                   tv_bottom_agree;
    PayDialogClickListener dialogClickListener;
    /**
     * Sent only in the default payment mode.
     */
    private String         tr_id;
    /**
     * Sent only in the card-binding mode (type 2).
     */
    private String         user_card_id;

    public String getTr_id() {
        return tr_id;
    }

    public void setTr_id(String tr_id) {
        this.tr_id = tr_id;
    }

    public void setUser_card_id(String user_card_id) {
        this.user_card_id = user_card_id;
    }

    /**
     * Clears the input so the same instance can be reused, for example after a rejected code;
     * requires onCreate to have run.
     */
    public void cleanSMSCode() {
        et_sms.setText("");
    }

    public void setPayDialogClickListener(PayDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    /**
     * Applies the two colors to the header and the submit button through
     * VeltetoPayUtils.setGradientView.
     */
    public void setPayColor(String colorDeep, String colorShallow){
        VeltetoPayUtils.setGradientView(mActivity, rl_top, 4, colorDeep, colorShallow);
        VeltetoPayUtils.setGradientView(mActivity, tv_pay, 3, colorDeep, colorShallow);
    }

    public CheckPaySMSBottomDialog(Context context, Activity activity) {
        super(context);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_check_sms_choose);
        rl_top = findViewById(R.id.rl_top);
        iv_left = findViewById(R.id.iv_left);
        tv_take = findViewById(R.id.tv_take);
        et_sms = findViewById(R.id.et_sms);
        tv_pay = findViewById(R.id.tv_pay);
        tv_sms = findViewById(R.id.tv_sms);
        tv_bottom_agree = findViewById(R.id.tv_bottom_agree);
        tv_pay.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        initSizeView();
    }


    private void initSizeView() {
        Window widow = getWindow();
        widow.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        widow.getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        widow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        widow.setGravity(Gravity.BOTTOM);
        widow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Zero until initData runs; zero, like any value other than 2 and 9, falls into the payment
     * mode.
     */
    private int type;

    /**
     * tv_sms and the agreement line are reset on every call before the branch, but the input hint
     * is set only in the wallet branch, so an instance reused for another type keeps the wallet
     * hint.
     */
    public void initData(int type) {
        this.type = type;
        tv_sms.setText("验证码");
        tv_bottom_agree.setVisibility(View.VISIBLE);
        if (type == 2) {
            tv_take.setText("绑卡验证");
            tv_pay.setText("去绑卡");
            iv_left.setVisibility(View.VISIBLE);
        } else if (type == 9) {
            tv_take.setText("钱包支付验证");
            tv_pay.setText("去支付");
            et_sms.setHint("请输入钱包密码");
            tv_sms.setText("密码");
            iv_left.setVisibility(View.GONE);
            tv_bottom_agree.setVisibility(View.GONE);
        } else {
            tv_take.setText("支付验证");
            tv_pay.setText("去支付");
            iv_left.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_pay) {
            String sms = et_sms.getText().toString().trim();
            // Empty or whitespace-only input stops here with a toast matching the mode, and the
            // listener is not called.
            if (TextUtils.isEmpty(sms)) {
                if(type == 9){
                    ToastUtils.showToastOnUiThread(mActivity, "请输入钱包密码");
                }else {
                    ToastUtils.showToastOnUiThread(mActivity, "请输入验证码");
                }
                return;
            }
            // Submitting never dismisses; closing or clearing is left to the listener's owner.
            // Example: type 2 with input 1234 sends code 2, "add" and a CardInfo holding sms 1234
            // and user_card_id.
            if (dialogClickListener != null) {
                if (type == 2) {
                    CardInfo card = new CardInfo();
                    card.sms = sms;
                    card.user_card_id = user_card_id;
                    dialogClickListener.toDialogClick(2, "add", card);
                } else if(type == 9) {
                    CardInfo card = new CardInfo();
                    card.sms = sms;
                    dialogClickListener.toDialogClick(9, "wallet", card);
                }else {
                    CardInfo card = new CardInfo();
                    card.sms = sms;
                    card.tr_id = tr_id;
                    dialogClickListener.toDialogClick(3, "pay", card);
                }
            }
        } else if (id == R.id.iv_left) {
            // The back icon is visible only in type 2; it sends code 4 with an empty CardInfo,
            // then dismisses.
            if (dialogClickListener != null) {
                CardInfo card = new CardInfo();
                dialogClickListener.toDialogClick(4, "showAdd", card);
            }
            dismiss();
        }
    }

}
