/*
 * Lists machines with open repair jobs, with the same fields and layout pattern as the unrepaired
 * list. One button opens RepairRecordActivity with the machine's varCSvCode. The other opens
 * RepairMakeSureActivity for a result with the same code under "itemId". Activities start from the
 * host activity of the fragment passed in, so results go to that activity. Row views are recycled
 * through a ViewHolder kept in each view's tag.
 */
package com.velteto.android.oa.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.ArrayAdapter;
import com.velteto.android.emalltone.model.MachineData;
import com.velteto.android.oa.activity.RepairMakeSureActivity;
import com.velteto.android.oa.activity.RepairRecordActivity;
import com.velteto.android.oa.fragment.BaseInstallFragment;

public class WaitRepairAdapter extends ArrayAdapter<MachineData> {
	Activity activity;

	public WaitRepairAdapter(BaseInstallFragment context) {
		super(context.getContext(), 0);
		// Captured at construction, so the fragment must already be attached to an activity when
		// the adapter is built.
		activity = context.getActivity();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holer;
		// First use of a row: inflate it and cache every view in a holder stored as the tag.
		if (convertView == null) {

			holer = new ViewHoler();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_waitrepair, null);
			holer.product_no = (TextView) convertView
					.findViewById(R.id.product_no);
			holer.product_name = (TextView) convertView
					.findViewById(R.id.product_name);
			holer.order_no = (TextView) convertView.findViewById(R.id.order_no);
			holer.out_date = (TextView) convertView.findViewById(R.id.out_date);
			holer.link_name = (TextView) convertView
					.findViewById(R.id.link_name);
			holer.link_phone = (TextView) convertView
					.findViewById(R.id.link_phone);
			holer.link_address = (TextView) convertView
					.findViewById(R.id.link_address);

			holer.btn_repair_record = (Button) convertView
					.findViewById(R.id.btn_repair_record);
			holer.btn_apply_repair = (Button) convertView
					.findViewById(R.id.btn_apply_repair);

			convertView.setTag(holer);
		} else {

			holer = (ViewHoler) convertView.getTag();
		}
		// Final so both listeners capture this row's item; they are reattached on every bind so
		// recycled rows act on their current item.
		final MachineData item = getItem(position);

		holer.product_no.setText(item.intInsProductID);
		holer.product_name.setText(item.nvrProName);
		holer.order_no.setText(item.varDsOCode);
		holer.out_date.setText(item.dtmSOuDate);
		holer.link_name.setText(item.nvrLinkMan);
		holer.link_phone.setText(item.varLinkPhone);
		// Concatenated with no separators: province, city, county, then street address.
		holer.link_address.setText(item.varProvince + item.varCity
				+ item.varCounty + item.nvrAddress);

		holer.btn_repair_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 查看维修记录
				Intent intent = new Intent(activity,
						RepairRecordActivity.class);
				// The record screen needs only the service code.
				intent.putExtra("varCSvCode", item.varCSvCode);
				activity.startActivity(intent);
			}
		});

		holer.btn_apply_repair.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 确认维修
				Intent intent = new Intent(activity,
						RepairMakeSureActivity.class);
				// The key "itemId" here carries varCSvCode, while WaistallAdapter sends intID
				// under the same key, so each receiving activity must read the value that matches
				// its own sender.
				intent.putExtra("itemId", item.varCSvCode);
				activity.startActivityForResult(intent, 0);
			}
		});

		return convertView;
	}

	class ViewHoler {
		TextView product_no, product_name, order_no, out_date, link_name,
				link_phone, link_address;
		Button btn_repair_record, btn_apply_repair;

	}
}
