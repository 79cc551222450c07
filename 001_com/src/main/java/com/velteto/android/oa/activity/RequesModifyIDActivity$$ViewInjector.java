/*
 * Binds the views of RequesModifyIDActivity's layout to its annotated fields and connects click
 * handlers to its methods. inject looks up each id in source through the Finder, casts the view to
 * the field's widget type and stores it on the target. For ids bound to a method, it installs an
 * OnClickListener whose only action is to call that method on the target. reset later clears the
 * stored view fields. inject must run after the layout exists and before the activity reads any of
 * these fields.
 */
package com.velteto.android.oa.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

//Generated code from Butter Knife. Do not modify!
public class RequesModifyIDActivity$$ViewInjector
{
	/**
	 * Every lookup uses findRequiredView, so a missing id fails here instead of leaving a null
	 * field; the description string names the field or method that needed the view. The local view
	 * variable is reused for each lookup, and each listener captures the final target rather than
	 * the view.
	 */
	public static void inject(final ButterKnife.Finder finder, final RequesModifyIDActivity target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.mz_checkbox, "field 'mz_checkbox'");
		target.mz_checkbox = (android.widget.CheckBox) view;
		view = finder.findRequiredView(source, R.id.reques_proxyNo, "field 'reques_proxyNo'");
		target.reques_proxyNo = (android.widget.TextView) view;
		// This id is both a field and a click target, so the same view is stored first and then
		// given a listener that calls mz_lable.
		view = finder.findRequiredView(source, R.id.mz_lable, "field 'mz_lable' and method 'mz_lable'");
		target.mz_lable = (android.widget.TextView) view;
		view.setOnClickListener(
			new android.view.View.OnClickListener()
			{
				@Override public void onClick(
					android.view.View p0)
				{
					target.mz_lable();
				}
			});
		// Assigned straight from the lookup without going through the shared view variable; the
		// result is the same as the other field bindings.
		target.init_proxyNo_layout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.init_proxyNo_layout, "field 'init_proxyNo_layout'");
		view = finder.findRequiredView(source, R.id.init_proxyNo, "field 'init_proxyNo'");
		target.init_proxyNo = (android.widget.TextView) view;
		view = finder.findRequiredView(source, R.id.init_requesName_new, "field 'init_requesName_new'");
		target.init_requesName_new = (android.widget.TextView) view;
		view = finder.findRequiredView(source, R.id.init_requesName, "field 'init_requesName'");
		target.init_requesName = (android.widget.TextView) view;
		view = finder.findRequiredView(source, R.id.init_requesID, "field 'init_requesID'");
		target.init_requesID = (android.widget.TextView) view;
		view = finder.findRequiredView(source, R.id.init_requesYY, "field 'init_requesYY'");
		target.init_requesYY = (android.widget.TextView) view;
		view = finder.findRequiredView(source, R.id.lv_photo, "field 'lv_photo'");
		target.lv_photo = (android.widget.GridView) view;
		// From here on the views are click-only: no field keeps them, so reset has nothing to
		// clear for them.
		view = finder.findRequiredView(source, R.id.commit, "method 'commit'");
		view.setOnClickListener(
			new android.view.View.OnClickListener()
			{
				@Override public void onClick(
					android.view.View p0)
				{
					target.commit();
				}
			});
		view = finder.findRequiredView(source, R.id.init_requesID_new_layout, "method 'init_requesID_new_layout'");
		view.setOnClickListener(
			new android.view.View.OnClickListener()
			{
				@Override public void onClick(
					android.view.View p0)
				{
					target.init_requesID_new_layout();
				}
			});
		view = finder.findRequiredView(source, R.id.init_requesName_layout, "method 'init_requesName_layout'");
		view.setOnClickListener(
			new android.view.View.OnClickListener()
			{
				@Override public void onClick(
					android.view.View p0)
				{
					target.init_requesName_layout();
				}
			});
		view = finder.findRequiredView(source, R.id.init_requesID_layout, "method 'init_requesID_layout'");
		view.setOnClickListener(
			new android.view.View.OnClickListener()
			{
				@Override public void onClick(
					android.view.View p0)
				{
					target.init_requesID_layout();
				}
			});
		view = finder.findRequiredView(source, R.id.init_requesYY_layout, "method 'init_requesYY_layout'");
		view.setOnClickListener(
			new android.view.View.OnClickListener()
			{
				@Override public void onClick(
					android.view.View p0)
				{
					target.init_requesYY_layout();
				}
			});
		view = finder.findRequiredView(source, R.id.init_uploadID_layout, "method 'init_uploadID_layout'");
		view.setOnClickListener(
			new android.view.View.OnClickListener()
			{
				@Override public void onClick(
					android.view.View p0)
				{
					target.init_uploadID_layout();
				}
			});
		view = finder.findRequiredView(source, R.id.init_uploadID_simple, "method 'init_uploadID_simple'");
		view.setOnClickListener(
			new android.view.View.OnClickListener()
			{
				@Override public void onClick(
					android.view.View p0)
				{
					target.init_uploadID_simple();
				}
			});
	}

	/**
	 * Nulls exactly the ten fields that inject assigned; the click listeners stay attached to
	 * their views.
	 */
	public static void reset(RequesModifyIDActivity target)
	{
		target.mz_checkbox = null;
		target.reques_proxyNo = null;
		target.mz_lable = null;
		target.init_proxyNo_layout = null;
		target.init_proxyNo = null;
		target.init_requesName_new = null;
		target.init_requesName = null;
		target.init_requesID = null;
		target.init_requesYY = null;
		target.lv_photo = null;
	}
}
