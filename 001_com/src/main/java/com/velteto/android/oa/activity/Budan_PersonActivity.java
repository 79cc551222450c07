/*
 * Collects the details for an order that combines an upgrade with a goods purchase, checks them,
 * and submits them with an operator password through Webservice.UserGradeUpdateNew_Personal.
 * Loading is chained: init calls loadFee, and only if that succeeds are the click listeners
 * attached and loadDate (wallet balances) and loadNewData (shipping info) started. loadNewData
 * then calls loadDZDate, which turns the stored area IDs into names and fills the store spinner.
 * Submission runs in this order: save button, doCheck, password dialog, validator, password match,
 * confirm dialog, doTrasfer. Most row editors send their values back through onActivityResult,
 * keyed by view id; the dealer ID instead comes back as an Otto EditEvent.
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
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.Validator;
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.form.SimpleValidatorListener;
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
import com.velteto.android.emalltone.widget.EnsureDialog;
import com.velteto.android.emalltone.widget.PasswordDialog;
import com.velteto.android.oa.form.EditEvent;
import com.velteto.android.oa.form.InputActivity;
import com.velteto.android.oa.fragment.GoodFragment;
import com.velteto.android.oa.webservice.Webservice;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The activity listens to its own PasswordDialog, so the dialog's button presses arrive in
 * OnButtonListener. The address fields and two_password are shared between the async callbacks and
 * the dialog callbacks.
 */
public class Budan_PersonActivity extends SessionActivity implements PasswordDialog.PasswordOnButtonListener {

    private RelativeLayout dzfye_layout;
    private TextView dzfye;
    private CheckBox dzfye_box;
    private RelativeLayout shop_num_layout;
    private TextView shop_num_text;
    private RelativeLayout spare_contact_layout;
    private TextView spare_contacts;
    private RelativeLayout spare_phone_layout;
    private TextView spare_phone;
    private RelativeLayout jljfye_layout;
    private TextView jljfye;
    private CheckBox jljfye_box;
    private RelativeLayout zmdid_layout;
    private TextView zmdid;
    private RelativeLayout ckdzname_layout;
    private TextView ckdzname;
    private RelativeLayout shr_layout;
    private TextView shr;
    private RelativeLayout yb_layout;
    private TextView yb;
    private RelativeLayout lxdh_layout;
    private TextView lxdh;
    private RelativeLayout dz_layout;
    private TextView dz;
    private RelativeLayout bz_layout;
    private TextView bz;
    private RelativeLayout ssck_layout;
    private Spinner ssck;
    private ProgressBar store_progress;
    private ProgressBar dz_progress;
    private Button save_btn;

    /**
     * Static, so every instance shares it. It holds one placeholder entry so the spinner has an
     * item before the real store list arrives. That entry sits at position 0, which doCheck treats
     * as no store chosen.
     */
    private static List<StoreBean> defaultStoreList = new ArrayList<StoreBean>();
    private String chrOrderType = "0";
    private TextView order_zmdid_label;
    /**
     * Store code from the shipping info. bindStoreList uses it to preselect the matching spinner
     * entry.
     */
    private String varStoCode;
    /**
     * Set only when the password dialog's confirm button (id 1) is pressed. It is read later by
     * the validator listener and by the confirm dialog, which passes it to doTrasfer.
     */
    private String two_password;
    private PasswordDialog passwordDialog;
    /**
     * IDs are held as strings built with + "". They are parsed back with Integer.valueOf in the
     * address click handler and in doCheck. They are filled by loadNewData and replaced by the
     * address result in onActivityResult.
     */
    private String varProvince, varCity, varCounty, intProvinceID, intCityID, intCountyID;
    private String address;
    private User user;

    private Validator validator;
    private TextView dealer;
    private RadioGroup sjfsGroup;
    private RadioGroup payRadioGroup;

    static {
        defaultStoreList.add(new StoreBean("暂无绑定仓库"));
    }

    /**
     * Supplies the goods selection: doCheck uses isEmpty and doTrasfer uses getCaculator.
     */
    GoodFragment goodFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null state means first creation, so the fragment is added. On re-creation the fragment
        // manager has already restored it, so it is looked up by the same tag; adding it again
        // would create a second copy.
        if (savedInstanceState == null) {
            goodFragment = GoodFragment.newInstance("4", getUser_2().isChrIsShop());
            getSupportFragmentManager().beginTransaction().add(R.id.goodFragment, goodFragment, GoodFragment.class.getName()).commit();
        } else {
            goodFragment = (GoodFragment) getSupportFragmentManager().findFragmentByTag(GoodFragment.class.getName());
        }

        // Registration is needed for onEditEvent to receive the dealer ID. onDestroy unregisters
        // so the bus keeps no reference to a destroyed activity.
        MainApp.getBus().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApp.getBus().unregister(this);
    }

    @Override
    protected void init() {
        setTitle("新建补单升级");
        bindView();
        /************************************************************************************
         * LoadStep1-->loadDate  LoadStep2-->loadNewData   LoadStep3-->loadDZDate
         * *********************************************************************************/
        loadFee();
        passwordDialog = new PasswordDialog(this);
        passwordDialog.SetPasswordListener(this);
        validator = new Validator(this);
        // onValidationSucceeded runs only after validator.validate() is called from the password
        // dialog's confirm branch. The password is then compared locally before the confirm dialog
        // opens.
        validator.setValidationListener(new SimpleValidatorListener() {
            @Override
            public void onValidationSucceeded() {
                if (MainApp.getInstance().isOperatPwdMatched(two_password)) {
                    showConfirmDialog(two_password);
                } else {
                    UIHelper.showToast(StringUtils.getString(getApplicationContext(), R.string.two_psw_wrong));
                }
            }
        });
        doCheckPsw(0);
    }

    private void showConfirmDialog(String two_password) {
        showEnsureDialog("提示", "此操作包含补单升级加订货，请注意查收货物！");
    }

    /**
     * Button index 1 closes the dialog and submits using the field two_password. Index 2 only
     * closes it. Any other index is ignored and leaves the dialog open.
     */
    private void showEnsureDialog(String strTitle, String strContent) {
        final EnsureDialog ensureDialog = new EnsureDialog(this);
        ensureDialog.OpenEnsureDialog(strTitle, strContent);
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
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Counts how many of the three area-name lookups in loadDZDate have returned. When it reaches
     * 3, the province, city and county callbacks have all completed.
     */
    private int areaLoadCount = 0;
    /**
     * Fetches the user's wallet list in the background, wraps it in ShopWallet and shows two
     * balances. On failure the result goes to UIHelper.doCheckSystem instead.
     */
    private void loadDate() {
        if (!isWaitDialogShowing()) {
            showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.waiting_dialog_loading));
        }
        execute(new MainTask<Result>() {
            @Override
            public Result doInBackground() {
                return Webservice.SearchWalletShopCenterByID_Personal(getUser_2().getVarUID());
            }

            @Override
            public void postResult(Result result) {
                dismissWaitDialog();
                if (result.isSuccess()) {
                    List<Wallet> shoplist = result.shopCenterWalletList;
                    ShopWallet shopWallet = new ShopWallet(shoplist);
                    initShopWallet(shopWallet);
                } else {
                    UIHelper.doCheckSystem(Budan_PersonActivity.this, result);
                }
            }
        });
    }

    /**
     * Acts as the gate for the whole screen. The result's contents are not read here; only success
     * matters. On failure no row listeners are attached and neither the wallet nor the shipping
     * load starts.
     */
    private void loadFee() {
        if (!isWaitDialogShowing()) {
            showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.waiting_dialog_loading));
        }
        Api.getDicRemarksByDescEAndValueStringAsync("SpecialProduct", "product", "1", new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, Result result) {
                // Dismissed before branching, so the later loads can show their own wait dialog,
                // since each one shows it only when none is showing.
                dismissWaitDialog();
                if (result.isSuccess()) {
                    uiReady();//页面初始化完成
                    loadDate();//补单升级载入钱包，控制显示
                    loadNewData();//像右边箭头页面传值，获取收货人所在地区ID,详细地区和收货人联系方式和下方仓库加载
                } else {
                    UIHelper.doCheckSystem(Budan_PersonActivity.this, result);
                }
            }
        });
    }

    /**
     * Splits on commas and collects the parts into a set, so duplicates collapse. For example
     * "A,B,A" gives {A, B}. Parts are not trimmed, so "A, B" gives "A" and " B".
     */
    protected Set<String> createSet(String remarks) {
        Set<String> goodIds = new HashSet<>();
        String[] products = remarks.split(",");
        for (String product : products) {
            goodIds.add(product);
        }
        return goodIds;
    }

    /**
     * Fetches the user's shipping record and uses only its first ShopModel. It stores the area
     * IDs, store code and street address, fills the receiver and phone fields, then chains
     * loadDZDate, which needs those IDs.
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
                if (result.bSuccess) {
                    ShopModel shopModel = result.ShopModel.get(0);
                    // Numeric IDs are turned into strings here to match the format used by
                    // onActivityResult and the Integer.valueOf parsing elsewhere.
                    intProvinceID = shopModel.intShopProvince + "";
                    intCityID = shopModel.intShopCity + "";
                    intCountyID = shopModel.intShopCounty + "";
                    varStoCode = shopModel.varStoCode;
                    address = shopModel.varShopAddress;
                    lxdh.setText(shopModel.varShopTel);
                    shr.setText(shopModel.nvrLinkMan);
                    // Must come after the IDs above are assigned, because loadDZDate passes them
                    // straight to the lookups.
                    loadDZDate();
                } else {
                    // On failure both progress bars are hidden and the address row stays disabled,
                    // so the address editor cannot be opened with unset IDs.
                    dz_progress.setVisibility(View.GONE);
                    store_progress.setVisibility(View.GONE);
                    dz_layout.setEnabled(false);
                    showAlert(StringUtils.getString(getApplicationContext(), R.string.system_msg), result.strMsg, R.drawable.icon_alert_cry, false);

                }
            }
        });
    }

    /**
     * Called once all three area callbacks have returned. Enabling the row lets the user open the
     * address editor, which is passed the names just loaded.
     */
    private void loadDzFinish() {
        dz_progress.setVisibility(View.GONE);
        dz_layout.setEnabled(true);
    }

    /**
     * Starts four lookups at once. The province, city and county lookups each fill one name. The
     * fourth, run with the city ID, loads the store list. Completion order is arbitrary, so
     * areaLoadCount decides which callback writes the combined address. For example, if county returns
     * first (1), then province (2), then city (3), the city callback writes province + city +
     * county + address.
     */
    private void loadDZDate() {
        if (user == null) {
            user = MainApp.getInstance().getUser_2();
        }

        Api.searchAreaInfo(5, intProvinceID, new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, Result result) {
                areaLoadCount++;
                // The counter advances even when a lookup fails, so the row is always enabled
                // after three replies. The address text is written only when the third callback's
                // own lookup succeeded.
                if (areaLoadCount == 3) {
                    loadDzFinish();
                }
                if (result.bSuccess) {
                    varProvince = result.ProvModel.get(0).varProvince;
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

        // Not counted in areaLoadCount. It hides the store progress bar on any reply and runs separately
        // from the three name lookups.
        Api.searchAreaInfo(4, intCityID, new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, Result result) {
                store_progress.setVisibility(View.GONE);
                if (result.bSuccess) {
                    List<StoreBean> stores = result.StoreList;
                    // When NOP.isEmpty reports the list empty, the spinner keeps the placeholder
                    // list bound in bindView.
                    if (!NOP.isEmpty(stores)) {
                        // A prompt entry is inserted at index 0, which moves real stores to index
                        // 1 and up. doCheck rejects position 0, so the user must pick an actual
                        // store.
                        stores.add(0, new StoreBean(getString(R.string.place_check_store)));
                        bindStoreList(stores);
                    }
                }
            }
        });
    }

    /**
     * Replaces the spinner's adapter each time, then reselects varStoCode. With the placeholder
     * list, or when no code matches, the selection stays at 0.
     */
    private void bindStoreList(List<StoreBean> stores) {
        ArrayAdapter<StoreBean> adapter = new ArrayAdapter<StoreBean>(this, R.layout.simple_spinner_item, stores);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ssck.setAdapter(adapter);
        setStore(varStoCode);
    }


    /**
     * Shows the two wallet balances formatted by StringUtils.getTwoFormat; the "" + makes the
     * value a string for setText.
     */
    private void initShopWallet(ShopWallet shopWallet) {
        dzfye.setText("" + StringUtils.getTwoFormat(shopWallet.getDzfzh()));
        jljfye.setText("" + StringUtils.getTwoFormat(shopWallet.getJljfzh()));
    }

    /**
     * Binds the views and seeds the dealer-ID and zip-code fields from the logged-in user. The
     * address row is disabled until loadDzFinish, and the spinner gets the placeholder store list
     * so it is never empty.
     */
    private void bindView() {
        order_zmdid_label = (TextView) findViewById(R.id.order_zmdid_label);
        order_zmdid_label.setText("订货经销商");

        dzfye_layout = (RelativeLayout) findViewById(R.id.order_dzfye_layout);
        dzfye = (TextView) findViewById(R.id.order_dzfye);
        dzfye_box = (CheckBox) findViewById(R.id.order_dzfye_checkbox);

        shop_num_layout = (RelativeLayout) findViewById(R.id.bu_order_shop_num_layout);
        shop_num_text = (TextView) findViewById(R.id.bu_order_shop_num);

        spare_contact_layout = (RelativeLayout) findViewById(R.id.order_spare_contact_layout);
        spare_contacts = (TextView) findViewById(R.id.order_spare_contact);

        spare_phone_layout = (RelativeLayout) findViewById(R.id.order_spare_phone_layout);
        spare_phone = (TextView) findViewById(R.id.order_spare_phone);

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

        store_progress = (ProgressBar) findViewById(R.id.order_ssck_right);
        dz_progress = (ProgressBar) findViewById(R.id.order_dz_load_iv);
        save_btn = (Button) findViewById(R.id.order_save_btn);
        // Cached here so the row listener and loadDZDate can use it; loadDZDate fetches it again
        // only if it is still null.
        user = MainApp.getInstance().getUser_2();
        zmdid.setText(user.getVarUserID());
        yb.setText(user.getVarZipCode());
        dz_layout.setEnabled(false);
        bindStoreList(defaultStoreList);


        dealer = (TextView) findViewById(R.id.dleaer_id_value);
        sjfsGroup = (RadioGroup) findViewById(R.id.sjfs_radio);
        payRadioGroup = (RadioGroup) findViewById(R.id.pay_radio);
        bindShopNameClickAction();
    }


    /**
     * Attached from bindView, so it works even before loadFee succeeds, unlike the listeners in
     * uiReady. Each tap reads the shop number at that moment and looks up its name in the
     * background. A failed lookup shows a fixed not-found message.
     */
    private void bindShopNameClickAction() {
        RelativeLayout add_friend_shop_name_layout = (RelativeLayout) findViewById(R.id.add_friend_shop_name_layout);
        final TextView add_friend_shop_name = (TextView) findViewById(R.id.add_friend_shop_name);
        add_friend_shop_name_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                execute(new MainTask<Result>() {
                    @Override
                    public Result doInBackground() {
                        return Api.findUserName(shop_num_text.getText().toString().trim());
                    }

                    @Override
                    public void postResult(Result result) {
                        if (result.bSuccess) {
                            add_friend_shop_name.setText(result.strRealName);
                        } else {
                            add_friend_shop_name.setText("经销商编号不存在");
                        }
                    }
                });
            }
        });
    }

    /**
     * The form rows share buttonListener, which tells them apart by view identity. The dealer row
     * opens InputActivity instead; its value returns as an EditEvent on the bus, not through
     * onActivityResult.
     */
    private void uiReady() {
        dzfye_layout.setOnClickListener(buttonListener);
        jljfye_layout.setOnClickListener(buttonListener);
        shop_num_layout.setOnClickListener(buttonListener);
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

        findViewById(R.id.dealer_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This title string must stay identical to the one matched in onEditEvent, or the
                // returned dealer ID is ignored.
                Intent intent = InputActivity.createIntent(Budan_PersonActivity.this, "经销商编号", dealer.getText().toString(), null);
                startActivity(intent);
            }
        });

        RadioGroup sjfs = (RadioGroup) findViewById(R.id.sjfs_radio);
        // Checking the first radio button hides the yhgz view; any other choice shows it.
        sjfs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.sjfs_radio1) {
                    findViewById(R.id.yhgz).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.yhgz).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Each input row opens an editor with the current text and a view id. That id comes back as
     * the result code in onActivityResult, which picks the field to update. The ckdzname row is
     * filled directly with the user's real name, without opening an editor.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == ckdzname_layout) {
                ckdzname.setText(user.getVarRealName());
            }
            if (v == shop_num_layout) {
                redirectTo(InputYBActivity.class, shop_num_text.getText().toString(), R.id.bu_order_shop_num, "输入所属店编号");
            }

            if (v == shr_layout) {
                redirectTo(InputYBActivity.class, shr.getText().toString(), R.id.order_shr, StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_shr));
            }
            if (v == yb_layout) {
                redirectTo(InputYBActivity.class, yb.getText().toString(), R.id.order_yb, StringUtils.getString(getApplicationContext(), R.string.add_user_enter_code_number));
            }
            if (v == lxdh_layout) {
                redirectTo(InputYBActivity.class, lxdh.getText().toString(), R.id.order_lxdh, StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_mobile));
            }
            if (v == dz_layout) {
                // The address row is enabled only after loadDzFinish, by which time loadNewData
                // has set the three IDs that Integer.valueOf parses here.
                UIHelper.redirectToAddManager(Budan_PersonActivity.this, R.id.order_dz, varProvince, varCity, varCounty, address, Integer.valueOf(intProvinceID), Integer.valueOf(intCityID), Integer.valueOf(intCountyID));
            }
            if (v == bz_layout) {
                redirectTo(InputBZActivity.class, bz.getText().toString(), R.id.order_bz, StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_bz));
            }

            // Validation comes first. Only a fully valid form opens the password dialog, which
            // leads on to OnButtonListener.
            if (v == save_btn) {
                if (doCheck()) {
                    passwordDialog.OpenDialog();
                }
            }
            if (v == spare_contact_layout) {
                redirectTo(InputYBActivity.class, spare_contacts.getText().toString(), R.id.order_spare_contact, StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_spare_contact));
            }
            if (v == spare_phone_layout) {
                redirectTo(InputYBActivity.class, spare_phone.getText().toString(), R.id.order_spare_phone, StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_spare_phone));
            }

        }
    };

    /**
     * Delivered by the Otto bus because the activity registers in onCreate. Only the dealer-ID
     * title is handled. The dealer field is updated at once, and on success the shop number is
     * replaced with the looked-up value from strMsg.
     */
    @Subscribe
    public void onEditEvent(EditEvent event) {
        if (TextUtils.equals(event.title, "经销商编号")) {
            final String userID = event.value;
            dealer.setText(userID);

            execute(new MainTask<Result>() {
                @Override
                public Result doInBackground() {
                    return Webservice.ReadUserAndShopInfo(userID);
                }

                @Override
                public void postResult(Result result) {
                    if (result.bSuccess) {
                        shop_num_text.setText(result.strMsg);
                    }
                }
            });
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.act_budan_personal;
    }

    /**
     * Checks rules in a fixed order and reports only the first failure. User-profile problems show
     * an alert; form problems show a toast. It returns true only when every rule passes, which is
     * the only way the password dialog opens.
     */
    private boolean doCheck() {

        User user = MainApp.getInstance().getUser_2();
        if (goodFragment.isEmpty()) {
            showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_goods_number), R.drawable.icon_alert_cry, false);

        } else if (StringUtils.isEmpty(user.getVarBranch())) {
            showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_bm), R.drawable.icon_alert_cry, false);

        } else if (StringUtils.isEmpty(user.getVarUID())) {
            showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.order_prepared_toast_uid), R.drawable.icon_alert_cry, false);
        } else if (StringUtils.isEmpty(user.getVarUserID())) {

            showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_varUserID), R.drawable.icon_alert_cry, false);
        } else if (StringUtils.isEmpty(user.getChrShopType())) {

            showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.order_prepared_toast_chrshoptype), R.drawable.icon_alert_cry, false);

        } else if (StringUtils.isEmpty(shr.getText().toString().trim())) {
            UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.order_prepared_toast_shr_empty));
        } else if (StringUtils.isEmpty(lxdh.getText().toString().trim())) {
            UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.order_prepared_toast_lxdh_empty));
        } else if (!StringUtils.isPhoneNum(lxdh.getText().toString().trim())) {
            UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.input_phone_wrong));
        } else if (StringUtils.isEmpty(varProvince)) {
            UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_address));
        } else if (Integer.valueOf(intProvinceID) == 0) {
            UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_address));
        } else if (StringUtils.isEmpty(address)) {
            UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_openAddressLocal));
        } else if (ssck.getSelectedItemPosition() == 0) {
            UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.order_prepated_toast_store_empty));
        } else if (StringUtils.isEmpty(spare_contacts.getText().toString().trim())) {
            UIHelper.ToastMessage(getApplicationContext(), "备用联系人不能为空");
        } else if (StringUtils.isEmpty(spare_phone.getText().toString().trim())) {
            UIHelper.ToastMessage(getApplicationContext(), "备用联系人电话不能为空");
        } else if (StringUtils.isEmpty(dealer.getText().toString().trim())) {
            UIHelper.ToastMessage(this, "请输入经销商编号");
        } else if (sjfsGroup.getCheckedRadioButtonId() < 0) {
            UIHelper.ToastMessage(this, "请选择补单升级方式");
        } else {
            return true;
        }
        return false;
    }


    /**
     * All view values are read on the main thread before the task starts, because doInBackground
     * must not touch views. The area IDs, address and selected store are read from fields and the
     * spinner when the request is built.
     */
    private void doTrasfer(final String two_password) {

        if (!isWaitDialogShowing()) {
            showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.double_spending_submiting));
        }
        final GoodFragment.Caculator caculator = goodFragment.getCaculator();

        // The tag of each checked radio button carries the value sent for that choice, not its
        // label.
        final String orderType = (String) payRadioGroup.findViewById(payRadioGroup.getCheckedRadioButtonId()).getTag();
        final String strPayType = (String) sjfsGroup.findViewById(sjfsGroup.getCheckedRadioButtonId()).getTag();
        final String varUserID = dealer.getText().toString().trim();
        final String shopNum = shop_num_text.getText().toString().trim();
        final String varReceiveMan = shr.getText().toString().trim();
        final String varPhone = lxdh.getText().toString().trim();
        final String varZipCode = yb.getText().toString().trim();
        final String varMemo = bz.getText().toString().trim();
        final String strSpareContacts = spare_contacts.getText().toString().trim();
        final String strSparePhone = spare_phone.getText().toString().trim();

        execute(new MainTask<Result>() {
            @Override
            public Result doInBackground() {
                return Webservice.UserGradeUpdateNew_Personal(orderType, strPayType, varUserID, getUser_2().getVarUID(),
                        shopNum, varReceiveMan, intProvinceID, intCityID, intCountyID, address, varPhone,
                        varZipCode, varMemo, readStoreId(), strSpareContacts, strSparePhone, caculator.varProductNOs(), caculator.pCounts(), caculator.jCounts(), getUser_2().getVarUserID(), two_password);
            }

            @Override
            public void postResult(Result result) {
                // Dismissed before branching, so every outcome, success or error, leaves the wait
                // dialog closed.
                dismissWaitDialog();
                if (result.bSuccess) {
                    showToast(result.getMessage());
                } else {
                    // Status "1" and "2" each show a system alert with different flags and return
                    // early. A null or other status falls through to the generic order alert with
                    // the server message.
                    if (result.sysStatus != null) {
                        if (result.sysStatus.equals("1")) {
                            UIHelper.showAlert(Budan_PersonActivity.this, StringUtils.getString(getApplicationContext(), R.string.system_msg), result.strMsg, R.drawable.icon_alert_cry, true, false);
                            return;

                        } else if (result.sysStatus.equals("2")) {
                            UIHelper.showAlert(Budan_PersonActivity.this, StringUtils.getString(getApplicationContext(), R.string.system_msg), result.strMsg, R.drawable.icon_alert_cry, false, false);
                            return;
                        }
                    }
                    showAlert(StringUtils.getString(getApplicationContext(), R.string.order_smg), result.strMsg, R.drawable.icon_alert_cry, false);
                }
            }
        });
    }

    /**
     * Reads the code from whichever StoreBean is selected; doCheck has already ruled out position
     * 0.
     */
    private String readStoreId() {
        StoreBean selectStore = (StoreBean) ssck.getSelectedItem();
        return selectStore.varStoCode;
    }

    /**
     * buttonIndex 2 only closes the dialog. buttonIndex 1 stores the entered password, runs the validator, whose
     * listener may open the confirm dialog, then closes this one. buttonIndex 3 calls reSetOpPwd.
     */
    @Override
    public void OnButtonListener(int buttonIndex, String password) {

        if (buttonIndex == 2) {
            passwordDialog.CloseDialog();
        }
        if (buttonIndex == 1) {

            two_password = password;

            validator.validate();
            passwordDialog.CloseDialog();

        } else if (buttonIndex == 3) {
            reSetOpPwd();
        }
    }

    /**
     * Casts the view's background, so it only works when that background is an AnimationDrawable.
     * setOneShot(false) makes the animation loop.
     */
    private AnimationDrawable getAnimation(ImageView iv) {
        AnimationDrawable animaition = (AnimationDrawable) iv.getBackground();
        animaition.setOneShot(false);
        return animaition;
    }

    /**
     * Called after the user picks a new address. It looks up a store code for the new city and
     * selects it in the current spinner list; it does not reload the list.
     */
    private void bindStore(String intCityId) {
        Api.searchAreaInfo(8, intCityId, new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, Result result) {
                if (result.bSuccess) {
                    setStore(result.varStore);
                }
            }
        });
    }

    /**
     * Scans every adapter entry and selects each one whose code equals storId, so the last match
     * wins. For example, with [prompt, S1, S2] and storId "S2", the selection becomes 2. If
     * nothing matches, the current selection is left as it is.
     */
    private void setStore(String storId) {
        int size = ssck.getAdapter().getCount();
        for (int i = 0; i < size; i++) {
            Object object = ssck.getItemAtPosition(i);
            if (object instanceof StoreBean) {
                StoreBean store = (StoreBean) object;
                if (store.varStoCode.equals(storId)) {
                    ssck.setSelection(i);
                }
            }
        }

    }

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
                // The address editor returns a bundle instead of a single string. IDs are turned
                // back into strings to keep the same format that loadNewData produces.
                Bundle bundle = data.getBundleExtra("bundle");
                intProvinceID = bundle.getInt("intProvinceID") + "";
                varProvince = bundle.getString("varProvince") + "";
                intCityID = bundle.getInt("intCityID") + "";
                varCity = bundle.getString("varCity");
                intCountyID = bundle.getInt("intCountyID") + "";
                varCounty = bundle.getString("varCounty");
                address = bundle.getString("address");
                // Reselects a store for the new city, then shows the combined address at once,
                // without waiting for that lookup.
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
            case R.id.bu_order_shop_num:
                shop_num_text.setText(data.getStringExtra("data"));
                break;
            default:
                break;
        }
    }

}
