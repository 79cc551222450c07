/*
 * Lets a shop user claim reward products, from the first reward-amount notice to the final order
 * submission. On start it loads the user's shipping record, looks up the province, city and county
 * names and the store list for those ids, and fills the form. Each form row opens an input screen
 * whose answer returns through onActivityResult. Pressing save runs doCheck, then the password
 * dialog, then the validator, then a confirmation dialog, and only then doTrasfer. The address
 * ids, names and detail address are shared fields: loadNewData and onActivityResult write them,
 * and doCheck and doTrasfer read them.
 */
package com.velteto.android.oa.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.velteto.android.emalltone.model.ShopModel;
import com.velteto.android.emalltone.model.ShopWallet;
import com.velteto.android.emalltone.model.StoreBean;
import com.velteto.android.emalltone.model.User;
import com.velteto.android.emalltone.model.Wallet;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.ui.InputBZActivity;
import com.velteto.android.emalltone.ui.InputYBActivity;
import com.velteto.android.emalltone.ui.QueryOrderActivity;
import com.velteto.android.emalltone.utils.NOP;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.PasswordDialog;
import com.velteto.android.oa.event.AgreementSignedEvent;
import com.velteto.android.oa.fragment.GoodFragment;
import com.velteto.android.oa.webservice.Webservice;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the PasswordDialog button callback so that OnButtonListener receives the operation
 * password the user types before a submission.
 */
public class ShopRewardProductActivity extends SessionActivity implements PasswordDialog.PasswordOnButtonListener {
    private String chrOrderType = "0";

    /**
     * Cached logged-in user, first set in bindView and reloaded in loadDZDate if still null; the
     * click listener reads its real name for the ckdzname row.
     */
    private User user;
    private RelativeLayout zmdid_layout, ckdzname_layout, shr_layout,
            yb_layout, lxdh_layout, dz_layout, bz_layout, ssck_layout;
    private RelativeLayout spare_phone_layout, spare_contact_layout;
    private TextView zmdid, ckdzname, shr, yb, lxdh, bz, dz, reward;
    private TextView spare_contacts,spare_phone;
    private Spinner ssck;
    private ProgressBar store_progress;
    private ProgressBar dz_progress;
    private Button save_btn;
    private Validator validator;
    private PasswordDialog passwordDialog;
    private String two_password;
    /**
     * Area ids are kept as strings built with "" + int and parsed back with Integer.valueOf when
     * the address editor is opened and in doCheck, so each must hold a numeric string by then.
     */
    private String intProvinceID, intCityID, intCountyID;
    private String varProvince, varCity, varCounty, varStoCode, address;
    /**
     * Counts finished area-name lookups started in loadDZDate; the callback that brings it to 3
     * enables the address row and writes the full address text.
     */
    private int areaLoadCount = 0;
    /**
     * Product picker hosted in fragment_container; doCheck asks it whether any goods are chosen
     * and doTrasfer takes product numbers and quantities from its Caculator.
     */
    GoodFragment goodFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created with the argument "11", which GoodFragment interprets; the activity then only
        // talks to it through isEmpty and getCaculator.
        goodFragment = GoodFragment.newInstance("11");

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, goodFragment).commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * Builds the screen in a fixed order: bindView must run before loadFee, because uiReady inside
     * loadFee attaches listeners to the views that bindView looks up. The password dialog and
     * validator are created before any submit can reach them.
     */
    @Override
    protected void init() {
        // 提示金额
        showRewardDilog(getSession().get("strCanUseCount") == null ? "" : getSession().get("strCanUseCount"),
                0);
        bindView();
        loadFee();
        passwordDialog = new PasswordDialog(this);
        passwordDialog.SetPasswordListener(this);
        validator = new Validator(this);
        validator.setValidationListener(new SimpleValidatorListener() {
            // #验证后
            @Override
            public void onValidationSucceeded() {
                // two_password was stored by OnButtonListener just before validate() ran, so this
                // compares the password typed in the dialog that started this validation.
                if (MainApp.getInstance().isOperatPwdMatched(two_password)) {
                    // On a match the submit amount from the session is shown with mode 1, so the
                    // order is sent only after the user confirms this second dialog.
                    String s = getSession().get("strSubmitCount") == null ? "" : getSession().get("strSubmitCount");
                    showRewardDilog(
                            s,
                    1);

                } else {
                    UIHelper.showToast(StringUtils.getString(
                            getApplicationContext(),
                            R.string.two_psw_wrong));
                }


            }
        });

        doCheckPsw(0);


    }

    /**
     * Shows a one-button notice; type selects what OK does. For example, init passes 0 and OK only
     * closes the dialog, while the validator passes 1 and OK then calls doTrasfer with the stored
     * password.
     */
    private void showRewardDilog(String msg, final int type) {
        new AlertDialog.Builder(ShopRewardProductActivity.this)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (type == 1) {
                                    doTrasfer(two_password);
                                }

                            }
                        }

                ).show();
    }

    /**
     * Requests the shop-center wallet list and wraps it in a ShopWallet for initShopWallet;
     * failures go to UIHelper.doCheckSystem.
     */
    private void loadDate() {

        // loadDate and loadNewData both start from loadFee, so each one opens the wait dialog only
        // if the other has not already opened it.
        if (!isWaitDialogShowing()) {
            showWaitDialog(StringUtils
                    .getString(getApplicationContext(),
                            R.string.waiting_dialog_loading));
        }

        Api.searchWalletShopCenter(new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                // Whichever of the two requests finishes first closes the shared wait dialog.
                dismissWaitDialog();
                if (result.isSuccess()) {
                    List<Wallet> shoplist = result.shopCenterWalletList;
                    initShopWallet(new ShopWallet(shoplist));
                } else {
                    UIHelper.doCheckSystem(ShopRewardProductActivity.this, result);
                }

            }
        });

    }


    /**
     * Attaches the row listeners, then starts the wallet request and the shipping-info request one
     * after the other without waiting; their callbacks can arrive in either order.
     */
    private void loadFee() {
        uiReady();
        loadDate();
        loadNewData();
    }

    /**
     * Fetches the user's shipping record by UID in a background task, copies its area ids, store
     * code, address, phone and contact into the form, then starts the area-name lookups.
     */
    private void loadNewData() {

        if (!isWaitDialogShowing()) {
            showWaitDialog(StringUtils
                    .getString(getApplicationContext(),
                            R.string.waiting_dialog_loading));
        }


        execute(new MainTask<com.velteto.android.emalltone.task.Result>() {
            @Override
            public com.velteto.android.emalltone.task.Result doInBackground() {
                return Webservice.GetShippingInfoByUID(
                        getUser_2().getVarUID());
            }

            @Override
            public void postResult(com.velteto.android.emalltone.task.Result result) {
                dismissWaitDialog();
                if (result.bSuccess) {
                    // Only the first ShopModel in the result is used.
                    ShopModel shop = result.ShopModel.get(0);
                    // String concatenation turns the int ids into text, e.g. 310 becomes "310",
                    // matching how onActivityResult stores them.
                    intProvinceID = "" + shop.intShopProvince;
                    intCityID = "" + shop.intShopCity;
                    intCountyID = "" + shop.intShopCounty;
                    varStoCode = shop.varStoCode;
                    address = shop.varShopAddress;
                    lxdh.setText(shop.varShopTel);
                    shr.setText(shop.nvrLinkMan);
                    //更新地址信息
                    loadDZDate();
                } else {
                    // On failure both progress bars are hidden and the address row stays disabled,
                    // because without ids the address editor could not be opened.
                    dz_progress.setVisibility(View.GONE);
                    store_progress.setVisibility(View.GONE);
                    dz_layout.setEnabled(false);
                    showAlert(StringUtils.getString(getApplicationContext(),
                                    R.string.system_msg), result.strMsg, R.drawable.icon_alert_cry,
                            false);

                }
            }
        });
    }

    /**
     * Hides the address spinner and enables the row, which is what allows the address editor to
     * open.
     */
    private void loadDzFinish() {
        dz_progress.setVisibility(View.GONE);
        dz_layout.setEnabled(true);
        if (!StringUtils.isEmpty(varProvince) && !StringUtils.isEmpty(varCity)
                && !StringUtils.isEmpty(varCounty)) {
            dz.setText(varProvince + varCity + varCounty + address);
        }
    }

    /**
     * Starts four independent lookups: three resolve the province, city and county ids to names
     * (read from ProvModel, CityModel and CountyModel), and the one with code 4 loads the store
     * list for the city id.
     */
    private void loadDZDate() {

        if (user == null)
            user = MainApp.getInstance().getUser_2();

        Api.searchAreaInfo(5, intProvinceID, new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                // The name is stored before the counter rises, so the callback that arrives
                // third writes the address text once all three names are known.
                if (result.bSuccess) {
                    varProvince = result.ProvModel.get(0).varProvince;
                }
                areaLoadCount++;
                if (areaLoadCount == 3) {
                    loadDzFinish();
                }
            }
        });

        Api.searchAreaInfo(6, intCityID, new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                if (result.bSuccess) {
                    varCity = result.CityModel.get(0).varCity;
                }
                areaLoadCount++;
                if (areaLoadCount == 3) {
                    loadDzFinish();
                }
            }
        });
        Api.searchAreaInfo(7, intCountyID, new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                if (result.bSuccess) {
                    varCounty = result.CountyModel.get(0).varCounty;
                }
                areaLoadCount++;
                if (areaLoadCount == 3) {
                    loadDzFinish();
                }
            }
        });
        loadStoreList();
    }

    private void loadStoreList() {
        Api.searchAreaInfo(4, intCityID, new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                // The store spinner's progress bar is hidden on every outcome.
                store_progress.setVisibility(View.GONE);
                if (result.bSuccess) {
                    List<StoreBean> storeList = result.StoreList;
                    // An empty or missing list leaves the spinner on whatever list it already
                    // shows.
                    if (NOP.isEmpty(storeList))
                        ;
                    else {
                        // A placeholder is put at index 0, so position 0 never holds a real store;
                        // doCheck rejects a submit while it is selected.
                        storeList.add(0, new StoreBean(getString(R.string.place_check_store)));
                        bindStoreList(storeList);
                    }
                }
            }
        });

    }

    /**
     * Replaces the spinner's items with the given list, then asks the server which store belongs
     * to the current city id so setStore can preselect it.
     */
    private void bindStoreList(List<StoreBean> stores) {
        ArrayAdapter<StoreBean> adapter = new ArrayAdapter<>(
                ShopRewardProductActivity.this, R.layout.simple_spinner_item,
                stores);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ssck.setAdapter(adapter);
        bindStore(intCityID);

    }

    private void initShopWallet(ShopWallet wallet) {

    }

    /**
     * Shared single-entry list shown before the real stores arrive. Since its only item sits at
     * position 0, doCheck blocks submission until a real list is bound.
     */
    private static List<StoreBean> defaultStoreList = new ArrayList<StoreBean>();

    static {
        defaultStoreList.add(new StoreBean("暂无绑定仓库"));
    }

    /**
     * Looks up every form view once and fills the order id, receiver and zip code from the
     * logged-in user.
     */
    private void bindView() {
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
        // 提交
        save_btn = (Button) findViewById(R.id.order_save_btn);
        //初始化UI信息
        user = MainApp.getInstance().getUser_2();
        // These values can later be replaced by loadNewData, which overwrites the receiver and
        // phone from the shipping record.
        zmdid.setText(user.getVarUserID());
        shr.setText(user.getVarContact_Name());
        yb.setText(user.getVarZipCode());
        // Disabled until loadDzFinish runs, so the address editor cannot open before the area ids
        // exist.
        dz_layout.setEnabled(false);
        //目前默认额空仓库
        bindStoreList(defaultStoreList);
    }

    /**
     * Gives all rows one shared listener, which tells them apart by comparing the clicked view
     * with each field.
     */
    private void uiReady() {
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
     * Each editable row opens an input screen preloaded with the current text and that field's
     * view id. The screen sends the id back as its result code, and onActivityResult uses it to
     * pick the field to update.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {

        public void onClick(View v) {

            // The store-name row needs no input screen; a tap copies the user's real name into it.
            if (v == ckdzname_layout)
                ckdzname.setText(user.getVarRealName());

            if (v == shr_layout) {
                redirectTo(InputYBActivity.class, shr.getText().toString(),
                        R.id.order_shr, StringUtils.getString(
                                getApplicationContext(),
                                R.string.double_spending_enter_shr));

            }

            if (v == yb_layout) {
                redirectTo(InputYBActivity.class, yb.getText().toString(),
                        R.id.order_yb, StringUtils.getString(
                                getApplicationContext(),
                                R.string.add_user_enter_code_number));

            }
            if (v == lxdh_layout) {
                redirectTo(InputYBActivity.class, lxdh.getText().toString(),
                        R.id.order_lxdh, StringUtils.getString(
                                getApplicationContext(),
                                R.string.double_spending_enter_mobile));
            }

            if (v == dz_layout) {
                // The address editor gets the current names and the ids parsed to ints; the row is
                // only enabled after loadDzFinish, by which point loadNewData has stored the ids.
                UIHelper.redirectToAddManager(ShopRewardProductActivity.this, R.id.order_dz,
                        varProvince, varCity, varCounty, address,
                        Integer.valueOf(intProvinceID), Integer.valueOf(intCityID),
                        Integer.valueOf(intCountyID));
            }

            if (v == bz_layout) {

                redirectTo(InputBZActivity.class, bz.getText().toString(),
                        R.id.order_bz, StringUtils.getString(
                                getApplicationContext(),
                                R.string.double_spending_enter_bz));
            }

            if (v == save_btn) {
                // The password dialog opens only after every form rule passes; the submit itself
                // waits for the password callback.
                if (doCheck())
                    passwordDialog.OpenDialog();
            }
            if (v == spare_contact_layout) {
                redirectTo(InputYBActivity.class, spare_contacts.getText().toString(),
                        R.id.order_spare_contact,StringUtils.getString(getApplicationContext(),R.string.double_spending_enter_spare_contact));
            }
            if (v == spare_phone_layout) {
                redirectTo(InputYBActivity.class, spare_phone.getText().toString(),
                        R.id.order_spare_phone,StringUtils.getString(getApplicationContext(),R.string.double_spending_enter_spare_phone));
            }
        }
    };


    @Override
    protected int getLayout() {
        return R.layout.act_reward_product;
    }

    /**
     * Checks rules in a fixed order and shows only the first failure, returning true only when all
     * pass. The user's branch, UID, user id and shop type are checked first, then the goods,
     * receiver, phone, address, store and backup contact fields. varProvince is checked before
     * intProvinceID is parsed, so the parse is never reached with an empty name. Example: an
     * intProvinceID of "0" shows the incomplete-address message.
     */
    private boolean doCheck() {
        boolean b = false;
        // Reads a fresh user from MainApp rather than the cached field.
        User user = MainApp.getInstance().getUser_2();
        // The goods check comes first; with no products chosen, none of the account or form rules
        // are examined.
        if (goodFragment.isEmpty()) {
            showAlert(
                    StringUtils.getString(getApplicationContext(),
                            R.string.add_user_wrong_title),
                    StringUtils.getString(getApplicationContext(),
                            R.string.add_user_toast_goods_number),
                    R.drawable.icon_alert_cry, false);
        } else if (StringUtils.isEmpty(user.getVarBranch()))
            showAlert(
                    StringUtils.getString(getApplicationContext(),
                            R.string.add_user_wrong_title),
                    StringUtils.getString(getApplicationContext(),
                            R.string.add_user_toast_bm),
                    R.drawable.icon_alert_cry, false);
        else if (StringUtils.isEmpty(user.getVarUID()))
            showAlert(
                    StringUtils.getString(getApplicationContext(),
                            R.string.add_user_wrong_title),
                    StringUtils.getString(getApplicationContext(),
                            R.string.order_prepared_toast_uid),
                    R.drawable.icon_alert_cry, false);
        else if (StringUtils.isEmpty(user.getVarUserID()))
            showAlert(
                    StringUtils.getString(getApplicationContext(),
                            R.string.add_user_wrong_title),
                    StringUtils.getString(getApplicationContext(),
                            R.string.add_user_toast_varUserID),
                    R.drawable.icon_alert_cry, false);
        else if (StringUtils.isEmpty(user.getChrShopType()))
            showAlert(
                    StringUtils.getString(getApplicationContext(),
                            R.string.add_user_wrong_title),
                    StringUtils.getString(getApplicationContext(),
                            R.string.order_prepared_toast_chrshoptype),
                    R.drawable.icon_alert_cry, false);

        else if (StringUtils.isEmpty(shr.getText().toString().trim()))
            UIHelper.ToastMessage(getApplicationContext(), StringUtils
                    .getString(getApplicationContext(),
                            R.string.order_prepared_toast_shr_empty));

        else if (StringUtils.isEmpty(lxdh.getText().toString().trim()))
            UIHelper.ToastMessage(getApplicationContext(), StringUtils
                    .getString(getApplicationContext(),
                            R.string.order_prepared_toast_lxdh_empty));
        else if (!StringUtils.isPhoneNum(lxdh.getText().toString().trim()))
            UIHelper.ToastMessage(getApplicationContext(), StringUtils
                            .getString(getApplicationContext(),
                                    R.string.input_phone_wrong)
                    // "电话号码输入错误"
            );

        else if (StringUtils.isEmpty(varProvince) || StringUtils.isEmpty(varCity)
                || StringUtils.isEmpty(varCounty))
            UIHelper.ToastMessage(getApplicationContext(), StringUtils
                            .getString(getApplicationContext(),
                                    R.string.add_user_toast_address)
                    // "收货地址选择不完整"
            );
        else if (Integer.valueOf(intProvinceID) == 0)
            UIHelper.ToastMessage(getApplicationContext(), StringUtils
                            .getString(getApplicationContext(),

                                    R.string.add_user_toast_address)
                    // "收货地址选择不完整"
            );

        else if (StringUtils.isEmpty(address))
            UIHelper.ToastMessage(getApplicationContext(), StringUtils
                            .getString(getApplicationContext(),
                                    R.string.add_user_toast_openAddressLocal)
                    // "详细地址不能为空"
            );

        else if (ssck.getSelectedItemPosition() == 0)
            UIHelper.ToastMessage(getApplicationContext(), StringUtils
                            .getString(getApplicationContext(),
                                    R.string.order_prepated_toast_store_empty)
                    // "仓库选择为空"
            );

        else if (StringUtils.isEmpty(spare_contacts.getText().toString().trim()))
            UIHelper.ToastMessage(getApplicationContext(),"备用联系人不能为空");
        else if (StringUtils.isEmpty(spare_phone.getText().toString().trim()))
            UIHelper.ToastMessage(getApplicationContext(),"备用联系人电话不能为空");

        else
            b = true;
        // Stays false unless the final else is reached.
        return b;
    }

    // 上报订单
    private void doTrasfer(String two_password) {

        // Keeps the wait dialog from opening twice if one is already showing.
        if (!isWaitDialogShowing()) {
            showWaitDialog(StringUtils
                    .getString(getApplicationContext(),
                            R.string.double_spending_submiting));
        }

        // 获取订单信息

        final GoodFragment.Caculator caculator = goodFragment.getCaculator();
        // Field values are read and trimmed into finals before the task starts, so the background
        // work sends exactly what the form showed at this moment.
        final String varReceiveMan = shr.getText().toString().trim();
        final String varPhone = lxdh.getText().toString().trim();
        final String varZipCode = yb.getText().toString().trim();
        final String varMemo = bz.getText().toString().trim();
        final String varSpareContacts = spare_contacts.getText().toString().trim();
        final String varSparePhone = spare_phone.getText().toString().trim();
        execute(new MainTask<com.velteto.android.emalltone.task.Result>() {
            @Override
            public com.velteto.android.emalltone.task.Result doInBackground() {

                    // Sends the whole order in one call: UID, selected store code, receiver, area
                    // ids, detail address, contact fields, the calculator's product numbers and
                    // quantities, and the confirmed password.
                    return Webservice.ReceiveRewardsProducts(getUser_2().getVarUID(),
                            readStoreId(),varReceiveMan,intProvinceID, intCityID,
                            intCountyID, address
                            , varPhone, varZipCode, varMemo,
                            caculator.varProductNOs(), caculator.intQTYs(), varSpareContacts,
                            varSparePhone, two_password);

            }

            @Override
            public void postResult(com.velteto.android.emalltone.task.Result result) {
                dismissWaitDialog();
                if (result.bSuccess) {
                    // A successful order posts AgreementSignedEvent on the app bus for any
                    // subscribers, then asks whether to open the order history.
                    MainApp.getBus().post(new AgreementSignedEvent());
                    showJumpAlert();
                } else {
                    // On failure the server's message is shown and the form stays as it was, so
                    // the user can resubmit.
                    showAlert(
                            StringUtils.getString(getApplicationContext(),
                                    R.string.order_smg), result.strMsg,
                            R.drawable.icon_alert_cry, false);
                }
            }
        });

    }

    /**
     * The dialog cannot be cancelled, so the user must choose: refusing closes this screen, and
     * accepting replaces it with an order-history screen.
     */
    private void showJumpAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("订货信息");
        builder.setMessage("您已订货成功，是否前往订货记录查看详情？");
        builder.setNegativeButton("不，谢谢！", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ShopRewardProductActivity.this.finish();
            }
        }).setPositiveButton("现在前往", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Shop users go to QueryOrderActivity and other users to
                // QueryOrder_PersonalActivity; either way this activity is closed.
                boolean isShop = getUser_2().isChrIsShop();
                if (isShop) {
                    startActKillSelf(QueryOrderActivity.class);
                } else {
                    startActKillSelf(QueryOrder_PersonalActivity.class);
                }
            }
        }).setCancelable(false).show();
    }

    /**
     * Returns the store code of the spinner's selected StoreBean; doCheck has already ruled out
     * the placeholder at position 0 before a submit reaches this.
     */
    private String readStoreId() {
        StoreBean bean = (StoreBean) ssck.getSelectedItem();
        return bean.varStoCode;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode rather than requestCode, because the input screens return the id
        // of the field they edited as their result code.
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
                // The address editor returns everything in one bundle. Ids are turned back into
                // strings and names and address are stored, so that doCheck and doTrasfer use the
                // new selection.
                final Bundle b = data.getBundleExtra("bundle");
                intProvinceID = "" + b.getInt("intProvinceID");
                varProvince = "" + b.getString("varProvince");
                intCityID = "" + b.getInt("intCityID");
                varCity = b.getString("varCity");
                intCountyID = "" + b.getInt("intCountyID");
                varCounty = b.getString("varCounty");
                address = b.getString("address");
                // A new city has its own warehouses, so the store list is reloaded before the
                // address text is rebuilt.
                bindStoreList(defaultStoreList);
                loadStoreList();
                dz.setText(varProvince + varCity + varCounty
                        + address);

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

    /**
     * Index 1 is confirm: it stores the password before calling validate(), because the
     * validator's success callback reads two_password. Index 2 only closes the dialog, and index 3
     * calls reSetOpPwd.
     */
    @Override
    public void OnButtonListener(int index, String psw) {
        if (index == 2) {
            passwordDialog.CloseDialog();
        }
        if (index == 1) {
            two_password = psw;
            validator.validate();
            passwordDialog.CloseDialog();
        }
        if (index == 3)
            reSetOpPwd();

    }

    /**
     * Casts the view's background to an AnimationDrawable and sets it to repeat instead of
     * stopping after one pass.
     */
    private AnimationDrawable getAnimation(ImageView view) {
        AnimationDrawable animation = (AnimationDrawable) view.getBackground();
        animation.setOneShot(false);
        return animation;
    }

    /**
     * Asks the server, using code 8 and the city code, for the store code assigned to that city,
     * and passes it to setStore on success.
     */
    private void bindStore(String varCityCode) {
        Api.searchAreaInfo(8, varCityCode, new TaskCallback() {

            @Override
            public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                if (result.bSuccess) {
                    setStore(result.varStore);
                }
            }
        });

    }

    /**
     * Scans every spinner item and selects each one whose store code equals the given code, so the
     * last match wins. If nothing matches, the current selection is kept.
     */
    private void setStore(String varStoCode) {
        int size = ssck.getAdapter().getCount();
        for (int i = 0; i < size; i++) {
            Object o = ssck.getItemAtPosition(i);
            if (o instanceof StoreBean) {
                if (((StoreBean) o).varStoCode.equals(varStoCode)) {
                    ssck.setSelection(i);
                }
            }
        }

    }
}
