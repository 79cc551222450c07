/*
 * A bottom-sheet dialog that takes a wallet password and passes it in a CardInfo to a
 * PayDialogClickListener, using the code set by setType. For type 6 the string argument is openId;
 * for any other type it is the fixed "wallet". The back icon instead sends code 4 and closes the
 * dialog.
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

public class CheckPayWalletDialog extends Dialog implements View.OnClickListener {
    private TextView                   tv_pay;
    private Activity                   mActivity;
    private ImageView                  iv_left;
    private TextView                   tv_take;
    private EditText                   et_sms;
    private RelativeLayout             rl_top;
    PayDialogClickListener dialogClickListener;
    private String         openId;
    /**
     * Sent as the listener's code; zero until setType is called.
     */
    private int            type;

    public void setType(int type) {
        this.type = type;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * Also empties openId, so setOpenId must be called again before the next type-6 submit, or an
     * empty string is sent; needs onCreate to have run.
     */
    public void cleanSMSCode() {
        et_sms.setText("");
        openId = "";
    }

    public void setPayDialogClickListener(PayDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public void setPayColor(String colorDeep, String colorShallow) {
        VeltetoPayUtils.setGradientView(mActivity, rl_top, 4, colorDeep, colorShallow);
        VeltetoPayUtils.setGradientView(mActivity, tv_pay, 3, colorDeep, colorShallow);
    }


    public CheckPayWalletDialog(Context context, Activity activity) {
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

        setContentView(R.layout.dialog_check_wallet_choose);
        rl_top = findViewById(R.id.rl_top);
        iv_left = findViewById(R.id.iv_left);
        tv_take = findViewById(R.id.tv_take);
        et_sms = findViewById(R.id.et_sms);
        tv_pay = findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        initSizeView();
    }


    private void initSizeView() {
        Window widow = getWindow();
        // Height is overridden to WRAP_CONTENT by setLayout below, so the sheet spans the width
        // and sits at the bottom at its content height.
        widow.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        widow.getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        widow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        widow.setGravity(Gravity.BOTTOM);
        widow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_pay) {
            String sms = et_sms.getText().toString().trim();
            // Empty or whitespace-only input only shows a toast; the listener is not called.
            if (TextUtils.isEmpty(sms)) {
                ToastUtils.showToastOnUiThread(mActivity, "请输入钱包密码");
                return;
            }
            // Submitting does not dismiss, leaving that to the listener's owner; with no listener
            // set, a non-empty submit does nothing.
            if (dialogClickListener != null) {
                CardInfo card = new CardInfo();
                card.sms = sms;
                if (type == 6) {
                    dialogClickListener.toDialogClick(type, openId, card);
                } else {
                    dialogClickListener.toDialogClick(type, "wallet", card);
                }
            }
        } else if (id == R.id.iv_left) {
            // The back icon always sends code 4 with an empty CardInfo and then closes, whatever
            // the type.
            if (dialogClickListener != null) {
                CardInfo card = new CardInfo();
                dialogClickListener.toDialogClick(4, "showAdd", card);
            }
            dismiss();
        }
    }

}
