/*
 * Builds a vertical stack of order-line rows, one adapter_product_list view per Product, all
 * inside the constructor. The chosen constructor sets the flags that initView reads. hidden
 * replaces the PV values with "0.00", type 3 shows the payment column, and detailType 1 renames
 * the quantity label. isShow, which is false only in the isShop constructor, decides whether the
 * real-quantity row appears. Prices are always formatted to two decimals.
 */
package com.velteto.android.emalltone.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.Product;
import com.velteto.android.emalltone.utils.StringUtils;

import java.util.List;

/**
 * 商品列表界面
 */

public class ProductListLayout extends LinearLayout {

	/**
	 * Row views looked up once and stored as the row's tag.
	 */
	static final class ViewHolder {
		TextView product_num;
		TextView product_name;
		TextView order_amount;
		TextView single_pv;
		TextView single_price;
		TextView total_pv;
		TextView total_price;
		TextView real_qty;
		TextView order_amount_lable;
		LinearLayout pay_ly;
		LinearLayout real_qty_layout;
		TextView chrOrderType;
	}

	private Context mContext;
	private View convertView = null;
	private LayoutInflater layoutInflater;
	private List<Product> goodList = null;
	/**
	 * Read by unboxing, so a null passed for hidden throws when the first row is built.
	 */
	private Boolean hidden = true;
	/**
	 * Only the constructors with a type parameter change it; the others keep 3.
	 */
	private int type = 3; // 为3时显示支付方式，否则隐藏
	/**
	 * Set only by the five-argument constructor.
	 */
	private int detailType = 0;
	private boolean isShop = false;

	public ProductListLayout(Context context, List<Product> goodList,
			Boolean hidden, int type) {
		super(context);
		this.mContext = context;
		this.goodList = goodList;
		this.hidden = hidden;
		this.type = type;
		layoutInflater = LayoutInflater.from(mContext);
		this.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < this.goodList.size(); i++) {
			addView(initView(i, convertView, null, true, type));
		}
	}

	public ProductListLayout(Context context, List<Product> goodList,
			Boolean hidden, int type, int lableType) {
		super(context);
		this.mContext = context;
		this.goodList = goodList;
		this.hidden = hidden;
		this.type = type;
		detailType = lableType;
		layoutInflater = LayoutInflater.from(mContext);
		this.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < this.goodList.size(); i++) {
			addView(initView(i, convertView, null, true, type));
		}
	}

	/**
	 * Overload choice: a Boolean object picks this constructor, while a primitive literal such as
	 * true picks the isShop one below, because it matches without boxing.
	 */
	public ProductListLayout(Context context, List<Product> goodList,
			Boolean hidden) {
		super(context);
		this.mContext = context;
		this.goodList = goodList;
		this.hidden = hidden;
		layoutInflater = LayoutInflater.from(mContext);
		this.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < this.goodList.size(); i++) {
			addView(initView(i, convertView, null, true, type));
		}

	}

	/**
	 * Forces PV to show, hides the real-quantity row by passing isShow false, and keeps type at 3,
	 * so the payment column shows.
	 */
	public ProductListLayout(Context context, List<Product> goodList,
			boolean isShop) {
		super(context);
		this.mContext = context;
		this.goodList = goodList;
		this.hidden = false;
		this.isShop = isShop;
		layoutInflater = LayoutInflater.from(mContext);
		this.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < this.goodList.size(); i++) {
			addView(initView(i, convertView, null, false, type));
		}

	}

	/**
	 * Builds a full-width view that carries only the list divider background.
	 */
	@SuppressWarnings("deprecation")
	private TextView getDivider() {
		TextView textView = new TextView(mContext);
		textView.setWidth(LayoutParams.FILL_PARENT);
		textView.setHeight(LayoutParams.WRAP_CONTENT);
		textView.setBackgroundResource(R.drawable.list_divider_bg);
		return textView;
	}

	/**
	 * The type parameter shadows the field, but every constructor passes the field, so both values
	 * match. convertView is always null, so every row is freshly inflated.
	 */
	private View initView(int position, View convertView, ViewGroup parent,
			boolean isShow, int type) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.adapter_product_list, null);
			viewHolder.real_qty_layout = (LinearLayout) convertView
					.findViewById(R.id.adapter_product_real_layout);
			viewHolder.real_qty = (TextView) convertView
					.findViewById(R.id.adapter_product_list_real_qty);
			viewHolder.product_num = (TextView) convertView
					.findViewById(R.id.adapter_product_list_num);
			viewHolder.product_name = (TextView) convertView
					.findViewById(R.id.adapter_product_list_name);
			viewHolder.order_amount = (TextView) convertView
					.findViewById(R.id.adapter_product_list_order_amount);
			viewHolder.order_amount_lable = (TextView) convertView
					.findViewById(R.id.adapter_product_list_order_amount_lable);
			viewHolder.single_pv = (TextView) convertView
					.findViewById(R.id.adapter_product_list_single_pv);
			viewHolder.single_price = (TextView) convertView
					.findViewById(R.id.adapter_product_list_single_price);
			viewHolder.total_pv = (TextView) convertView
					.findViewById(R.id.adapter_product_list_total_pv);
			viewHolder.total_price = (TextView) convertView
					.findViewById(R.id.adapter_product_list_total_price);
			viewHolder.pay_ly = (LinearLayout) convertView
					.findViewById(R.id.adapter_product_list_pay_ly);
			viewHolder.chrOrderType = (TextView) convertView
					.findViewById(R.id.adapter_product_list_chrOrderType);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.product_num.setText(goodList.get(position).varProductNO);
		viewHolder.product_name.setText(goodList.get(position).varProductName);
		// Adding "" makes text from the number, because setText with an int would be read as a
		// resource id.
		viewHolder.order_amount.setText(goodList.get(position).intQTY + "");

		if (detailType == 1) {
			viewHolder.order_amount_lable.setText("兑换数量");
		}
		if (!isShow)
			viewHolder.real_qty_layout.setVisibility(View.GONE);
		else { 
			viewHolder.real_qty.setText(goodList.get(position).intRealQty + "");
		}

		if (hidden) {
			viewHolder.single_pv.setText("0.00");
			viewHolder.total_pv.setText("0.00");
		} else {
			viewHolder.single_pv.setText(StringUtils
					.getTwoFormat(goodList.get(position).mnyPV));
			viewHolder.total_pv.setText(StringUtils
					.getTwoFormat(goodList.get(position).mnyTotalPV));
		}

		// With no wallet type, the order type is shown. Otherwise the wallet type is shown, and
		// outside shop mode every "店" is removed, so "A店B" becomes "AB".
		if (type != 3) {
			viewHolder.pay_ly.setVisibility(View.GONE);
		} else {
			if (goodList.get(position).chrWalletType == null) {
				viewHolder.chrOrderType
						.setText(goodList.get(position).chrOrderType);
			} else {
				if (isShop) {
					viewHolder.chrOrderType
							.setText(goodList.get(position).chrWalletType);
				} else {
					String typee = goodList.get(position).chrWalletType
							.replace("店", "");
					viewHolder.chrOrderType.setText(typee);
				}
			}
		}

		viewHolder.single_price.setText(StringUtils
				.getTwoFormat(goodList.get(position).mnyPrice));
		viewHolder.total_price.setText(StringUtils
				.getTwoFormat(goodList.get(position).mnyTotalPrice));
		return convertView;
	}

}
