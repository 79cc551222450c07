package com.velteto.android.oa.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 确认签收对话框；确定后调用所在页面的 Listener.signOrder()。
 */
public class SignOrderFragment extends DialogFragment {

	public interface Listener {
		void signOrder();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle("提示")
				.setMessage("确认已收到货物并签收？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((Listener) getActivity()).signOrder();
					}
				})
				.setNegativeButton("取消", null)
				.create();
	}
}
