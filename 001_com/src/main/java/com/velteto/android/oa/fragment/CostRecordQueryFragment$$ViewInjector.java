/*
 * Binds the query fragment's three spinners and ID text view from the inflated layout, and wires
 * the query button so a click calls onQueryClicked on the fragment. inject must run before the
 * fragment reads those fields, and reset clears them again.
 */
package com.velteto.android.oa.fragment;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class CostRecordQueryFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder,
            final com.velteto.android.oa.fragment.CostRecordQueryFragment target,
            Object source)
    {
        View view;
        // findRequiredView fails if the ID is missing from source, and the quoted text names the
        // field in that error.
        view = finder.findRequiredView(source,
                R.id.widget_query_cost_type_spinner, "field 'paymentTypeSpinner'");
        target.paymentTypeSpinner = (Spinner) view;
        view = finder.findRequiredView(source,
                R.id.widget_query_cost_state_spinner, "field 'feeStateSpinner'");
        target.feeStateSpinner = (Spinner) view;
        view = finder.findRequiredView(source,
                R.id.widget_query_cost_paytype_spinner, "field 'walletTypeSpinner'");
        target.walletTypeSpinner = (Spinner) view;
        view = finder.findRequiredView(source, R.id.widget_query_cost_num, "field 'idText'");
        target.idText = (TextView) view;
        view = finder.findRequiredView(source, R.id.widget_query_cost_btn_query, "method 'onQueryClicked'");
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                target.onQueryClicked();
            }
        });
    }

    /**
     * Only the view fields are set to null; the click listener set in inject stays on the button.
     */
    public static void reset(com.velteto.android.oa.fragment.CostRecordQueryFragment target)
    {
        target.paymentTypeSpinner = null;
        target.feeStateSpinner = null;
        target.walletTypeSpinner = null;
        target.idText = null;
    }
}
