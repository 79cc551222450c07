/*
 * Lists address entries for one level of a province, city and county picker. type selects which
 * AddressBean field each row shows. Rows reuse the product-type layout through a view holder.
 */
package com.velteto.android.emalltone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.AddressBean;

import java.util.List;

/**
 * 省市区地址选择的adapter
 *
 */
public class AddressAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<AddressBean> list;
    /**
     * 1 shows varProvince, 2 varCity, 3 varCounty; any other value leaves the title as the layout
     * or the recycled row had it.
     */
    private int type;

    public AddressAdapter(Context context, List<AddressBean> list, int type) {
        mContext = context;
        // The caller's list is kept by reference, so later changes show after
        // notifyDataSetChanged.
        this.list = list;
        layoutInflater = LayoutInflater.from(mContext);
        this.type = type;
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
        // A null convertView means a new row is inflated and its holder is tagged on it; recycled
        // rows get their holder back from the tag.
        if (convertView == null) {
            // Inflating with a null parent ignores the root's layout params from the XML.
            convertView = layoutInflater.inflate(R.layout.adapter_product_type,
                    null);
            holder = new ViewHolder();
            holder.type_title = (TextView) convertView
                    .findViewById(R.id.adapter_product_type_title);
            holder.right_iv = (ImageView) convertView.findViewById(R.id.adapter_product_type_right_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position comes from the list view within getCount, so list.get stays in range.
        AddressBean ab = (AddressBean) getItem(position);
        switch (type) {
            case 1 :
                holder.type_title.setText(ab.varProvince);
                break;
            case 2 :
                holder.type_title.setText(ab.varCity);
                break;
            case 3 :
                holder.type_title.setText(ab.varCounty);
                // County is the last level, so its rows hide the right-arrow icon.
                holder.right_iv.setVisibility(View.GONE);
                break;
        }

        return convertView;
    }

    /**
     * Shared field reused by every getView call; it is only meaningful inside the current call.
     */
    private ViewHolder holder;

    static final class ViewHolder {
        TextView type_title;
        ImageView right_iv;
    }
}
