/*
 * Shows a summary of a submitted install application and hands a whereGoType code back to the
 * caller. Product details come from a serialized MachineData under "item", and contact details
 * come from three string extras. Each of the two buttons sets RESULT_OK with code 1 or 2 and then
 * finishes.
 */
package com.velteto.android.oa.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.MachineData;

public class InstallApplySucessActivity extends SessionActivity {

	@InjectView(R.id.product_no)
	TextView product_no;
	@InjectView(R.id.product_name)
	TextView product_name;
	@InjectView(R.id.order_no)
	TextView order_no;
	@InjectView(R.id.out_date)
	TextView out_date;
	
	@InjectView(R.id.link_name)
	TextView link_name;
	@InjectView(R.id.link_phone)
	TextView link_phone;
	@InjectView(R.id.link_address)
	TextView link_address;
	
	@OnClick(R.id.btn_return_install)
	void returnInstall(){
		// This Intent only carries the extra back through setResult; its target class is never
		// used to start anything.
		Intent data=new Intent(InstallApplySucessActivity.this,LinkInfoDetailActivity.class);
		// InstallActivity reads 1 as "show the second tab and reload the first two lists".
		data.putExtra("whereGoType", 1);
		setResult(Activity.RESULT_OK,data);
		finish();
	}
	
	@OnClick(R.id.btn_return_firstpage)
	void returnFirstPage(){
		Intent data=new Intent(InstallApplySucessActivity.this,LinkInfoDetailActivity.class);
		// InstallActivity closes itself as well when it receives code 2.
		data.putExtra("whereGoType", 2);
		setResult(Activity.RESULT_OK,data);
		finish();
	}
	
	
	@Override
	protected int getLayout() {
		return R.layout.act_install_apply_sucess;
	}

	@Override
	protected void init() {
		ButterKnife.inject(this);
		
		initData();
	}

	private void initData() {
		Intent intent=getIntent();
		if(intent!=null){
			// A missing item leaves the four product fields as laid out. The contact fields below
			// are set either way, from getStringExtra, which gives null for an absent key.
			MachineData item=(MachineData)intent.getSerializableExtra("item");
			if(item!=null){
				product_no.setText(item.intID);
				product_name.setText(item.nvrProName);
				order_no.setText(item.varDsOGoCode);
				out_date.setText(item.dtmSOuDate);
			}
			
			link_name.setText(intent.getStringExtra("link_name"));
			link_phone.setText(intent.getStringExtra("link_phone"));
			link_address.setText(intent.getStringExtra("link_address"));
		}
	}
}
