/*
 * Builds a vertical stack of labelled query inputs: spinners, start and end date pickers, and text
 * fields. Each add method inflates a row, appends it to the layout and records its input views in
 * the views list. Values are read back by position in that list, so indices follow the order of
 * add calls. For example, addTextFiled, addTime and then addSpinner give the text at 0, the dates
 * at 1 and 2, and the spinner at 3.
 */
package com.velteto.android.oa.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.ArrayAdapter;
import com.velteto.android.emalltone.model.DicBean;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.util.SpinnerHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class QueryView extends LinearLayout {

	/**
	 * Holds the input views in the order they were added. This list is the index space for
	 * getValue and getSpinnerValue.
	 */
	private ArrayList<View> views = new ArrayList<View>();

	public QueryView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	/**
	 * Orientation is not set here, so it comes from the XML attributes.
	 */
	public QueryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The list is passed to the adapter as given. getSpinnerValue additionally requires its items
	 * to be DicBean.
	 */
	public void addSpinner(String title, List ls) {
		View view = View.inflate(getContext(), R.layout.widget_spinner, null);
		TextView label = (TextView) view.findViewById(R.id.label);
		label.setText(title);
		Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
		ArrayAdapter adapter = new ArrayAdapter(getContext(),
				android.R.layout.simple_spinner_item, ls);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		views.add(spinner);
		addView(view);
	}
	
	/**
	 * Adds two entries to views, first the start view and then the end view. Both pickers open on
	 * the date current when this method runs.
	 */
	public void addTime(String title) {
		View view = View.inflate(getContext(), R.layout.widget_time, null);
		TextView label = (TextView) view.findViewById(R.id.label);
		label.setText(title);
		final TextView startView = (TextView) view.findViewById(R.id.date_start);
		final TextView endView = (TextView) view.findViewById(R.id.date_end);
		Context context = getContext();
		Calendar c = Calendar.getInstance();
		final DatePickerDialog startPicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months are zero-based, so 1 is added. A month index of 0 is shown as
				// 1, with no zero padding.
				startView.setText(String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		
		final DatePickerDialog endPicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				endView.setText(String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		
		startView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startPicker.show();
			}
		});
		
		endView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				endPicker.show();
			}
		});
		
		views.add(startView);
		views.add(endView);
		addView(view);
	}

	/**
	 * Unlike the other add methods, this one attaches the row before filling in its label.
	 */
	public void addTextFiled(String key) {
		View view = View.inflate(getContext(), R.layout.widget_query, null);
		addView(view);
		TextView label = (TextView) view.findViewById(R.id.label);
		label.setText(key);
		EditText editText = (EditText) view.findViewById(R.id.editText);
		views.add(editText);
	}

	/**
	 * EditText and the date views are TextViews, so they take the first branch. A Spinner is not a
	 * TextView, so it reaches the second. Other view types give null.
	 */
	public String getValue(int i) {
		View view = views.get(i);
		if (view instanceof TextView) {
			return UIHelper.readValue((TextView) view);
		}
		
		if (view instanceof Spinner) {
			return SpinnerHelper.readValue((Spinner) view, 0);
		}
		
		return null;
	}
	
	/**
	 * Throws if the entry at i is not a Spinner or the selected item is not a DicBean. An empty
	 * selection gives null.
	 */
	public String getSpinnerValue(int i){
		Spinner view = (Spinner) views.get(i);
		DicBean bean = (DicBean) view.getSelectedItem();
		if (bean == null) {
			return null;
		}
		return bean.varDicValue;
	}

}
