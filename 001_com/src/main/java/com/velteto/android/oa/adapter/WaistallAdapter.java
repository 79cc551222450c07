/*
 * Lists machines awaiting confirmation of installation, with product, order, date and contact
 * details. Each row's button opens InstallMakeSureActivity for a result, passing only the
 * machine's intID. The address here is built from nvrInsAddress, whereas the repair lists use
 * nvrAddress. Activities start from the host activity of the fragment given at construction, so
 * results arrive there.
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
import com.velteto.android.oa.activity.InstallMakeSureActivity;
import com.velteto.android.oa.fragment.BaseInstallFragment;

public class WaistallAdapter extends ArrayAdapter<MachineData> {

	Activity activity;

	public WaistallAdapter(BaseInstallFragment context) {
		super(context.getContext(), 0);
		// Captured at construction, so the fragment must already be attached to an activity.
		activity = context.getActivity();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holer;
		// First use of a row: inflate and cache its views in the tag; recycled rows reuse them.
		if (convertView == null) {

			holer = new ViewHoler();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_wainstall, null);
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
			holer.btn_sure_install = (Button) convertView
					.findViewById(R.id.btn_sure_install);
			convertView.setTag(holer);
		} else {

			holer = (ViewHoler) convertView.getTag();
		}
		// Final so the listener captures this row's item; it is reattached on every bind so a
		// recycled row acts on the item it now shows.
		final MachineData item = getItem(position);

		holer.product_no.setText(item.intID);
		holer.product_name.setText(item.nvrProName);
		holer.order_no.setText(item.varDsOGoCode);
		holer.out_date.setText(item.dtmSOuDate);
		holer.link_name.setText(item.nvrLinkMan);
		holer.link_phone.setText(item.varLinkPhone);
		// Concatenated with no separators: province, city, county, then installation address.
		holer.link_address.setText(item.varProvince + item.varCity
				+ item.varCounty + item.nvrInsAddress);

		holer.btn_sure_install.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 确认安装完成
				Intent intent = new Intent(activity,
						InstallMakeSureActivity.class);
				// Only the id is sent, under the key "itemId", so the confirm screen receives
				// intID rather than the full item.
				intent.putExtra("itemId", item.intID);
				activity.startActivityForResult(intent, 0);
			}
		});

		return convertView;
	}

	static class ViewHoler {
		TextView product_no, product_name, order_no, out_date, link_name,
				link_phone, link_address;

		Button btn_sure_install;

	}
}
