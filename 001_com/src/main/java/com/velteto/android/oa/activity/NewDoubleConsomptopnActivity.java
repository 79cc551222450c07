/*
 * Collects shipping, warehouse, dealer and backup-contact details for a combined repeat-purchase
 * order and submits them, with the goods chosen in an embedded fragment, to the UsersSaleByOrder
 * web method. onCreate attaches or recovers the goods fragment and registers on the event bus.
 * init binds the views and starts three independent loads: wallet balances, shipping info (which
 * chains into area-name and warehouse lookups), and a dictionary lookup that may reveal a product
 * hint block. Submitting runs in a fixed order: doCheck, then the password dialog, then the
 * validator's success callback, which checks the operation password locally, then a confirmation
 * dialog, and only on confirm doTrasfer. Edit screens return values through onActivityResult,
 * keyed by the view id that was passed to them.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.Validator;
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.form.SimpleValidatorListener;
import com.velteto.android.emalltone.model.ShopModel;
import com.velteto.android.emalltone.model.StoreBean;
import com.velteto.android.emalltone.model.User;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.ui.AddressManaActivity;
import com.velteto.android.emalltone.ui.InputBZActivity;
import com.velteto.android.emalltone.ui.InputYBActivity;
import com.velteto.android.emalltone.utils.NOP;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.EnsureDialog;
import com.velteto.android.emalltone.widget.PasswordDialog;
import com.velteto.android.oa.form.EditEvent;
import com.velteto.android.oa.fragment.GoodFragment;
import com.velteto.android.oa.fragment.NewDoubleConsompFragment;
import com.velteto.android.oa.webservice.Context;
import com.velteto.android.oa.webservice.Method;
import com.velteto.android.oa.webservice.Webservice;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewDoubleConsomptopnActivity extends SessionActivity implements
        PasswordDialog.PasswordOnButtonListener {
    private Button save_btn;
    private PasswordDialog passwordDialog;
    /**
     * Operation password taken from the password dialog in OnButtonListener before validation
     * runs; the confirmation dialog later passes this field to doTrasfer.
     */
    private String two_password;
    private Validator validator;
    /**
     * Current user, set in bindView and reloaded lazily in loadDZDate; the click listener reads
     * its real name from here.
     */
    private User user;
    // 指定生成哪种配送单
    private String chrOrderType = "0";
    private TextView
            dzfye,// 地址账户余额
            jljfye,// 奖励积分账户余额
            grqbye,// 个人钱包账户余额
            zmdid,// 指定店ID
            ckdzname,// 收货人姓名
            shr,// 收货人
            yb,// 邮编
            lxdh,
            dz,// 收货人地址
            bz,dealer,
        baodan_phone;
    private RelativeLayout
            dzfye_layout,
            jljfye_layout,
            grqbye_layout,
            zmdid_layout,
            ckdzname_layout,
            shr_layout,
            yb_layout,
            lxdh_layout,
            dz_layout,bz_layout,spare_phone_layout,
        spare_contact_layout,baodan_phone_layout;
    private CheckBox
            dzfye_box,// 地址账户复选按钮
            jljfye_box;// 激励积分复选按钮
    private TextView
            dzfye_lable,// 地址账目文本内容显示
            jljfye_lable,// 激励积分文本内容显示
            grqbye_lable,spare_phone,
        spare_contacts,baodan_hint;
    private Spinner ssck;
    private RelativeLayout ssck_layout;
    private ProgressBar
            store_progress,// 所属仓库
            dz_progress;// 地址
    /**
     * Filled either from the shipping-info lookup or from the address picker result. The IDs are
     * kept as strings and parsed with Integer.valueOf in doCheck, doTrasfer and the address click,
     * so they must hold numeric text by then.
     */
    private String
            varProvince,// 省份
            varCity,// 城市
            varCounty,// 县区
            intProvinceID,// 省份id
            intCityID,intCountyID,// 县区id
            varStoCode,// 仓库代码
            address;// 收货人地址
    /**
     * Counts finished province, city and county lookups in loadDZDate. Only the callback that
     * brings it to exactly 3 enables the address row and writes the full address.
     */
    private int areaLoadCount = 0;// 地址加载监听
    /**
     * Source of the selected goods: doCheck asks it whether it is empty, and doTrasfer reads
     * product numbers and per-account quantities from its Caculator.
     */
    NewDoubleConsompFragment goodFragment;
    /**
     * One placeholder entry bound to the warehouse spinner before the real list arrives. Index 0
     * is always a placeholder in both this list and the loaded list, so doCheck rejects position 0
     * as "no warehouse chosen". The list is static and shared by all instances.
     */
    private static List<StoreBean> defaultStoreList = new ArrayList<StoreBean>();

    static {
        defaultStoreList.add(new StoreBean("暂无绑定仓库"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation a new fragment is added. After recreation, the existing one is found
        // by the same tag, so no duplicate is stacked on top. The add and the lookup both use
        // GoodFragment's class name as the tag, so the two must stay in step.
        if (savedInstanceState == null) {
            goodFragment = NewDoubleConsompFragment.newInstance("8",getUser_2().isChrIsShop());
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.goodFragment, goodFragment,
                            GoodFragment.class.getName()).commit();
        } else {
            goodFragment = (NewDoubleConsompFragment) getSupportFragmentManager()
                    .findFragmentByTag(GoodFragment.class.getName());
        }

        // Registration lets onEditEvent receive EditEvent posts. The matching unregister is in
        // onDestroy, so the bus never holds a destroyed activity.
        MainApp.getBus().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApp.getBus().unregister(this);
    }


    @Override
    protected void init() {
        // bindView must run first, because loadFee wires listeners and starts loads that write
        // into the bound views.
        bindView();
        loadFee();
        passwordDialog = new PasswordDialog(this);
        passwordDialog.SetPasswordListener(this);

        validator = new Validator(this);
        // Success here means validation passed. The typed password is then compared locally, and
        // only a match reaches the confirmation dialog; a mismatch shows a toast and nothing is
        // sent.
        validator.setValidationListener(new SimpleValidatorListener(){
            public void onValidationSucceeded() {
                if(MainApp.getInstance().isOperatPwdMatched(two_password)){
                    showConfirmDialog(two_password);
                }else{
                    UIHelper.showToast(StringUtils.getString(getApplicationContext(), R.string.two_psw_wrong));
                }
            }
        });
        doCheckPsw(0);
    }

    private void showConfirmDialog(String two_password){
        String content = "此操作包含重复消费加订货，请注意查收货物！";
        showEnsureDialog("提示", content);
    }

    /**
     * Button index 1 closes the dialog and submits with the stored password. Index 2 only closes
     * it. Any other index leaves the dialog open.
     */
    private void showEnsureDialog(String title, String content){

        final EnsureDialog ensureDialog = new EnsureDialog(this);
        ensureDialog.OpenEnsureDialog(title, content);
        ensureDialog
                .setEnsureDialogListener(new EnsureDialog.EnsureDialogListener() {
                    @Override
                    public void onButtonListener(int index) {
                        switch (index) {
                            case 1:
                                ensureDialog.CloseEnsureDialog();
                                doTrasfer(two_password);
                                break;
                            case 2:
                                ensureDialog.CloseEnsureDialog();
                                break;
                        }
                    }
                });
    }

    /**
     * 准备接口数据
     */
    private void loadDate() {

        // Fetches wallet balances. On success they go to initShopWallet; on failure the shared
        // system check handles the result.
        com.velteto.android.emalltone.Api.searchAllWalletByID(new TaskCallback() {

            @Override
            public void onTaskComplete(Task task,
                                       com.velteto.android.emalltone.task.Result result) {

                if (result.isSuccess()) {

                    initShopWallet(result);

                } else {
                    UIHelper.doCheckSystem(NewDoubleConsomptopnActivity.this, result);
                }
            }
        });
    }

    /**
     * The three loads run concurrently and finish in any order. uiReady also starts the dictionary
     * lookup, loadDate the wallet fetch, and loadNewData the shipping info.
     */
    private void loadFee() {
        uiReady();
        loadDate();
        loadNewData();

    }


    /**
     * Splits a comma-separated list into a set, so duplicates collapse; for example, "A,B,A"
     * yields {A, B}. Empty segments are kept as empty strings, so "A,,B" also adds "".
     */
    protected Set<String> createSet(String remarks) {
        String[] productIds = remarks.split(",");
        Set<String> set = new HashSet<String>();
        for(String id:productIds){
            set.add(id);
        }
        return set;
    }
    /**
     * 加载新数据
     */
    private void loadNewData() {
        // The check avoids stacking a second wait dialog when one is already open.
        if (!isWaitDialogShowing()) {
            showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.waiting_dialog_loading));
        }
        execute(new MainTask<com.velteto.android.emalltone.task.Result>() {
            @Override
            public com.velteto.android.emalltone.task.Result doInBackground() {
                return Webservice.GetShippingInfoByUID(getUser_2().getVarUID());
            }

            @Override
            public void postResult(com.velteto.android.emalltone.task.Result result) {
                dismissWaitDialog();

                if (result.bSuccess) {
                    // Only the first ShopModel is used. Numeric IDs become strings by
                    // concatenation, for example 0 becomes "0". loadDZDate then resolves these IDs
                    // into names and the warehouse list.
                    ShopModel shopModel = result.ShopModel.get(0);
                    intProvinceID = "" + shopModel.intShopProvince;
                    intCityID = "" + shopModel.intShopCity;
                    intCountyID = "" + shopModel.intShopCounty;
                    varStoCode = shopModel.varStoCode;
                    address = shopModel.varShopAddress;
                    lxdh.setText(shopModel.varShopTel);
                    shr.setText(shopModel.nvrLinkMan);
                    loadDZDate();
                } else {
                    // On failure both spinners are hidden and the address row stays disabled, so
                    // the picker cannot open without area IDs.
                    dz_progress.setVisibility(View.GONE);
                    store_progress.setVisibility(View.GONE);
                    dz_layout.setEnabled(false);
                    showAlert(StringUtils.getString(getApplicationContext(), R.string.system_msg),
                            result.strMsg, R.drawable.icon_alert_cry, false);
                }

            }
        });
    }

    /**
     * 加载地址完成
     */
    private void loadDzFinish() {
        // Called once all three area lookups have returned; it enables the address row that
        // bindView disabled.
        dz_progress.setVisibility(View.GONE);
        dz_layout.setEnabled(true);
    }

    /**
     * 准备加载收货地址
     *
     */
    private void loadDZDate() {
        if (user == null) {
            user = MainApp.getInstance().getUser_2();
        }

        // The reply to this lookup is read as ProvModel, and the next two as CityModel and
        // CountyModel. Each callback stores its own name, and whichever arrives third writes the
        // combined text.
        Api.searchAreaInfo(5, intProvinceID, new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                // The counter advances even when the lookup fails, so the row is still enabled
                // after three replies. The text is written only if the third reply itself
                // succeeded. Example: province returns (1), county returns (2), city fails (3);
                // the row is enabled but dz keeps its old text.
                areaLoadCount = areaLoadCount + 1;
                if (areaLoadCount == 3) {
                    loadDzFinish();
                }
                if (result.bSuccess) {
                    varProvince = result.ProvModel.get(0).varProvince;
                    if (areaLoadCount == 3) {
                        dz.setText(varProvince + varCity+varCounty + address);
                    }
                }
            }
        });

        Api.searchAreaInfo(6, intCityID, new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                areaLoadCount = areaLoadCount + 1;
                if (areaLoadCount == 3) {
                    loadDzFinish();
                }
                if (result.bSuccess) {
                    varCity = result.CityModel.get(0).varCity;
                    if (areaLoadCount == 3) {
                        dz.setText(varProvince + varCity+varCounty + address);
                    }
                }
            }
        });

        Api.searchAreaInfo(7, intCountyID, new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                areaLoadCount = areaLoadCount + 1;
                if (areaLoadCount == 3) {
                    loadDzFinish();
                }
                if (result.bSuccess) {
                    varCounty = result.CountyModel.get(0).varCounty;
                    if (areaLoadCount == 3) {
                        dz.setText(varProvince + varCity+varCounty + address);
                    }
                }
            }
        });
        // Loads the warehouse list for the city ID. A non-empty list gets a prompt entry inserted
        // at index 0, keeping the "position 0 means none chosen" rule. An empty or failed result
        // leaves the default placeholder list in place.
        Api.searchAreaInfo(4, intCityID, new TaskCallback() {

            @Override
            public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {

                store_progress.setVisibility(View.GONE);
                if (result.bSuccess) {
                    List<StoreBean> stores = result.StoreList;
                    if(!NOP.isEmpty(stores)){
                        stores.add(0,new StoreBean(getString(R.string.place_check_store)));
                        bindStoreList(stores);
                    }
                }
            }
        });
    }

    /**
     * Replaces the spinner adapter, then asks bindStore to preselect the store recorded for
     * intCityID. The preselection only works once the real list holds that store code.
     */
    private void bindStoreList(List<StoreBean> list){
        ArrayAdapter<StoreBean> adapter = new ArrayAdapter<StoreBean>(this,
                R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ssck.setAdapter(adapter);
        bindStore(intCityID);
    }

    /**
     * Shows the three account balances formatted by getTwoFormat.
     */
    private void initShopWallet(com.velteto.android.emalltone.task.Result result) {

        dzfye.setText(""
                + StringUtils.getTwoFormat(result.mnyPayment));
        jljfye.setText(""
                + StringUtils.getTwoFormat(result.mnyIntegral));
        grqbye.setText(""
                + StringUtils.getTwoFormat(result.mnyWage));
    }

    private void bindView() {

        dzfye_layout = (RelativeLayout)findViewById(R.id.order_dzfye_layout);

        dzfye = (TextView)findViewById(R.id.order_dzfye);

        dzfye_lable = (TextView)findViewById(R.id.order_dzfye_label);
        // Non-shop users get a different label for the first balance row.
        if (!getUser_2().isChrIsShop()) {
            dzfye_lable.setText("支付账户余额");
        }
        dzfye_box = (CheckBox)findViewById(R.id.order_dzfye_checkbox);

        jljfye_layout = (RelativeLayout)findViewById(R.id.order_jljfye_layout);
        jljfye = (TextView)findViewById(R.id.order_jljfye);

        jljfye_box = (CheckBox)findViewById(R.id.order_jljfye_checkbox);

        grqbye_layout = (RelativeLayout)findViewById(R.id.order_grqb_layout);
        grqbye = (TextView)findViewById(R.id.order_grqbye);

        zmdid_layout = (RelativeLayout)findViewById(R.id.order_zmdid_layout);
        zmdid = (TextView)findViewById(R.id.order_zmdid);
        ckdzname_layout = (RelativeLayout)findViewById(R.id.order_ckdzname_layout);
        ckdzname = (TextView)findViewById(R.id.order_ckdzname);

        shr_layout = (RelativeLayout)findViewById(R.id.order_shr_layout);
        shr = (TextView)findViewById(R.id.order_shr);

        yb_layout = (RelativeLayout)findViewById(R.id.order_yb_layout);
        yb = (TextView)findViewById(R.id.order_yb);

        lxdh_layout = (RelativeLayout)findViewById(R.id.order_lxdh_layout);
        lxdh = (TextView)findViewById(R.id.order_lxdh);

        dz_layout = (RelativeLayout)findViewById(R.id.order_dz_layout);
        dz = (TextView)findViewById(R.id.order_dz);

        bz_layout = (RelativeLayout)findViewById(R.id.order_bz_layout);
        bz = (TextView)findViewById(R.id.order_bz);


        ssck_layout = (RelativeLayout)findViewById(R.id.order_ssck_layout);
        ssck = (Spinner) findViewById(R.id.order_ssck);
        spare_contact_layout = (RelativeLayout)findViewById(R.id.order_spare_contact_layout);
        spare_contacts = (TextView)findViewById(R.id.order_spare_contact);
        spare_phone_layout = (RelativeLayout)findViewById(R.id.order_spare_phone_layout);
        spare_phone = (TextView)findViewById(R.id.order_spare_phone);
        baodan_phone_layout = (RelativeLayout)findViewById(R.id.baodan_phone_layout);
        baodan_phone = (TextView)findViewById(R.id.baodan_phone);

        baodan_parent_layout = (LinearLayout)findViewById(R.id.baodan_parent_layout);
        baodan_hint = (TextView)findViewById(R.id.baodan_hint);

        store_progress = (ProgressBar)findViewById(R.id.order_ssck_right);
        dz_progress = (ProgressBar)findViewById(R.id.order_dz_load_iv);
        save_btn = (Button)findViewById(R.id.order_save_btn);

        // Prefills the user ID and zip code and keeps the address row disabled until the area
        // lookups finish. The placeholder list is bound now, so the spinner is never empty.
        user = MainApp.getInstance().getUser_2();
        zmdid.setText(user.getVarUserID());
        yb.setText(user.getVarZipCode());
        dz_layout.setEnabled(false);
        bindStoreList(defaultStoreList);
        dealer = (TextView) findViewById(R.id.dleaer_id_value);
    }

    private void uiReady() {
        dzfye_layout.setOnClickListener(buttonListener);
        jljfye_layout.setOnClickListener(buttonListener);
        grqbye_layout.setOnClickListener(buttonListener);
        ckdzname_layout.setOnClickListener(buttonListener);
        shr_layout.setOnClickListener(buttonListener);
        yb_layout.setOnClickListener(buttonListener);
        lxdh_layout.setOnClickListener(buttonListener);
        dz_layout.setOnClickListener(buttonListener);
        bz_layout.setOnClickListener(buttonListener);
        ssck_layout.setOnClickListener(buttonListener);
        spare_contact_layout.setOnClickListener(buttonListener);
        spare_phone_layout.setOnClickListener(buttonListener);
        baodan_phone_layout.setOnClickListener(buttonListener);
        findViewById(R.id.dealer_id).setOnClickListener(buttonListener);
        save_btn.setOnClickListener(buttonListener);

        showProgress("检测中...");
        execute(new MainTask<com.velteto.android.emalltone.task.Result>() {
            @Override
            public com.velteto.android.emalltone.task.Result doInBackground() {
                // Two-step dictionary lookup: only when the first key succeeds with value "1" is
                // the second key fetched, and its result replaces the first.
                com.velteto.android.emalltone.task.Result re = Webservice.GetDicValueByCE("SpecialProduct", "productForRepeatSale", getUser_2().getVarUID());
                if (re.bSuccess && re.productForRepeatSale.equals("1")){
                    re = Webservice.GetDicValueByCE("SpecialProduct", "productForRepeatSale_1", getUser_2().getVarUID());
                }

                return re;
            }

            @Override
            public void postResult(com.velteto.android.emalltone.task.Result result) {
                dismissProgress();
                if (result.bSuccess) {
                    // Prefers productForRepeatSale_1 when it is present, otherwise uses
                    // productForRepeatSale. A comma means several product numbers, and each is
                    // queried separately.
                    String remarks = result.productForRepeatSale_1 == null ? result.productForRepeatSale : result.productForRepeatSale_1;
                    if(remarks.contains(",")){
                        getDatas(remarks);
                    }else{
                        getData(remarks);
                    }
                } else {
                    UIHelper.doCheckSystem(NewDoubleConsomptopnActivity.this, result);
                }
            }
        });
    }

    /**
     * Issues one product lookup per comma-separated number; the replies append to the same hint
     * text.
     */
    private void getDatas(String remarks){
        String[] productNos = remarks.split(",");
        for(String productNo:productNos){
            getData(productNo);
        }
    }

    /**
     * Accumulates product names across all lookup callbacks and is never cleared. With products A
     * and B, the hint ends up quoting "A,B,", in the order the replies arrive.
     */
    StringBuilder nameSb = new StringBuilder();
    private void getData(String productNo){
        Api.SearchProInfoAsync(productNo, new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                if (result.bSuccess) {
                    // Each successful reply dismisses the progress and shows the hint block. If
                    // every lookup fails, the block stays in its initial state.
                    dismissProgress();
                    nameSb.append(result.ProModel.get(0).varProductName).append(",");
                    baodan_hint.setText("若购买“"+nameSb.toString()+"”这款产品，请提供报单经销商本人可接收短信的手机号，电影票将以电子兑换码形式发送到手机。");
                    baodan_parent_layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Subscribe
    public void onEditEvent(EditEvent event){
        if (TextUtils.equals(event.title, "经销商编号")){
            dealer.setText(event.value);
        }
    }

    private LinearLayout baodan_parent_layout;
    @Override
    protected int getLayout() {
        return R.layout.act_new_doubleconsom;
    }

    /**
     * Checks run in a fixed order, and the first failure shows its message and stops the rest.
     * Account problems use alert dialogs, while empty or invalid form fields use toasts. Returns
     * true only when every check passes.
     */
    private boolean doCheck() {
        boolean sign = false;
        User user = MainApp.getInstance().getUser_2();

        if (goodFragment.isEmpty()) {
            showAlert(
                    StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title),
                    StringUtils.getString(getApplicationContext(), R.string.add_user_toast_goods_number),
                    R.drawable.icon_alert_cry, false);
        } else if (StringUtils.isEmpty(user.getVarBranch())) {
            showAlert(
                    StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title),
                    StringUtils.getString(getApplicationContext(), R.string.add_user_toast_bm),
                    R.drawable.icon_alert_cry, false);
        } else if (StringUtils.isEmpty(user.getVarUID())) {
            showAlert(
                    StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title),
                    StringUtils.getString(getApplicationContext(), R.string.order_prepared_toast_uid),
                    R.drawable.icon_alert_cry, false);
        } else if (StringUtils.isEmpty(user.getVarUserID())) {
            showAlert(
                    StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title),
                    StringUtils.getString(getApplicationContext(), R.string.add_user_toast_varUserID),
                    R.drawable.icon_alert_cry, false);
        } else if (StringUtils.isEmpty(user.getChrShopType())) {
            showAlert(
                    StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title),
                    StringUtils.getString(getApplicationContext(), R.string.order_prepared_toast_chrshoptype),
                    R.drawable.icon_alert_cry, false);
        } else if (StringUtils.isEmpty(shr.getText().toString().trim())) {
            UIHelper.ToastMessage(getApplicationContext(),
                    StringUtils.getString(getApplicationContext(), R.string.order_prepared_toast_shr_empty));
        } else if (StringUtils.isEmpty(lxdh.getText().toString().trim())) {
            UIHelper.ToastMessage(getApplicationContext(),
                    StringUtils.getString(getApplicationContext(), R.string.order_prepared_toast_lxdh_empty));
        } else if(!StringUtils.isPhoneNum(lxdh.getText().toString().trim())){
            UIHelper.ToastMessage(getApplicationContext(),
                    StringUtils.getString(getApplicationContext(),R.string.input_phone_wrong));
        } else if (StringUtils.isEmpty(varProvince)) {
            UIHelper.ToastMessage(getApplicationContext(),
                    StringUtils.getString(getApplicationContext(),R.string.add_user_toast_address));
        } else if (Integer.valueOf(intProvinceID) == 0) {
            UIHelper.ToastMessage(getApplicationContext(),
                    StringUtils.getString(getApplicationContext(),R.string.add_user_toast_address));
        } else if (StringUtils.isEmpty(address)) {
            UIHelper.ToastMessage(getApplicationContext(),
                    StringUtils.getString(getApplicationContext(),
                            R.string.add_user_toast_openAddressLocal));
        } else if (ssck.getSelectedItemPosition() == 0) {
            UIHelper.ToastMessage(getApplicationContext(),
                    StringUtils.getString(getApplicationContext(), R.string.order_prepated_toast_store_empty));

        }else if(StringUtils.isEmpty(spare_contacts.getText().toString().trim())){
            UIHelper.ToastMessage(getApplicationContext(), "备用联系人不能为空");
        } else if(StringUtils.isEmpty(spare_phone.getText().toString().trim())){
            UIHelper.ToastMessage(getApplicationContext(), "备用联系人电话不能为空");
        } else if (StringUtils.isEmpty(dealer.getText().toString().trim())) {
            UIHelper.ToastMessage(this, "请输入经销商编号");
        } else {
            sign = true;
        }
        return sign;
    }

    private void doTrasfer(final String two_password){

        if (!isWaitDialogShowing()) {
            showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.double_spending_submiting));
        }

        // The calculator is read on the calling thread, before the background work starts, and is
        // captured for use inside doInBackground.
        final NewDoubleConsompFragment.Caculator caculator = goodFragment.getCaculator();

        execute(new MainTask<com.velteto.android.emalltone.task.Result>() {
            @Override
            public com.velteto.android.emalltone.task.Result doInBackground() {
                // Each add names a parameter of the UsersSaleByOrder service, so the keys must
                // match what the service expects. The values are read from the views and fields at
                // the moment the task runs.
                Method md = Context.current().method("UsersSaleByOrder");
                md.add("varShopUID", getUser_2().getVarUID());

                md.add("varUserID", dealer.getText().toString().trim(), false,true);
                // Reads the store code of the currently selected spinner item.
                md.add("varWarehouseID", readStoreId());
                md.add("varReceiveMan", shr.getText().toString().trim());
                md.add("intProvince", Integer.valueOf(intProvinceID).intValue());
                md.add("intCity", Integer.valueOf(intCityID).intValue());
                md.add("intCounty",Integer.valueOf(intCountyID).intValue());
                md.add("varReceiveAddress", address);
                md.add("varPhone", lxdh.getText().toString().trim());
                md.add("varZipCode", yb.getText().toString().trim());
                md.add("varMemo", bz.getText().toString().trim());
                md.add("varProductNOs", caculator.varProductNOs());
                // Three parallel quantity lists, one for each payment account, from the goods
                // calculator. They line up with varProductNOs.
                md.add("intPaymentQTYs", caculator.pCount());
                md.add("intIntegralQTYs", caculator.jCount());
                md.add("intWageQTYs", caculator.personCount());
                md.add("varSpareContacts", spare_contacts.getText().toString().trim());
                md.add("varSparePhone", spare_phone.getText().toString().trim());
                md.add("varContactPhone", baodan_phone.getText().toString().trim());
                md.add("varOperatPWD", two_password);
                // DEFAULT_RESULT is passed to invoke alongside the result type.
                return md.invoke(com.velteto.android.emalltone.task.Result.class,
                        com.velteto.android.emalltone.task.Result.DEFAULT_RESULT);
            }

            @Override
            public void postResult(com.velteto.android.emalltone.task.Result result) {
                dismissWaitDialog();
                // On success only the message is toasted. On failure, sysStatus "1" or "2" shows
                // an alert, the two differing only in their first flag, and returns early. Any
                // other status, or none, falls through to a toast.
                if (result.bSuccess) {
                    showToast(result.getMessage());

                } else {
                    if (result.sysStatus != null) {
                        if (result.sysStatus.equals("1")) {
                            UIHelper.showAlert(
                                    NewDoubleConsomptopnActivity.this,
                                    StringUtils
                                            .getString(
                                                    getApplicationContext(),
                                                    R.string.system_msg),
                                    result.strMsg, R.drawable.icon_alert_cry,
                                    true, false);
                            return;
                        } else if (result.sysStatus.equals("2")) {
                            UIHelper.showAlert(
                                    NewDoubleConsomptopnActivity.this,
                                    StringUtils
                                            .getString(
                                                    getApplicationContext(),
                                                    R.string.system_msg),
                                    result.strMsg, R.drawable.icon_alert_cry,
                                    false, false);
                            return;
                        }
                    }
                    showToast(result.strMsg);
                }
            }
        });
    }



    /**
     * 获取仓库ID
     */
    private String readStoreId() {
        // The cast assumes every adapter item is a StoreBean, which holds for both lists bound in
        // this class.
        StoreBean storeBean = (StoreBean) ssck.getSelectedItem();
        return storeBean.varStoCode;
    }


    /**
     * 重写PasswordDialog点击事件监听
     */
    @Override
    public void OnButtonListener(int index, String pwd) {
        // Index 2 cancels. Index 1 stores the password, runs validation (which may open the
        // confirmation dialog), then closes. Index 3 starts a reset of the operation password.
        if (index == 2) {
            passwordDialog.CloseDialog();
        }
        if (index == 1) {
            two_password = pwd;
            validator.validate();
            passwordDialog.CloseDialog();
        }
        if (index == 3){
            reSetOpPwd();
        }
    }

    /**
     * 获取进度条循环动画
     */
    private AnimationDrawable getAnimation(ImageView iv) {
        // Returns the ImageView's background as a looping animation; the background must be an
        // AnimationDrawable or the cast fails.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv
                .getBackground();
        animationDrawable.setOneShot(false);
        return animationDrawable;
    }

    /**
     * Asks for the store code recorded for the given city, and selects it in the spinner when the
     * lookup succeeds.
     */
    private void bindStore(String intCityID) {
        Api.searchAreaInfo(8, intCityID, new TaskCallback() {

            @Override
            public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {

                if (result.bSuccess) {
                    setStore(result.varStore);

                }
            }
        });

    }

    private void setStore(String stroeId) {
        // Linear scan over the adapter. Every match calls setSelection, so the last matching index
        // wins. With no match, the current selection is left unchanged.
        int count = ssck.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            Object object = ssck.getItemAtPosition(i);
            if (object instanceof StoreBean) {
                StoreBean storebean = (StoreBean) object;
                if (storebean.varStoCode.equals(stroeId)) {
                    ssck.setSelection(i);
                }
            }
        }
    }

    /**
     * Shared by every clickable row and by the save button; each branch compares the clicked view
     * by identity.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == ckdzname_layout) {
                ckdzname.setText(user.getVarRealName());
            }
            if (v == shr_layout) {
                redirectTo(InputYBActivity.class,
                        shr.getText().toString(),
                        R.id.order_shr,
                        StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_shr));
            }
            if (v == yb_layout) {
                redirectTo(InputYBActivity.class,
                        yb.getText().toString(),
                        R.id.order_yb,
                        StringUtils.getString(getApplicationContext(), R.string.add_user_enter_code_number));
            }
            if (v == lxdh_layout) {
                redirectTo(InputYBActivity.class,
                        lxdh.getText().toString(),
                        R.id.order_lxdh,
                        StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_mobile));
            }
            if (v == dz_layout) {

                // Shop types "1" and "2" open the address manager prefilled with the current names
                // and IDs, which must then hold numeric text. Every other type opens
                // AddressManaActivity with only the target view id.
                if (!(getUser_2().getChrShopType()).equals("1") && !(getUser_2().getChrShopType()).equals("2")) {
                    Intent dzIntent = new Intent(getApplicationContext(),
                            AddressManaActivity.class);
                    dzIntent.putExtra("id", R.id.order_dz);
                    startActivityForResult(dzIntent, 0);
                } else{
                    UIHelper.redirectToAddManager(NewDoubleConsomptopnActivity.this,
                            R.id.order_dz,
                            varProvince,
                            varCity,
                            varCounty,
                            address,
                            Integer.valueOf(intProvinceID),
                            Integer.valueOf(intCityID),
                            Integer.valueOf(intCountyID));
                }


            }
            if (v == bz_layout) {
                redirectTo(InputBZActivity.class, bz.getText().toString(),
                        R.id.order_bz,
                        StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_bz));
            }
            if (v == save_btn) {
                // The password dialog opens only after all form checks pass; the rest of the
                // submit chain starts from that dialog.
                if(doCheck()) passwordDialog.OpenDialog();
            }

            if (v == spare_contact_layout){
                redirectTo(InputYBActivity.class, spare_contacts.getText().toString(),
                        R.id.order_spare_contact, StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_spare_contact));
            }
            if (v == spare_phone_layout){
                redirectTo(InputYBActivity.class, spare_phone.getText().toString(),
                        R.id.order_spare_phone, StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_spare_phone));
            }

            // The dealer row is looked up on each click rather than kept in a field; its id is
            // also the result code that fills the dealer text.
            if (v == findViewById(R.id.dealer_id)){
                redirectTo(InputYBActivity.class, dealer.getText().toString(),
                        R.id.dealer_id, "输入经销商编号");
            }


            if (v == baodan_phone_layout){
                redirectTo(InputYBActivity.class, baodan_phone.getText().toString(),
                        R.id.baodan_phone, "输入经销商电话");
            }

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode, because each edit screen reports back with the
        // view id it was given. That id selects the field to update. Any other result code, such
        // as a cancel, is ignored.
        switch (resultCode) {
            case R.id.order_shr:// 收货人
                shr.setText(data.getStringExtra("data"));
                break;
            case R.id.order_yb:// 邮编
                yb.setText(data.getStringExtra("data"));
                break;
            case R.id.order_lxdh:// 联系电话
                lxdh.setText(data.getStringExtra("data"));
                break;
            case R.id.order_dz:// 地址
                Bundle extra = data.getBundleExtra("bundle");
                // Picker results replace all area fields. Numeric IDs are turned back into
                // strings, and the province name is prefixed with an empty string. The warehouse
                // preselection is then refreshed for the new city before the address text is
                // rebuilt.
                intProvinceID = "" + extra.getInt("intProvinceID");
                varProvince = "" + extra.getString("varProvince");
                intCityID = "" + extra.getInt("intCityID");
                varCity = extra.getString("varCity");
                intCountyID = "" + extra.getInt("intCountyID");
                varCounty = extra.getString("varCounty");
                address = extra.getString("address");
                bindStore(intCityID);
                dz.setText(varProvince + varCity+ varCounty + address);
                break;
            case R.id.order_bz:// 备注
                bz.setText(data.getStringExtra("data"));
                break;
            case R.id.order_spare_contact:
                spare_contacts.setText(data.getStringExtra("data"));
                break;
            case R.id.order_spare_phone:
                spare_phone.setText(data.getStringExtra("data"));
                break;
            case R.id.dealer_id:
                dealer.setText(data.getStringExtra("data"));
                break;
            case R.id.baodan_phone:
                baodan_phone.setText(data.getStringExtra("data"));
                break;

        }
    }
}
