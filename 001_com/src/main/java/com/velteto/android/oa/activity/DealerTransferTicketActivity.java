/*
 * Implements the dealer-to-mobile variant of the ticket transfer screen. doTrasfer takes a filled
 * Form, shows a wait dialog and runs a background Task. The Task signs and encrypts the form
 * fields, calls TurnLotteryToMobile, then decrypts and parses the reply into a Result.
 * onTaskComplete closes the dialog and picks an alert from the success flag and sysStatus.
 * onViewCreated adapts the shared layout for a dealer source.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.TextView;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.Config;
import com.velteto.android.oa.util.ParamKeyUtil;

/**
 * <b> 经销商转单</b> 转出方：经销商	 转入方：手机
 */
public class DealerTransferTicketActivity extends TransferTicketTempleteActivity implements Task.TaskCallback {

    /**
     * Sends a transfer request from a dealer account to a mobile account. Runs on a Task so the
     * network call stays off the UI thread; the result arrives in onTaskComplete.
     */
    @Override
    protected void doTrasfer(final Form form) {
        // The wait dialog opened here is closed at the start of onTaskComplete, so every result
        // path dismisses it.
        showWaitDialog(getString(R.string.isTransfering));

        // The Task is given this activity, which implements Task.TaskCallback, as the receiver of
        // the Result returned from doInBackground.
        new Task(this) {

            @Override
            protected com.velteto.android.emalltone.task.Result doInBackground(Void... params) {
                MainApp.getInstance().getUser_2();
                // The signature is taken over the plain, unencrypted values joined in the order
                // UID, ticket, target, password, which is also the order of the encrypted
                // arguments below. Reordering either side changes what is signed.
                String sign = Api.sign(form.transOutUID + form.tranOutTicket + form.transTo + form.password);
                String response = Api.getService().TurnLotteryToMobile(
                        ParamKeyUtil.encrp(form.transOutUID),
                        ParamKeyUtil.encrp(form.tranOutTicket),
                        ParamKeyUtil.encrp(form.transTo),
                        ParamKeyUtil.encrp(form.password),
                        sign,
                        MainApp.getInstance().getValidCode(),
                        Config.APP_CODE,
                        null);

                // The service reply is encrypted, so it must be decrypted before Gson can parse it
                // as JSON into a Result.
                String result = Api.decrypt(response);

                // ensureNotNull keeps onTaskComplete from receiving a null result when parsing
                // yields nothing.
                return Api.ensureNotNull(Api.getGson().fromJson(result,
                        com.velteto.android.emalltone.task.Result.class));
            }
        }.execute();
    }

    @Override
    public void onTaskComplete(final Task task, com.velteto.android.emalltone.task.Result result) {
        dismissWaitDialog();
        // On success the alert uses the smiling icon and passes true, while the failure fallback
        // below passes false.
        if (result.isSuccess()) {
            showAlertDialot(getString(R.string.transfer_msg), result.getMessage(),
                    R.drawable.icon_alert_smail, true);
        } else {
            // sysStatus is consulted only on failure and only when present. The values "1" and "2"
            // both show a system alert with strMsg and differ only in the first boolean flag. Each
            // returns so that the generic transfer alert is not also shown. A null or any other
            // status falls through to that generic alert.
            if (result.sysStatus != null) {
                if (result.sysStatus.equals("1")) {
                    UIHelper.showAlert(DealerTransferTicketActivity.this,
                            getString(R.string.system_msg), result.strMsg,
                            R.drawable.icon_alert_cry, true, false);
                    return;
                } else if (result.sysStatus.equals("2")) {
                    UIHelper.showAlert(DealerTransferTicketActivity.this,
                            getString(R.string.system_msg), result.strMsg,
                            R.drawable.icon_alert_cry, false, false);
                    return;
                }
            }
            showAlertDialot(getString(R.string.transfer_msg), result.getMessage(),
                    R.drawable.icon_alert_cry, false);
        }
    }

    /**
     * The shared transfer layout is relabelled so the transfer-out number is asked for as a dealer
     * number, and the description block is set to GONE so it takes no space.
     */
    @Override
    protected void onViewCreated() {
        ((TextView) findViewById(R.id.store_transfer_out_store_num_label))
                .setText("转出经销商编号");
        findViewById(R.id.store_transfer_description_layout).setVisibility(View.GONE);
    }
}
