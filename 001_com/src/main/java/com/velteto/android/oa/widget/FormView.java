/*
 * Provides a card-style form row with a label and a body view that subclasses supply. The
 * constructor inflates the shared frame, takes the body from subView, and then applies the label,
 * required and enabled XML attributes. Subclasses override subView to build their inputs and
 * setFormEnabled to toggle them. In edit mode none of this runs and mLabel stays null.
 */
package com.velteto.android.oa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velteto.android.emalltone.R;

public class FormView extends CardView {

	TextView mLabel;
	public FormView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
			
		}else {
			// The frame is inflated without a parent and then attached with MATCH_PARENT in both
			// directions, centred.
			ViewGroup mView = (ViewGroup) inflate(context, R.layout.widget_form, null);
			addView(mView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
			mLabel = (TextView) mView.findViewById(R.id.label);
			// This is a virtual call made while the subclass is still in its super constructor.
			// Overrides must not rely on their own field initializers or on their constructor body
			// having run.
			View sub = subView(context, mView);
			mView.addView(sub);
			TypedArray a = getResources().obtainAttributes(attrs, R.styleable.FormView);
			// When the enabled attribute is absent the row defaults to enabled. The required
			// attribute defaults to false.
			boolean enable = a.getBoolean(R.styleable.FormView_enabled, true);
			boolean required = a.getBoolean(R.styleable.FormView_required, false);
			String text = a.getString(R.styleable.FormView_label);
			// The label must be set before setRequired, because setRequired builds the red marker
			// around the current label text.
			setLabel(text);
			setRequired(required);
			setFormEnabled(enable);
			a.recycle();
		}
	}

	/**
	 * Does nothing here. Subclasses that hold inputs override it.
	 */
	public void setFormEnabled(boolean enable) {
	}
	
	public void setLabel(CharSequence text){
		mLabel.setText(text);
	}
	
	/**
	 * Prepends a red "* " to the current label text. Passing false does not remove a marker added
	 * earlier, and calling it twice adds two markers.
	 */
	public void setRequired(boolean required){
		if (required) {
			CharSequence redStar = Html.fromHtml(String.format(
					"<font color='red'>%s</font>%s", "* ",
					mLabel.getText()));
			mLabel.setText(redStar);
		}
	}
	
	/**
	 * The base class supplies no body. Each subclass returns its inflated content.
	 */
	public View subView(Context context, ViewGroup parent){
		return null;
	}
	
	
}
