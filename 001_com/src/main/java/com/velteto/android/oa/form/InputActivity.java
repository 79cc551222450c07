package com.velteto.android.oa.form;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.oa.activity.BaseActivity;

/**
 * 通用输入页：保存时以 EditEvent（标题、输入值）发到事件总线并关闭。
 */
public class InputActivity extends BaseActivity {
	private EditText edit;

	public static Intent createIntent(Context context, String title, String value, String hint) {
		return new Intent(context, InputActivity.class).putExtra("title", title).putExtra("value", value)
				.putExtra("hint", hint);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_sigleinput;
	}

	@Override
	protected void init() {
		setTitle(getIntent().getStringExtra("title"));
		edit = (EditText) findViewById(R.id.single_input_edit);
		edit.setText(getIntent().getStringExtra("value"));
		edit.setHint(getIntent().getStringExtra("hint"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.save) {
			MainApp.getBus().post(new EditEvent(getIntent().getStringExtra("title"), readValue(edit)));
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
