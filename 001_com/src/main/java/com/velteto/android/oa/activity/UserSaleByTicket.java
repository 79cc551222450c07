/*
 * A screen for spending the user's ticket balance against a dealer ID. On init it wires every row
 * to its input screen, starts two async requests, and builds the validator before calling
 * doCheckPsw(0). The first request stores the ticket balance in tivketCont, and the second sets
 * the per-ticket PV multiplier dicPV. Values typed on the child screens come back through
 * onActivityResult, keyed by the view id each row passed out. Submitting runs in a fixed chain:
 * confirmation dialog, then doCheck, then password dialog, then validator, then a local
 * operator-password match, and finally doTrasfer sends the dealer ID, count and password.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.Validator;
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.form.SimpleValidatorListener;
import com.velteto.android.emalltone.model.User;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.ui.InputBZActivity;
import com.velteto.android.emalltone.ui.InputPNActivity;
import com.velteto.android.emalltone.ui.InputYBActivity;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.EnsureDialog;
import com.velteto.android.emalltone.widget.PasswordDialog;

import java.text.DecimalFormat;

public class UserSaleByTicket extends SessionActivity {


    private Button btn_back;
    private Button btn_setting;
    private RelativeLayout deal_id_layout;
    private RelativeLayout type_layout;
    private Button save_btn;
    private RelativeLayout shr_layout;
    private RelativeLayout yb_layout;
    private RelativeLayout dz_layout;
    private RelativeLayout bz_layout;
    private RelativeLayout tel_layout;
    private String varProvince;
    private String varCity;
    private String varCounty;
    private int intProvinceID;
    private int intCityID;
    private int intCountyID;
    private TextView dz;
    private TextView bz;
    private String two_password;
    private TextView top_title;
    private Validator validator;
    DecimalFormat df = new DecimalFormat("#.00");

    private TextView deal_id;
    private TextView type;
    private TextView shr;
    private TextView yb;
    private TextView tel;
    private String address;
    private String tivketCont = "";
    /**
     * Multiplier applied to the entered count for the PV label; for example, 4 tickets times a
     * multiplier of 25 shows 100 PV.
     */
    private int dicPV;

    @Override
    protected void init() {
        initUI();
        loadTicket();
        getDicPV();
        // The validator has to exist before any password dialog can confirm, because checkPassword
        // calls validator.validate() directly.
        validator = new Validator(this);
        validator.setValidationListener(new SimpleValidatorListener() {
            @Override
            public void onValidationSucceeded() {
                // The operator password is matched locally against MainApp before anything is
                // sent; on a mismatch only a toast appears and doTrasfer is never reached.
                if (MainApp.getInstance().isOperatPwdMatched(
                        two_password)) {
                    doTrasfer(two_password);
                } else {
                    UIHelper.showToast(StringUtils.getString(getApplicationContext(), R.string.two_psw_wrong));
                }
            }
        });
        doCheckPsw(0);
    }

    private void loadTicket() {
        // Fetches the balance for getUser_2(); success goes to setTicket, and any failure is
        // handed to UIHelper.doCheckSystem with this activity.
        Api.GetUserWageByTicket(getUser_2(), new TaskCallback() {

            @Override
            public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                if (result.bSuccess) {
                    setTicket(result);
                } else {
                    UIHelper.doCheckSystem(UserSaleByTicket.this, result);
                }
            }
        });
    }

    private void getDicPV() {
        // Looks up one dictionary value by the two fixed keys; result.mnyGradePV must be an
        // integer string, or Integer.parseInt throws inside the callback.
        Api.getDicValueByCEAsync("LotteryPar", "LotteryPar1", new TaskCallback() {

            @Override
            public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                if (result.bSuccess) {
                    // dicPV stays 0 until this reply comes back, so a count entered earlier shows
                    // 0 PV until it is refreshed here.
                    dicPV = Integer.parseInt(result.mnyGradePV);
                    String shown = readTicket();
                    // A count entered before the multiplier arrived is relabelled here: with 3
                    // tickets entered and a multiplier of 50, the label becomes 150 PV.
                    if (!TextUtils.isEmpty(shown)) {
                        ((TextView) findViewById(R.id.ticketNumberText)).setText("张(" + (Integer.parseInt(shown) * dicPV) + "PV)");
                    }
                } else {
                    UIHelper.doCheckSystem(UserSaleByTicket.this, result);
                }
            }
        });

    }

    /**
     * Keeps the raw balance string in tivketCont, which later becomes the upper bound for the
     * entered count. Until this runs it is "", and every entered count is rejected.
     */
    protected void setTicket(com.velteto.android.emalltone.task.Result result) {
        tivketCont = result.wage;
        TextView tickCount = (TextView) findViewById(R.id.ticketCount);
        tickCount.setText(String.format("%s张", result.wage));

    }

    private void initUI() {
        // All rows and the save button share buttonListener, which tells them apart by comparing
        // the clicked view with these fields, so each field must be assigned here before any
        // click.
        deal_id_layout = (RelativeLayout) findViewById(R.id.double_spending_order_jxsid_layout);
        deal_id = (TextView) findViewById(R.id.double_spending_order_jxsid);
        type_layout = (RelativeLayout) findViewById(R.id.double_spending_order_bdlx_layout);
        type = (TextView) findViewById(R.id.double_spending_order_bdlx);
        shr_layout = (RelativeLayout) findViewById(R.id.double_spending_order_shr_layout);
        shr = (TextView) findViewById(R.id.double_spending_order_shr);
        yb_layout = (RelativeLayout) findViewById(R.id.double_spending_order_yb_layout);
        yb = (TextView) findViewById(R.id.double_spending_order_yb);
        dz_layout = (RelativeLayout) findViewById(R.id.double_spending_order_dz_layout);
        dz = (TextView) findViewById(R.id.double_spending_order_dz);
        bz_layout = (RelativeLayout) findViewById(R.id.double_spending_order_bz_layout);
        bz = (TextView) findViewById(R.id.double_spending_order_bz);
        tel_layout = (RelativeLayout) findViewById(R.id.double_spending_order_tel_layout);
        tel = (TextView) findViewById(R.id.double_spending_order_tel);
        save_btn = (Button) findViewById(R.id.double_spending_order_save_btn);

        deal_id_layout.setOnClickListener(buttonListener);
        type_layout.setOnClickListener(buttonListener);
        shr_layout.setOnClickListener(buttonListener);
        yb_layout.setOnClickListener(buttonListener);
        dz_layout.setOnClickListener(buttonListener);
        bz_layout.setOnClickListener(buttonListener);
        tel_layout.setOnClickListener(buttonListener);
        save_btn.setOnClickListener(buttonListener);
        // This parent row is the only one matched by id rather than by a field reference.
        findViewById(R.id.ticketNumberParent).setOnClickListener(buttonListener);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_user_sale_ticket;
    }

    private void checkPassword() {
        // Button positions: 1 stores the password and validates, 2 cancels with a toast, and 3
        // calls reSetOpPwd without closing the dialog.
        final PasswordDialog dialog = new PasswordDialog(this);

        dialog.SetPasswordListener(new PasswordDialog.PasswordOnButtonListener() {

            @Override
            public void OnButtonListener(int position, String strPassword) {
                if (position == 1) {
                    // two_password must be set before validate(), because the success listener
                    // reads this field rather than taking the password as an argument.
                    two_password = strPassword;
                    validator.validate();
                    dialog.CloseDialog();
                } else if (position == 2) {
                    UIHelper.ToastMessage(
                            getApplicationContext(),
                            StringUtils.getString(getApplicationContext(), R.string.add_user_cancel_progress));
                    dialog.CloseDialog();
                } else if (position == 3) {
                    reSetOpPwd();
                }
            }
        });
        dialog.OpenDialog();
    }

    private void showEnsureDialog(String title, String message) {
        // Button 1 continues the submit chain only when doCheck passes, and button 2 closes the
        // whole activity, so declining the confirmation leaves the screen.
        final EnsureDialog ensureDialog = new EnsureDialog(this);
        ensureDialog.OpenEnsureDialog(title, message);
        ensureDialog
                .setEnsureDialogListener(new EnsureDialog.EnsureDialogListener() {

                    @Override
                    public void onButtonListener(int viewId) {
                        switch (viewId) {
                            case 1:
                                ensureDialog.CloseEnsureDialog();
                                // When doCheck fails it has already shown its own alert or toast,
                                // so the flow simply stops here without opening the password
                                // dialog.
                                if (doCheck()) {
                                    checkPassword();
                                }
                                break;

                            case 2:
                                ensureDialog.CloseEnsureDialog();
                                UserSaleByTicket.this.finish();
                                break;
                        }
                    }
                });
    }

    /**
     * Each branch compares the clicked view with one field; the branches are separate ifs, so
     * every one of them is tested on every click.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == btn_back) {
                UserSaleByTicket.this.finish();
                System.gc();
                System.gc();
            }

            if (v == btn_setting) {
                // btn_setting and save_btn open the same confirmation dialog with the same texts.
                showEnsureDialog(
                        StringUtils.getString(getApplicationContext(),
                                R.string.system_msg),
                        StringUtils.getString(getApplicationContext(),
                                R.string.dialog_ensure_spending));
            }

            if (v == save_btn) {
                showEnsureDialog(
                        StringUtils.getString(getApplicationContext(),
                                R.string.system_msg),
                        StringUtils.getString(getApplicationContext(),
                                R.string.dialog_ensure_spending));
            }

            if (v == deal_id_layout) {
                // The view id passed here is the value onActivityResult switches on, which routes
                // the returned text back to this row.
                redirectTo(
                        InputYBActivity.class,
                        deal_id.getText().toString(),
                        R.id.double_spending_order_jxsid,
                        StringUtils.getString(getApplicationContext(),
                                R.string.double_spending_enter_dealer_id));
            }

            // Clicking the type row does nothing.
            if (v == type_layout) {
            }

            if (v == yb_layout) {
                redirectTo(InputYBActivity.class, yb.getText().toString(),
                        R.id.double_spending_order_yb,
                        StringUtils.getString(getApplicationContext(),
                                R.string.add_user_enter_code_number));
            }

            if (v == shr_layout) {
                redirectTo(
                        InputYBActivity.class,
                        shr.getText().toString(),
                        R.id.double_spending_order_shr,
                        StringUtils.getString(getApplicationContext(),
                                R.string.double_spending_enter_shr));
            }
            if (v == dz_layout) {
                // Passes the current region names, their IDs and the street address, so the
                // address screen receives the last choice; its reply arrives as a bundle.
                UIHelper.redirectToAddManager(UserSaleByTicket.this,
                        R.id.double_spending_order_dz, varProvince, varCity,
                        varCounty, address, intProvinceID, intCityID, intCountyID);
            }

            if (v == bz_layout) {
                redirectTo(
                        InputBZActivity.class,
                        bz.getText().toString(),
                        R.id.double_spending_order_bz,
                        StringUtils.getString(getApplicationContext(),
                                R.string.double_spending_enter_bz));
            }

            if (v == tel_layout) {
                redirectTo(
                        InputYBActivity.class,
                        tel.getText().toString(),
                        R.id.double_spending_order_tel,
                        StringUtils.getString(getApplicationContext(),
                                R.string.double_spending_enter_mobile));
            }

            if (v.getId() == R.id.ticketNumberParent) {
                // Starts with null instead of the current text, and returns under
                // R.id.ticketNumber, where the count is checked against the balance.
                redirectTo(InputPNActivity.class, null, R.id.ticketNumber, "输入使用奖券数量");
            }
        }
    };

    /**
     * Returns false only when strNum is greater than maxNum. The second condition makes equality
     * pass, so with a balance of 5, entering 5 is accepted and 6 is rejected. An empty maxNum
     * returns false; otherwise both values must parse as ints, or NumberFormatException is thrown.
     */
    public boolean checkTicketNum(String strNum, String maxNum) {
        boolean returnValue;
        if (TextUtils.isEmpty(maxNum)) {
            return false;
        }

        // Together these two conditions mean strNum > maxNum; an empty strNum also throws
        // NumberFormatException here.
        if (Integer.parseInt(strNum) >= Integer.parseInt(maxNum) && Integer.parseInt(strNum) != Integer.parseInt(maxNum)) {
            returnValue = false;
        } else {
            returnValue = true;
        }

        return returnValue;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Switches on resultCode, not requestCode: each input screen reports back using the view
        // id it was given, and each case reads the "data" extra, or the "bundle" extra for the
        // address.
        switch (resultCode) {
            case R.id.double_spending_order_jxsid:
                deal_id.setText(data.getStringExtra("data"));
                // The dealer ID is shown first and checked asynchronously afterwards, so it stays
                // visible until a failed lookup clears it.
                doCheckUserID(data.getStringExtra("data"));
                break;
            case R.id.double_spending_order_bdlx:
                type.setText(data.getStringExtra("data"));
                break;
            case R.id.double_spending_order_shr:
                shr.setText(data.getStringExtra("data"));
                break;
            case R.id.double_spending_order_tel:
                tel.setText(data.getStringExtra("data"));
                break;
            case R.id.double_spending_order_dz:
                Bundle bundle = data.getBundleExtra("bundle");
                intProvinceID = bundle.getInt("intProvinceID");
                varProvince = bundle.getString("varProvince");
                intCityID = bundle.getInt("intCityID");
                varCity = bundle.getString("varCity");
                intCountyID = bundle.getInt("intCountyID");
                varCounty = bundle.getString("varCounty");
                address = bundle.getString("address");
                // The four parts are joined with no separator; the region IDs are kept in fields
                // so the next address redirect starts from this choice.
                dz.setText(varProvince + varCity + varCounty + address);
                break;
            case R.id.double_spending_order_yb:
                yb.setText(data.getStringExtra("data"));
                break;
            case R.id.double_spending_order_bz:
                bz.setText(data.getStringExtra("data"));
                break;
            // A rejected count clears the count field.
            case R.id.ticketNumber:
                TextView ticketnumber = (TextView) findViewById(R.id.ticketNumber);
                TextView ticketnumberText = (TextView) findViewById(R.id.ticketNumberText);
                String strTemp = data.getStringExtra("data");
                // For example, with a balance of "10", an entry of "7" and a multiplier of 20, the
                // field shows 7 and the label shows 140 PV; a rejection clears only the count
                // field and leaves the old PV label as it was.
                if (checkTicketNum(strTemp, tivketCont)) {
                    ticketnumber.setText(strTemp);
                    ticketnumberText.setText("张(" + (Integer.parseInt(strTemp) * dicPV) + "PV)");
                } else {
                    showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title),
                            StringUtils.getString(getApplicationContext(), R.string.add_user_toast_ticket_true),
                            R.drawable.icon_alert_cry, false);
                    ticketnumber.setText("");
                }
                break;

        }
    }

    /**
     * An empty ID is never looked up, and a successful lookup changes nothing, so only a failed
     * lookup shows an alert and blanks the dealer field.
     */
    private void doCheckUserID(String varUserID) {
        if (!TextUtils.isEmpty(varUserID)) {
            Api.getUserModelAsync(varUserID, new TaskCallback() {

                @Override
                public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                    if (!result.bSuccess) {
                        showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title),
                                StringUtils.getString(getApplicationContext(), R.string.add_user_toast_dealer_true),
                                R.drawable.icon_alert_cry, false);
                        deal_id.setText("");
                    }
                }
            });
        }
    }

    /**
     * Checks run in a fixed order: the count, then the user's branch, UID, user ID and store code
     * from MainApp's getUser_2(), then the dealer field. The first missing value shows its own
     * message and the method returns false; returnValue becomes true only when all of them are
     * present.
     */
    private boolean doCheck() {
        boolean returnValue = false;
        User user = MainApp.getInstance().getUser_2();
        String varBranch = user.getVarBranch();
        String varShopID = user.getVarUID();
        String varShopUserID = user.getVarUserID();
        String varWarehouseID = user.getVarStoCode();
        String num = readTicket();
        // A count that does not convert to a value above zero skips every profile check and only
        // shows the count prompt.
        if (StringUtils.toInt(num) > 0) {
            if (StringUtils.isEmpty(varBranch)) {
                showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title),
                        StringUtils.getString(getApplicationContext(), R.string.add_user_toast_bm),
                        R.drawable.icon_alert_cry, false);
            } else {
                if (StringUtils.isEmpty(varShopID)) {
                    showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title),
                            StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_varshopid),
                            R.drawable.icon_alert_cry, false);
                } else {
                    if (StringUtils.isEmpty(varShopUserID)) {
                        showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title),
                                StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_varshopuserid),
                                R.drawable.icon_alert_cry, false);
                    } else {
                        if (StringUtils.isEmpty(varWarehouseID)) {
                            showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title),
                                    StringUtils.getString(getApplicationContext(), R.string.add_user_toast_varStore),
                                    R.drawable.icon_alert_cry, false);
                        } else {
                            if (StringUtils.isEmpty(deal_id.getText().toString().trim())) {
                                UIHelper.ToastMessage(
                                        getApplicationContext(),
                                        StringUtils.getString(getApplicationContext(), R.string.add_user_toast_dealer));
                            } else {
                                returnValue = true;
                            }
                        }
                    }
                }
            }
        } else {
            UIHelper.ToastMessage(getApplicationContext(), "请输入使用奖券张数");
        }
        return returnValue;
    }

    /**
     * Reads the trimmed count field; getDicPV, doCheck and doTrasfer all call this, so the count
     * sent is exactly what the field shows.
     */
    private String readTicket() {
        TextView ticketView = (TextView) findViewById(R.id.ticketNumber);
        return ticketView.getText().toString().trim();
    }

    protected void doTrasfer(String password) {

        // A wait dialog already on screen is reused rather than stacked; the callback dismisses it
        // first on every outcome.
        if (!isWaitDialogShowing()) {
            showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.double_spending_submiting));
        }
        // The count is sent as the raw trimmed string from the field, and the dealer ID is also
        // trimmed.
        Api.UserSaleByTicket(deal_id.getText().toString().trim(), readTicket(), password, new TaskCallback() {

            @Override
            public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                dismissWaitDialog();
                if (result.bSuccess) {
                    // Success shows the server's message with the smile icon and true as the last
                    // argument, while the activity's own failure alerts pass false.
                    showAlert(
                            StringUtils.getString(getApplicationContext(),
                                    R.string.add_user_ts_title),
                            result.strMsg, R.drawable.icon_alert_smail,
                            true);
                } else {
                    // sysStatus "1" and "2" go to UIHelper.showAlert and differ only in its fifth
                    // argument; any other value, or null, falls back to the activity's own
                    // showAlert with the server message.
                    if (result.sysStatus != null) {
                        if (result.sysStatus.equals("1")) {
                            UIHelper.showAlert(UserSaleByTicket.this,
                                    StringUtils.getString(getApplicationContext(), R.string.system_msg),
                                    result.strMsg, R.drawable.icon_alert_cry, true, false);
                        } else if (result.sysStatus.equals("2")) {
                            UIHelper.showAlert(UserSaleByTicket.this,
                                    StringUtils.getString(getApplicationContext(), R.string.system_msg),
                                    result.strMsg, R.drawable.icon_alert_cry, false, false);
                        } else {
                            showAlert(
                                    StringUtils.getString(getApplicationContext(),
                                            R.string.add_user_ts_title),
                                    result.strMsg, R.drawable.icon_alert_cry, false);
                        }
                    } else {
                        showAlert(
                                StringUtils.getString(getApplicationContext(),
                                        R.string.add_user_ts_title),
                                result.strMsg, R.drawable.icon_alert_cry, false);
                    }
                }
            }
        });
    }

}
