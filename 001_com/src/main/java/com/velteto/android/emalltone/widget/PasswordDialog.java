/*
 * Shows a modal dialog that takes a password and tells one registered listener which of its three
 * buttons was pressed. Both constructors inflate the same layout and attach one shared click
 * handler to the confirm, cancel and reset buttons. They then center the window with half dimming
 * and turn off cancel on outside touch. The second constructor also tints the title bar and swaps
 * the button backgrounds. No button dismisses the dialog, and the back key is swallowed, so the
 * listener must call CloseDialog to close it.
 */
package com.velteto.android.emalltone.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velteto.android.emalltone.R;

public class PasswordDialog extends Dialog {

	private LinearLayout title_layout;
	private EditText editText;
	private Button yes_btn;
	private Button cancel_btn;
	private Button resetPwd;
	private PasswordOnButtonListener passwordOnButtonListener;
	private WindowManager.LayoutParams lp;

	private Context mContext = null;
	private LayoutInflater layoutInflater = null;

	/**
	 * Untinted variant: title_layout is never looked up here and stays null.
	 */
	public PasswordDialog(Context context) {
		super(context, R.style.AlertDialog);
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
		View view = layoutInflater.inflate(R.layout.dialog_password, null);
		editText = (EditText) view.findViewById(R.id.dialog_password_edittext);
		yes_btn = (Button) view.findViewById(R.id.dialog_password_btn_yes);
		cancel_btn = (Button) view.findViewById(R.id.dialog_password_btn_cancel);
		resetPwd = (Button) view.findViewById(R.id.resetPwd);
		yes_btn.setOnClickListener(buttonListener);
		resetPwd.setOnClickListener(buttonListener);
		cancel_btn.setOnClickListener(buttonListener);
		setContentView(view);

		// Centers the window, dims the content behind it to half, and keeps the dialog itself
		// fully opaque.
		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.5f;
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(false); // 按空白处不能取消对话框
	}

	/**
	 * colorId must be a color resource id, because getResources().getColor throws for an id that
	 * does not resolve to a color.
	 */
	public PasswordDialog(Context context, int colorId) {
		super(context, R.style.AlertDialog);
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
		View view = layoutInflater.inflate(R.layout.dialog_password, null);
		title_layout = (LinearLayout) view.findViewById(R.id.title_layout);
		editText = (EditText) view.findViewById(R.id.dialog_password_edittext);
		yes_btn = (Button) view.findViewById(R.id.dialog_password_btn_yes);
		cancel_btn = (Button) view
				.findViewById(R.id.dialog_password_btn_cancel);
		resetPwd = (Button) view.findViewById(R.id.resetPwd);
		yes_btn.setOnClickListener(buttonListener);
		resetPwd.setOnClickListener(buttonListener);
		cancel_btn.setOnClickListener(buttonListener);
		title_layout.setBackgroundColor(mContext.getResources().getColor(colorId));
		yes_btn.setBackgroundResource(R.drawable.bg_btn_small_luckdraw);
		cancel_btn.setBackgroundResource(R.drawable.bg_btn_small_luckdraw);
		resetPwd.setBackgroundResource(R.drawable.bg_btn_small_luckdraw);
		setContentView(view);
		
		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.5f;
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(false); 
	}

	// 打开
	public void OpenDialog() {
		// Clearing before show means a reopened dialog never still shows the previous entry.
		clear();
		show();
	}

	// 关闭
	public void CloseDialog() {
		dismiss();
	}

	// 设置监听
	public void SetPasswordListener(PasswordOnButtonListener passwordOnButton) {
		this.passwordOnButtonListener = passwordOnButton;
	}

	/**
	 * One handler serves all three buttons and compares the clicked view by identity. Confirm
	 * reports 1 with the typed text, cancel reports 2 and reset reports 3, both with a null
	 * password. If no listener is set, the click is dropped.
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == yes_btn) {
				if (passwordOnButtonListener != null)
					passwordOnButtonListener.OnButtonListener(1, editText
							.getText().toString());
			}
			if (v == cancel_btn) {
				if (passwordOnButtonListener != null)
					passwordOnButtonListener.OnButtonListener(2, null);
			}
			if (v == resetPwd) {
				if (passwordOnButtonListener != null)
					passwordOnButtonListener.OnButtonListener(3, null);
			}
		}
	};

	/**
	 * Type codes: 1 is confirm, where password is the field text and may be empty; 2 is cancel and
	 * 3 is reset, where password is null.
	 */
	public interface PasswordOnButtonListener {
		public void OnButtonListener(int Type, String password);
	}

	/**
	 * The empty body ignores the back key, so the user can leave only through the buttons and
	 * whatever the listener does.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * Passing null leaves the field showing no text.
	 */
	public void clear() {
		editText.setText(null);
	}
}
