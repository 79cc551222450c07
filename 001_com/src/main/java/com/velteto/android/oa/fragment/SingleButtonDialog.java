/*
 * Modal dialog with one confirm button, inflated from dialog_single_btn, whose listener only
 * dismisses it. The constructor centres the window and dims the background. It also turns off
 * cancelling by back key and by outside touch, so the button is the user's only way to close it.
 * showDialog just calls show.
 */
package com.velteto.android.oa.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.velteto.android.emalltone.R;

/**
 * 单个按钮的dialog
 */
public class SingleButtonDialog extends Dialog {
	private LayoutInflater layoutInflater; // 布局填充
	private Context mContext; // 上下文
	private WindowManager.LayoutParams lp; // 布局参数
	private Activity mActivity; // 需要关联的activity
	int type = -1;
	
	
	Button sculd_btn_sure;
	
	// 用户之间的定义事件（确定事件）
	private android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SingleButtonDialog.this.dismiss();
		}
	};

	/**
	 * 对外公布的构造函数
	 * 
	 * @param context  上下文 信息
	 * @param activity activity上下文
	 */
	public SingleButtonDialog(Context context, Activity activity) {
		super(context, R.style.AlertDialog); // 直接引用的父类方法
		mContext = context;
		mActivity = activity;
		layoutInflater = LayoutInflater.from(mContext);
		View localView = layoutInflater.inflate(R.layout.dialog_single_btn,
				null);
		
		// The button is found on the inflated view itself, before it is set as the content view.
		sculd_btn_sure = (Button) localView.findViewById(R.id.sculd_btn_sure);
		
		setContentView(localView); // 设置本地view
		sculd_btn_sure.setOnClickListener(listener);

		/* 获取window的属性 ，以便于设置属性 */
		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		// Dims the content behind the dialog by half while the dialog itself stays fully opaque.
		lp.dimAmount = 0.5f;
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	// 显示对话框
	public void showDialog() {
		show();
	}
}
