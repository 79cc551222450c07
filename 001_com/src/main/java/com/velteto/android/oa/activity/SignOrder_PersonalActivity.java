/*
 * Shows the logged-in user's unsigned orders from the personal order service, a page at a time,
 * with detail and sign actions per row. Dictionary data for payment type and order status must
 * load first. It fills the query fragment, and only then is the list requested, since loadData
 * takes its order number and type from that fragment. The search menu lets the user change those
 * filters, and coming back to the activity reloads from the first page.
 */
package com.velteto.android.oa.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.AbsEndlessAdapter;
import com.velteto.android.emalltone.adapter.ArrayAdapter;
import com.velteto.android.emalltone.model.UnSignedOrder;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.ui.CarrierListActivity;
import com.velteto.android.emalltone.ui.QueryOrderDetailActivity;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.oa.fragment.SignOrderQuery_PersonalFragment;
import com.velteto.android.oa.util.OrderHelper;
import com.velteto.android.oa.webservice.Webservice;

public class SignOrder_PersonalActivity extends SessionActivity {

    SignOrderQuery_PersonalFragment queryFragment;

    @Override
    protected void init() {
        setTitle("订单签收");
        // The title is set before the login check; if no one is logged in the activity finishes
        // without creating the fragment or listeners.
        if (!getSession().isLogin()) {
            finish();
        } else {
            queryFragment = new SignOrderQuery_PersonalFragment();
            initHeader();
            loadSpinnerData();
            doCheckPsw(0);
        }
    }

    private void loadSpinnerData() {
        showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.waiting_dialog_loading));
        // One comma-separated request fetches both dictionaries.
        String typeList = "payType" + "," + "orderStatus";
        Api.getDicByListAsync(typeList, new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, Result result) {
                // Skips the dialog and views if the activity is already finishing when the
                // response comes back.
                if (!isFinishing()) {
                    dismissWaitDialog();
                    // The list is only loaded once both dictionaries are present; a failure leaves
                    // it empty and shows nothing.
                    if (result.bSuccess && result.GoodsOrderType != null && result.OrderStatus != null) {
                        bindSpinner(result);
                        loadData();
                    }
                }
            }
        });
    }

    private void bindSpinner(Result result) {
        queryFragment.setTypes(this, result);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads with the fragment's current filters each time the user returns, such as from the
        // carrier list or detail screen.
        loadData();
    }

    private void initHeader() {
        // The row click listener sits on the list view, so it survives the adapter swaps done in
        // loadData.
        ListView query_order_listview = (ListView) findViewById(android.R.id.list);
        query_order_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UnSignedOrder item = (UnSignedOrder) parent.getItemAtPosition(position);
                showDetail(item);
            }
        });
    }

    /**
     * Builds a new adapter pair per call, restarting paging and capturing the filters as they are
     * now.
     */
    public void loadData() {
        final String code = queryFragment.getOrderNum();
        final String orderType = queryFragment.getWalletType();
        final ListView listView = (ListView) findViewById(android.R.id.list);
        OrderAdapter adapter = new OrderAdapter(this);
        EndlessAdapter endAdapter = new AbsEndlessAdapter<UnSignedOrder>(this, adapter) {
            @Override
            protected boolean cacheInBackground() throws Exception {  //返回值为是否还有更多
                boolean hasMore = false;
                // The personal service takes page size and page number as strings. With 10 per
                // page and 25 records, page 2 shows more remain (25 > 20), and page 3 ends loading
                // (25 > 30 is false).
                Result result = Webservice.GetUnSignOrders_Personal(getUser_2().getVarUserID(), orderType, code, String.valueOf(10), String.valueOf(nextPage));
                if (result.bSuccess) {
                    itemList = result.UnSignList;
                    if (result.TotalRecord > nextPage * 10) {
                        hasMore = true;
                    }
                } else {
                    // On failure the result goes to the adapter's handler as message 0, and
                    // returning false stops further paging.
                    handler.obtainMessage(0, result).sendToTarget();
                }
                return hasMore;
            }
        };
        listView.setAdapter(endAdapter);
    }


    /**
     * Opens the carrier list for the tapped row's order code.
     */
    void onSign(UnSignedOrder order) {
        Intent intent = CarrierListActivity.createIntent(this, order.varDsOGoCode);
        startActivity(intent);
    }

    void showDetail(UnSignedOrder item) {
        Intent intent = QueryOrderDetailActivity.createIntent(this, item.varDsOGoCode, 0);
        startActivity(intent);
    }

    /**
     * Reuses each row's ViewHolder through the view tag after inflating item_unsigned_order once.
     */
    private final class OrderAdapter extends ArrayAdapter<UnSignedOrder> {

        public OrderAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_unsigned_order, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.bindData(getItem(position));
            return convertView;
        }

        private final class ViewHolder {
            TextView orderCode;
            TextView orderType;
            TextView totalMoney;
            TextView totalPv;
            TextView freight;
            TextView createDate;
            TextView sign;
            /**
             * The one sign listener per row reads this field, which bindData updates on each
             * reuse, so it acts on the order currently displayed.
             */
            UnSignedOrder item;

            public ViewHolder(View view) {
                orderCode = (TextView) view.findViewById(R.id.orderCode);
                orderType = (TextView) view.findViewById(R.id.orderType);
                totalMoney = (TextView) view.findViewById(R.id.totalMoney);
                totalPv = (TextView) view.findViewById(R.id.totalPv);
                freight = (TextView) view.findViewById(R.id.freight);
                createDate = (TextView) view.findViewById(R.id.createDate);

                sign = (TextView) view.findViewById(R.id.sign);
                sign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSign(item);
                    }
                });
            }

            public void bindData(UnSignedOrder item) {
                orderCode.setText(item.varDsOGoCode);
                // Amounts go through the two-decimal formatter and the creation date through the
                // date formatter.
                orderType.setText(OrderHelper.orderTypeByPayment(item.chrOrderType));
                totalMoney.setText(StringUtils.getTwoFormat(item.mnyOGoMoney));
                totalPv.setText(StringUtils.getTwoFormat(item.mnyOGoPV));
                freight.setText(StringUtils.getTwoFormat(item.mnyOGoFreight));
                createDate.setText(StringUtils.getDateFormat(item.dtmCreDate));
                this.item = item;
            }
        }
    }


    @Override
    protected int getLayout() {
        // Provides the layout with the android.R.id.list view that initHeader and loadData use.
        return R.layout.listview;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Search opens the query fragment under the tag "query"; every other item is passed to the
        // superclass.
        if (item.getItemId() == R.id.search) {
            queryFragment.show(getSupportFragmentManager(), "query");
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
