/*
 * Binds the order-query dialog's views. inject uses the Finder to look up the order-type spinner
 * and the order-number field in source, and makes a click on the query button call onQuery. reset
 * clears the two field references and leaves the button listener in place.
 */
package com.velteto.android.oa.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class SignOrderQuery_PersonalFragment$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder,
			final SignOrderQuery_PersonalFragment target,
			Object source)
	{
		target.order_type_sp = ((Spinner) finder
				.findRequiredView(source,
						R.id.query_order_sp_order_type, "field 'order_type_sp'"));
		target.query_order_num = ((EditText) finder
				.findRequiredView(source,
						R.id.query_order_num, "field 'query_order_num'"));
		// The button is not stored in a field. It is looked up only so the click listener can be
		// attached.
		View localView = finder.findRequiredView(source,
				R.id.btn_query, "method 'onQuery'");
		localView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				target.onQuery();
			}
		});
	}

	public static void reset(
			SignOrderQuery_PersonalFragment target)
	{
		target.order_type_sp = null;
		target.query_order_num = null;
	}
}
