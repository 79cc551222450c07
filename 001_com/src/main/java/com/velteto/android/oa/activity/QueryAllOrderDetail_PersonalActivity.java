/*
 * Shows the detail of one personal sales order. init binds the views first, then reads the order
 * number and order type from the launching intent (QueryAllOrder_PersonActivity supplies both) and
 * fetches the detail on a background task. The result either starts the session-timeout flow,
 * fills the labels and enables the product row, or goes to UIHelper.doCheckSystem. The products
 * kept in list are handed to ProductListActivity when that row is tapped.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.Product;
import com.velteto.android.emalltone.task.Detail;
import com.velteto.android.emalltone.ui.ProductListActivity;
import com.velteto.android.emalltone.utils.NOP;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.util.OrderHelper;
import com.velteto.android.oa.webservice.Webservice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueryAllOrderDetail_PersonalActivity extends SessionActivity {

    private RelativeLayout all_order_detail_product_list_layout;
    private TextView detail_order_type;
    private TextView detail_shop_no;
    private TextView detail_order_no;
    private TextView detail_order_time;
    private TextView detail_remark;
    private TextView detail_pay_type;
    private TextView detail_address;
    private TextView detail_code;
    private TextView detail_phone;
    private TextView home_shop;
    /**
     * Products of the loaded order: an empty list from initUI until a successful response replaces
     * it with the server's DetailList.
     */
    private List<Product> list;
    private String orderNO;
    private String orderType;

    @Override
    protected void init() {
        // Views must be bound before loadData, because bindData writes into them.
        initUI();
        Intent intent = getIntent();
        orderNO = intent.getStringExtra("order_no");
        orderType = intent.getStringExtra("order_type");
        loadData();
    }

    private void loadData() {
        showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.waiting_dialog_loading));
        execute(new MainTask<Detail>() {

            @Override
            public Detail doInBackground() {
                return Webservice.OrderSalesDetail_Personal(orderNO, orderType, getUser_2().getVarUID());
            }

            @Override
            public void postResult(Detail t) {
                dismissWaitDialog();
                // The wait dialog is always dismissed first, but all other UI work is skipped if
                // the activity is already closing when the response arrives.
                if (!isFinishing()) {
                    if (isSessionTimeout(t)) {
                        onSessionTimeout();
                    } else if (t.bSuccess) {
                        list = t.DetailList;
                        bindData(t);
                    } else {
                        UIHelper.doCheckSystem(QueryAllOrderDetail_PersonalActivity.this, t);
                    }
                }
            }
        });
    }

    private void bindData(Detail t) {
        detail_order_type.setText(OrderHelper.getSaleType(t.chrOrderType));
        detail_shop_no.setText(t.varShopUserID);
        detail_order_no.setText(orderNO);
        detail_order_time.setText(t.dtmCreateTime);
        detail_remark.setText(t.varMemo);
        // Every 店 character is removed from the wallet type before display.
        String type = t.chrWalletType.replace("店", "");
        detail_pay_type.setText(type);
        // The owner label is always overwritten with 报单人, whatever text the layout holds.
        home_shop.setText("报单人");
        // With no products the row is hidden; otherwise it gets the click listener, so the row
        // only becomes tappable once a non-empty list has loaded.
        if (NOP.isEmpty(t.DetailList)) {
            all_order_detail_product_list_layout.setVisibility(View.GONE);
        } else {
            all_order_detail_product_list_layout.setOnClickListener(buttonListener);
        }
        // The tips view is shown only when intSpecialType is exactly 1, and nothing here hides it
        // again.
        if (t.intSpecialType == 1) {
            findViewById(R.id.tips).setVisibility(View.VISIBLE);
        }
    }

    private void initUI() {
        list = new ArrayList<Product>();
        all_order_detail_product_list_layout = (RelativeLayout) findViewById(R.id.all_order_detail_product_list_layout);
        detail_order_type = (TextView) findViewById(R.id.all_order_detail_order_type);
        detail_shop_no = (TextView) findViewById(R.id.all_order_detail_store_num);
        detail_order_no = (TextView) findViewById(R.id.all_order_detail_store_dnum);
        detail_order_time = (TextView) findViewById(R.id.all_order_detail_in_date);
        detail_remark = (TextView) findViewById(R.id.all_order_detail_remark);
        detail_pay_type = (TextView) findViewById(R.id.all_order_detail_pay_type);
        home_shop = (TextView) findViewById(R.id.home_shop);
    }

    private View.OnClickListener buttonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == all_order_detail_product_list_layout) {
                Intent intent = new Intent(getApplicationContext(), ProductListActivity.class);
                // The cast requires the list object returned by the server to implement
                // Serializable so it can travel as an intent extra.
                intent.putExtra("productList", (Serializable) list);
                startActivity(intent);
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_all_order_detail;
    }
}
