/*
 * Lists wallet transactions, one Trans per row, on the package's ArrayAdapter. Each row shows the
 * wallet and trade type, the balance before and after, the amount, the date and two text notes.
 * Money values go through StringUtils.getTwoFormat, and the date uses a format built once from the
 * device settings.
 */
package com.velteto.android.emalltone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.Trans;
import com.velteto.android.emalltone.utils.StringUtils;

import java.text.DateFormat;

public class DealRecordAdapter extends ArrayAdapter<Trans> {
    private Context mContext;
    private LayoutInflater layoutInflater;

    /**
     * Created once in the constructor rather than per row, so every row uses the same format.
     */
    private DateFormat dateFormat;

    public DealRecordAdapter(Context context) {
        // The resource argument is 0 because getView inflates adapter_trade_record itself.
        super(context, 0);
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        // getDateFormat gives the short date form from the user's locale settings, so the row
        // shows the date only, with no time of day.
        dateFormat = android.text.format.DateFormat.getDateFormat(context);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and the eight findViewById lookups happen only for new rows; recycled rows get
        // the holder back from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_trade_record,
                    null);
            holder = new ViewHolder();
            holder.deal_type = (TextView) convertView
                    .findViewById(R.id.deal_type);
            holder.wallet_type = (TextView) convertView
                    .findViewById(R.id.wallet_type);
            holder.deal_bf_mny = (TextView) convertView
                    .findViewById(R.id.deal_bf_mny);
            holder.deal_money = (TextView) convertView.findViewById(R.id.deal_mny);
            holder.deal_af_mny = (TextView) convertView
                    .findViewById(R.id.deal_af_mny);
            holder.deal_time = (TextView) convertView.findViewById(R.id.deal_time);
            holder.deal_explain = (TextView) convertView.findViewById(R.id.instruction);
            holder.deal_remark = (TextView) convertView.findViewById(R.id.remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Trans trans = getItem(position);
        holder.wallet_type.setText(trans.WalletName);
        holder.deal_type.setText(trans.TadeType);
        // Before, amount and after are formatted the same way, so they read as one balance change.
        holder.deal_bf_mny.setText(StringUtils.getTwoFormat(trans.mnyTradBefore));
        holder.deal_money.setText(StringUtils.getTwoFormat(trans.mnyTradMoney));
        holder.deal_af_mny.setText(StringUtils.getTwoFormat(trans.mnyTradAfter));
        // DateFormat.format accepts a Date or a Number of milliseconds; any other type of
        // dtmCreateTime throws IllegalArgumentException.
        holder.deal_time.setText(dateFormat.format(trans.dtmCreateTime));
        // deal_explain (R.id.instruction) shows varRemarks, while deal_remark (R.id.remark) shows
        // varDescription.
        holder.deal_explain.setText(trans.varRemarks);
        holder.deal_remark.setText(trans.varDescription);
        return convertView;
    }

    /**
     * One holder field shared across calls; valid only during the current getView.
     */
    private ViewHolder holder;

    static final class ViewHolder {
        TextView wallet_type;
        TextView deal_type;
        TextView deal_bf_mny;
        TextView deal_money;
        TextView deal_af_mny;
        TextView deal_time;
        TextView deal_explain;
        TextView deal_remark;
    }
}
