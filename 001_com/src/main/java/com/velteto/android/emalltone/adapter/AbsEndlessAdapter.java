/*
 * Base for paged lists built on cwac EndlessAdapter. A subclass fills itemList; appendCachedData
 * then adds those items to the wrapped ArrayAdapter and moves nextPage forward. handler receives
 * Result messages and either reports a session timeout to the activity or passes the result to
 * UIHelper.
 */
package com.velteto.android.emalltone.adapter;

import android.os.Handler;
import android.os.Message;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.utils.NOP;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.SessionActivity;

import java.util.List;

public abstract class AbsEndlessAdapter<T> extends EndlessAdapter {

    /**
     * Page to request next; starts at 1 and becomes 2 after the first append.
     */
    protected int nextPage = 1;

    private SessionActivity mContext;

    protected List<T> itemList;

    ArrayAdapter<T> adapter;

    public AbsEndlessAdapter(SessionActivity context,
                     ArrayAdapter<T> wrapped) {
        super(context, wrapped, R.layout.item_loading);
        mContext = context;
        this.adapter = wrapped;
    }

    @Override
    protected void appendCachedData() {
        nextPage++;
        adapter.addAll(NOP.ensureList(itemList));
    }

    protected Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            com.velteto.android.emalltone.task.Result result = (com.velteto.android.emalltone.task.Result) msg.obj;
            if (mContext.isSessionTimeout(result)) {
                mContext.onSessionTimeout();
            } else {
                UIHelper.doCheckMainSystem(mContext, result);
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

}
