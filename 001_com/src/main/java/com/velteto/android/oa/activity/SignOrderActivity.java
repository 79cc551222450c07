/*
 * Lists the logged-in user's unsigned orders page by page; each order can be opened or signed.
 * init loads the payment-type and order-status dictionaries first. Only when they arrive are they
 * passed to the query fragment and the first page requested, because loadData reads its filters
 * from that fragment. The search menu shows the fragment so the filters can be changed. Returning
 * to the activity rebuilds the list from the start.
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
import com.velteto.android.oa.fragment.SignOrderQueryFragment;
import com.velteto.android.oa.util.OrderHelper;
import com.velteto.android.oa.webservice.Webservice;

public class SignOrderActivity extends SessionActivity {

    SignOrderQueryFragment queryFragment;

    @Override
    protected void init() {
        // Without a login the activity closes at once, and the fragment and listeners are never
        // created.
        if (!getSession().isLogin()) {
            finish();
        } else {
            queryFragment = new SignOrderQueryFragment();
            initHeader();
            loadSpinnerData();
            doCheckPsw(0);
        }
    }

    private void loadSpinnerData() {
        showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.waiting_dialog_loading));
        // Both dictionary names go in one comma-separated request.
        String typeList = "payType" + "," + "orderStatus";
        Api.getDicByListAsync(typeList, new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, Result result) {
                // The callback can arrive after the activity began finishing, so the dialog and
                // views are left alone then.
                if (!isFinishing()) {
                    dismissWaitDialog();
                    // Nothing is listed unless both dictionaries came back; on failure the list
                    // stays empty and no message is shown.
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
        // Rebuilds the list with the current filters whenever the activity comes back to the
        // foreground, such as after the carrier list or detail screen.
        loadData();
    }

    private void initHeader() {
        // The click listener is set once on the list view itself, so the adapters that loadData
        // sets later keep it.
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
     * Each call builds a fresh adapter pair, so paging starts over and the filters are read from
     * the fragment at that moment.
     */
    public void loadData() {
        final String code = queryFragment.getOrderNum();
        final String orderType = queryFragment.getWalletType();
        final ListView listView = (ListView) findViewById(android.R.id.list);
        OrderAdapter adapter = new OrderAdapter(this);
        EndlessAdapter endAdapter = new AbsEndlessAdapter<UnSignedOrder>(this, adapter) {
            @Override
            protected boolean cacheInBackground() throws Exception {
                boolean hasMore = false;
                // Asks for page nextPage with 10 orders per page. More pages follow while
                // TotalRecord exceeds nextPage * 10. With 25 records, page 2 gives 25 > 20, so
                // another page loads; page 3 gives 25 > 30, false, so loading stops.
                Result result = Webservice.getUnsignOrders(getUser_2().getVarUserID(), orderType, code, 10, nextPage);
                if (result.bSuccess) {
                    itemList = result.UnSignList;
                    if (result.TotalRecord > nextPage * 10) {
                        hasMore = true;
                    }
                } else {
                    // A failed call posts the result to the adapter's handler as message 0 and
                    // returns false, so no more pages are requested.
                    handler.obtainMessage(0, result).sendToTarget();
                }
                return hasMore;
            }
        };
        listView.setAdapter(endAdapter);
    }


    /**
     * Called from a row's sign label with the order last bound to that row.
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
     * Rows are inflated from item_unsigned_order and keep their ViewHolder in the view tag for
     * reuse.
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
             * The sign listener is attached only once per row view, so it reads this field, which
             * bindData updates on every reuse, to act on the order shown.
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
                // Money, PV and freight go through the two-decimal formatter and the creation date
                // through the date formatter.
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
        // Supplies the layout whose android.R.id.list view initHeader and loadData look up.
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
        // The search item opens the query fragment under the tag "query"; other items go to the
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
