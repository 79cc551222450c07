/*
 * Drives an exchange order screen: the user picks prizes in an embedded GoodFragment, fills in
 * receiver, phone, backup contact, zip code, remarks and a delivery address through child input
 * screens, and chooses a store from a spinner. init wires the dialogs, validator and click
 * handlers, then starts loading the store data and the not-yet-exchanged amount. The confirm
 * button runs doCheck and asks the server for an exchange preview. The save button runs doCheck
 * and then the password dialog, whose confirmation passes through the validator and a local
 * password match before doTrasfer posts the order. Child screens report back through
 * onActivityResult, keyed by view id, and the address fields it fills are shared by doCheck, the
 * address editor and the submission.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.mobsandgeeks.saripaar.Validator;
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.ExchangeInfoAdapter;
import com.velteto.android.emalltone.form.SimpleValidatorListener;
import com.velteto.android.emalltone.model.ShopModel;
import com.velteto.android.emalltone.model.ShopWallet;
import com.velteto.android.emalltone.model.StoreBean;
import com.velteto.android.emalltone.model.User;
import com.velteto.android.emalltone.model.Wallet;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.ui.AddressManaActivity;
import com.velteto.android.emalltone.ui.InputBZActivity;
import com.velteto.android.emalltone.ui.InputYBActivity;
import com.velteto.android.emalltone.utils.NOP;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.PasswordDialog;
import com.velteto.android.oa.event.ShowBottomEvent;
import com.velteto.android.oa.fragment.CheckPwdDialog;
import com.velteto.android.oa.fragment.GoodFragment;
import com.velteto.android.oa.util.Session;
import com.velteto.android.oa.webservice.Webservice;
import com.velteto.android.oa.widget.MyListView;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * One instance receives every user action on the screen: taps on the rows and buttons through
 * onClick, and password dialog buttons through OnButtonListener.
 */
public class ExchangeProductActivity extends SessionActivity implements View.OnClickListener,PasswordDialog.PasswordOnButtonListener {


    @InjectView(R.id.exchange_product_receiver_ly)
    RelativeLayout receiver_ly;
    @InjectView(R.id.exchange_product_receiver)
    TextView receiver;
    @InjectView(R.id.exchange_product_post_layout)
    RelativeLayout post_ly;
    @InjectView(R.id.exchange_product_post)
    TextView post;
    @InjectView(R.id.exchange_product_remarks_ly)
    RelativeLayout remarks_ly;
    @InjectView(R.id.exchange_product_remarks)
    TextView remarks;
    @InjectView(R.id.exchange_product_phone_ly)
    RelativeLayout phone_ly;
    @InjectView(R.id.exchange_product_phone)
    TextView product_phone;
    @InjectView(R.id.exchange_product_receiver_second_ly)
    RelativeLayout receiver_second_ly;
    @InjectView(R.id.exchange_product_receiver_second)
    TextView receiver_second;
    @InjectView(R.id.exchange_product_phone_second_ly)
    RelativeLayout phone_second_ly;
    @InjectView(R.id.exchange_product_phone_second)
    TextView phone_second;
    @InjectView(R.id.exchange_product_store)
    Spinner store_spinner;
    @InjectView(R.id.exchange_product_store_layout)
    RelativeLayout store_ly;
    @InjectView(R.id.exchange_product_store_right)
    ProgressBar store_progressBar;
    @InjectView(R.id.exchange_product_addresss_ly)
    RelativeLayout addresss_ly;
    @InjectView(R.id.exchange_product_addresss)
    TextView addresss_tv;
    @InjectView(R.id.exchange_product_sure_btn)
    Button sure_btn;
    @InjectView(R.id.exchange_product_save_btn)
    Button save_btn;
    @InjectView(R.id.no_exchange_product)
    TextView no_exchange_product;
    @InjectView(R.id.exchange_info_list)
    MyListView exchange_info_listView;
    @InjectView(R.id.exchange_info_list_layout)
    LinearLayout list_layout;


    /**
     * Its success listener, set in init, is the only path that leads to doTrasfer.
     */
    private Validator validator;
    /**
     * Set in OnButtonListener just before validate() is called, and read by the validation success
     * listener, so the order of those two steps matters.
     */
    private String two_password;
    /**
     * Only onActivityResult assigns varProvince and varCity, so doCheck fails until the user has
     * picked an address through the address row, even when shop info has already filled the ids.
     */
    private String varProvince,varCity,varCounty,address;
    private PasswordDialog passwordDialog;
    /**
     * Area ids are kept as strings and parsed with Integer.valueOf wherever a number is needed,
     * such as the address editor and the zero check in doCheck; they are filled from shop info or
     * from the address result.
     */
    private  String varStoCode,intProvinceID,intCityID,intCountyID;
    /**
     * Supplies isEmpty for doCheck and the Caculator that provides the PV total and the product
     * and quantity strings sent to the server.
     */
    GoodFragment goodFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation a new fragment built with "ex" is added. After recreation the fragment
        // manager has already restored it, so it is looked up by container id instead of being
        // added a second time.
        if (savedInstanceState == null) {
            goodFragment = GoodFragment.newInstance("ex");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.goodFragment, goodFragment).commit();
        } else {
            goodFragment = (GoodFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.goodFragment);
        }
        // Registers for ShowBottomEvent. onDestroy unregisters, so the bus does not keep a
        // reference to this activity after it is destroyed.
        MainApp.getBus().register(this);
    }

    @Override
    protected void onDestroy() {
        MainApp.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void init() {
        // The password dialog sends its button presses back to OnButtonListener on this activity.
        passwordDialog = new PasswordDialog(this, R.color.luck_draw);
        passwordDialog.SetPasswordListener(this);
        validator = new Validator(this);
        validator.setValidationListener(new SimpleValidatorListener() {
            @Override
            public void onValidationSucceeded() {
                // Passing validation is not enough: the entered password must also match the
                // stored operation password, otherwise only a toast is shown and no order is sent.
                if (MainApp.getInstance().isOperatPwdMatched(two_password)) {
                    doTrasfer(two_password);
                } else {
                    UIHelper.showToast(StringUtils.getString(getApplicationContext(), R.string.two_psw_wrong));
                }
            }
        });
        // initListener runs after ButterKnife.inject because it dereferences the injected views,
        // which are null before injection.
        doCheckPsw(0);
        ButterKnife.inject(this);
        initListener();
        getStroeInfo();
        getNoExahcnge();
    }

    /**
     * Fetches the wallet list, wraps it in ShopWallet and shows its no-exchange amount. It
     * dismisses the wait dialog that getStroeInfo may have opened, and hands a failure result to
     * UIHelper.doCheckSystem.
     */
    private void getNoExahcnge() {
        Api.searchWalletShopCenter(new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                dismissWaitDialog();
                if (result.isSuccess()) {
                    List<Wallet> shoplist = result.shopCenterWalletList;
                    initShopWallet(new ShopWallet(shoplist));
                } else {
                    UIHelper.doCheckSystem(ExchangeProductActivity.this, result);
                }
            }
        });
    }

    private void initShopWallet(ShopWallet shopWallet){
        // Concatenating with "" turns the formatted value into text whatever type getTwoFormat
        // returns.
        no_exchange_product.setText(""+ StringUtils.getTwoFormat(shopWallet.getNo_exchange()));
    }

    /**
     * If the session already records a checked password, it continues straight to onPwdChecked.
     * Otherwise a CheckPwdDialog is shown with this activity as its listener, so its buttons also
     * arrive in OnButtonListener.
     */
    @Override
    public void doCheckPsw(int type) {
        Session session = MainApp.getSession();
        if(session.isPwdChecked()) {
            onPwdChecked();
        }else {
            CheckPwdDialog dialog = new CheckPwdDialog(this,this);
            dialog.SetPasswordListener(this);
            dialog.show();
        }
    }

    @Override
    public void OnButtonListener(int index, String password) {
        if (index == 2){
            passwordDialog.CloseDialog();
        }
        if (index ==1){
            // Stored before validate() because the validation success callback reads this field to
            // check and send the password.
            two_password = password;
            validator.validate();
            passwordDialog.CloseDialog();
        }
        if (index ==3){
            this.reSetOpPwd();
        }
    }

    private void initListener() {
        receiver_ly.setOnClickListener(this);
        post_ly.setOnClickListener(this);
        phone_ly.setOnClickListener(this);
        receiver_second_ly.setOnClickListener(this);
        phone_second_ly.setOnClickListener(this);
        addresss_ly.setOnClickListener(this);
        store_ly.setOnClickListener(this);
        remarks_ly.setOnClickListener(this);
        sure_btn.setOnClickListener(this);
        save_btn.setOnClickListener(this);
    }


    @Override
    protected int getLayout() {
        return R.layout.act_exchange_product;
    }

    /**
     * Each input row opens a child screen with the current text, the view id to report back under,
     * and a prompt; the phone rows also pass a hint string. onActivityResult expects that same id
     * back as the result code.
     */
    @Override
    public void onClick(View view) {
        if (view == receiver_ly){
            redirectTo(InputYBActivity.class,receiver.getText().toString(),R.id.exchange_product_receiver,
                    StringUtils.getString(getApplicationContext(),R.string.double_spending_enter_shr));
        }
        if (view == post_ly){
            redirectTo(InputYBActivity.class,post.getText().toString(),R.id.exchange_product_post,
             StringUtils.getString(getApplicationContext(),R.string.add_user_enter_code_number));
        }
        if (view == phone_ly){
            redirectTo(InputYBActivity.class,product_phone.getText().toString(),R.id.exchange_product_phone,
                    StringUtils.getString(getApplicationContext(),R.string.add_user_enter_phone_number),
                    StringUtils.getString(getApplicationContext(),R.string.add_user_hiden_phone));
        }
        if (view == receiver_second_ly){
            redirectTo(InputYBActivity.class,receiver_second.getText().toString(),R.id.exchange_product_receiver_second,
                    StringUtils.getString(getApplicationContext(),R.string.double_spending_enter_spare_contact));
        }
        if (view == phone_second_ly){
            redirectTo(InputYBActivity.class,phone_second.getText().toString(),R.id.exchange_product_phone_second,
                    StringUtils.getString(getApplicationContext(),R.string.add_user_by_phone_number),
                    StringUtils.getString(getApplicationContext(),R.string.add_user_hiden_phone));
        }
        if (view == addresss_ly){
            // Shop types "1" and "2" open the address editor prefilled with the current address
            // parts, which needs the id strings to parse as integers. Other users open
            // AddressManaActivity with request code 0. Both results come back under
            // exchange_product_addresss.
            if (getUser_2().getChrShopType().equals("1") || getUser_2().getChrShopType().equals("2")){
                UIHelper.redirectToAddManager(this,R.id.exchange_product_addresss,varProvince,varCity,varCounty,address,Integer.valueOf(intProvinceID),
                        Integer.valueOf(intCityID),Integer.valueOf(intCountyID));
            }else {
                Intent intent = new Intent(getApplicationContext(), AddressManaActivity.class);
                intent.putExtra("id",R.id.exchange_product_addresss);
                startActivityForResult(intent, 0);
            }
        }
        if (view == remarks_ly){
            redirectTo(InputBZActivity.class,remarks.getText().toString(),R.id.exchange_product_remarks,
                    StringUtils.getString(getApplicationContext(),R.string.double_spending_enter_bz));
        }
        // The confirm button only requests a preview; it never submits the order.
        if (view == sure_btn){
            if (doCheck()){
                checkProductInfo();
            }
        }
        // The password dialog is shown only when doCheck passes, after clearing the earlier
        // input. The order itself is sent only after the password is validated.
        if (view == save_btn){
            if (doCheck()){
                passwordDialog.clear();
                passwordDialog.show();
            }
        }
    }

    /**
     * Sends the user UID and the calculator's total PV to GetExchangeSellBefore on a background
     * thread. On success it shows the returned rows and hides the confirm button, and this stays
     * until a ShowBottomEvent with flag false reverses it. On failure the server message is shown
     * in an alert.
     */
    private void checkProductInfo() {
        // The calculator is fetched on the UI thread before the task starts, and doInBackground
        // only reads from it.
        final GoodFragment.Caculator caculator = goodFragment.getCaculator();
        if(!isWaitDialogShowing()) {
            showWaitDialog("正在确认产品信息...");
        }

        new AsyncTask<Void, Void, com.velteto.android.emalltone.task.Result>() {
            @Override
            protected com.velteto.android.emalltone.task.Result doInBackground(Void... voids) {
                return Webservice.GetExchangeSellBefore(getUser_2().getVarUID(),caculator.getTotalPv().toString());
            }

            @Override
            protected void onPostExecute(com.velteto.android.emalltone.task.Result result) {
                dismissWaitDialog();
                if (result.bSuccess){
                    list_layout.setVisibility(View.VISIBLE);
                    sure_btn.setVisibility(View.GONE);
                    exchange_info_listView.setAdapter(new ExchangeInfoAdapter(ExchangeProductActivity.this, result.GetExchangeSellBefore));
                }else {
                    showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title),
                            result.strMsg,
                            R.drawable.icon_alert_cry, false);
                }
            }
        }.execute();
    }

    /**
     * Casts the selected spinner row to StoreBean. doCheck has already required a position above
     * 0, which skips the placeholder row at index 0. It is called from doInBackground.
     */
    private String readStoreId(){
        return ((StoreBean)(store_spinner.getSelectedItem())).varStoCode;
    }

    /**
     * Shows a submitting dialog if none is open, then sends every order field and the operation
     * password to ExchangeAdd off the UI thread.
     */
    private void doTrasfer(final String two_password) {
        if(!isWaitDialogShowing()) {
            showWaitDialog(StringUtils.getString(getApplicationContext(),R.string.double_spending_submiting));
        }
        final GoodFragment.Caculator caculator = goodFragment.getCaculator();
        new AsyncTask<Void, Void, com.velteto.android.emalltone.task.Result>() {
            // Snapshot of the form values taken on the UI thread, so the background step reads
            // plain strings instead of views.
            String receiverMan,
                    phone,
                    zipCode,
                    varMemo,
                    varProductNOs,
                    intPaymentQTYs,
                    varSpareContacts,
                    varSparePhone;
            @Override
            protected void onPreExecute() {
                receiverMan = receiver.getText().toString().trim();
                phone = product_phone.getText().toString().trim();
                zipCode = post.getText().toString().trim();
                varMemo = remarks.getText().toString().trim();
                varProductNOs = caculator.varProductNOs();
                intPaymentQTYs = caculator.intQTYs();
                varSpareContacts = receiver_second.getText().toString().trim();
                varSparePhone = phone_second.getText().toString().trim();
                super.onPreExecute();
            }

            @Override
            protected com.velteto.android.emalltone.task.Result doInBackground(Void... voids) {
                return Webservice.ExchangeAdd(getUser_2().getVarUID(),
                        readStoreId(),
                        receiverMan,
                        intProvinceID,
                        intCityID,
                        intCountyID,
                        address,
                        phone,
                        zipCode,
                        varMemo,
                        varProductNOs,
                        intPaymentQTYs,
                        varSpareContacts,
                        varSparePhone,
                        two_password);
            }

            @Override
            protected void onPostExecute(com.velteto.android.emalltone.task.Result result) {
                dismissWaitDialog();
                // On success an alert with its flag set to true is shown. On failure, a sysStatus
                // of "1" or "2" shows a system alert through UIHelper and returns; the two cases
                // differ only in the first boolean. A null or other status falls through to the
                // generic order alert.
                if (result.bSuccess) {
                    showAlert(StringUtils.getString(getApplicationContext(), R.string.order_smg),
                            result.strMsg,
                            R.drawable.icon_alert_smail, true);
                } else {
                    if (result.sysStatus != null) {
                        if (result.sysStatus.equals("1")){
                            UIHelper.showAlert(ExchangeProductActivity.this, StringUtils.getString(getApplicationContext(), R.string.system_msg),
                                    result.strMsg, R.drawable.icon_alert_cry, true,false);
                            return;
                        }else if (result.sysStatus.equals("2")){
                            UIHelper.showAlert(ExchangeProductActivity.this,   StringUtils.getString(getApplicationContext(), R.string.system_msg),
                                    result.strMsg, R.drawable.icon_alert_cry, false,false);
                            return;
                        }
                    }
                    showAlert(StringUtils.getString(getApplicationContext(), R.string.order_smg), result.strMsg, R.drawable.icon_alert_cry, false);
                }
            }
        }.execute();
    }

    /**
     * Checks run in a fixed order, and only the first failing check shows an alert; the method
     * returns true only when all of them pass. For example, with prizes chosen and every contact
     * field filled but no address picked, varProvince is empty, so the address alert appears and
     * false is returned. A province id of 0 gets the same alert. Position 0 is the placeholder
     * store row and -1 means nothing is selected, so the last check rejects both.
     */
    private boolean doCheck() {
        boolean valid = false;
        User user = getUser_2();

         if (goodFragment.isEmpty()) {
            showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), "请选择奖品", R.drawable.icon_alert_cry, false);
        } else if (StringUtils.isEmpty(user.getVarBranch())) {
            showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_bm), R.drawable.icon_alert_cry, false);
        } else if (StringUtils.isEmpty(user.getVarUID())) {
            showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.order_prepared_toast_uid), R.drawable.icon_alert_cry, false);
        } else if (StringUtils.isEmpty(user.getVarUserID())) {
            showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_varUserID), R.drawable.icon_alert_cry, false);
        } else if (StringUtils.isEmpty(user.getChrShopType())) {
            showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.order_prepared_toast_chrshoptype), R.drawable.icon_alert_cry, false);
        } else if (StringUtils.isEmpty(receiver.getText().toString().trim())) {
            showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.order_prepared_toast_shr_empty), R.drawable.icon_alert_cry, false);
        } else if (StringUtils.isEmpty(product_phone.getText().toString().trim())) {
            showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.order_prepared_toast_lxdh_empty), R.drawable.icon_alert_cry, false);
        } else if (StringUtils.isEmpty(receiver_second.getText().toString().trim())) {
            showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), "备用联系人不能为空", R.drawable.icon_alert_cry, false);
        } else if (StringUtils.isEmpty(phone_second.getText().toString().trim())) {
            showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), "备用联系人电话不能为空", R.drawable.icon_alert_cry, false);
        } else if (StringUtils.isEmpty(varProvince)) {
            showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_address), R.drawable.icon_alert_cry, false);
        } else if (Integer.valueOf(intProvinceID) == 0) {
            showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_address), R.drawable.icon_alert_cry, false);
        }else if (store_spinner.getSelectedItemPosition() <= 0) {
            showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.order_prepated_toast_store_empty), R.drawable.icon_alert_cry, false);
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case R.id.exchange_product_receiver:
                receiver.setText(data.getStringExtra("data"));
                break;
            case R.id.exchange_product_phone:
                 product_phone.setText(data.getStringExtra("data"));
                break;
            case R.id.exchange_product_receiver_second:
                receiver_second.setText(data.getStringExtra("data"));
                break;
            case R.id.exchange_product_phone_second:
                phone_second.setText(data.getStringExtra("data"));
                break;
            case R.id.exchange_product_addresss:
                Bundle bundle = data.getBundleExtra("bundle");
                  // Bundle.getInt returns 0 for a missing key, so a result without a province id
                  // stores "0", which doCheck then rejects as an unset address.
                  intProvinceID = bundle.getInt("intProvinceID")+"";
                 varProvince = bundle.getString("varProvince")+"";
                 intCityID = bundle.getInt("intCityID")+"";
                 varCity = bundle.getString("varCity");
                 intCountyID = bundle.getInt("intCountyID")+"";
                 varCounty = bundle.getString("varCounty");
                 address = bundle.getString("address");
                // Looks up the store for the chosen city and preselects it in the spinner, if the
                // list is already bound.
                bindStore(intCityID);
                // The label is the province, city, county and street joined with no separators.
                addresss_tv.setText(varProvince+varCity+varCounty+address);
                break;
            case R.id.exchange_product_post:
                post.setText(data.getStringExtra("data"));
                break;
            case R.id.exchange_product_remarks:
                remarks.setText(data.getStringExtra("data"));
                break;
        }
    }

    /**
     * Queries area info with type 8 and the city id. On success it passes the returned store code
     * to setStore. A failed reply changes nothing.
     */
    private void bindStore(String cityID){
        Api.searchAreaInfo(8, cityID, new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                if (result.bSuccess){
                    setStore(result.varStore);
                }
            }
        });
    }



    /**
     * Scans every row and selects each StoreBean whose code matches, so if codes repeat, the last
     * match stays selected.
     */
    private void setStore(String storeId){
        // If the store list has not been bound yet, the spinner has no rows and nothing is selected.
        int size = store_spinner.getCount();
        for (int i=0;i<size;i++){
            Object obj = store_spinner.getItemAtPosition(i);
            if (obj instanceof StoreBean) {
                if (((StoreBean) obj).varStoCode.equals(storeId)) {
                    store_spinner.setSelection(i);
                }
            }
        }
    }

    /**
     * The list already has the placeholder at index 0, so the spinner starts on that prompt, which
     * doCheck rejects until a real store is picked.
     */
    private void bindStoreList(List<StoreBean> list) {
        ArrayAdapter<StoreBean> adapter = new ArrayAdapter<StoreBean>(this,
                R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        store_spinner.setAdapter(adapter);
    }

    /**
     * Shop types "1" and "2" load their own shop record: they take its area ids, store code and
     * address, then load stores for that city. If that load fails, the progress bar is hidden and
     * the address row is disabled. Other users load stores with city "0", and their address row is
     * enabled.
     */
    private void getStroeInfo(){
        if(!isWaitDialogShowing()) {
            showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.waiting_dialog_loading));
        }
        if (getUser_2().getChrShopType().equals("1") || getUser_2().getChrShopType().equals("2")){
            Api.getShopInfoByUIDAsync(new TaskCallback() {
                @Override
                public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                    dismissWaitDialog();
                    if (result.bSuccess) {
                        // Only the first ShopModel in the result is used.
                        ShopModel shopModel = result.ShopModel.get(0);
                        intProvinceID = shopModel.intShopProvince + "";
                        intCityID = shopModel.intShopCity + "";
                        intCountyID = shopModel.intShopCounty + "";
                        varStoCode = shopModel.varStoCode;
                        address = shopModel.varShopAddress;
                        loadData();
                    } else {
                        store_progressBar.setVisibility(View.GONE);
                        addresss_ly.setEnabled(false);
                    }
                }
            });
        }else {
            Api.searchAreaInfo(4, "0", new TaskCallback() {
                @Override
                public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                    if (result.bSuccess) {
                        List<StoreBean> list = result.StoreList;
                        if (!NOP.isEmpty(list)) {
                            store_progressBar.setVisibility(View.GONE);
                            // The placeholder goes in at position 0 so that the index checks in
                            // doCheck and readStoreId line up with it.
                            list.add(0, new StoreBean(getString(R.string.place_check_store)));
                            bindStoreList(list);
                        }
                    }
                }
            });
            // These run right after the request is sent, not in its callback, so the progress bar
            // hides before the store list arrives.
            store_progressBar.setVisibility(View.GONE);
            addresss_ly.setEnabled(true);
        }

    }

    /**
     * Loads the stores for the city set from shop info. The progress bar is hidden whatever the
     * outcome. A failed or empty reply leaves the spinner without an adapter, so doCheck's store
     * check keeps failing.
     */
    private void loadData() {
              Api.searchAreaInfo(4, intCityID, new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                store_progressBar.setVisibility(View.GONE);
                if (result.bSuccess) {
                    List<StoreBean> list = result.StoreList;
                    if (!NOP.isEmpty(list)) {
                        list.add(0,new StoreBean(getString(R.string.place_check_store)));
                        bindStoreList(list);
                    }
                }
            }
        });
    }

    /**
     * A false flag reverses the successful preview state: the preview list is hidden and the
     * confirm button is shown again. A true flag is ignored.
     */
    @Subscribe
    public void checkShowBottom(ShowBottomEvent showBottomEvent){
        if (!showBottomEvent.flag){
            list_layout.setVisibility(View.GONE);
            sure_btn.setVisibility(View.VISIBLE);
        }
    }


}
