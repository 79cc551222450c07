/*
 * Dialog fragment that collects cost-record filters and hands them to the hosting activity. The
 * host passes dictionary lists through setData, which may come before or after the view exists.
 * onCreateView injects the views and fills all three spinners from whatever lists are held at that
 * point. Pressing the query button reads the ID text through UIHelper.readValue and each spinner's
 * selected dictionary value into a presenter Query, then passes it to the activity's onQuery.
 */
package com.velteto.android.oa.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.DicAdapter;
import com.velteto.android.emalltone.model.DicBean;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.QueryCostRecordActivity;
import com.velteto.android.oa.presenter.CostRecordPresenter;

import java.util.Collections;
import java.util.List;

public class CostRecordQueryFragment extends DialogFragment
{
    QueryCostRecordActivity activity;
    @InjectView(R.id.widget_query_cost_type_spinner)
    Spinner paymentTypeSpinner;
    @InjectView(R.id.widget_query_cost_state_spinner)
    Spinner feeStateSpinner;
    @InjectView(R.id.widget_query_cost_paytype_spinner)
    Spinner walletTypeSpinner;
    @InjectView(R.id.widget_query_cost_num)
    TextView idText;
    /**
     * These start empty so updateView can build adapters even if setData was never called.
     */
    List<DicBean> paymentTypeList = Collections.emptyList();
    List<DicBean> walletTypeList = Collections.emptyList();
    List<DicBean> feeStatusList = Collections.emptyList();
    View view;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other kind of
        // activity.
        this.activity = (QueryCostRecordActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.frag_query_cost, null);
        ButterKnife.inject(this, view);
        updateView();
        return view;
    }

    public void setData(List<DicBean> paymentType, List<DicBean> walletType,
            List<DicBean> feeStatus)
    {
        this.paymentTypeList = paymentType;
        this.walletTypeList = walletType;
        this.feeStatusList = feeStatus;
        // Before onCreateView the spinners are not injected, so the lists are only stored here and
        // applied when the view is created.
        if (view != null)
            updateView();
    }

    private void updateView()
    {
        this.paymentTypeSpinner.setAdapter(new DicAdapter(getActivity(),
                paymentTypeList));
        this.feeStateSpinner.setAdapter(new DicAdapter(getActivity(),
                feeStatusList));
        this.walletTypeSpinner
                .setAdapter(new DicAdapter(getActivity(), walletTypeList));
    }

    @OnClick(R.id.widget_query_cost_btn_query)
    void onQueryClicked()
    {
        CostRecordPresenter.Query query = new CostRecordPresenter.Query();
        query.id = UIHelper.readValue(idText);
        query.paymentType = readValue(paymentTypeSpinner);
        query.walletType = readValue(walletTypeSpinner);
        query.feeStatus = readValue(feeStateSpinner);
        activity.onQuery(query);
    }

    /**
     * Returns varDicValue of the selected DicBean, or null when nothing is selected, for example
     * when the spinner's list is empty.
     */
    public String readValue(Spinner spinner)
    {
        return spinner.getSelectedItem() == null ? null :
                ((DicBean) (spinner.getSelectedItem())).varDicValue;
    }

}
