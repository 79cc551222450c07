/*
 * Shows a modal waiting message in a centered, half-dimmed window that outside touches cannot
 * cancel. openShow sets the text and shows the dialog, setString changes the text while it is
 * open, and waitClose dismisses it.
 */
package com.velteto.android.emalltone.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velteto.android.emalltone.R;

public class WaitDialog extends Dialog {

	private TextView textView;
	
	private Context mContext = null;
	private LayoutInflater layoutInflater = null;
	private WindowManager.LayoutParams lp;

	public WaitDialog(Context context) {
		// Uses the Dialog style, unlike the AlertDialog style of the other dialogs.
		super(context, R.style.Dialog);
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
		View view = layoutInflater.inflate(R.layout.waiting, null);
		textView = (TextView) view.findViewById(R.id.waiting_content_str);
		setContentView(view);
		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.5f;
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(false); // 按空白处不能取消对话框
	}

	// 关闭
	public void waitClose() {
		dismiss();
	}
	
	//open
	public void openShow(String content){
		textView.setText(content);
		this.show();
	}
	
	/**
	 * Can be called while the dialog is visible to update its message in place.
	 */
	public void setString(String content){
		textView.setText(content);
	}
}
