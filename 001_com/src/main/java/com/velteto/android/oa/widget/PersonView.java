/*
 * A form row for a person's name, age range and job, with the two choices made through spinners.
 * ButterKnife binds the inputs in subView while the parent constructor runs, so this constructor
 * can wire listeners and adapters to them. Every text edit or spinner selection notifies an
 * optional callback. getValue writes the current inputs back into a Person and returns it.
 */
package com.velteto.android.oa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.ArrayAdapter;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.model.Person;
import com.velteto.android.oa.util.LocationRegisterUtil;
import com.velteto.android.oa.util.SpinnerHelper;

public class PersonView extends FormView implements TextWatcher,AdapterView.OnItemSelectedListener {

	@InjectView(R.id.name)EditText mName;
	@InjectView(R.id.age)Spinner mAge;
	@InjectView(R.id.job)Spinner mJob;
	/**
	 * Read from the isChild attribute. It selects which age list ages() builds.
	 */
	boolean isChild;
	/**
	 * Holds the Person last passed to setValue, or the one created lazily by getValue. getValue
	 * updates this same instance each time.
	 */
	Person value;
	PersonViewCallback callback;
	public PersonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// isChild has to be read before ages() runs further down, or the adult list would always
		// be used.
		TypedArray a = getResources().obtainAttributes(attrs, R.styleable.PersonView);
		isChild = a.getBoolean(R.styleable.PersonView_isChild, false);
		a.recycle();
		// These listeners are attached while callback is still null, so changes made before
		// setCallback notify no one.
		mName.addTextChangedListener(this);
		mAge.setOnItemSelectedListener(this);
		mJob.setOnItemSelectedListener(this);
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(context, 
				android.R.layout.simple_spinner_item, ages());
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mAge.setAdapter(mAdapter);
		ArrayAdapter<String> jobs = new ArrayAdapter<String>(context, 
				android.R.layout.simple_spinner_item, LocationRegisterUtil.getJobs());
		jobs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mJob.setAdapter(jobs);
	}
	
	@Override
	public View subView(Context context, ViewGroup view) {
		View ret = inflate(context, R.layout.widget_person, null);
		// Injects the fields from the inflated body rather than from this view.
		ButterKnife.inject(this, ret);
		return ret;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (callback != null) {
			callback.onValueChange(this);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (callback != null) {
			callback.onValueChange(this);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	/**
	 * A null Person is ignored, which leaves the inputs and the stored value unchanged.
	 */
	public void setValue(Person p) {
		if (p != null) {
			mName.setText(p.getName());
			SpinnerHelper.setValue(mAge, p.getAge());
			SpinnerHelper.setValue(mJob, p.getJob());
			value = p;
		}
	}
	
	@Override
	public void setFormEnabled(boolean enable) {
		mName.setEnabled(enable);
		mJob.setEnabled(enable);
		mAge.setEnabled(enable);
	}
	
	/**
	 * Empties the inputs but keeps the stored Person, so the next getValue writes into that same
	 * object.
	 */
	public void clear() {
		mName.setText(null);
		SpinnerHelper.reset(mAge);
		SpinnerHelper.reset(mJob);
	}
	
	public Person getValue(){
		if (value == null) {
			value = new Person();
		}
		Person p = value;
		p.setName(UIHelper.readValue(mName));
		p.setAge(SpinnerHelper.readValue(mAge, 1));
		p.setJob(SpinnerHelper.readValue(mJob, 1));
		return p;
	}

	public void setCallback(PersonViewCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Both lists put a prompt at index 0 and an open-ended top entry at the last index.
	 */
	private String[] ages(){
		return isChild ? childAges() : adultAges();
	}
	
	private String[] adultAges(){
		String[] ages = new String[83];
		ages[0] = "请选择年龄范围";
		// Index i holds the age i + 19. Index 1 gives "20" and index 81 gives "100".
		for (int i = 1; i < ages.length -1; i++) {
			ages[i] = String.valueOf(i + 19);
		}
		ages[82] = "100以上";
		return ages;
	}
	
	private String[] childAges(){
		String[] ages = new String[103];
		ages[0] = "请选择年龄范围";
		// Index i holds the age i - 1. Index 1 gives "0" and index 101 gives "100".
		for (int i = 1; i < ages.length -1; i++) {
			ages[i] = String.valueOf(i -1);
		}
		ages[102] = "100以上";
		return ages;
	}
	
	/**
	 * Implemented by listeners that want a signal whenever the name, age or job changes.
	 */
	public interface PersonViewCallback{
		public void onValueChange(PersonView view);
	}
}
