/*
 * Shows a screen where the user types a code received by SMS and submits it to the server, with
 * the user's mobile number shown masked in the heading. initUI wires the submit button, registers
 * an SmsContent observer (given a Handler and the edit box) on the SMS provider, and builds the
 * label from the current user's number. onDestroy unregisters that observer. Tapping submit trims
 * the entry and warns if it is empty; otherwise agreementTreaty sends it asynchronously and
 * reports the result.
 */
package com.velteto.android.emalltone.ui;

import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.SmsContent;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.SessionActivity;

/**
 * @description 协议编码
 * 
 */
public class TreatyCodeActivity extends SessionActivity {

	private EditText code_edit; // 验证码编辑框
	private Button treaty_submit; // 协议编码提交按钮
	private TextView treaty_code_label; // 协议编码标题
	private TextView treaty_code_sub_req_label;  // 协议编码提交审查
	private SmsContent content; // 短信观察者

	@Override
	protected int getLayout() {
		return R.layout.activity_treaty_code;
	}

	@Override
	protected void init() {
		initUI();
	}

	private void initUI() {
		code_edit = (EditText) findViewById(R.id.treaty_code_mobile_edit);
		treaty_submit = (Button) findViewById(R.id.treaty_code_submit_btn);
		treaty_code_label = (TextView) findViewById(R.id.treaty_code_remind_label);
		treaty_code_sub_req_label = (TextView) findViewById(R.id.treaty_code_submit_req_lebel);
		treaty_submit.setOnClickListener(buttonListener);
		// 注册短信观察者
		content = new SmsContent(TreatyCodeActivity.this, new Handler(), code_edit);
		// The observer is registered with notifyForDescendants true, so changes anywhere under the
		// SMS content URI reach it; it stays registered until onDestroy removes it.
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);

		String mobile = MainApp.getInstance().getUser_2().getVarMobile();
		// Masks characters 3 to 6 by replacing every occurrence of that substring with four
		// asterisks, e.g. 13812345678 becomes 138****5678; the number needs at least 7 characters
		// or substring throws.
		mobile = mobile.replaceAll(mobile.substring(3, 7), "****");
		treaty_code_label.setText(StringUtils.getString(TreatyCodeActivity.this, R.string.treaty_code_title_start)
				+ mobile + StringUtils.getString(TreatyCodeActivity.this, R.string.treaty_code_title_end));
	}

	@Override
	protected void onDestroy() {
		// The null check and reset keep a second onDestroy pass from unregistering the same
		// observer twice.
		if (content != null) {
			getContentResolver().unregisterContentObserver(content);
			content = null;
		}
		super.onDestroy();
	}

	private View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view == treaty_submit) {
				String mobileCode = code_edit.getText().toString().trim();
				if (StringUtils.isEmpty(mobileCode)) {
					UIHelper.ToastMessage(getApplicationContext(),
							StringUtils.getString(getApplicationContext(), R.string.treaty_code_empty));
				} else {
					agreementTreaty(mobileCode);
				}
			}
		}

	};

	/**
	 * @param activateCode
	 *            提交协议编码
	 */
	private void agreementTreaty(String activateCode) {
		showWaitDialog("正在处理...");
		Api.agreementUpdateAsync(activateCode, new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				dismissWaitDialog();
				// The wait dialog is dismissed first, but if the screen is already closing when
				// the reply arrives no other view is touched.
				if (isFinishing()) {
					return;
				}
				if (result.bSuccess) {
					UIHelper.ToastMessage(getApplicationContext(), result.strMsg);
				}else {
					// A failure stays visible under the form, with the server message appended to
					// a fixed title, instead of appearing as a short toast.
					treaty_code_sub_req_label.setText(StringUtils.getString(getApplicationContext(), R.string.treaty_code_sub_req_title) + result.strMsg);
				}

			}

		});

	}

}
