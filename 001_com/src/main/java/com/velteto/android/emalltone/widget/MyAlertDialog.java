/*
 * A centred alert with a title, an HTML-formatted message, an icon, a confirm button and a close
 * icon. OpenAlert fills these and shows the dialog. The confirm button passes the stored isSucess
 * flag to the listener and does not dismiss the dialog itself, so the listener must call
 * CloseAlert. The close icon dismisses only while isClose is true. The back key and outside
 * touches never dismiss it.
 */
package com.velteto.android.emalltone.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velteto.android.emalltone.R;

/**
 * 信息提示的对话框
 */
public class MyAlertDialog extends Dialog {

	private Context mContext;
	private LayoutInflater layoutInflater;

	private TextView alert_title, alert_msg;
	private ImageView alert_icon, alert_close;
	private Button ensure_btn;

	private AlertDialogListener alertDialogListener;

	private WindowManager.LayoutParams lp;

	/**
	 * Starts true. The four-argument OpenAlert leaves it unchanged, so a value of false set by an
	 * earlier call still disables the close icon.
	 */
	private boolean isClose = true;
	/**
	 * Stored by OpenAlert only to be passed back to the listener when confirm is tapped.
	 */
	private boolean isSucess;
	/**
	 * Set only by the two-argument constructor and stays null after the one-argument one.
	 */
	private LinearLayout title_layout;

	public MyAlertDialog(Context context) {
		super(context, R.style.AlertDialog);
		mContext = context;

		layoutInflater = LayoutInflater.from(mContext);
		View layout = layoutInflater.inflate(R.layout.dialog_alert, null);

		alert_title = (TextView) layout.findViewById(R.id.dialog_alert_title);
		alert_msg = (TextView) layout.findViewById(R.id.dialog_alert_msg);

		alert_icon = (ImageView) layout.findViewById(R.id.dialog_alert_icon);
		ensure_btn = (Button) layout.findViewById(R.id.dialog_alert_ensure_btn);
		alert_close = (ImageView) layout.findViewById(R.id.dialog_alert_close);

		alert_close.setOnClickListener(buttonListener);
		ensure_btn.setOnClickListener(buttonListener);

		setContentView(layout);

		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.5f;
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);

		setCanceledOnTouchOutside(false);
	}

	/* 
	 * 
	 * @param context
	 * @param isLuckDraw  为1时使用抽奖样式
	 */
	public MyAlertDialog(Context context, int isLuckDraw) {
		super(context, R.style.AlertDialog);
		mContext = context;

		layoutInflater = LayoutInflater.from(mContext);
		View layout = layoutInflater.inflate(R.layout.dialog_alert, null); 
		alert_title = (TextView) layout.findViewById(R.id.dialog_alert_title);
		title_layout=(LinearLayout) layout.findViewById(R.id.title_layout);
		alert_msg = (TextView) layout.findViewById(R.id.dialog_alert_msg);
		alert_icon = (ImageView) layout.findViewById(R.id.dialog_alert_icon);
		ensure_btn = (Button) layout.findViewById(R.id.dialog_alert_ensure_btn);
		alert_close = (ImageView) layout.findViewById(R.id.dialog_alert_close);

		alert_close.setOnClickListener(buttonListener);
		ensure_btn.setOnClickListener(buttonListener);
		// Only the value 1 switches to the lucky-draw colours for the title bar and confirm
		// button, and any other value keeps the default look.
		if (isLuckDraw==1) {
			title_layout.setBackgroundColor(mContext.getResources().getColor(R.color.luck_draw));
			ensure_btn.setBackgroundResource(R.drawable.bg_btn_small_luckdraw);
		}
		setContentView(layout);

		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.5f;
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);

		setCanceledOnTouchOutside(false);
	}
	/**
	 * Views are matched by identity. A confirm tap with no listener set does nothing and leaves
	 * the dialog open.
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) { 
			if (v == ensure_btn) {
				if (alertDialogListener != null) {
					alertDialogListener.onEnsureListener(isSucess);
				}
			}
			if (v == alert_close) {
				// With isClose false the close icon does nothing, so combined with the blocked
				// back key only the listener can dismiss the dialog.
				if (isClose) {
					CloseAlert();
				}
			}
		}
	};

	public void OpenAlert(String title, String msg, int drawId, boolean isSucess) {
		alert_title.setText(title);
		// The message is parsed as HTML, so literal < or & characters must be escaped by the
		// caller.
		alert_msg.setText(Html.fromHtml(msg));
		// The icon bitmap is decoded from the resource again on every open.
		alert_icon.setImageBitmap(BitmapFactory.decodeResource(getContext().getResources(), drawId));
		this.isSucess = isSucess;
		show();
	}

	public void OpenAlert(String title, String msg, int drawId, boolean isSuccess, boolean isClose) {
		alert_title.setText(title);
		alert_msg.setText(Html.fromHtml(msg));
		alert_icon.setImageBitmap(BitmapFactory.decodeResource(getContext().getResources(), drawId));
		this.isSucess = isSuccess;
		this.isClose = isClose;
		show();
	}

	@Override
	public void onBackPressed() {
		// Overridden to do nothing, so the back key leaves the alert open.
		return;
	}

	public void setAlertDialogListener(AlertDialogListener alertDialogListener) {
		this.alertDialogListener = alertDialogListener;
	}

	public void CloseAlert() {
		dismiss();
	}

	public interface AlertDialogListener {
		public abstract void onEnsureListener(boolean isSucess);
	}

}
