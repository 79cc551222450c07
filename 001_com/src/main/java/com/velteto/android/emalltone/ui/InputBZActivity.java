/*
 * A one-field note editor that hands the entered text back to whichever screen opened it. The
 * caller sends the field's view id as "id", the window title, and the current text as "msg". Save
 * returns the text as extra "data", using that id as the result code, and then finishes.
 */
package com.velteto.android.emalltone.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.velteto.android.emalltone.R;
import com.velteto.android.oa.activity.BaseActivity;
import com.velteto.android.oa.activity.ConsumeFormActivity;
import com.velteto.android.oa.activity.ExchangeProductActivity;
import com.velteto.android.oa.activity.OrderGoodsActivity;

public class InputBZActivity extends BaseActivity {
	private final static int MAX_TEXT_LENGTH = 50;

	private EditText edit;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Use the lucky-draw theme when opened for an exchange
		Intent intent = getIntent();
		if (intent != null) {
			String type = intent.getStringExtra("type");
			if (type != null && type.equals("exchange")) {
				// setTheme only affects views created after it, so it runs before super.onCreate.
				setTheme(R.style.LuckDrawTheme);
			}
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {

		Intent intent = getIntent();
		// With no "id" extra the value is 0, which matches no branch in returnData(), so Save does
		// nothing and the screen stays open.
		id = intent.getIntExtra("id", 0);
		edit = (EditText) findViewById(R.id.single_input_edit);
		setTitle(intent.getStringExtra("title"));
		edit.setText(intent.getStringExtra("msg"));
		InputFilter[] FilterArray = new InputFilter[1];
		InputFilter filter = new InputFilter.LengthFilter(MAX_TEXT_LENGTH);
		FilterArray[0] = filter;
		// The 50-character filter is installed after setText, so it limits later edits but does
		// not cut a longer preset message.
		edit.setFilters(FilterArray);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_multiedit;
	}

	/**
	 * Resource ids are distinct, so at most one branch fires. The target class decides nothing
	 * about the result; only the id and the text reach the caller.
	 */
	private void returnData() {
		if (id == R.id.order_bz) {
			returnData(OrderGoodsActivity.class, edit.getText().toString(), id);

		}
		if (id == R.id.order_bz_qa) {
			returnData(QAActivity.class, edit.getText().toString(), id);

		}
		if (id == R.id.double_spending_order_bz) {
			returnData(ConsumeFormActivity.class, edit.getText().toString(), id);

		}
		if (id == R.id.store_transfer_description) {
			returnData(StoreTransferActivity.class, edit.getText().toString(),
					id);

		}
		if (id == R.id.transfer_remark_content) {
			returnData(TransferActivity.class, edit.getText().toString(), id);

		}
		if (id == R.id.pay_cost_description) {
			returnData(PayCostActivity.class, edit.getText().toString(), id);

		}
		if (id == R.id.exchange_product_remarks) {
			returnData(ExchangeProductActivity.class, edit.getText().toString(), id);
		}

	}

	/**
	 * The result code is the caller's view id rather than RESULT_OK, so the caller tells the
	 * fields apart by it. The intent only carries the data back; the class it names is not
	 * started.
	 */
	private void returnData(Class activity, String data, int requestCode) {
		Intent intent = new Intent(getApplicationContext(), activity);
		intent.putExtra("data", data);
		setResult(requestCode, intent);
		finish();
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
			returnData();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
