/*
 * Shows one company order in detail, in one of two modes chosen by the detailType intent extra.
 * Mode 1 is a prize-exchange view: onCreate applies LuckDrawTheme, initUI hides the payment rows,
 * bindData swaps in exchange labels, and an exchange-sell list is fetched alongside the main
 * detail. Any other value shows a normal order, with its type derived from the user's shop type.
 * init binds the views, reads order_no and loads; tapping the product row passes the products
 * through the session to OrderProductListActivity and closes this screen.
 */
package com.velteto.android.oa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.GetExchangeSell;
import com.velteto.android.emalltone.model.Product;
import com.velteto.android.emalltone.task.Detail;
import com.velteto.android.emalltone.ui.OrderProductListActivity;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.util.OrderHelper;
import com.velteto.android.oa.webservice.Webservice;
import com.velteto.android.oa.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class QueryOrderDetail_PersonalActivity extends SessionActivity {

    private RelativeLayout all_order_detail_product_list_layout;
    private LinearLayout exhange_shell_layout;
    private MyListView exhange_shell_list;
    private TextView detail_order_type;
    private TextView detail_shop_no;
    private TextView detail_order_no;
    private TextView detail_order_time;
    private TextView detail_order_time_lable;
    private TextView detail_remark;
    private TextView detail_pay_type;
    private TextView detail_spare_contact;
    private TextView detail_address;
    private TextView detail_code;
    private TextView detail_phone;
    private TextView detail_spare_phone;
    private List<Product> list;
    private String orderNO;
    private TextView detail_receiver;
    private TextView type_NO;
    /**
     * Static, so the value is shared by all instances of this activity. Each onCreate with an
     * intent overwrites it, and a missing extra sets it to 0.
     */
    private static int detailType = 0;

    /**
     * Without a type the detailType extra is absent, so onCreate treats the screen as mode 0.
     */
    public static Intent createIntent(Context context, String order) {
        Intent intent = new Intent(context, QueryOrderDetail_PersonalActivity.class);
        intent.putExtra("order_no", order);
        return intent;
    }

    public static Intent createIntent(Context context, String order, int type) {
        Intent intent = new Intent(context, QueryOrderDetail_PersonalActivity.class);
        intent.putExtra("order_no", order);
        intent.putExtra("detailType", type);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The mode is read before super.onCreate because setTheme only takes effect if called
        // before the content view is created.
        Intent intent = getIntent();
        if (intent != null) {
            detailType = intent.getIntExtra("detailType", 0);
        }
        if (detailType == 1)
            setTheme(R.style.LuckDrawTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        initUI();
        Intent intent = getIntent();
        orderNO = intent.getStringExtra("order_no");
        loadData();
    }

    private void loadData() {
        showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.waiting_dialog_loading));
        execute(new MainTask<Detail>() {

            @Override
            public Detail doInBackground() {
                return Webservice.OrderCompanyDetail_Personal(orderNO, getUser_2().getVarUID());
            }

            @Override
            public void postResult(Detail t) {
                // Nothing is done if the activity is finishing. On session timeout only
                // onSessionTimeout runs, and the wait dialog is dismissed only in the other
                // branch.
                if (!isFinishing()) {
                    if (isSessionTimeout(t)) {
                        onSessionTimeout();
                    } else {
                        dismissWaitDialog();
                        if (t.bSuccess) {
                            list = t.DetailList;
                            bindData(t);
                        } else {
                            UIHelper.doCheckSystem(QueryOrderDetail_PersonalActivity.this, t);
                        }
                    }
                }
            }
        });
        // This runs right after the detail task is queued, so the exchange-sell request runs
        // alongside it rather than after the detail arrives.
        detailType();
    }

    private void detailType() {
        if (detailType == 1) {
            showExchangeList();
        }
    }

    private void showExchangeList() {
        // The section becomes visible before any data arrives; on failure no adapter is set, so it
        // stays empty.
        exhange_shell_layout.setVisibility(View.VISIBLE);
        AsyncTask<Void, Void, com.velteto.android.emalltone.task.Result> getExchange = new AsyncTask<Void, Void, com.velteto.android.emalltone.task.Result>() {
            @Override
            protected com.velteto.android.emalltone.task.Result doInBackground(Void... params) {
                return Webservice.GetExchangeSell(getUser_2().getVarUID(), orderNO);
            }

            @Override
            protected void onPostExecute(com.velteto.android.emalltone.task.Result result) {
                if (result.bSuccess) {
                    exhange_shell_list.setAdapter(new ShellAdapter(result.GetExchangeSell));
                }
            }
        };
        getExchange.execute();
    }

    /**
     * Rows of the exchange-sell list: each shows a sell number and its consume value formatted by
     * StringUtils.getTwoFormat.
     */
    class ShellAdapter extends BaseAdapter {

        List<GetExchangeSell> sellList = null;
        LayoutInflater inflater = null;

        public ShellAdapter(List<GetExchangeSell> list) {
            // A null list becomes an empty one, so getCount returns 0 instead of dereferencing
            // null.
            if (list == null) {
                sellList = new ArrayList<GetExchangeSell>();
            } else {
                sellList = list;
            }
            inflater = LayoutInflater.from(QueryOrderDetail_PersonalActivity.this);
        }

        @Override
        public int getCount() {
            return sellList.size();
        }

        @Override
        public Object getItem(int position) {
            return sellList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is never reused.
            View v = inflater.inflate(R.layout.exchange_sell_item, null);

            TextView exchange_num = (TextView) v.findViewById(R.id.exchange_sell_num);
            TextView exchange_sell = (TextView) v.findViewById(R.id.exchange_sell);

            exchange_num.setText(sellList.get(position).sellNO);
            exchange_sell.setText(StringUtils.getTwoFormat(sellList.get(position).consumeValue));
            return v;
        }

    }

    private void bindData(Detail t) {
        if (getUser_2().getChrShopType().equals("1") || getUser_2().getChrShopType().equals("2"))
            type_NO.setText("订货经销商");
        else
            type_NO.setText("订货经销商");

        // In exchange mode, a fixed order type and labels replace the ones set above. Otherwise
        // the type text comes from the detail's own mapping of the user's shop type.
        if (detailType == 1) {
            detail_order_type.setText("奖品兑换单");
            type_NO.setText("经销商编号");
            detail_order_time_lable.setText("兑换日期");
        } else
            detail_order_type.setText(t.getOrderType(getUser_2().getChrShopType()));

        detail_shop_no.setText(t.varShopUserID);
        detail_order_no.setText(orderNO);
        detail_order_time.setText(t.dtmCreateTime);
        detail_remark.setText(t.varMemo);
        // The payment text is derived from the order type code chrOrderType through
        // OrderHelper.orderTypeByPayment.
        detail_pay_type.setText(OrderHelper.orderTypeByPayment(t.chrOrderType));
        detail_receiver.setText(t.varReceiveMan);
        // The address comes from Detail.getAddress rather than from a single field.
        detail_address.setText(t.getAddress());
        detail_code.setText(t.varZipCode);
        detail_phone.setText(t.varPhone);
        detail_spare_contact.setText(t.varSpareContacts);
        detail_spare_phone.setText(t.varSparePhone);
    }

    private void initUI() {
        all_order_detail_product_list_layout = (RelativeLayout) findViewById(R.id.all_order_detail_product_list_layout);
        exhange_shell_layout = (LinearLayout) findViewById(R.id.exchange_shell_layout);
        exhange_shell_list = (MyListView) findViewById(R.id.exchange_shell_list);
        // The click listener is attached here unconditionally, before any data has loaded.
        all_order_detail_product_list_layout.setOnClickListener(buttonListener);
        detail_order_type = (TextView) findViewById(R.id.all_order_detail_order_type);
        detail_shop_no = (TextView) findViewById(R.id.all_order_detail_store_num);
        detail_order_no = (TextView) findViewById(R.id.all_order_detail_store_dnum);
        detail_order_time = (TextView) findViewById(R.id.all_order_detail_in_date);
        detail_order_time_lable = (TextView) findViewById(R.id.all_order_detail_in_date_lable);
        detail_remark = (TextView) findViewById(R.id.all_order_detail_remark);
        detail_pay_type = (TextView) findViewById(R.id.all_order_detail_pay_type);
        detail_receiver = (TextView) findViewById(R.id.all_order_detail_receiver);
        detail_address = (TextView) findViewById(R.id.all_order_detail_address);
        detail_code = (TextView) findViewById(R.id.all_order_detail_code);
        detail_phone = (TextView) findViewById(R.id.all_order_detail_phone);
        detail_spare_contact = (TextView) findViewById(R.id.order_detail_spare_contact);
        detail_spare_phone = (TextView) findViewById(R.id.order_detail_spare_phone);
        type_NO = (TextView) findViewById(R.id.type_NO);
        // Exchange orders hide both payment sections; this relies on detailType having already
        // been set in onCreate.
        if (detailType == 1) {
            findViewById(R.id.all_order_detail_about_pay_type_layout).setVisibility(View.GONE);
            findViewById(R.id.all_order_detail_pay_type_layout).setVisibility(View.GONE);
        }
    }

    private View.OnClickListener buttonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == all_order_detail_product_list_layout) {
                Intent intent = new Intent(getApplicationContext(), OrderProductListActivity.class);
                // The products travel through the session store under productList instead of an
                // intent extra; the order number and mode go in the intent.
                getSession().set("productList", list);
                intent.putExtra("order_no", orderNO);
                intent.putExtra("detailType", detailType);
                startActivity(intent);
                // This detail screen closes once the product list is launched, so going back does
                // not return here.
                finish();
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_order_detail;
    }
}
