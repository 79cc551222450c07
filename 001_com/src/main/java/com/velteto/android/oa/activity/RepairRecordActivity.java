/*
 * Shows the repair records for one service code, read from the "varCSvCode" extra, in an endless
 * list. init injects the views and wraps a RepairedAdapter in an AbsEndlessAdapter whose
 * background load fetches the records. The outcome of that load also sets the visibility of the
 * no-data text through nodataHandler.
 */
package com.velteto.android.oa.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.AbsEndlessAdapter;
import com.velteto.android.emalltone.model.MachineData;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.oa.adapter.RepairedAdapter;
import com.velteto.android.oa.webservice.Webservice;

public class RepairRecordActivity extends SessionActivity {
    @InjectView(android.R.id.list)
    ListView listView;
    @InjectView(R.id.nodata_text)
    TextView nodata_text;
    private String varCSvCode;
    @Override
    protected int getLayout() {
        return R.layout.listview;
    }

    /**
     * The load runs off the main thread, so it posts a Boolean here instead of touching the view.
     * This Handler is built as a field with the activity and handles messages on that thread: true
     * shows the no-data text, false hides it.
     */
    private Handler nodataHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean nodata = (Boolean) msg.obj;
            if (nodata) {
                nodata_text.setVisibility(View.VISIBLE);
            } else {
                nodata_text.setVisibility(View.GONE);
            }
            return false;
        }
    });

    @Override
    protected void init() {
        ButterKnife.inject(this);
        RepairedAdapter repairedAdapter = new RepairedAdapter(this);
        varCSvCode = getIntent().getStringExtra("varCSvCode");
        EndlessAdapter wrapper = new AbsEndlessAdapter<MachineData>(this, repairedAdapter) {

            @Override
            protected boolean cacheInBackground() throws Exception {
                boolean hasMore = true;
                // The request has no page arguments, so one call loads the whole list and no
                // further page is requested.
                Result result = Webservice.GetRepairRecordList(getUser_2().getVarUserID(), varCSvCode);
                if (result.checkMachineResultIsOk()) {
                    itemList = result.data;
                    // Sends true for a null or empty list, so an empty reply shows the message
                    // instead of a blank list.
                    nodataHandler.obtainMessage(0, result.data == null || result.data.isEmpty()).sendToTarget();
                    hasMore = false;
                } else {
                    hasMore = false;
                    // A failure leaves the no-data text as it was and hands the Result to the
                    // wrapper's handler with what 0.
                    handler.obtainMessage(0, result).sendToTarget();
                }
                return hasMore;
            }
        };

        listView.setAdapter(wrapper);
    }
}
