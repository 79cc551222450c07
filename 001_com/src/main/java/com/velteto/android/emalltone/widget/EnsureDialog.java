/*
 * A centred confirm dialog with a title, a message, confirm and cancel buttons and a close icon.
 * The back key and outside touches cannot dismiss it. The close icon dismisses it directly, while
 * confirm and cancel only report 1 or 2 to the listener. The listener then decides whether to call
 * CloseEnsureDialog.
 */
package com.velteto.android.emalltone.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velteto.android.emalltone.R;

/**
 * 信息提示的对话框
 */
public class EnsureDialog extends Dialog {

	private Context mContext;
	private LayoutInflater layoutInflater;

	private TextView ensure_title, ensure_msg;
	private ImageView ensure_icon, ensure_close;
	private Button ensure_btn, cancel_btn;

	private EnsureDialogListener ensureDialogListener;

	/**
	 * Window attributes are set once in the constructor: centred, background dimmed by half, and
	 * fully opaque.
	 */
	private WindowManager.LayoutParams lp;

	public EnsureDialog(Context context) {
		super(context, R.style.AlertDialog);
		mContext = context;

		layoutInflater = LayoutInflater.from(mContext);
		View layout = layoutInflater.inflate(R.layout.dialog_ensure, null);

		ensure_title = (TextView) layout.findViewById(R.id.dialog_ensure_title);
		ensure_msg = (TextView) layout.findViewById(R.id.dialog_ensure_msg);

		ensure_icon = (ImageView) layout.findViewById(R.id.dialog_ensure_icon);
		ensure_btn = (Button) layout.findViewById(R.id.dialog_ensure_ensure_btn);
		cancel_btn = (Button) layout.findViewById(R.id.dialog_ensure_cancel_btn);
		ensure_close = (ImageView) layout.findViewById(R.id.dialog_ensure_close);

		// One shared listener handles all three views, and onClick compares the clicked view by
		// identity to tell them apart.
		ensure_btn.setOnClickListener(buttonListener);
		cancel_btn.setOnClickListener(buttonListener);
		ensure_close.setOnClickListener(buttonListener);

		setContentView(layout);

		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.5f;
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);

		// Together with the empty onBackPressed, this leaves only the close icon or the listener
		// able to dismiss the dialog.
		setCanceledOnTouchOutside(false);
	}

	private View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == ensure_close) {
				CloseEnsureDialog();
			}
			// Confirm and cancel do not dismiss the dialog themselves, and with no listener set
			// they do nothing.
			if (v == ensure_btn) {
				if (ensureDialogListener != null) {
					ensureDialogListener.onButtonListener(1);
				}
			}
			if (v == cancel_btn) {
				if (ensureDialogListener != null) {
					ensureDialogListener.onButtonListener(2);
				}
			}
		}
	};

	public void OpenEnsureDialog(String title, String msg) {
		ensure_title.setText(title);
		ensure_msg.setText(msg);
		show();
	}

	@Override
	public void onBackPressed() {
		// Overridden to do nothing, so the back key leaves the dialog open.
		return;
	}

	public void setEnsureDialogListener(EnsureDialogListener ensureDialogListener) {
		this.ensureDialogListener = ensureDialogListener;
	}

	public void CloseEnsureDialog() {
		dismiss();
	}

	/**
	 * which is 1 for the confirm button and 2 for the cancel button.
	 */
	public interface EnsureDialogListener {
		public abstract void onButtonListener(int which);
	}

}
