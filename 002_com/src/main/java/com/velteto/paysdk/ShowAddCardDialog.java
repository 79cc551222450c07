/*
 * Shows a bottom-anchored form where the user enters a card holder's name, ID number, card number
 * and reserved phone, plus expiry and security code when the credit option is chosen, and an SMS
 * code. The two type toggles set currType, which decides whether the expiry and security rows are
 * shown and checked. Pressing tv_add checks the card fields and passes a full CardInfo to the
 * PayDialogClickListener with action 1 and tag "sms". Pressing send_sms checks the SMS code and
 * the same fields, then passes only that code and user_card_id with action 2 and tag "add".
 * Methods that touch views work only after onCreate has run.
 */
package com.velteto.paysdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velteto.paysdk.model.CardInfo;
import com.velteto.paysdk.utils.PayDialogClickListener;
import com.velteto.paysdk.utils.VeltetoPayUtils;
import com.velteto.accompanying.base.utils.ToastUtils;

public class ShowAddCardDialog extends Dialog implements View.OnClickListener {

    /**
     * Used for toasts and gradient painting, while the Context passed to the constructor goes to
     * Dialog.
     */
    private Activity mActivity; //上下文
    // 安全码和有效期的布局
    private RelativeLayout rl_validity, rl_security;
    // 验证码
    private EditText et_sms;
    // 姓名、手机号、银行卡号、身份证号
    private EditText et_name, et_phone, et_bank_num, et_id_card;
    // 有效期------年、月
    private EditText et_validity_year, et_validity_mouth;
    // 安全码
    private EditText et_security;
    // 借记卡 信用卡 具体圆圈选择
    private ImageView iv_jjk, iv_yxk;
    // 1: 借记卡, 2: 信用卡
    private int currType = 1;
    //发送验证码 和 添加银行卡的两个按钮
    private TextView send_sms, tv_add;
    //已添加的用户银行卡id
    private String user_card_id;
    // 顶部的布局
    private LinearLayout ll_top;

    public String getUser_card_id() {
        return user_card_id;
    }

    /**
     * Read when send_sms is pressed and copied into the CardInfo sent with action 2; if it was
     * never set, null is sent.
     */
    public void setUser_card_id(String user_card_id) {
        this.user_card_id = user_card_id;
    }

    /**
     * When this is null, both buttons still validate and show toasts but send nothing.
     */
    PayDialogClickListener dialogClickListener;

    public void setPayDialogClickListener(
            PayDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public ShowAddCardDialog(Context context, Activity activity) {
        super(context);
        this.mActivity = activity;
    }

    /**
     * The views are looked up in onCreate, so calling this before the dialog has been created
     * passes null views to setGradientView.
     */
    public void setPayColor(String deep_color, String shallow_color) {
        VeltetoPayUtils.setGradientView(mActivity, ll_top, 4, deep_color, shallow_color);
        VeltetoPayUtils.setGradientView(mActivity, send_sms, 2, deep_color, shallow_color);
        VeltetoPayUtils.setGradientView(mActivity, tv_add, 3, deep_color, shallow_color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag hides the status bar, and zero decor padding lets the content reach
        // the window edges.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);        //设置布局铺满整个屏幕，沉浸式状态栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_pay_choose);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);

        send_sms = (TextView) findViewById(R.id.send_sms);
        tv_add = (TextView) findViewById(R.id.tv_add);

        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_bank_num = (EditText) findViewById(R.id.et_bank_num);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        et_sms = (EditText) findViewById(R.id.et_sms);

        rl_validity = (RelativeLayout) findViewById(R.id.rl_validity);
        rl_security = (RelativeLayout) findViewById(R.id.rl_security);
        iv_jjk = (ImageView) findViewById(R.id.iv_jjk);
        iv_yxk = (ImageView) findViewById(R.id.iv_yxk);

        et_validity_year = (EditText) findViewById(R.id.et_validity_year);
        et_validity_mouth = (EditText) findViewById(R.id.et_validity_mouth);
        et_security = (EditText) findViewById(R.id.et_security);

        // Only these four views react to clicks, and all four are handled by onClick.
        send_sms.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        iv_jjk.setOnClickListener(this);
        iv_yxk.setOnClickListener(this);

        // Runs after setContentView so the window sizing applies to the inflated layout.
        initSizeView();
    }

    private void initSizeView() {
        Window dialogWindow = getWindow();
        // These attribute values are overridden by setLayout below, which leaves the height at
        // WRAP_CONTENT, so the sheet spans the full width and is as tall as its content.
        dialogWindow.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        dialogWindow.getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT; // 高度
        // A transparent window background lets the layout's own background show, and bottom
        // gravity pins the sheet to the screen bottom.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Clears every card field except et_sms; 2 selects the credit layout and any other value falls
     * back to the debit layout.
     */
    public void setCurrType(int currType) {
        this.currType = currType;
        et_name.setText("");
        et_phone.setText("");
        et_id_card.setText("");
        et_bank_num.setText("");
        et_security.setText("");
        et_validity_year.setText("");
        et_validity_mouth.setText("");

        iv_jjk.setImageResource(currType == 2 ? R.mipmap.icon_notselected : R.mipmap.icon_select_red);
        iv_yxk.setImageResource(currType == 2 ? R.mipmap.icon_select_red : R.mipmap.icon_notselected);
        rl_validity.setVisibility(currType == 2 ? View.VISIBLE : View.GONE);
        rl_security.setVisibility(currType == 2 ? View.VISIBLE : View.GONE);
        // timer is set at declaration, so this branch always runs; calling onFinish directly makes
        // the button clickable, and the next line replaces its "重新获取" label with "发送验证码".
        if (timer != null) {
            timer.onFinish();
            send_sms.setText("发送验证码");
        }
    }

    /**
     * Prefills the form from a saved card; a null argument changes nothing, and the SMS field is
     * never touched.
     */
    public void setCurrCardInfo(CardInfo cardInfo) {
        if (cardInfo != null) {
            et_name.setText(cardInfo.account_name);
            et_phone.setText(cardInfo.save_mobile);
            et_id_card.setText(cardInfo.id_card);
            et_bank_num.setText(cardInfo.card_no);
            if (cardInfo.card_type == 2) {
                rl_security.setVisibility(View.VISIBLE);
                rl_validity.setVisibility(View.VISIBLE);
                et_security.setText(cardInfo.cvn2);
                // The expiry needs at least 4 characters: "1225" or "12/25" both give month "12"
                // from the first two characters and year "25" from the last two.
                if (!TextUtils.isEmpty(cardInfo.exp_date) && cardInfo.exp_date.length() > 3) {
                    et_validity_mouth.setText(cardInfo.exp_date.substring(0, 2));
                    et_validity_year.setText(cardInfo.exp_date.substring(cardInfo.exp_date.length() - 2, cardInfo.exp_date.length()));
                }
                currType = 2;
                iv_yxk.setImageResource(R.mipmap.icon_select_red);
                iv_jjk.setImageResource(R.mipmap.icon_notselected);
            } else {
                currType = 1;
                iv_jjk.setImageResource(R.mipmap.icon_select_red);
                iv_yxk.setImageResource(R.mipmap.icon_notselected);
                rl_validity.setVisibility(View.GONE);
                rl_security.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counts down 60 seconds in 1-second ticks on send_sms, blocking clicks while it runs.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            send_sms.setClickable(false);
            // At 59000 ms left the label reads "59s"; at 1000 ms or less the button is clickable
            // again and shows "重新获取" before onFinish fires.
            if (millisUntilFinished > 1000) {
                send_sms.setText((millisUntilFinished / 1000) + "s");
            } else {
                send_sms.setClickable(true);
                send_sms.setText("重新获取");
            }
        }

        @Override
        public void onFinish() {
            send_sms.setClickable(true);
            send_sms.setText("重新获取");
        }
    };

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id, so the four registered views share this one
        // handler.
        int id = view.getId();
        if (id == R.id.tv_add) {
            // Fields are checked in a fixed order, and the first empty one stops the handler with
            // its own toast.
            String name = et_name.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showToastOnUiThread(mActivity, "请输入持卡人姓名");
                return;
            }
            String idCard = et_id_card.getText().toString().trim();
            if (TextUtils.isEmpty(idCard)) {
                ToastUtils.showToastOnUiThread(mActivity, "请输入持卡人本人身份证");
                return;
            }
            String bankNum = et_bank_num.getText().toString().trim();
            if (TextUtils.isEmpty(bankNum)) {
                ToastUtils.showToastOnUiThread(mActivity, "请输入持卡人本人银行卡");
                return;
            }
            String phone = et_phone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToastOnUiThread(mActivity, "请输入银行预留手机号");
                return;
            }
            String year = et_validity_year.getText().toString().trim();
            String month = et_validity_mouth.getText().toString().trim();
            String security = et_security.getText().toString().trim();
            // Expiry and security are only required for credit cards; for debit, whatever they
            // hold is ignored.
            if (currType == 2) {
                if (TextUtils.isEmpty(month)) {
                    ToastUtils.showToastOnUiThread(mActivity, "请填写卡号有效期月份");
                    return;
                }
                if (TextUtils.isEmpty(year)) {
                    ToastUtils.showToastOnUiThread(mActivity, "请填写卡号有效期年份");
                    return;
                }
                if (TextUtils.isEmpty(security)) {
                    ToastUtils.showToastOnUiThread(mActivity, "请填写安全码");
                    return;
                }
                // Only a minimum length is checked: "12" is rejected, while "123" and "1234" pass.
                if (security.length() < 3) {
                    ToastUtils.showToastOnUiThread(mActivity, "请输入3位安全码");
                    return;
                }
            }
            if (dialogClickListener != null) {
                CardInfo cardInfo = new CardInfo();
                cardInfo.card_user_name = name;
                cardInfo.card_phone = phone;
                cardInfo.id_card = idCard;
                cardInfo.card_no = bankNum;
                cardInfo.source = 1;

                cardInfo.card_type = currType;
                // 安全码
                cardInfo.cvn2 = "";
                // 有效期
                cardInfo.exp_date = "";
                // exp_date is month followed by year, so month "08" and year "27" give "0827";
                // debit cards send empty strings for both.
                if (currType == 2) {
                    cardInfo.cvn2 = security;
                    cardInfo.exp_date = month + year;
                }
                // 填写完成进行下一步
                dialogClickListener.toDialogClick(1,
                        "sms", cardInfo);
            }
        } else if (id == R.id.send_sms) {
            // The SMS code is checked first, then the same card fields as tv_add, so a missing
            // code is reported before any card field.
            String sms = et_sms.getText().toString().trim();
            if (TextUtils.isEmpty(sms)) {
                ToastUtils.showToastOnUiThread(mActivity, "请输入验证码");
                return;
            }
            if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                ToastUtils.showToastOnUiThread(mActivity, "请输入持卡人姓名");
                return;
            }
            if (TextUtils.isEmpty(et_id_card.getText().toString().trim())) {
                ToastUtils.showToastOnUiThread(mActivity, "请绑定持卡人本人身份证号码");
                return;
            }
            if (TextUtils.isEmpty(et_bank_num.getText().toString().trim())) {
                ToastUtils.showToastOnUiThread(mActivity, "请绑定持卡人本人银行卡号");
                return;
            }
            if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                ToastUtils.showToastOnUiThread(mActivity, "请输入银行预留手机号");
                return;
            }

            String yearSms = et_validity_year.getText().toString().trim();
            String monthSms = et_validity_mouth.getText().toString().trim();
            String securitySms = et_security.getText().toString().trim();
            // This branch checks year before month and has no security-code length check, unlike
            // the tv_add branch.
            if (currType == 2) {
                if (TextUtils.isEmpty(yearSms)) {
                    ToastUtils.showToastOnUiThread(mActivity, "请填写卡号有效期年份");
                    return;
                }
                if (TextUtils.isEmpty(monthSms)) {
                    ToastUtils.showToastOnUiThread(mActivity, "请填写卡号有效期月份");
                    return;
                }
                if (TextUtils.isEmpty(securitySms)) {
                    ToastUtils.showToastOnUiThread(mActivity, "请填写安全码");
                    return;
                }
            }
            if (dialogClickListener != null) {
                // Only the code and user_card_id are sent; the card fields validated above are not
                // copied into this CardInfo.
                CardInfo cardInfo = new CardInfo();
                // 验证码
                cardInfo.sms = sms;
                // 生成的银行卡标识
                cardInfo.user_card_id = user_card_id;
                //添加银行卡
                dialogClickListener.toDialogClick(2, "add",
                        cardInfo);
            }
        } else if (id == R.id.iv_jjk) {
            // Unlike setCurrType, the toggles keep any text already entered and only switch icons,
            // row visibility and currType.
            currType = 1;
            iv_jjk.setImageResource(R.mipmap.icon_select_red);
            iv_yxk.setImageResource(R.mipmap.icon_notselected);
            rl_validity.setVisibility(View.GONE);
            rl_security.setVisibility(View.GONE);
        } else if (id == R.id.iv_yxk) {
            currType = 2;
            iv_yxk.setImageResource(R.mipmap.icon_select_red);
            iv_jjk.setImageResource(R.mipmap.icon_notselected);
            rl_validity.setVisibility(View.VISIBLE);
            rl_security.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        // Only delegates to Dialog; values typed into the fields stay on this instance, and
        // currType keeps its value.
        super.dismiss();
    }
}
