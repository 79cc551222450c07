/*
 * A form row that offers two gender choices in a spinner and converts between spinner position and
 * the gender enum.
 */
package com.velteto.android.oa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.ArrayAdapter;
import com.velteto.android.oa.util.GenderUtil.gender;

public class GenderView extends FormView{

	/**
	 * Assigned in subView while the FormView constructor is still running.
	 */
	Spinner mSpinner;
	public GenderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Position 0 maps to male. Every other position, including an empty selection, maps to female.
	 */
	public gender getValue() {
		return mSpinner.getSelectedItemPosition() == 0 ? gender.male : gender.female;
	}
	
	/**
	 * Any value other than male, null included, selects position 1.
	 */
	public void setValue(gender i){
		if (i == gender.male) {
			mSpinner.setSelection(0);
		}else {
			mSpinner.setSelection(1);
		}
	}
	
	@Override
	public View subView(Context context, ViewGroup view) {
		View ret = inflate(context,R.layout.widget_gender, null);
		mSpinner = (Spinner) ret.findViewById(R.id.spinner);
		// The entries come from the gender string array resource. Their order must match the 0 =
		// male, 1 = female mapping used above.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, getResources()
				.getStringArray(R.array.gender));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner.setAdapter(adapter);
		return ret;
	}
	
	
}
