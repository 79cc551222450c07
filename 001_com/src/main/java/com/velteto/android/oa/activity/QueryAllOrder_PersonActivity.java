/*
 * Lists the user's personal orders page by page and opens the detail screen for a tapped order.
 * The list header holds a search box, a search button and a hint whose wording depends on two
 * NavigationHelper permissions. Each loadData call builds a new QueryAllOrderAdapter wrapped in an
 * AbsEndlessAdapter that fetches ten orders at a time from Webservice.SearchAllOrders_Personal, so
 * a search restarts paging from the beginning. Tapping a row cuts the order number out of
 * varSellNO and starts QueryAllOrderDetail_PersonalActivity with it and the sale type.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.AbsEndlessAdapter;
import com.velteto.android.emalltone.adapter.QueryAllOrderAdapter;
import com.velteto.android.emalltone.model.ShopOrder;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.util.NavigationHelper;
import com.velteto.android.oa.webservice.Webservice;

public class QueryAllOrder_PersonActivity extends SessionActivity {

    NavigationHelper navigationHelper = new NavigationHelper();

    private LayoutInflater layoutInflater;
    private LinearLayout headView;
    private TextView query_all_order_num;
    private TextView hint;
    private ListView query_all_order_listview;
    QueryAllOrderAdapter orderAdapter;

    @Override
    protected void init() {
        initUI();
        // The first load passes an empty search string; the search button never does, because it
        // rejects empty input with a toast.
        loadData("");

        doCheckPsw(0);
    }

    private void initUI() {
        setTitle("查看全部单据");

        layoutInflater = LayoutInflater.from(this);
        headView = (LinearLayout) layoutInflater.inflate(R.layout.widget_query_all_order_list_top, null);
        query_all_order_num = (TextView) headView.findViewById(R.id.query_all_order_num);
        hint = (TextView) headView.findViewById(R.id.hint);
        // The longer hint, which also mentions upgrade orders, appears only when both permissions
        // pass.
        if (navigationHelper.isOk("新建补单升级(个人)") && navigationHelper.isOk("新建升级单(个人)")) {
            hint.setText("报单人：给新会员注册或给本人及他人添加升级单重复消费单的人。");
        } else {
            hint.setText("报单人：给新会员注册或给本人及他人添加重复消费单的人。");
        }
        headView.findViewById(R.id.query_all_order_search).setOnClickListener(buttonListener);

        query_all_order_listview = (ListView) findViewById(android.R.id.list);
        // The header is added before loadData calls setAdapter, which the ListView requires on
        // older Android versions.
        query_all_order_listview.addHeaderView(headView);
        query_all_order_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // parent.getAdapter() wraps the header, so the position already accounts for the
                // header row.
                ShopOrder order = (ShopOrder) parent.getAdapter().getItem(position);
                if (order == null) {
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), QueryAllOrderDetail_PersonalActivity.class);
                String sellNo = order.varSellNO;
                // Takes the 16 characters starting at the first 'F'. For example, if that 'F' is
                // at index 3, the result spans indexes 3 to 18. varSellNO must therefore hold an
                // 'F' followed by at least 15 more characters.
                int start = sellNo.indexOf('F');
                if (start < 0 || start + 16 > sellNo.length()) {
                    return;
                }
                String varOrderNO = sellNo.substring(start, start + 16);
                intent.putExtra("order_no", varOrderNO);
                intent.putExtra("order_type", order.charSaleType);
                startActivity(intent);
            }
        });
    }

    private void loadData(final String search) {
        orderAdapter = new QueryAllOrderAdapter(this, getUser_2().isChrIsShop());

        EndlessAdapter wrapper = new AbsEndlessAdapter<ShopOrder>(this, orderAdapter) {

            @Override
            protected boolean cacheInBackground() throws Exception {
                boolean result = false;
                com.velteto.android.emalltone.task.Result t = Webservice.SearchAllOrders_Personal(getUser_2().getVarUserID(), search, "" + 10, "" + nextPage);
                if (t.isSuccess()) {
                    itemList = t.ShopOrderList;
                    // More pages remain while the total exceeds the rows fetched so far. With
                    // TotalRecord 25, nextPage 2 gives 25 > 20 and loading continues; nextPage 3
                    // gives 25 > 30 and loading stops.
                    result = t.TotalRecord > (nextPage * 10);
                } else {
                    // A failed call returns false, which ends paging. The failed result is posted
                    // as message 0 to the adapter's handler rather than touching views from this
                    // background thread.
                    handler.obtainMessage(0, t).sendToTarget();
                }
                return result;
            }
        };
        query_all_order_listview.setAdapter(wrapper);
    }

    private View.OnClickListener buttonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.query_all_order_search:
                    String search = query_all_order_num.getText().toString().trim();
                    if (TextUtils.isEmpty(search)) {
                        UIHelper.showToast(StringUtils.getString(getApplicationContext(), R.string.enter_order_num));
                        break;
                    }
                    loadData(search);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.listview;
    }
}
