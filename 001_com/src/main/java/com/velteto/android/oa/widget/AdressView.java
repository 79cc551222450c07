/*
 * A FormView whose body is a single text line that shows an address. The parent constructor
 * inflates that body through subView, and setAddress writes text into it afterwards.
 */
package com.velteto.android.oa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteto.android.emalltone.R;

public class AdressView extends FormView {

	/**
	 * Assigned from subView during the FormView constructor. It has no initializer, so that
	 * assignment survives.
	 */
	TextView mTextView;
	public AdressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
			
		}
	}
	
	/**
	 * Runs from inside the FormView constructor, before the rest of this class's constructor.
	 */
	@Override
	public View subView(Context context, ViewGroup view) {
		View ret = inflate(context, R.layout.widget_address, null);
		mTextView = (TextView) ret.findViewById(R.id.textView);
		return ret;
	}

	/**
	 * Throws if the body was never inflated, which is the case in edit mode.
	 */
	public void setAddress(CharSequence s) {
		mTextView.setText(s);
	}
	
	
}
