/*
 * Shows fee payment records in an endlessly paged list and lets the user filter them through a
 * CostRecordQueryFragment dialog opened from the search menu item. onQuery closes the dialog and
 * forwards the query to the CostRecordPresenter. setQuery rebuilds the paged adapter for a query,
 * fetching ten records per page from Api.getPayFeeList. bindSpinner passes the dictionary lists
 * for payment type, wallet type and fee status into the dialog.
 */
package com.velteto.android.oa.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.AbsEndlessAdapter;
import com.velteto.android.emalltone.adapter.QueryCostRecordAdapter;
import com.velteto.android.emalltone.model.CostRecordBean;
import com.velteto.android.emalltone.model.DicBean;
import com.velteto.android.oa.fragment.CostRecordQueryFragment;
import com.velteto.android.oa.presenter.CostRecordPresenter;

import java.util.List;

public class QueryCostRecordActivity extends SessionActivity {

    QueryCostRecordAdapter queryCostRecordAdapter;
    @InjectView(android.R.id.list) ListView query_cost_record_listview;
    CostRecordPresenter presenter;

    CostRecordQueryFragment queryFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview);
        // Binds query_cost_record_listview; this must follow setContentView so that the list view
        // exists.
        ButterKnife.inject(this);

        queryFragment = new CostRecordQueryFragment();

        presenter = initPresenter(CostRecordPresenter.class);
    }

    public void setQuery(final CostRecordPresenter.Query query)
    {
        // A new adapter per query discards earlier rows and restarts paging.
        queryCostRecordAdapter = new QueryCostRecordAdapter(this,getUser_2().isChrIsShop());

        EndlessAdapter wrapper = new AbsEndlessAdapter<CostRecordBean>(this, queryCostRecordAdapter) {

            @Override
            protected boolean cacheInBackground() throws Exception {
                boolean result = false;
                com.velteto.android.emalltone.task.Result t = Api.getPayFeeList(query.id, query.paymentType, query.feeStatus, query.walletType,10,nextPage);
                if (t.bSuccess) {
                    itemList = t.PayFeeList;
                    // Paging stops once the fetched rows cover the total. With TotalRecord 15,
                    // nextPage 1 gives 15 > 10 and loading continues; nextPage 2 gives 15 > 20 and
                    // loading stops.
                    result = t.TotalRecord > (nextPage * 10);
                } else {
                    handler.obtainMessage(0, t).sendToTarget();
                }
                return result;
            }
        };
        query_cost_record_listview.setAdapter(wrapper);
    }

    public void bindSpinner(List<DicBean> paymentType, List<DicBean> walletType, List<DicBean> feeStatus) {
        queryFragment.setData(paymentType, walletType, feeStatus);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_cost_record, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the search item is consumed here; every other item goes to the superclass.
        boolean handled = true;
        if(item.getItemId() == R.id.search)
        {
            queryFragment.show(getSupportFragmentManager(), "query");
        }
        else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void onQuery(CostRecordPresenter.Query query) {
        queryFragment.dismiss();
        presenter.onQuery(query);
    }
}
