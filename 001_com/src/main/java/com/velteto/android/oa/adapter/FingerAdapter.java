/*
 * Lists FingerSell rows, putting level, totalUsers, yeJi0 and yeJi1 into the four TextViews of
 * item_finger. Rows are recycled: on first inflate the four views are looked up once and stored as
 * the view's tag, and a reused convertView reads them back from that tag.
 */
package com.velteto.android.oa.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.FingerSell;

import java.util.List;

public class FingerAdapter extends BaseAdapter {

    /**
     * Held by reference. Items come from this list at bind time, so changes to it show up once the
     * list view redraws.
     */
    private List<FingerSell> saleList;

    public FingerAdapter(List<FingerSell> saleList) {
        this.saleList = saleList;
    }

    @Override
    public int getCount() {
        return saleList.size();
    }

    @Override
    public Object getItem(int position) {
        return saleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The view is inflated with a null parent, so layout params on the XML root are not
            // applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finger, null);
            holder = new ViewHolder();
            holder.level = (TextView) convertView.findViewById(R.id.level);
            holder.totalUsers = (TextView) convertView.findViewById(R.id.totalUsers);
            holder.yeJi0 = (TextView) convertView.findViewById(R.id.yeJi0);
            holder.yeJi1 = (TextView) convertView.findViewById(R.id.yeJi1);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FingerSell sell = saleList.get(position);
        // All four texts are set on every call, so a recycled row keeps nothing from its previous
        // item.
        holder.level.setText(sell.level);
        holder.totalUsers.setText(sell.totalUsers);
        holder.yeJi0.setText(sell.yeJi0);
        holder.yeJi1.setText(sell.yeJi1);
        return convertView;
    }

    class ViewHolder {
        TextView level;
        TextView totalUsers;
        TextView yeJi0;
        TextView yeJi1;
    }

}
