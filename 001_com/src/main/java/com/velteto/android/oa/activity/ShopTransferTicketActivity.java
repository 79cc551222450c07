/*
 * Handles a shop ticket transfer. doTrasfer signs and encrypts the form fields, sends them through
 * TransferApplyByTicket in a background Task, then decrypts the reply and parses it into a Result.
 * The activity is handed to the Task as its TaskCallback and gets the Result in onTaskComplete.
 * There it closes the wait dialog and shows a success, system or failure alert. onViewCreated
 * adapts the shared template layout for shops.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.TextView;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.Config;
import com.velteto.android.oa.util.ParamKeyUtil;

public class ShopTransferTicketActivity extends TransferTicketTempleteActivity implements Task.TaskCallback {

    @Override
    protected void doTrasfer(final Form form) {
        showWaitDialog(getString(R.string.isTransfering));
        new Task(this) {

            @Override
            protected Result doInBackground(Void... params) {
                MainApp.getInstance().getUser_2();
                // The signature covers six fields' plain values joined in this order;
                // varDescription is sent but not signed.
                String sign = Api.sign(form.varBranch + form.transTo + form.transOutUID + form.tranOutUserID + form.tranOutTicket + form.password);
                String result = Api.getService().TransferApplyByTicket(
                        ParamKeyUtil.encrp(form.varBranch),
                        ParamKeyUtil.encrp(form.transTo),
                        ParamKeyUtil.encrp(form.transOutUID),
                        ParamKeyUtil.encrp(form.tranOutUserID),
                        ParamKeyUtil.encrp(form.tranOutTicket),
                        ParamKeyUtil.encrp(form.varDescription),
                        ParamKeyUtil.encrp(form.password),
                        sign, MainApp.getInstance().getValidCode(), Config.APP_CODE, null);
                // The reply is decrypted before Gson parses it, and ensureNotNull is applied to
                // the parsed Result.
                result = Api.decrypt(result);
                return Api.ensureNotNull(Api.getGson().fromJson(result, Result.class));
            }
        }.execute();
    }

    @Override
    public void onTaskComplete(Task task, Result result) {
        dismissWaitDialog();
        if (result.isSuccess()) {
            showAlertDialot(getString(R.string.transfer_msg), result.getMessage(), R.drawable.icon_alert_smail, true);
        } else {
            // Status 1 and 2 both show the system alert and differ only in the first boolean
            // passed to UIHelper.showAlert; a null or any other status falls through to the
            // ordinary failure dialog.
            if (result.sysStatus != null) {
                if (result.sysStatus.equals("1")) {
                    UIHelper.showAlert(this, getString(R.string.system_msg), result.strMsg, R.drawable.icon_alert_cry, true, false);
                    return;
                }
                if (result.sysStatus.equals("2")) {
                    UIHelper.showAlert(this, getString(R.string.system_msg), result.strMsg, R.drawable.icon_alert_cry, false, false);
                    return;
                }
            }
            showAlertDialot(getString(R.string.transfer_msg), result.getMessage(), R.drawable.icon_alert_cry, false);
        }
    }

    @Override
    protected void onViewCreated() {
        TextView label = (TextView) findViewById(R.id.store_transfer_out_store_num_label);
        // Relabels the transfer-out number field for a store and shows the description field,
        // whose text is sent as varDescription.
        label.setText("转出专卖店编号");
        findViewById(R.id.store_transfer_description_layout).setVisibility(View.VISIBLE);
    }
}
