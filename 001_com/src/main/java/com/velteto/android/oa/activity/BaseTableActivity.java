package com.velteto.android.oa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velteto.android.emalltone.R;

/**
 * 带查询区的列表页：查询区（onCreateQueryView）在列表上方，列表的适配器由子类设置。
 */
public abstract class BaseTableActivity extends SessionActivity {
	protected ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_table);
		mListView = (ListView) findViewById(android.R.id.list);
		View queryView = onCreateQueryView();
		if (queryView != null) {
			mListView.addHeaderView(queryView, null, false);
		}
	}

	public abstract View onCreateQueryView();

	public void setAdapter(ListAdapter adapter) {
		mListView.setAdapter(adapter);
	}
}
