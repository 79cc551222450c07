/*
 * Shows a non-cancelable, indeterminate progress dialog whose message is kept in the arguments
 * bundle.
 */
package com.velteto.android.oa.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ProgressFragment extends DialogFragment {

	public static ProgressFragment newInstance(CharSequence msg) {
		ProgressFragment f = new ProgressFragment();
		Bundle args = new Bundle();
		args.putCharSequence("msg", msg);
		f.setArguments(args);
		f.setCancelable(false);
		return f;
	}

	/**
	 * Writing the message into the arguments lets a recreated dialog show it too; a dialog that is
	 * already showing is updated in place.
	 */
	public void setMessage(CharSequence msg) {
		getArguments().putCharSequence("msg", msg);
		if (getDialog() != null) {
			((ProgressDialog) getDialog()).setMessage(msg);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage(getArguments().getCharSequence("msg"));
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		return dialog;
	}
}
