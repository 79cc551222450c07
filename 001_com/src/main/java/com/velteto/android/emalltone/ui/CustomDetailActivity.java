/*
 * Loads the sale detail of one order, identified by the "order_no" and "order_type" extras, and
 * fills a fixed layout with it. The async callback first checks for a session timeout, then on
 * success hands the detail to DataBinder. DataBinder picks a binder by order type and runs the
 * same three steps: basic info, payment and products. The retail subclass overrides these steps to
 * show a source order number and to hide the payment and product sections.
 */
package com.velteto.android.emalltone.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.task.Detail;
import com.velteto.android.emalltone.task.TaskD;
import com.velteto.android.emalltone.utils.NOP;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.SessionActivity;
import com.velteto.android.oa.util.OrderHelper;

import java.io.Serializable;

public class CustomDetailActivity extends SessionActivity {

    private String orderNO;
    private String orderType;

    @Override
    protected void init() {
        Intent intent = getIntent();
        orderNO = intent.getStringExtra("order_no");
        orderType = intent.getStringExtra("order_type");
        loadData();
    }

    private void loadData() {
        showWaitDialog(StringUtils.getString(getApplicationContext(),
                R.string.custome_detail_loading));

        // The request is keyed by both order number and type, and this callback receives a Detail
        // rather than a Result.
        Api.getOrderSaleDetailAsync(orderNO, orderType,
                new TaskD.TaskDCallback() {
                    @Override
                    public void onTaskDComplete(TaskD task, Detail detail) {
                        if (!isFinishing()) {
                            // On a session timeout the session handler takes over instead of
                            // binding the data or reporting an error.
                            if (isSessionTimeout(detail)) {
                                onSessionTimeout();
                            } else {
                                dismissWaitDialog();
                                if (detail.bSuccess) {
                                    bindData(detail);

                                } else {
                                    UIHelper.doCheckSystem(CustomDetailActivity.this, detail);
                                }

                            }
                        }
                    }
                });
    }

    private void bindData(Detail detail) {
        DataBinder.bindData(this, detail, orderType);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_custom_detail;
    }

    /**
     * Writes a Detail into the views of the activity it wraps; subclasses change single steps by
     * overriding the protected bind methods.
     */
    private static class DataBinder {

        Activity activity;

        public DataBinder(CustomDetailActivity activity) {
            this.activity = activity;
        }

        public static void bindData(CustomDetailActivity activity, Detail detail, String orderType) {
            // orderType comes from the launch intent and must be non-null here; only the value "6"
            // selects the retail binder, and every other value uses the base binder.
            boolean isRetailOrder = orderType.equals("6");

            if (isRetailOrder) {
                new RetailOrderBinder(activity).bindData(detail);
            } else {
                new DataBinder(activity).bindData(detail);
            }
        }

        /**
         * The steps run in order, so a subclass override of bindBasicInfo that calls super can
         * overwrite fields the base step has set.
         */
        public void bindData(Detail detail) {
            bindBasicInfo(detail);
            bindPaymentInfo(detail);
            bindProductInfo(detail);

            // Only special type 1 shows the tips view, and no branch hides it.
            if (detail.intSpecialType == 1) {
                activity.findViewById(R.id.tips).setVisibility(View.VISIBLE);
            }
        }

        protected void bindBasicInfo(Detail detail) {

            TextView orderType = (TextView) activity.findViewById(R.id.custom_detail_order_type);

            orderType.setText(OrderHelper.getSaleType(detail.chrOrderType));

            TextView shopNo = (TextView) activity.findViewById(R.id.custom_detail_store_num);
            shopNo.setText(detail.varShopUserID);

            TextView orderNo = (TextView) activity.findViewById(R.id.custom_detail_store_dnum);
            orderNo.setText(detail.varOrderNO);

            TextView orderTime = (TextView) activity.findViewById(R.id.custom_detail_in_date);
            orderTime.setText(detail.dtmCreateTime);

            // The base binder labels this row as the submitter; the retail binder replaces this
            // text with its own label.
            TextView shopNumLabel = (TextView) activity.findViewById(R.id.storeNumLabel);
            shopNumLabel.setText("报单人");

            TextView shopNum = (TextView) activity.findViewById(R.id.custom_detail_shop_num);
            shopNum.setText(detail.shopID);
        }

        protected void bindPaymentInfo(Detail detail) {
            TextView paymentType = (TextView) activity.findViewById(R.id.custom_detail_pay_type);
            paymentType.setText(detail.chrWalletType);
        }

        protected void bindProductInfo(final Detail detail) {
            // With no product rows the section is hidden; otherwise tapping it opens
            // ProductListActivity with the rows passed as a Serializable extra.
            if (NOP.isEmpty(detail.DetailList)) {
                activity.findViewById(R.id.custom_detail_product_list_layout).setVisibility(View.GONE);
            } else {
                activity.findViewById(R.id.custom_detail_product_list_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ProductListActivity.class);
                        intent.putExtra("productList", (Serializable) detail.DetailList);
                        activity.startActivity(intent);
                    }
                });
            }
        }

        /**
         * Handles retail orders, type "6": it shows the source order number in the store-number
         * field and hides the payment and product sections.
         */
        private static final class RetailOrderBinder extends DataBinder {

            public RetailOrderBinder(CustomDetailActivity activity) {
                super(activity);
            }

            @Override
            protected void bindBasicInfo(Detail detail) {
                // The base step runs first so the two fields below are overwritten afterwards;
                // reversing the order would leave the base values shown.
                super.bindBasicInfo(detail);

                TextView shopNo = (TextView) activity.findViewById(R.id.custom_detail_store_num);
                shopNo.setText(detail.varOrderNoFromPZ);

                TextView shopNumLabel = (TextView) activity.findViewById(R.id.storeNumLabel);
                shopNumLabel.setText("来源单号");
            }

            @Override
            protected void bindPaymentInfo(Detail detail) {
                activity.findViewById(R.id.paymentPanel).setVisibility(View.GONE);
            }

            @Override
            protected void bindProductInfo(Detail detail) {
                activity.findViewById(R.id.custom_detail_product_list_layout).setVisibility(View.GONE);
            }
        }


        private static final class LotteryTicketBinder extends DataBinder {

            public LotteryTicketBinder(CustomDetailActivity activity) {
                super(activity);
            }

            @Override
            protected void bindPaymentInfo(Detail detail) {
                activity.findViewById(R.id.paymentPanel).setVisibility(View.GONE);
            }

            @Override
            protected void bindProductInfo(Detail detail) {
                activity.findViewById(R.id.custom_detail_product_list_layout).setVisibility(View.GONE);
            }
        }
    }
}
