/*
 * A single-line input screen whose hint, keyboard limits and validation all depend on the "id"
 * extra, which is the caller's view id. init() sets up the label and input restrictions for that
 * id. On Save, returnData() checks the text against the rule for that id. Valid text is set as the
 * result, with "data" as the extra and the id as the result code, and the screen finishes. Invalid
 * text shows a toast and the screen stays open for correction.
 */
package com.velteto.android.emalltone.ui;

import android.content.Intent;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.AddFriendActivity;
import com.velteto.android.oa.activity.BaseActivity;

public class InputPNActivity extends BaseActivity {

	private EditText edit;
	private int id;
	private TextView tv;

	@Override
	protected void init() {
		Intent intent = getIntent();
		id = intent.getIntExtra("id", 0);
		edit = (EditText) findViewById(R.id.single_input_edit);
		tv = (TextView) findViewById(R.id.single_intput_label);
		setTitle(intent.getStringExtra("title"));
		edit.setText(intent.getStringExtra("msg"));
		// For the phone-number field the label is HTML: a red warning line from resources, a line
		// break, then the caller's hint.
		if (id == R.id.add_friend_phone_num) {
			String hint = "<font color=#ff0000>"
					+ StringUtils.getString(getApplicationContext(),
							R.string.add_user_hiden_phone_top)
					+ "</font><br/>" + intent.getStringExtra("hint") + "";
			tv.setText(Html.fromHtml(hint));
		} else {
			tv.setText(intent.getStringExtra("hint"));
		}

		// 仅限数字，最多 7 位
		if (id == R.id.trans_to_store_trans_val
				|| id == R.id.trans_to_store_trans_layout) {
			// DigitsKeyListener(false, true) allows no sign but does allow a decimal point, so a
			// dot can be typed here; returnData() rejects it later with isNumeric.
			edit.setKeyListener(new DigitsKeyListener(false, true));
			InputFilter FilterArray[] = new InputFilter[1];
			InputFilter filter = new InputFilter.LengthFilter(7);
			FilterArray[0] = filter;
			// setFilters replaces the whole filter list, so this 7-character limit is the only
			// filter on the field.
			edit.setFilters(FilterArray);

		}
		// 仅限数字，最多 10 位
		if (id == R.id.pay_cost_pay_mny) {
			edit.setKeyListener(new DigitsKeyListener(false, true));
			InputFilter FilterArray[] = new InputFilter[1];
			InputFilter filter = new InputFilter.LengthFilter(10);
			FilterArray[0] = filter;
			// Same keyboard rule with a 10-character limit; the decimal point is kept, which suits
			// the isMoney check applied on Save.
			edit.setFilters(FilterArray);
		}

		// 限制输入数量
		if (id == R.id.trans_to_store_trans_layout1
				|| id == R.id.ticket_use) {
			edit.setKeyListener(new DigitsKeyListener(false, true));
			InputFilter FilterArray[] = new InputFilter[1];
			InputFilter filter = new InputFilter.LengthFilter(4);
			FilterArray[0] = filter;
			edit.setFilters(FilterArray);

		}
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_singleinput_with_label;
	}

	/**
	 * Each id is checked by its own if, and distinct resource ids mean only one branch runs. Every
	 * success path calls returnData() and then finish(); every failure only toasts. An id with no
	 * branch makes Save do nothing.
	 */
	private void returnData() {
		if (id == R.id.add_friend_nd_phone) {
			// An empty value is accepted here as well as a valid phone number, so the field can be
			// cleared.
			if (StringUtils.isPhoneNum(edit.getText().toString())
					|| StringUtils.isEmpty(edit.getText().toString())) {
				returnData(AddFriendActivity.class, edit.getText().toString(),
						id);
				finish();
			} else {
				UIHelper.ToastMessage(
						getApplicationContext(),
						StringUtils.getString(getApplicationContext(),
								R.string.input_wrong_type));
			}

		}
		if (id == R.id.add_friend_phone_num) {
			// Unlike the second phone field, this one must hold a mobile number; empty is
			// rejected.
			if (StringUtils.isMobilePhoneNum(edit.getText().toString())) {
				returnData(AddFriendActivity.class, edit.getText().toString(),
						id);
				finish();
			} else {
				UIHelper.ToastMessage(
						getApplicationContext(),
						StringUtils.getString(getApplicationContext(),
								R.string.input_wrong_type));
			}

		}
		if (id == R.id.wd_mny) {
			if (StringUtils.isMoney(edit.getText().toString())) {
				returnData(WdAppleyActivity.class, edit.getText().toString(),
						id);
				finish();
			} else {
				UIHelper.ToastMessage(
						getApplicationContext(),
						StringUtils.getString(getApplicationContext(),
								R.string.input_wrong_type));
			}
		}
		if (id == R.id.store_transfer_out_mny) {
			if (StringUtils.isMoney(edit.getText().toString())) {
				// A value must pass both checks, e.g. "123456789.00" may pass isMoney but has 12
				// characters, so the length toast appears.
				if (edit.getText().toString().length() <= 11) {
					returnData(StoreTransferActivity.class, edit.getText()
							.toString(), id);
					finish();
				} else {
					UIHelper.ToastMessage(
							getApplicationContext(),
							StringUtils.getString(getApplicationContext(),
									R.string.input_wrong_11_length));
				}

			} else {
				UIHelper.ToastMessage(
						getApplicationContext(),
						StringUtils.getString(getApplicationContext(),
								R.string.input_wrong_type));
			}
		}
		if (id == R.id.transfer_wallet_out) {
			if (StringUtils.isMoney(edit.getText().toString())) {
				returnData(TransferActivity.class, edit.getText().toString(),
						id);
				finish();
			} else {
				UIHelper.ToastMessage(
						getApplicationContext(),
						StringUtils.getString(getApplicationContext(),
								R.string.input_wrong_type));
			}
		}
		if (id == R.id.add_friend_user_name) {
			if (StringUtils.isEmpty(edit.getText().toString())) {
				UIHelper.ToastMessage(
						getApplicationContext(),
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_toast_username));
			} else if (edit.getText().toString().trim().length() < 3
					|| edit.getText().toString().trim().length() > 11) {
				UIHelper.ToastMessage(
						getApplicationContext(),
						StringUtils.getString(getApplicationContext(),
								R.string.input_wrong_user_3_11));
			} else {
				returnData(AddFriendActivity.class, edit.getText().toString()
						.trim(), id);
				finish();
			}
		}

		if (id == R.id.trans_to_store_trans_val) {

			// Emptiness is checked on trimmed text first, so blank input gets the amount toast
			// rather than the integer toast.
			if (StringUtils.isEmpty(edit.getText().toString().trim())) {
				UIHelper.ToastMessage(
						getApplicationContext(),
						StringUtils.getString(getApplicationContext(),
								R.string.transfer_wd_toast_amount));
			}

			else if (!StringUtils.isNumeric(edit.getText().toString().trim())) {
				UIHelper.ToastMessage(
						getApplicationContext(),
						StringUtils.getString(getApplicationContext(),
								R.string.please_enter_integer));

			} else {
				returnData(TransToStoreActivity.class, edit.getText()
						.toString().trim(), id);
				finish();
			}
		}
		if (id == R.id.pay_cost_pay_num) {

			// The emptiness check uses the untrimmed text, while the value returned is trimmed.
			if (StringUtils.isEmpty(edit.getText().toString())) {
				UIHelper.ToastMessage(
						getApplicationContext(),
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_toast_username));
			} else {
				returnData(PayCostActivity.class, edit.getText().toString()
						.trim(), id);
				finish();
			}
		}

		if (id == R.id.pay_cost_pay_mny) {

			if (StringUtils.isEmpty(edit.getText().toString().trim())) {
				UIHelper.ToastMessage(
						getApplicationContext(),
						StringUtils.getString(getApplicationContext(),
								R.string.transfer_wd_toast_amount));
			}

			else if (!StringUtils.isMoney(edit.getText().toString().trim())) {
				UIHelper.ToastMessage(
						getApplicationContext(),
						StringUtils.getString(getApplicationContext(),
								R.string.input_wrong_type));

			} else {
				returnData(PayCostActivity.class, edit.getText().toString()
						.trim(), id);
				finish();
			}
		}

		if (id == R.id.trans_to_store_trans_layout) {

			if (StringUtils.isEmpty(edit.getText().toString().trim())) {
				UIHelper.ToastMessage(
						getApplicationContext(),
						StringUtils.getString(getApplicationContext(),
								R.string.transfer_wd_toast_amount));
			} else if (!StringUtils.isNumeric(edit.getText().toString().trim())) {
				UIHelper.ToastMessage(
						getApplicationContext(),
						StringUtils.getString(getApplicationContext(),
								R.string.please_enter_integer));

			} else {
				returnData(STranToStoreActivity.class, edit.getText()
						.toString().trim(), id);
				finish();
			}
		}

		// The two ids share this branch and the same target class, told apart by the result code.
		if (id == R.id.trans_to_store_trans_layout1
				|| id == R.id.ticket_use) {

			if (StringUtils.isEmpty(edit.getText().toString().trim())) {
				UIHelper.ToastMessage(
						getApplicationContext(),
						StringUtils.getString(getApplicationContext(),
								R.string.transfer_rt_toast_amount));
			}

			else if (!StringUtils.isNumeric(edit.getText().toString().trim())) {
				UIHelper.ToastMessage(
						getApplicationContext(),
						StringUtils.getString(getApplicationContext(),
								R.string.please_enter_integer));

			} else {
				returnData(RaffleTicketToStoreActivity.class, edit.getText()
						.toString().trim(), id);
				finish();
			}
		}

		if (id == R.id.ticketNumber) {

			if (StringUtils.isEmpty(edit.getText().toString().trim())) {
				// The empty-ticket message is a literal string rather than a resource.
				UIHelper.ToastMessage(getApplicationContext(), "奖券不能为空");

			} else if (!StringUtils.isNumeric(edit.getText().toString().trim())) {
				UIHelper.ToastMessage(
						getApplicationContext(),
						StringUtils.getString(getApplicationContext(),
								R.string.please_enter_integer));

			} else {
				returnData(RaffleTicketToStoreActivity.class, edit.getText()
						.toString().trim(), id);
				finish();
			}
		}

	}

	/**
	 * Unlike the similar helper in InputBZActivity, this one does not finish, so each caller
	 * finishes only after validation passes.
	 */
	private void returnData(Class activity, String data, int requestCode) {
		Intent intent = new Intent(getApplicationContext(), activity);
		intent.putExtra("data", data);
		setResult(requestCode, intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.save, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.save) {
			// Returns true whether or not validation passed, so an invalid entry leaves the screen
			// open with the menu event consumed.
			returnData();

			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
