/*
 * Shows a one-button notice with caller-supplied text; the sure button dismisses it. The window is
 * centered, the content behind it is dimmed to half, and outside touches do not cancel it.
 * onBackPressed is not overridden, so the back key keeps the default Dialog behavior.
 */
package com.velteto.android.emalltone.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velteto.android.emalltone.R;

public class TipDialog extends Dialog {

	private Button sure_btn;
	private WindowManager.LayoutParams lp; //用于设置Dialog窗口属性
	private TextView countTv;
	
	private Context mContext = null;
	private LayoutInflater layoutInflater = null;

	/**
	 * count is set once here and there is no setter, so new text needs a new dialog.
	 */
	public TipDialog(Context context,String count) {
		super(context, R.style.AlertDialog);
		this.mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
		View view = layoutInflater.inflate(R.layout.dia_tip_layout, null);
		sure_btn = (Button)view.findViewById(R.id.sure_btn);
		countTv = (TextView)view.findViewById(R.id.count);
		countTv.setText(count);
		sure_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.5f;
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(false); // 按空白处不能取消对话框
	}

	// 打开
	public void OpenDialog() {
		// No reset is needed, since the content never changes after construction.
		show();
	}
}
