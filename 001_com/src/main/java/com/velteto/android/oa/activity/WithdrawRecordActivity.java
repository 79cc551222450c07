/*
 * Shows a paged list of withdraw records filtered by a start and an end date. onCreate gets the
 * presenter and builds two date pickers that start at the current date. onCreateQueryView inflates
 * the query panel, opens the pickers from the date fields and sends both field values to setQuery
 * from the query button. setQuery installs a new endless adapter that asks the presenter for pages
 * of 10 records. The picker callbacks write into viewHolder, so onCreateQueryView must have run
 * before a date is picked.
 */
package com.velteto.android.oa.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.AbsEndlessAdapter;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.oa.adapter.WithdrawRecordAdapter;
import com.velteto.android.oa.model.WithdrawRecord;
import com.velteto.android.oa.presenter.WithdrawRecordPresenter;

import java.util.Calendar;

public class WithdrawRecordActivity extends BaseTableActivity {

    WithdrawRecordPresenter presenter;

    ViewHolder viewHolder;

    DatePickerDialog startPicker, endPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter(WithdrawRecordPresenter.class);

        // The calendar is read once, so both pickers open at the date the activity was created.
        Calendar c = Calendar.getInstance();
        startPicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1, and nothing is zero-padded: month index
                // 2 and day 5 are written as "3-5".
                viewHolder.mDateStart.setText(String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth));
            }

        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));


        endPicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                viewHolder.mDateEnd.setText(String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth));
            }

        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public View onCreateQueryView() {
        View view = View.inflate(this,R.layout.frag_withdraw_query,null);
        viewHolder = new ViewHolder(view);
        viewHolder.mDateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPickStartDate();
            }
        });
        viewHolder.mDateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPickEndDate();
            }
        });
        viewHolder.mBtnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each press calls setQuery, which builds a brand-new adapter, so loading starts
                // over for the dates now in the fields.
                setQuery(readValue(viewHolder.mDateStart), readValue(viewHolder.mDateEnd));
            }
        });
        return view;
    }

    /**
     * The anonymous adapter captures both dates as finals, so editing the fields changes nothing
     * until the next query.
     */
    public void setQuery(final String startTime, final String endTime) {
        WithdrawRecordAdapter adapter = new WithdrawRecordAdapter(this);
        EndlessAdapter wrapper = new AbsEndlessAdapter<WithdrawRecord>(this,adapter) {
            @Override
            protected boolean cacheInBackground() throws Exception {
                boolean more = false;
                // EndlessAdapter runs cacheInBackground off the UI thread. The page size is fixed
                // at 10, and nextPage comes from AbsEndlessAdapter.
                Result result = presenter.loadData(startTime,endTime,10,nextPage);
                if (result.isSuccess()) {
                    itemList = result.TakeCashList;
                    // Asks for more while the total exceeds nextPage times 10. With TotalRecord
                    // 25, nextPage 2 gives 20 < 25 so more is true, and nextPage 3 gives 30, which
                    // stops loading.
                    if (result.TotalRecord > nextPage * 10)
                        more = true;
                }else{
                    // On failure the Result goes to the handler as message 0, and false is
                    // returned, so no further page is requested.
                    handler.obtainMessage(0,result).sendToTarget();
                }
                return(more);
            }
        };
        setAdapter(wrapper);
    }

    void onPickStartDate(){
        startPicker.show();
    }

    void onPickEndDate(){
        endPicker.show();
    }

    /**
     * The constructor injects all three views from the inflated panel, so the fields are set once
     * construction returns.
     */
    static class ViewHolder{

        @InjectView(R.id.date_start)
        TextView mDateStart;

        @InjectView(R.id.date_end)
        TextView mDateEnd;

        @InjectView(R.id.btn_query)
        Button mBtnQuery;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
