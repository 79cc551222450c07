/*
 * Base screen for paged lists of online application records; each subclass picks the record type
 * through getType. init injects the list and starts a password check with doCheckPsw(1). Only the
 * onPwdChecked callback then builds the list, so records load after that check passes. Each page
 * asks for 10 records for the user and branch.
 */
package com.velteto.android.oa.activity;

import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.AbsEndlessAdapter;
import com.velteto.android.emalltone.model.OAOnLineRecord;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.oa.adapter.ReqRecordAdapter;
import com.velteto.android.oa.webservice.Webservice;

public abstract class ReqBaseRecordActivity extends SessionActivity {
    @InjectView(android.R.id.list)
    ListView record_ist;
    ReqRecordAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.listview;
    }

    @Override
    public void onPwdChecked() {
        loadData();
    }

    @Override
    protected void init() {
        ButterKnife.inject(this);
        doCheckPsw(1);
    }

    private void loadData() {
        adapter = new ReqRecordAdapter(this, getType());
        EndlessAdapter wrapper = new AbsEndlessAdapter<OAOnLineRecord>(this, adapter) {
            @Override
            protected boolean cacheInBackground() throws Exception {
                boolean hasMore = false;

                Result result =
                        Webservice.readApplyRecord(getUser_2().getVarUserID(), getUser_2().getVarBranch(), getType(),
                                10, nextPage);

                if (result.bSuccess) {
                    itemList = result.OAOnLineRecord;
                    // More pages exist while TotalRecord exceeds nextPage * 10. Example: with 10
                    // records, page 1 gives 10 > 10, which is false, so loading stops.
                    hasMore = result.TotalRecord > nextPage * 10;
                } else {
                    // On failure the Result goes to the wrapper's handler with what 0, and false
                    // is returned, so paging stops.
                    handler.obtainMessage(0, result).sendToTarget();
                }
                return hasMore;
            }
        };
        record_ist.setAdapter(wrapper);
    }

    protected abstract String getType();

}
