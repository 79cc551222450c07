/*
 * Collects and submits a personal goods order. Setup runs in a fixed order: views are bound, then
 * cost and special-product dictionary values load in the background, and on success the goods
 * fragment is created and the wallet balances and shipping info are fetched. The shipping info
 * supplies the province, city and county IDs, which drive the area-name lookups and the store
 * list. A shared counter decides when the address row may be edited. Save runs doCheck, then the
 * password dialog, then the validator and the operator-password match, and only then doTrasfer
 * builds an OrderForm and posts it. Edit screens report back through onActivityResult, keyed by
 * the id of the view they fill.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.Validator;
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.form.SimpleValidatorListener;
import com.velteto.android.emalltone.model.OrderForm;
import com.velteto.android.emalltone.model.ShopModel;
import com.velteto.android.emalltone.model.ShopWallet;
import com.velteto.android.emalltone.model.StoreBean;
import com.velteto.android.emalltone.model.User;
import com.velteto.android.emalltone.model.Wallet;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.ui.InputBZActivity;
import com.velteto.android.emalltone.ui.InputYBActivity;
import com.velteto.android.emalltone.utils.NOP;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.PasswordDialog;
import com.velteto.android.oa.fragment.DoubleRepoGoodFragment;
import com.velteto.android.oa.webservice.Webservice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The activity is also the password dialog's button listener, so every dialog action arrives in
 * OnButtonListener.
 */
public class OrderGoods_PersonalActivity extends SessionActivity implements PasswordDialog.PasswordOnButtonListener {
    private Validator validator;
    private PasswordDialog passwordDialog;
    /**
     * two_password holds the dialog input until the validator callback reads it. The area IDs are
     * kept as decimal strings built with int + "" and are parsed back with Integer.valueOf at
     * submit time. They stay null until loadNewData or the address editor sets them.
     */
    private String two_password, varProvince, varCity, varCounty, intProvinceID, intCityID, intCountyID, address, varStoCode;
    private User user;

    private RelativeLayout dzfye_layout, jljfye_layout, zmdid_layout, ckdzname_layout, shr_layout, yb_layout, lxdh_layout, dz_layout, bz_layout;
    private RelativeLayout ssck_layout, spare_contact_layout, spare_phone_layout;
    private TextView dzfye, jljfye, zmdid, ckdzname, shr, yb, lxdh, dz, bz;
    private Spinner ssck;
    private TextView spare_contacts, spare_phone;
    private CheckBox dzfye_box, jljfye_box;
    private Button save_btn;

    private ProgressBar store_progress;
    private ProgressBar dz_progress;


    /**
     * Never reassigned in this class, so every submitted OrderForm carries the order type "0".
     */
    private String chrOrderType = "0";

    /**
     * Counts completed province, city and county lookups. It is never reset, so the == 3 tests in
     * loadDZDate can fire only once per activity instance.
     */
    private int areaLoadCount = 0;

    /**
     * Null until loadFee succeeds. The click listeners are attached in the same success branch,
     * after this is assigned, so doCheck and doTrasfer only run once it exists.
     */
    DoubleRepoGoodFragment goodFragment;

    /**
     * Setup is done in init(), not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * bindView must run before loadFee, because loadFee's success path hands views to uiReady and
     * loadNewData.
     */
    @Override
    protected void init() {
        setTitle("我要订货");
        bindView();
        loadFee();
        passwordDialog = new PasswordDialog(this);
        passwordDialog.SetPasswordListener(this);
        validator = new Validator(this);
        // Runs only after validator.validate() passes. The dialog input is then compared with the
        // operator password held by MainApp, and only a match reaches doTrasfer; a mismatch shows
        // a toast and leaves the form as it is.
        validator.setValidationListener(new SimpleValidatorListener() {
            @Override
            public void onValidationSucceeded() {
                if (MainApp.getInstance().isOperatPwdMatched(two_password)) {
                    doTrasfer(two_password);
                } else {
                    UIHelper.showToast(StringUtils.getString(getApplicationContext(), R.string.two_psw_wrong));
                }
            }
        });
        doCheckPsw(0);
    }

    /**
     * Fetches the shop-center wallet list, wraps it in a ShopWallet and shows the two balances.
     * Failures go to UIHelper.doCheckSystem.
     */
    private void loadDate() {
        // The wait dialog is shared by several loads: each one shows it only if it is hidden and
        // dismisses it in its own callback, so the first load to finish hides it.
        if (!isWaitDialogShowing()) {
            showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.waiting_dialog_loading));
        }

        Api.searchWalletShopCenter(new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, Result result) {
                dismissWaitDialog();
                if (result.isSuccess()) {
                    List<Wallet> shoplist = result.shopCenterWalletList;
                    initShopWallet(new ShopWallet(shoplist));
                } else {
                    UIHelper.doCheckSystem(OrderGoods_PersonalActivity.this, result);
                }
            }
        });
    }

    /**
     * Makes three or four blocking dictionary calls on the background thread and merges them into
     * one Result. Only the success of that final Result decides whether the fragment is built.
     */
    private void loadFee() {
        if (!isWaitDialogShowing()) {
            showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.waiting_dialog_loading));
        }
        execute(new MainTask<Result>() {
            @Override
            public Result doInBackground() {
                Result cost1Result = Webservice.GetDicValueByCE("Cost", "Cost_1", getUser_2().getVarUID());
                Result cost2Result = Webservice.GetDicValueByCE("Cost", "Cost_2", getUser_2().getVarUID());
                Result result = Webservice.GetDicValueByCE("SpecialProduct", "productForRepeatSale", getUser_2().getVarUID());
                // When productForRepeatSale is "1", the result is replaced by a second lookup, so
                // productForRepeatSale_1 later comes from that call. For any other value the first
                // result is kept as is.
                if (result.bSuccess && result.productForRepeatSale.equals("1")) {
                    result = Webservice.GetDicValueByCE("SpecialProduct", "productForRepeatSale_1", getUser_2().getVarUID());
                }
                // Cost_1 and Cost_2 are copied onto whichever result is returned, because that
                // result may be the replacement, which holds neither value.
                result.Cost_1 = cost1Result.Cost_1;
                result.Cost_2 = cost2Result.Cost_2;
                return result;
            }

            @Override
            public void postResult(Result result) {
                dismissWaitDialog();
                if (result.isSuccess()) {
                    // Note the argument order: shop flag, then Cost_2, then Cost_1.
                    goodFragment = DoubleRepoGoodFragment.getInstence(getUser_2().isChrIsShop(), result.Cost_2, result.Cost_1);
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.fragment_container, goodFragment)
                            .commit();
                    // The special-product IDs come from a comma-separated string, split by
                    // createSet.
                    goodFragment.setSpecialProducts(createSet(result.productForRepeatSale_1));

                    // Clicks are enabled first. The wallet load and the shipping-info load then
                    // run at the same time, and neither waits for the other.
                    uiReady();
                    loadDate();
                    loadNewData();
                } else {
                    UIHelper.doCheckSystem(OrderGoods_PersonalActivity.this, result);
                }
            }
        });
    }

    /**
     * Splits a comma list into a set. "A,B,A" gives {A, B}, because duplicates collapse, and "A"
     * with no comma gives {A}. A null input skips the split and yields a set holding the single
     * element null.
     */
    protected Set<String> createSet(String remarks) {
        Set<String> set = new HashSet<>();
        if (remarks != null && remarks.contains(",")) {
            // String.split drops trailing empty strings, so "A,B," gives {A, B}, while "A,,B"
            // keeps an empty string between A and B.
            String[] productIds = remarks.split(",");
            for (String id : productIds) {
                set.add(id);
            }
        } else {
            set.add(remarks);
        }
        return set;
    }

    /**
     * Loads the shipping record for the current user and uses only its first ShopModel. Its IDs
     * become strings (intShopProvince 11 becomes "11") and feed loadDZDate; its phone and contact
     * name prefill the form.
     */
    private void loadNewData() {
        if (!isWaitDialogShowing()) {
            showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.waiting_dialog_loading));
        }
        execute(new MainTask<Result>() {
            @Override
            public Result doInBackground() {
                return Webservice.GetShippingInfoByUID(getUser_2().getVarUID());
            }

            @Override
            public void postResult(Result result) {
                dismissWaitDialog();
                if (result.bSuccess) {
                    ShopModel shopModel = result.ShopModel.get(0);
                    intProvinceID = shopModel.intShopProvince + "";
                    intCityID = shopModel.intShopCity + "";
                    intCountyID = shopModel.intShopCounty + "";
                    varStoCode = shopModel.varStoCode;
                    address = shopModel.varShopAddress;
                    lxdh.setText(shopModel.varShopTel);
                    shr.setText(shopModel.nvrLinkMan);
                    // The area IDs needed by loadDZDate are assigned just above, so it must be
                    // called after them.
                    loadDZDate();
                } else {
                    // On failure both progress bars are hidden and the address row stays disabled,
                    // so the address editor cannot be opened.
                    dz_progress.setVisibility(View.GONE);
                    store_progress.setVisibility(View.GONE);
                    dz_layout.setEnabled(false);
                    showAlert(StringUtils.getString(getApplicationContext(), R.string.system_msg), result.strMsg,
                            R.drawable.icon_alert_cry, false);
                }
            }
        });
    }

    /**
     * Called once all three area-name lookups have answered, whether or not they succeeded.
     */
    private void loadDzFinish() {
        dz_progress.setVisibility(View.GONE);
        dz_layout.setEnabled(true);
    }

    /**
     * Fires four independent lookups through Api.searchAreaInfo. The calls with 5, 6 and 7 read
     * ProvModel, CityModel and CountyModel for the matching ID, and the call with 4 reads a
     * StoreList for the city ID. The callbacks can complete in any order.
     */
    private void loadDZDate() {
        // Falls back to the app's user if bindView has not yet set the field.
        if (user == null) {
            user = MainApp.getInstance().getUser_2();
        }
        Api.searchAreaInfo(5, intProvinceID, new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, Result result) {
                // The counter is bumped before the success check, so a failed lookup still counts
                // toward the three completions that re-enable the address row.
                areaLoadCount++;
                if (areaLoadCount == 3) {
                    loadDzFinish();
                }
                if (result.bSuccess) {
                    varProvince = result.ProvModel.get(0).varProvince;
                    // The combined address text is written only by the callback that completes
                    // third, and only if that lookup succeeded.
                    if (areaLoadCount == 3) {
                        dz.setText(varProvince + varCity + varCounty + address);
                    }
                }
            }
        });


        Api.searchAreaInfo(6, intCityID, new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, Result result) {
                areaLoadCount++;
                if (areaLoadCount == 3) {
                    loadDzFinish();
                }
                if (result.bSuccess) {
                    varCity = result.CityModel.get(0).varCity;
                    if (areaLoadCount == 3) {
                        dz.setText(varProvince + varCity + varCounty + address);
                    }
                }
            }
        });

        Api.searchAreaInfo(7, intCountyID, new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, Result result) {
                areaLoadCount++;
                if (areaLoadCount == 3) {
                    loadDzFinish();
                }
                if (result.bSuccess) {
                    varCounty = result.CountyModel.get(0).varCounty;
                    if (areaLoadCount == 3) {
                        dz.setText(varProvince + varCity + varCounty + address);
                    }
                }
            }
        });


        // Loads the stores for the city. A placeholder is inserted at index 0, so a real store
        // must be picked for doCheck's position-0 test to pass. An empty or failed reply keeps
        // whatever list is bound, and the progress bar is hidden either way.
        Api.searchAreaInfo(4, intCityID, new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, Result result) {
                store_progress.setVisibility(View.GONE);
                if (result.bSuccess) {
                    List<StoreBean> stores = result.StoreList;
                    if (!NOP.isEmpty(stores)) {
                        stores.add(0, new StoreBean(getString(R.string.place_check_store)));
                        bindStoreList(stores);
                    }
                }
            }
        });
    }

    /**
     * A static list shared by all instances. It is bound in bindView before any stores load, and
     * its single entry sits at position 0, so doCheck rejects the order while it is shown.
     */
    private static List<StoreBean> defaultStoreList = new ArrayList<StoreBean>();

    static {
        defaultStoreList.add(new StoreBean("暂无绑定仓库"));
    }

    /**
     * Replaces the spinner's adapter, then asks the server which store is bound for the current
     * city so setStore can preselect it. From bindView this runs while intCityID is still null.
     */
    private void bindStoreList(List<StoreBean> list) {
        ArrayAdapter<StoreBean> adapter = new ArrayAdapter<StoreBean>(this, R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ssck.setAdapter(adapter);
        bindStore(intCityID);
    }

    /**
     * Shows the two wallet balances, each formatted by StringUtils.getTwoFormat.
     */
    private void initShopWallet(ShopWallet shopWallet) {
        dzfye.setText("" + StringUtils.getTwoFormat(shopWallet.getDzfzh()));
        jljfye.setText("" + StringUtils.getTwoFormat(shopWallet.getJljfzh()));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_order_personal;
    }

    /**
     * Looks up every row and field. The user ID and zip code are prefilled from the logged-in
     * user. The address row is disabled until the area names arrive, and the spinner starts on the
     * default one-entry list.
     */
    private void bindView() {
        dzfye_layout = (RelativeLayout) findViewById(R.id.order_dzfye_layout);
        dzfye = (TextView) findViewById(R.id.order_dzfye);
        dzfye_box = (CheckBox) findViewById(R.id.order_dzfye_checkbox);
        jljfye_layout = (RelativeLayout) findViewById(R.id.order_jljfye_layout);
        jljfye = (TextView) findViewById(R.id.order_jljfye);
        jljfye_box = (CheckBox) findViewById(R.id.order_jljfye_checkbox);
        zmdid_layout = (RelativeLayout) findViewById(R.id.order_zmdid_layout);
        zmdid = (TextView) findViewById(R.id.order_zmdid);
        ckdzname_layout = (RelativeLayout) findViewById(R.id.order_ckdzname_layout);
        ckdzname = (TextView) findViewById(R.id.order_ckdzname);
        shr_layout = (RelativeLayout) findViewById(R.id.order_shr_layout);
        shr = (TextView) findViewById(R.id.order_shr);
        yb_layout = (RelativeLayout) findViewById(R.id.order_yb_layout);
        yb = (TextView) findViewById(R.id.order_yb);
        lxdh_layout = (RelativeLayout) findViewById(R.id.order_lxdh_layout);
        lxdh = (TextView) findViewById(R.id.order_lxdh);
        dz_layout = (RelativeLayout) findViewById(R.id.order_dz_layout);
        dz = (TextView) findViewById(R.id.order_dz);
        bz_layout = (RelativeLayout) findViewById(R.id.order_bz_layout);
        bz = (TextView) findViewById(R.id.order_bz);
        ssck_layout = (RelativeLayout) findViewById(R.id.order_ssck_layout);
        ssck = (Spinner) findViewById(R.id.order_ssck);
        spare_contact_layout = (RelativeLayout) findViewById(R.id.order_spare_contact_layout);
        spare_contacts = (TextView) findViewById(R.id.order_spare_contact);
        spare_phone_layout = (RelativeLayout) findViewById(R.id.order_spare_phone_layout);
        spare_phone = (TextView) findViewById(R.id.order_spare_phone);
        store_progress = (ProgressBar) findViewById(R.id.order_ssck_right);
        dz_progress = (ProgressBar) findViewById(R.id.order_dz_load_iv);
        save_btn = (Button) findViewById(R.id.order_save_btn);
        user = MainApp.getInstance().getUser_2();
        zmdid.setText(user.getVarUserID());
        yb.setText(user.getVarZipCode());
        dz_layout.setEnabled(false);
        bindStoreList(defaultStoreList);
    }

    /**
     * Attached only after loadFee succeeds, so until then no row reacts to taps. zmdid_layout is
     * never given the listener.
     */
    private void uiReady() {
        dzfye_layout.setOnClickListener(buttonListener);
        jljfye_layout.setOnClickListener(buttonListener);
        ckdzname_layout.setOnClickListener(buttonListener);
        shr_layout.setOnClickListener(buttonListener);
        yb_layout.setOnClickListener(buttonListener);
        lxdh_layout.setOnClickListener(buttonListener);
        dz_layout.setOnClickListener(buttonListener);
        bz_layout.setOnClickListener(buttonListener);
        ssck_layout.setOnClickListener(buttonListener);
        spare_contact_layout.setOnClickListener(buttonListener);
        spare_phone_layout.setOnClickListener(buttonListener);
        save_btn.setOnClickListener(buttonListener);
    }

    /**
     * One listener for all rows, dispatched by identity of the tapped view. Text rows open an
     * input screen seeded with the current text, the target view id and a prompt; onActivityResult
     * switches on that same id to write the answer back.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == ckdzname_layout) {
                // This row needs no input screen: it takes the user's real name directly.
                ckdzname.setText(user.getVarRealName());
            }
            if (v == shr_layout) {
                redirectTo(InputYBActivity.class, shr.getText().toString(), R.id.order_shr, StringUtils.getString(
                        getApplicationContext(), R.string.double_spending_enter_shr));
            }
            if (v == yb_layout) {
                redirectTo(InputYBActivity.class, yb.getText().toString(), R.id.order_yb, StringUtils.getString(
                        getApplicationContext(), R.string.add_user_enter_code_number));
            }
            if (v == lxdh_layout) {
                redirectTo(InputYBActivity.class, lxdh.getText().toString(), R.id.order_lxdh, StringUtils.getString(
                        getApplicationContext(), R.string.double_spending_enter_mobile));
            }
            // The address editor receives the current names and the IDs parsed back to ints, and
            // its answer arrives in the order_dz case of onActivityResult.
            if (v == dz_layout) {
                UIHelper.redirectToAddManager(OrderGoods_PersonalActivity.this, R.id.order_dz, varProvince, varCity,
                        varCounty, address, Integer.valueOf(intProvinceID),Integer.valueOf(intCityID),Integer.valueOf(intCountyID));
            }
            if (v == bz_layout) {
                redirectTo(InputBZActivity.class, bz.getText().toString(), R.id.order_bz, StringUtils.getString(
                        getApplicationContext(), R.string.double_spending_enter_bz));
            }
            // Save only opens the password dialog; the actual submit continues in OnButtonListener
            // once the user confirms.
            if (v == save_btn) {
                if (doCheck()) {
                    passwordDialog.OpenDialog();
                }
            }
            if (v == spare_contact_layout) {
                redirectTo(InputYBActivity.class, spare_contacts.getText().toString(), R.id.order_spare_contact,
                        StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_spare_contact));
            }
            if (v == spare_phone_layout) {
                redirectTo(InputYBActivity.class, spare_phone.getText().toString(), R.id.order_spare_phone, StringUtils
                        .getString(getApplicationContext(), R.string.double_spending_enter_spare_phone));
            }
        }
    };

    /**
     * Runs the checks in a fixed order and reports only the first failure. Missing account data is
     * shown as an alert, missing form fields as a toast. It returns true only when every check
     * passes.
     */
    private boolean doCheck() {
        boolean flag = false;
        User user = MainApp.getInstance().getUser_2();
        // The goods check comes first, so an empty cart is reported before any address or contact
        // problem.
        if (goodFragment.isEmpty()) {
            showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title),
                    StringUtils.getString(getApplicationContext(), R.string.add_user_toast_goods_number),
                    R.drawable.icon_alert_cry, false);
        } else if (StringUtils.isEmpty(user.getVarBranch())) {
            showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title),
                    StringUtils.getString(getApplicationContext(), R.string.add_user_toast_bm),
                    R.drawable.icon_alert_cry, false);
        } else if (StringUtils.isEmpty(user.getVarUID())) {
            showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title),
                    StringUtils.getString(getApplicationContext(), R.string.order_prepared_toast_uid),
                    R.drawable.icon_alert_cry, false);
        } else if (StringUtils.isEmpty(user.getVarUserID())) {
            showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title),
                    StringUtils.getString(getApplicationContext(), R.string.add_user_toast_varUserID),
                    R.drawable.icon_alert_cry, false);
        } else if (StringUtils.isEmpty(user.getChrShopType())) {
            showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title),
                    StringUtils.getString(getApplicationContext(), R.string.order_prepared_toast_chrshoptype),
                    R.drawable.icon_alert_cry, false);
        } else if (StringUtils.isEmpty(shr.getText().toString().trim())) {
            UIHelper.ToastMessage(getApplicationContext(),
                    StringUtils.getString(getApplicationContext(), R.string.order_prepared_toast_shr_empty));
        } else if (StringUtils.isEmpty(lxdh.getText().toString().trim())) {
            UIHelper.ToastMessage(getApplicationContext(),
                    StringUtils.getString(getApplicationContext(), R.string.order_prepared_toast_lxdh_empty));
        } else if (!StringUtils.isPhoneNum(lxdh.getText().toString().trim())) {
            UIHelper.ToastMessage(getApplicationContext(),
                    StringUtils.getString(getApplicationContext(), R.string.input_phone_wrong));
        } else if (StringUtils.isEmpty(varProvince)) {
            UIHelper.ToastMessage(getApplicationContext(),
                    StringUtils.getString(getApplicationContext(), R.string.add_user_toast_address));
        } else if (Integer.valueOf(intProvinceID) == 0) {
            UIHelper.ToastMessage(getApplicationContext(),
                    StringUtils.getString(getApplicationContext(), R.string.add_user_toast_address));
        } else if (StringUtils.isEmpty(address)) {
            UIHelper.ToastMessage(getApplicationContext(),
                    StringUtils.getString(getApplicationContext(), R.string.add_user_toast_openAddressLocal));
        } else if (ssck.getSelectedItemPosition() == 0) {
            UIHelper.ToastMessage(getApplicationContext(),
                    StringUtils.getString(getApplicationContext(), R.string.order_prepated_toast_store_empty));
        } else if (StringUtils.isEmpty(spare_contacts.getText().toString().trim())) {
            UIHelper.ToastMessage(getApplicationContext(), "备用联系人不能为空");
        } else if (StringUtils.isEmpty(spare_phone.getText().toString().trim())) {
            UIHelper.ToastMessage(getApplicationContext(), "备用联系人电话不能为空");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * The parameter hides the field of the same name; it is the value the validator callback
     * passed in. The form is built on the UI thread from the current view contents and then posted
     * in the background.
     */
    private void doTrasfer(String two_password) {
        if (!isWaitDialogShowing()) {
            showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.double_spending_submiting));
        }

        // Product numbers and both quantity lists come from the fragment's Caculator, so they
        // reflect the cart at the moment of submit.
        DoubleRepoGoodFragment.Caculator caculator = goodFragment.getCaculator();

        final OrderForm orderForm = new OrderForm();
        orderForm.setVarShopID(getUser_2().getVarUID());
        orderForm.setChrOrderType(chrOrderType);

        // This depends on doCheck having rejected position 0, so the selected StoreBean is a real
        // store.
        orderForm.setVarWarehouseID(readStoreId());
        orderForm.setVarReceiveMan(shr.getText().toString().trim());
        // These parse the string IDs set by loadNewData or by the address editor; a county ID of
        // "0", for example, becomes 0.
        orderForm.setIntProvince(Integer.valueOf(intProvinceID));
        orderForm.setIntCity(Integer.valueOf(intCityID));
        orderForm.setIntCounty(Integer.valueOf(intCountyID));
        orderForm.setVarReceiveAddress(address);
        orderForm.setVarPhone(lxdh.getText().toString().trim());
        orderForm.setVarZipCode(yb.getText().toString().trim());
        orderForm.setVarMemo(bz.getText().toString().trim());
        orderForm.setSpareContact(spare_contacts.getText().toString().trim());
        orderForm.setSparePhone(spare_phone.getText().toString().trim());
        orderForm.setVarProductNOs(caculator.varProductNOs());
        orderForm.setIntQTYs(caculator.intQTYs());
        orderForm.setIntQTYPs(caculator.intQTYPs());
        orderForm.setVarOperatPWD(two_password);
        execute(new MainTask<Result>() {
            @Override
            public Result doInBackground() {
                return Webservice.OrderAdd_Personal(orderForm.getVarShopID(), orderForm.getVarWarehouseID(),
                        orderForm.getVarReceiveMan(), orderForm.getIntProvince(), orderForm.getIntCity(),
                        orderForm.getIntCounty(), orderForm.getVarReceiveAddress(), orderForm.getVarPhone(),
                        orderForm.getVarZipCode(), orderForm.getVarMemo(), orderForm.getVarProductNOs(),
                        orderForm.getIntQTYs(), orderForm.getIntQTYPs(),orderForm.getSpareContact(),orderForm.sparePhone, orderForm.getVarOperatPWD());
            }

            @Override
            public void postResult(Result result) {
                dismissWaitDialog();
                // Success and general failure both use the activity's own showAlert, with true and
                // false passed respectively as its last argument.
                if (result.bSuccess) {
                    showAlert(StringUtils.getString(getApplicationContext(), R.string.order_smg), result.strMsg,
                            R.drawable.icon_alert_smail, true);
                } else {
                    // A sysStatus of "1" or "2" switches to UIHelper.showAlert and returns early,
                    // differing only in the fifth argument. Any other status, or null, falls
                    // through to the general failure alert.
                    if (result.sysStatus != null) {
                        if (result.sysStatus.equals("1")) {
                            UIHelper.showAlert(OrderGoods_PersonalActivity.this,
                                    StringUtils.getString(getApplicationContext(), R.string.system_msg), result.strMsg,
                                    R.drawable.icon_alert_cry, true, false);
                            return;
                        } else if (result.sysStatus.equals("2")) {
                            UIHelper.showAlert(OrderGoods_PersonalActivity.this,
                                    StringUtils.getString(getApplicationContext(), R.string.system_msg), result.strMsg,
                                    R.drawable.icon_alert_cry, false, false);
                            return;
                        }
                    }
                    showAlert(StringUtils.getString(getApplicationContext(), R.string.order_smg), result.strMsg,
                            R.drawable.icon_alert_cry, false);
                }
            }
        });
    }

    /**
     * Returns the varStoCode of the selected spinner item, which is what the order submits as the
     * warehouse ID.
     */
    private String readStoreId() {
        StoreBean bean = (StoreBean) ssck.getSelectedItem();
        return bean.varStoCode;
    }

    /**
     * methodType 2 closes the dialog, 1 confirms, and 3 calls reSetOpPwd.
     */
    @Override
    public void OnButtonListener(int methodType, String pw) {
        if (methodType == 2) {
            passwordDialog.CloseDialog();
        }
        if (methodType == 1) {
            // The password must be stored before validate(), because the success callback reads
            // two_password.
            two_password = pw;
            validator.validate();
            passwordDialog.CloseDialog();
        }
        if (methodType == 3) {
            reSetOpPwd();
        }

    }

    /**
     * Casts the view's background to AnimationDrawable, so the view must have one, and sets it to
     * loop instead of playing once.
     */
    private AnimationDrawable getAnimation(ImageView imageView) {
        AnimationDrawable d = (AnimationDrawable) imageView.getBackground();
        d.setOneShot(false);
        return d;
    }

    /**
     * Asks for the store code bound to the city (lookup type 8) and selects it in the current
     * list. A failed reply leaves the selection unchanged.
     */
    private void bindStore(String cityID) {
        Api.searchAreaInfo(8, cityID, new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, Result result) {
                if (result.bSuccess) {
                    setStore(result.varStore);
                }
            }
        });
    }

    /**
     * Scans every spinner entry and selects each one whose varStoCode equals wsCode, so the last
     * match wins. With no match the current selection stays.
     */
    private void setStore(String wsCode) {
        int count = ssck.getAdapter().getCount();
        Object item;
        for (int i = 0; i < count; i++) {
            item = ssck.getItemAtPosition(i);
            if (item instanceof StoreBean) {
                if (((StoreBean) item).varStoCode.equals(wsCode)) {
                    ssck.setSelection(i);
                }
            }
        }
    }

    /**
     * Dispatches on resultCode, not requestCode, because the edit screens return the id of the
     * target view as their result code. Text editors return a "data" extra; the address editor
     * returns a "bundle" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case R.id.order_shr:
                shr.setText(data.getStringExtra("data"));
                break;
            case R.id.order_yb:
                yb.setText(data.getStringExtra("data"));
                break;
            case R.id.order_lxdh:
                lxdh.setText(data.getStringExtra("data"));
                break;
            case R.id.order_dz:

                Bundle bundle = data.getBundleExtra("bundle");
                // The IDs are turned back into strings so doCheck and doTrasfer can parse them
                // like the ones from loadNewData.
                intProvinceID = bundle.getInt("intProvinceID") + "";
                varProvince = bundle.getString("varProvince") + "";
                intCityID = bundle.getInt("intCityID") + "";
                varCity = bundle.getString("varCity");
                intCountyID = bundle.getInt("intCountyID") + "";
                varCounty = bundle.getString("varCounty");
                address = bundle.getString("address");
                // Only the selection is refreshed for the new city; the store list loaded for the
                // earlier city stays in the spinner.
                bindStore(intCityID);
                dz.setText(varProvince + varCity + varCounty + address);
                break;
            case R.id.order_bz:
                bz.setText(data.getStringExtra("data"));
                break;
            case R.id.order_spare_contact:
                spare_contacts.setText(data.getStringExtra("data"));
                break;
            case R.id.order_spare_phone:
                spare_phone.setText(data.getStringExtra("data"));
                break;

        }
    }
}
