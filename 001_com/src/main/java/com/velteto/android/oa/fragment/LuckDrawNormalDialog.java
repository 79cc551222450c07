/*
 * Centered dialog shown after a draw, with a title, a message and two buttons. The exchange button
 * closes the dialog, opens ExchangeProductActivity and finishes the given activity. The other
 * button, whose label the caller supplies, only closes it. showDialog sets the message and then
 * displays the dialog.
 */
package com.velteto.android.oa.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.oa.activity.ExchangeProductActivity;

public class LuckDrawNormalDialog extends Dialog {

	private Context mContext;

	private LayoutInflater layoutInflater;

	private TextView dialog_normal_title;// 标题对象

	private TextView message;

	private Button exchange;
	private Button onemore;

	private Activity activity;

	private WindowManager.LayoutParams lp;

	/**
	 * context styles and inflates the dialog, while activity is the one used to start
	 * ExchangeProductActivity and then finished on exchange; the two need not be the same object.
	 */
	public LuckDrawNormalDialog(Context context, Activity activity, String rightBtnLable, String title) {
		super(context, R.style.AlertDialog);
		mContext = context;
		this.activity = activity;

		layoutInflater = LayoutInflater.from(mContext);
		View view = layoutInflater.inflate(R.layout.dialog_luck_draw_normal, null);

		dialog_normal_title = (TextView) view.findViewById(R.id.dialog_normal_title);

		message = (TextView) view.findViewById(R.id.dialog_normal_message);

		exchange = (Button) view.findViewById(R.id.dialog_normal_btn_exchange);

		onemore = (Button) view.findViewById(R.id.dialog_normal_btn_onmemore);

		dialog_normal_title.setText(title);
		onemore.setText(rightBtnLable);


		// buttonListener is already set here, because field initializers run after super() returns
		// and before the rest of the constructor body.
		exchange.setOnClickListener(buttonListener);
		onemore.setOnClickListener(buttonListener);



		setContentView(view);
		lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.5f;
		lp.alpha = 1.0f;
		this.getWindow().setAttributes(lp);
		// Touches outside the dialog do not cancel it, and back-key cancelling is left unchanged
		// here.
		setCanceledOnTouchOutside(false);
	}

	private android.view.View.OnClickListener buttonListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == exchange){
				LuckDrawNormalDialog.this.dismiss();
				// 前往兑奖
				Intent intent = new Intent(activity, ExchangeProductActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
			if (v == onemore){
				LuckDrawNormalDialog.this.dismiss();
			}
		}
	};

	public void showDialog(String msg) {
		message.setText(msg);
		show();
	}
}
