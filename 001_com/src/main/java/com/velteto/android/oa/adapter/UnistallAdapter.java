/*
 * Lists machines still to be installed, showing product id, name, order code and date. Each row's
 * apply button opens LinkInfoDetailActivity with the whole MachineData, and any result goes to the
 * host activity. Unlike the repair lists, it shows intID and varDsOGoCode rather than
 * intInsProductID and varDsOCode.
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
import com.velteto.android.oa.activity.LinkInfoDetailActivity;
import com.velteto.android.oa.fragment.BaseInstallFragment;

public class UnistallAdapter extends ArrayAdapter<MachineData> {
	Activity activity;

	public UnistallAdapter(BaseInstallFragment context) {
		super(context.getContext(), 0);
		// Captured at construction, so the fragment must already be attached when the adapter is
		// created.
		activity = context.getActivity();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holer;
		// Inflate and cache views only for a new row; recycled rows reuse the holder kept in the
		// tag.
		if (convertView == null) {

			holer = new ViewHoler();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_uninstall, null);
			holer.product_no = (TextView) convertView
					.findViewById(R.id.product_no);
			holer.product_name = (TextView) convertView
					.findViewById(R.id.product_name);
			holer.order_no = (TextView) convertView.findViewById(R.id.order_no);
			holer.out_date = (TextView) convertView.findViewById(R.id.out_date);
			holer.apply = (Button) convertView
					.findViewById(R.id.btn_apply_install);

			convertView.setTag(holer);
		} else {

			holer = (ViewHoler) convertView.getTag();
		}
		// Final so the listener captures this row's item; it is reattached on each bind so a
		// recycled row acts on the item it now shows.
		final MachineData item = getItem(position);
		holer.product_no.setText(item.intID);
		holer.product_name.setText(item.nvrProName);
		holer.order_no.setText(item.varDsOGoCode);
		holer.out_date.setText(item.dtmSOuDate);
		holer.apply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 现在活动收集申请安装信息
				Intent intent = new Intent(activity,
						LinkInfoDetailActivity.class);
				// Passes the whole item, so MachineData must be Serializable or Parcelable.
				intent.putExtra("item", item);
				activity.startActivityForResult(intent, 0);
			}
		});
		return convertView;
	}

	static class ViewHoler {
		TextView product_no, product_name, order_no, out_date;

		Button apply;
	}
}
