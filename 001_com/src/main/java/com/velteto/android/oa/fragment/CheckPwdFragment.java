/*
 * Dialog that asks for a second-level password and compares it with the password passed to
 * newInstance. Showing it is not cancelable. It leaves the decision to a PwdListener, which
 * receives every check result and the cancel event. The listener must be set before the dialog is
 * shown, because both buttons call it without a null check.
 */
package com.velteto.android.oa.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.utils.UIHelper;

public class CheckPwdFragment extends DialogFragment {
    public static CheckPwdFragment newInstance(String pwd) {
        CheckPwdFragment fragment = new CheckPwdFragment();
        Bundle args = new Bundle();
        args.putString("pwd", pwd);
        fragment.setArguments(args);
        return fragment;
    }

    private PwdListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(false);
    }

    public void setListener(PwdListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button is created with no handler here and is given one in onShow, once the
        // button exists.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(createDialogView())
                .setTitle("请输入二级密码")
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCanceld();
                    }
                }).create();

        // The positive button is rebound so the dialog stays open after a check
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface di) {
                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkPwd();
                    }
                });
            }
        });

        return dialog;
    }

    void checkPwd() {
        // pwd is set by createDialogView during onCreateDialog, so it is ready before the positive
        // button can be tapped.
        final String input = UIHelper.readValue(pwd);
        // The dialog is passed along so the listener can dismiss it on success or keep it open on
        // failure.
        listener.onPwdValid(this, isMatch(input));
    }

    public boolean isMatch(String input) {
        // TextUtils.equals treats two nulls as equal and otherwise compares contents.
        return TextUtils.equals(input, getArguments().getString("pwd"));
    }

    private TextView pwd;

    private View createDialogView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_check_pwd, null);
        pwd = (TextView) view.findViewById(R.id.pwd);
        return view;
    }

    public interface PwdListener {
        void onPwdValid(CheckPwdFragment dialog, boolean isValid);

        void onCanceld();
    }
}
