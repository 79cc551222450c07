/*
 * Shows one row per Carrier from a fixed list, filling five text fields from the carrier record.
 * Rows are recycled through a view holder stored in the row's tag.
 */
package com.velteto.android.emalltone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.task.Carrier;

import java.util.List;

public class CarrierListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Carrier> list;
    private LayoutInflater layoutInflater;

    public CarrierListAdapter(Context context, List<Carrier> list) {
        mContext = context;
        // The list is held by reference, not copied; getCount and getItem read it directly, so
        // changes show after notifyDataSetChanged.
        this.list = list;
        layoutInflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // The holder is built only when inflating; a recycled row's holder already points at that
        // row's five TextViews.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.adapter_carrier_list,
                    null);
            holder.cy_num = (TextView) convertView.findViewById(R.id.adapter_carrier_list_cy_num);
            holder.cy_gs = (TextView) convertView.findViewById(R.id.adapter_carrier_list_cygs);
            holder.cy_lxfs = (TextView) convertView.findViewById(R.id.adapter_carrier_list_cylxfs);
            holder.cylxr = (TextView) convertView.findViewById(R.id.adapter_carrier_list_cylxr);
            holder.cysj = (TextView) convertView.findViewById(R.id.adapter_carrier_list_cysj);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads the list directly rather than through getItem, so no cast is needed.
        Carrier ca = list.get(position);
        // 参数的填充
        holder.cy_num.setText(ca.varCarCode);
        holder.cy_gs.setText(ca.nvrCarCompany);
        holder.cy_lxfs.setText(ca.varCarContact);
        holder.cylxr.setText(ca.nvrCarMan);
        // dtmCarDate is set exactly as stored, with no date formatting, unlike the trade-record
        // list.
        holder.cysj.setText(ca.dtmCarDate);

        return convertView;
    }

    /**
     * A single holder field shared across calls; only valid during the current getView.
     */
    private ViewHolder holder;

    static final class ViewHolder {
        TextView cy_num;
        TextView cy_gs;
        TextView cy_lxfs;
        TextView cylxr;
        TextView cysj;

    }

}
