/*
 * Moves a number of raffle tickets into the store wallet. On start it loads the ticket balance
 * into type_account_val, and the amount field is filled by InputPNActivity through
 * onActivityResult. Pressing save runs doCheck, then the saripaar validator, whose success opens
 * the password dialog. After verification, doTrasfer calls the ticket transfer API, reloads the
 * balance and shows the server's message. The balance text and the amount text are the shared
 * state: doCheck compares them and doTrasfer parses the amount.
 */
package com.velteto.android.emalltone.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.Validator;
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.form.SimpleValidatorListener;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.MyAlertDialog;
import com.velteto.android.oa.activity.SessionActivity;

/**
 * 奖券转入商城钱包
 */
public class RaffleTicketToStoreActivity extends SessionActivity {

    private Button btn_back, btn_setting, saveBtn;
    /**
     * trans_out_account holds the amount returned from InputPNActivity; type_account_val holds the
     * balance text from the server, which doCheck parses as a number.
     */
    private TextView top_title, trans_out_account, type_account_val;
    private RelativeLayout wallet_ye_layout, trans_out_account_layout;
    private String typeString;
    private Validator validator;

    @Override
    protected void init() {
        initUI();
        validator = new Validator(this);
        // Success opens the password dialog; the validator only runs after doCheck has passed on a
        // save click.
        validator.setValidationListener(new SimpleValidatorListener() {
            @Override
            public void onValidationSucceeded() {
                showPasswordDialog();
            }
        });
        doCheckPsw(0);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_raffle_ticket_to_store;
    }

    @Override
    protected void onPasswordVerifyed(String password) {
        // Runs once the base class reports a verified password; the transfer call below takes only
        // the amount.
        doTrasfer(password);
    }

    private void doTrasfer(String password) {
        // Integer.valueOf accepts only whole numbers, so "15" gives 15; doCheck has already
        // rejected empty and non-positive text.
        int intMoney = Integer.valueOf(trans_out_account.getText().toString().trim());//转账至商城中心
        showWaitDialog(StringUtils.getString(getApplicationContext(),
                R.string.isTransfering));
        Api.TransferEShopByTicketAsync(intMoney, new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                dismissWaitDialog();
                // If the activity is closing, the reply is dropped so no reload or dialog starts
                // on a finishing screen.
                if (isFinishing())
                    return;
                // The balance is reloaded whether or not the transfer succeeded, so the shown
                // figure matches the server before the next attempt.
                loadData();
                // Both branches clear the amount field; they differ only in the icon shown with
                // the server's message.
                if (result.bSuccess) {
                    showAlertDialot(StringUtils.getString(
                            getApplicationContext(), R.string.transfer_msg),
                            result.getMessage(), R.drawable.icon_alert_smail, false);
                    trans_out_account.setText(null);
                } else {
                    showAlertDialot(StringUtils.getString(
                            getApplicationContext(), R.string.transfer_msg),
                            result.getMessage(), R.drawable.icon_alert_cry, false);
                    trans_out_account.setText(null);
                }
            }
        });
    }

    private void initUI() {
        type_account_val = (TextView) findViewById(R.id.trans_to_store_ticket_ye_value1);
        wallet_ye_layout = (RelativeLayout) findViewById(R.id.trans_to_store_wallet_ye1);
        trans_out_account = (TextView) findViewById(R.id.trans_to_store_trans_val_rt);
        trans_out_account_layout = (RelativeLayout) findViewById(R.id.trans_to_store_trans_layout1);
        saveBtn = (Button) findViewById(R.id.trans_to_store_save_btn1);
        saveBtn.setOnClickListener(buttonListener);
        trans_out_account_layout.setOnClickListener(buttonListener);
        // Loading at the end of initUI means type_account_val is already bound when bindData
        // writes into it.
        loadData();
    }

    private void loadData() {
        showWaitDialog(StringUtils.getString(getApplicationContext(),
                R.string.waiting_dialog_loading));
        Api.GetUserWageByTicketAsync(new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                dismissWaitDialog();
                if (isFinishing())
                    return;
                if (result.bSuccess) {
                    bindData(result);
                } else {
                    // Failures are handed whole to UIHelper.doCheckSystem instead of being shown
                    // with a local message.
                    UIHelper.doCheckSystem(RaffleTicketToStoreActivity.this, result);
                }
            }
        });
    }

    //绑定数据
    private void bindData(com.velteto.android.emalltone.task.Result result) {
        // The wage text is shown as it is; doCheck later parses this same text with
        // Double.valueOf.
        type_account_val.setText(result.wage);
    }

    // 按钮监听事件
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 返回按钮事件
            if (v == btn_back) {
                finish();
            }
            if (v == btn_setting) {

            }
            if (v == trans_out_account_layout) {
                // The current amount and this layout's id go to InputPNActivity; the same id is
                // matched as the result code in onActivityResult.
                redirectTo(InputPNActivity.class,
                        trans_out_account.getText().toString(),
                        R.id.trans_to_store_trans_layout1, "输入转出奖券数量", "最大四位整数");
            }
            if (v == saveBtn) {
                // doCheck must pass first, so an invalid amount never reaches the password step.
                if (doCheck()) {
                    validator.validate();
                }
            }
        }
    };

    /**
     * 验证数据
     *
     * @return 返回false表示验证不通过
     */
    private boolean doCheck() {
        boolean valid = false;
		// Checks run in order and stop at the first failure: empty text, then zero or less, then
		// more than the balance. For example, 12 against a balance of 10 shows the alert, clears
		// the field and returns false.
		if (StringUtils.isEmpty(trans_out_account.getText().toString().trim())) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.transfer_rt_toast_amount));
        } else if (StringUtils.toInt(trans_out_account.getText().toString().trim()) <= 0) {
           UIHelper.ToastMessage(getApplicationContext(), "转出张数必须大于0");

        }else if (Double.valueOf(trans_out_account.getText().toString().trim()) > Double
                .valueOf(type_account_val.getText().toString().trim())) {
            showAlertDialot(
                    StringUtils.getString(getApplicationContext(),
                            R.string.add_user_wrong_title), "您剩余的张数不足，请重新输入转出张数!",
                    R.drawable.icon_alert_cry, false);
            trans_out_account.setText(null);
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, not requestCode; it matches the layout id passed to
        // redirectTo, and only then is the "data" extra copied into the amount field.
        switch (resultCode) {
            case R.id.trans_to_store_trans_layout1:
                trans_out_account.setText(data.getStringExtra("data"));
                break;
        }
    }

    /**
     * 提示alert内容
     */
    private void showAlertDialot(String string, String content, int drawId, boolean isSuccess) {
        // Every call in this class passes false as isSuccess; the listener finishes the activity
        // only when the dialog reports true, otherwise it just closes the dialog.
        final MyAlertDialog myDialog = new MyAlertDialog(
                RaffleTicketToStoreActivity.this);
        // 启动自定义的alertdialog
        myDialog.OpenAlert(string, content, drawId, isSuccess);
        myDialog.setAlertDialogListener(new MyAlertDialog.AlertDialogListener() {
            @Override
            public void onEnsureListener(boolean isSucess) {
                if (isSucess) {// 确定
                    myDialog.CloseAlert();
                    finish();
                } else {
                    myDialog.CloseAlert();
                }
            }
        });
    }
}
