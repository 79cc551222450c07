/*
 * Shows customer orders, one CustomBean per row, on top of the package's ArrayAdapter. getView
 * inflates item_custom and caches its eight TextViews in a holder stored in the row's tag. It then
 * fills them from the bean, turning the sale type, date and money values into text through
 * OrderHelper and StringUtils.
 */
package com.velteto.android.emalltone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.CustomBean;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.oa.util.OrderHelper;

public class CustomAdapter extends ArrayAdapter<CustomBean> {

    private Context mContext;
    private LayoutInflater layoutInflater;

    public CustomAdapter(Context context) {
        // The resource id 0 is never used here, because getView inflates item_custom itself.
        super(context,0);
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are inflated and get a holder; recycled rows reuse the holder from their tag,
        // so the eight findViewById calls run once per row view.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_custom, null);
            holder = new ViewHolder();
            holder.custom_order_num = (TextView) convertView
                    .findViewById(R.id.adapter_custom_order_num);
            holder.custom_order_type = (TextView) convertView
                    .findViewById(R.id.adapter_custom_order_type);
            holder.custom_order_date = (TextView) convertView
                    .findViewById(R.id.adapter_custom_order_date);
            holder.custom_status = (TextView) convertView
                    .findViewById(R.id.adapter_custom_status);
            holder.custom_total_amount = (TextView) convertView
                    .findViewById(R.id.adapter_custom_total_amount);
            holder.custom_total_pv = (TextView) convertView
                    .findViewById(R.id.adapter_custom_total_pv);
            holder.home_shop = (TextView) convertView.findViewById(R.id.home_shop);
            holder.bd_shop = (TextView) convertView.findViewById(R.id.bd_shop);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem is typed, so no cast is needed.
        CustomBean custom = getItem(position);
        holder.custom_order_num.setText(custom.varSellNO);
        // home_shop shows varShopID.
        holder.home_shop.setText(custom.varShopID);
        // charSaleType is a code; OrderHelper.getSaleType turns it into the text shown.
        holder.custom_order_type.setText(OrderHelper.getSaleType(custom.charSaleType));
        holder.custom_order_date.setText(StringUtils.getDateNormal(custom.dtmSaleTime));// 日期
        // chrStatus is shown exactly as stored, with no mapping.
        holder.custom_status.setText(custom.chrStatus);
        // Amount and PV both go through StringUtils.getTwoFormat, so both columns are formatted
        // the same way.
        holder.custom_total_amount.setText(StringUtils.getTwoFormat(custom.mnySaleMoney));
        holder.custom_total_pv.setText(StringUtils.getTwoFormat(custom.mnySalePV));
        // bd_shop shows the order id varOrderID, not a shop value.
        holder.bd_shop.setText(custom.varOrderID);

        return convertView;
    }

    /**
     * One holder field shared by all calls; it only means something within the current getView.
     */
    private ViewHolder holder;

    static final class ViewHolder {
        TextView custom_order_num;
        TextView bd_shop;
        TextView custom_order_type;
        TextView custom_order_date;
        TextView custom_status;
        TextView custom_total_amount;
        TextView custom_total_pv;
        TextView home_shop;
    }
}
