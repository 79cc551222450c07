/*
 * Confirmation dialog for adding one product to the cart of the host SignleShoppingActivity.
 * newInstance stores the product in the arguments, onCreate reads it back, and onCreateDialog
 * wraps the inflated quantity view in an AlertDialog. When the dialog shows, the field is filled
 * with the product's current cart count. Pressing 确认 dismisses the dialog and passes the entered
 * count to the activity's addProduct. The activity reference is held only between onAttach and
 * onDetach.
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
public class SingleConfrimAddFragment extends DialogFragment {
	@InjectView(R.id.numberPicker1)
	TextView numberPicker;
	SignleShoppingActivity activity;

	Product product;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		// Only newInstance sets the arguments, so the fragment must be created through it.
		product = (Product) getArguments().getSerializable("product");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a SignleShoppingActivity, or this cast fails.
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
				// The field is filled on show rather than in createView, so it holds the cart
				// count at the moment the dialog appears.
				updateView();
			}
		});
		return dialog;
	}

	private View createView() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.frag_single_confirm_add, null);
		ButterKnife.inject(this, view);
		return view;
	}

	private void updateView() {

		String countStr = null;

		if (activity.getShoppingCart().contain(product)) {
			countStr = activity.getShoppingCart().getItem(product.varProductNO)
					.count();
		}
		// For a product not in the cart, countStr stays null and the field is left empty.
		numberPicker.setText(countStr);

	}

	protected void confrim() {
		int count = StringUtils.toInt(numberPicker.getText());

		activity.addProduct(product, count);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the fragment keeps no reference to a detached activity.
		activity = null;
	}

	public static SingleConfrimAddFragment newInstance(Product p) {
		SingleConfrimAddFragment fragment = new SingleConfrimAddFragment();
		Bundle arguments = new Bundle();
		arguments.putSerializable("product", p);
		fragment.setArguments(arguments);
		return fragment;
	}
}
