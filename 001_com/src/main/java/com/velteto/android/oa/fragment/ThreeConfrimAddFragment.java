/*
 * Confirmation dialog for adding a product to the cart with three separate quantities, entered in
 * numberPicker1, numberPicker2 and numberPicker3. newInstance stores the product and an isShop
 * flag in the arguments, and isShop changes only the text of need_chage_lable. When the dialog
 * shows, the fields are filled from the product's cart item through pCount, jCount and
 * personCount. Pressing 确认 passes the three entered values to the host SignleShoppingActivity's
 * addProduct. The host must be that activity, and the fragment clears its reference to it on
 * detach.
 */
package com.velteto.android.oa.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.Product;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.oa.activity.SignleShoppingActivity;

/**
 * @des 确定加入购物车对话框
 */
public class ThreeConfrimAddFragment extends DialogFragment {
	@InjectView(R.id.numberPicker1)
	TextView numberPicker1;
	@InjectView(R.id.need_chage_lable)
	TextView need_chage_lable;
	@InjectView(R.id.numberPicker2)
	TextView numberPicker2;
	@InjectView(R.id.numberPicker3)
	TextView numberPicker3;
	SignleShoppingActivity activity;

	Product product;
	
	/**
	 * Stays false unless newInstance passed true, in which case the label uses the shop wording.
	 */
	boolean isShop = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		product = (Product) getArguments().getSerializable("product");
		// Read in onCreate, before onCreateDialog calls createView, which uses it for the label.
		isShop = getArguments().getBoolean("isShop");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (SignleShoppingActivity) activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setView(createView())
				.setNegativeButton("取消", null)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
						confrim();
					}

				}).create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				updateView();
			}
		});
		return dialog;
	}

	private View createView() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.frag_three_confirm_add, null);
		ButterKnife.inject(this, view);
		// Only the label text depends on the flag; the three counts are read and sent the same way
		// in both cases.
		if(isShop){
			need_chage_lable.setText("店支付订货数量");
		}else {
			need_chage_lable.setText("支付账户订货数量");
		}
		return view;
	}

	private void updateView() {

		String pCountStr = null;
		String jCountStr = null;
		String personCountStr = null;

		// When the product is not in the cart, all three strings stay null and every field is
		// cleared.
		if (activity.getShoppingCart().contain(product)) {
			pCountStr = activity.getShoppingCart().getItem(product.varProductNO)
					.pCount();
			jCountStr = activity.getShoppingCart().getItem(product.varProductNO)
					.jCount();
			personCountStr = activity.getShoppingCart()
					.getItem(product.varProductNO).personCount();
		}
		numberPicker1.setText(pCountStr);
		numberPicker2.setText(jCountStr);
		numberPicker3.setText(personCountStr);

	}

	protected void confrim() {
		int pCount = StringUtils.toInt(numberPicker1.getText());
		int jCount = StringUtils.toInt(numberPicker2.getText());
		int personCount = StringUtils.toInt(numberPicker3.getText());
		// When the three values sum to zero, as with 0,0,0 or 2,-2,0, all three are sent as 0;
		// otherwise they are passed unchanged.
		if (pCount + jCount + personCount == 0) {
			activity.addProduct(product, 0, 0, 0);
		} else
			activity.addProduct(product, pCount, jCount, personCount);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		activity = null;
	}

	/**
	 * The product and flag travel in the arguments, and onCreate reads them back.
	 */
	public static ThreeConfrimAddFragment newInstance(Product p, boolean isShop) {
		ThreeConfrimAddFragment fragment = new ThreeConfrimAddFragment();
		Bundle arguments = new Bundle();
		arguments.putSerializable("product", p);
		arguments.putBoolean("isShop", isShop);
		fragment.setArguments(arguments);
		return fragment;
	}
}
