/*
 * Lists machines as rows of product, order, date and contact details, each with two buttons. One
 * opens RepairRecordActivity with the machine's varCSvCode; the other opens ApplyRepairActivity
 * with the whole MachineData and waits for a result. Both are started from the host activity of
 * the BaseInstallFragment given at construction, so any result goes to that activity's
 * onActivityResult, not to the fragment's. Row views are recycled through a ViewHolder kept in the
 * view's tag.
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
import com.velteto.android.oa.activity.ApplyRepairActivity;
import com.velteto.android.oa.activity.RepairRecordActivity;
import com.velteto.android.oa.fragment.BaseInstallFragment;

public class UnRepairAdapter extends ArrayAdapter<MachineData> {

	Activity activity;

	public UnRepairAdapter(BaseInstallFragment context) {
		super(context.getContext(), 0);
		// Captured once at construction, so the fragment must already be attached to an activity
		// when the adapter is built.
		activity = context.getActivity();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holer;
		// First use of a row: inflate and cache its views in a holder stored as the tag; recycled
		// rows reuse that holder.
		if (convertView == null) {

			holer = new ViewHoler();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_unrepair, null);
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
		// Final so both listeners capture this row's item. Listeners are reattached on every bind,
		// so a recycled row's buttons act on the item it now shows.
		final MachineData item = getItem(position);

		holer.product_no.setText(item.intInsProductID);
		holer.product_name.setText(item.nvrProName);
		holer.order_no.setText(item.varDsOCode);
		holer.out_date.setText(item.dtmSOuDate);
		holer.link_name.setText(item.nvrLinkMan);
		holer.link_phone.setText(item.varLinkPhone);
		// Plain concatenation with no separators: province, city, county, then street address.
		holer.link_address.setText(item.varProvince + item.varCity
				+ item.varCounty + item.nvrAddress);

		holer.btn_repair_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 查看维修记录
				Intent intent = new Intent(activity,
						RepairRecordActivity.class);
				// The record screen gets only the service code, not the whole item.
				intent.putExtra("varCSvCode", item.varCSvCode);
				activity.startActivity(intent);
			}
		});

		holer.btn_apply_repair.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 申请维修
				Intent intent = new Intent(activity,
						ApplyRepairActivity.class);
				// The whole MachineData goes in as an extra, which compiles only if it is
				// Serializable or Parcelable.
				intent.putExtra("item", item);
				// Request code 0, the same one every adapter in this package uses, so the result
				// handler cannot tell them apart by code.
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
