/*
 * Dialog fragment that lets the user filter personal orders by order type and order number.
 * setTypes fills the type list from a Result. updateView binds that list to the spinner once the
 * fragment is added, and again after its view is created. The query button dismisses the dialog
 * and calls the host activity's loadData. getOrderNum and getWalletType return the current inputs,
 * or an empty string while the views are unbound. The host must be a SignOrder_PersonalActivity,
 * since onAttach casts to it.
 */
package com.velteto.android.oa.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.ArrayAdapter;
import com.velteto.android.emalltone.model.WalletType;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.oa.activity.SignOrder_PersonalActivity;

import java.util.Collections;
import java.util.List;

/**
 * @des 订单查询Fragment
 */
public class SignOrderQuery_PersonalFragment extends DialogFragment {
	@InjectView(R.id.query_order_sp_order_type)
	Spinner order_type_sp;
	@InjectView(R.id.query_order_num)
	EditText query_order_num;
	SignOrder_PersonalActivity activity;
	/**
	 * Starts as an immutable empty list so the spinner can be built before setTypes runs. setTypes
	 * replaces it with the result's own list and edits that list in place.
	 */
	private List<WalletType> goods_order_type_list = Collections.emptyList();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (SignOrder_PersonalActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.frag_query_unsigned_order, null);
		ButterKnife.inject(this, view);
		updateView();
		return view;
	}

	void updateView() {
		// Skips building the adapter when setTypes runs while the fragment is not added.
		// onCreateView calls this again after injection, so the list is applied once the view
		// exists.
		if (isAdded()) {
			ArrayAdapter<WalletType> adapter = new ArrayAdapter<WalletType>(
					getActivity(), android.R.layout.simple_spinner_item,
					goods_order_type_list);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			order_type_sp.setAdapter(adapter);
		}
	}

	public void setTypes(Context ctx, Result result) {

		// A null type list leaves the previous list and the spinner unchanged.
		if (result.GoodsOrderType != null) {
			goods_order_type_list = result.GoodsOrderType;
			for (int i = 0; i < goods_order_type_list.size(); i++) {
				final String varDicValue = goods_order_type_list.get(i).varDicValue;
				// The two descriptions are renamed on the WalletType objects themselves, so any
				// other holder of the same objects sees the new text.
				if(goods_order_type_list.get(i).varDicDesc.equals("店支付账户")){
					goods_order_type_list.get(i).varDicDesc="支付账户";
				}
				if(goods_order_type_list.get(i).varDicDesc.equals("店支付库存")){
					goods_order_type_list.get(i).varDicDesc="支付账户库存";
				}
				
				// Types with value 1 or 4 are dropped. Example: values 1,2,4,3 leave 2,3, and the
				// additions below make the final order "" (all), 2, 3, 5.
				if (varDicValue.equals("1") || varDicValue.equals("4")) {
					goods_order_type_list.remove(goods_order_type_list.get(i));
					// the next element shifted into index i
					i--;
				}
			}
			
			// The "all" entry has an empty value, so selecting it makes getWalletType return an
			// empty string.
			goods_order_type_list.add(0, new WalletType("", ctx
					.getString(R.string.all)));
			goods_order_type_list.add(new WalletType("5", "奖品兑换单"));// 个人订单类型应该添加一个“奖品兑换单”
			updateView();
		}

	}

	@OnClick(R.id.btn_query)
	void onQuery() {
		// activity is set only in onAttach, so a click before attachment does nothing.
		if (activity != null) {
			dismiss();
			activity.loadData();
		}
	}
	
	/**
	 * 获取订单号
	 * @return
	 */
	public String getOrderNum() {
		// Returns the trimmed text, so " 123 " gives "123".
		return query_order_num == null?"":query_order_num.getText().toString().trim();
	}

	/**
	 * 获取开单类型
	 * @return
	 */
	public String getWalletType() {
		// Returns varDicValue of the WalletType currently selected in the spinner.
		return order_type_sp==null?"":((WalletType) order_type_sp
				.getSelectedItem()).varDicValue;
	}


}
