/*
 * Lists the carrier records of one order, whose number arrives as the "varOrderNo" extra set by
 * createIntent. The data is reloaded in onStart, so it is fetched each time the screen becomes
 * visible, not only at creation. Shop users go through Api.getCarryInfoAsync. Other users go
 * through Webservice.GetCarryInfo_Personal, run in a background MainTask with their UID. Both
 * paths store the carriers in the list field and rebuild the adapter, and tapping a row passes
 * that carrier to LookCarrierMsgActivity.
 */
package com.velteto.android.emalltone.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.CarrierListAdapter;
import com.velteto.android.emalltone.task.Carrier;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.SessionActivity;
import com.velteto.android.oa.webservice.Webservice;

import java.io.Serializable;
import java.util.List;

public class CarrierListActivity extends SessionActivity {

    private ListView listView;
    /**
     * Holds the last loaded carriers; the row click handler indexes into it, so it must be the
     * same list that was given to the adapter.
     */
    private List<Carrier> list;
    private CarrierListAdapter carrierListAdapter;

    public static Intent createIntent(Context context, String orderNo) {
        Intent intent = new Intent(context, CarrierListActivity.class);
        intent.putExtra("varOrderNo", orderNo);
        return intent;
    }

    @Override
    protected void init() {
        initUI();
    }

    private void initUI() {
        listView = (ListView) this.findViewById(android.R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(CarrierListActivity.this, LookCarrierMsgActivity.class);
                // The cast makes the Intent store the carrier as a Serializable extra.
                intent.putExtra("carrier", (Serializable) list.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        String varOrderNo = getIntent().getStringExtra("varOrderNo");
        loadData(varOrderNo);
    }

    private void loadData(final String varOrderNo) {
        showWaitDialog(StringUtils.getString(getApplicationContext(),
                R.string.waiting_dialog_loading));

        // The user's shop flag picks the branch; the two paths differ only in how the request is
        // made, not in how the result is shown.
        if (getUser_2().isChrIsShop()) {
            Api.getCarryInfoAsync(varOrderNo, new TaskCallback() {
                @Override
                public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                    if (!isFinishing()) {
                        dismissWaitDialog();
                        if (result.bSuccess) {
                            // A successful call may still carry no carrier list; in that case the
                            // server message is toasted and the previous adapter stays.
                            if (result.CarriersInfo != null) {
                                list = result.CarriersInfo;
                                bindDate(list);
                            } else {
                                UIHelper.ToastMessage(getApplicationContext(), result.strMsg);
                            }
                        } else {
                            UIHelper.doCheckSystem(CarrierListActivity.this, result);
                        }
                    }
                }
            });
        } else {
            execute(new MainTask<com.velteto.android.emalltone.task.Result>() {

                @Override
                public com.velteto.android.emalltone.task.Result doInBackground() {
                    // Runs off the main thread, and the order number and the user's UID are its
                    // only inputs.
                    return Webservice.GetCarryInfo_Personal(varOrderNo,
                            getUser_2().getVarUID());
                }

                @Override
                public void postResult(com.velteto.android.emalltone.task.Result result) {
                    dismissWaitDialog();
                    if (result.bSuccess) {
                        if (result.CarriersInfo != null) {
                            list = result.CarriersInfo;
                            bindDate(list);
                        } else {
                            UIHelper.ToastMessage(getApplicationContext(), result.strMsg);
                        }
                    } else {
                        UIHelper.doCheckSystem(CarrierListActivity.this, result);
                    }
                }
            });
        }
    }

    private void bindDate(List<Carrier> list) {
        // A new adapter is built on every load, so repeated onStart calls replace the rows rather
        // than append to them.
        carrierListAdapter = new CarrierListAdapter(this, list);
        listView.setAdapter(carrierListAdapter);
    }

    @Override
    protected int getLayout() {
        return R.layout.listview;
    }
}
