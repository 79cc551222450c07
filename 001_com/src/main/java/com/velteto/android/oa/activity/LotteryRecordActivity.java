/*
 * Lists the user's lottery records in pages of 10, with a header holding a search field and a
 * search button. init injects the list view and then builds the header, which wires up the
 * handlers and loads the first list. Each search sets a new endless adapter that fetches pages for
 * the trimmed search text until the server's total is reached. Tapping a record opens
 * LotteryDetailActivity with that record's FZ03 value as the "strSellNO" extra.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.AbsEndlessAdapter;
import com.velteto.android.emalltone.adapter.LotteryRecordAdapter;
import com.velteto.android.emalltone.model.MyLotteryRecordList;
import com.velteto.android.oa.webservice.Webservice;

public class LotteryRecordActivity extends SessionActivity {

	@InjectView(android.R.id.list)
	ListView record_ist;
	private LinearLayout headView;
	private EditText achievement_num;
	private Button search_btn;
	/**
	 * Replaced on every loadData call, so each search starts from an empty list.
	 */
	private LotteryRecordAdapter adapter;

	@Override
	protected int getLayout() {
		return R.layout.listview;
	}

	@Override
	protected void init() {
		// Must run before intHeadView, which uses record_ist.
		ButterKnife.inject(this);

		// 初始化headview
		intHeadView();

	}

	private void intHeadView() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// Inflated with no parent because the list adopts it as its header.
		headView = (LinearLayout) layoutInflater.inflate(R.layout.lottery_list_top, null);
		
		achievement_num = (EditText) headView.findViewById(R.id.achievement_record_num);
		search_btn = (Button) headView.findViewById(R.id.btn_search);
		search_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData();// 加载列表数据
			}
		});
		
		
		// The header is added before loadData sets the first adapter.
		record_ist.addHeaderView(headView);
		
		record_ist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// parent.getAdapter() is the list's wrapping adapter, so position is resolved with
				// the header counted.
				MyLotteryRecordList record = (MyLotteryRecordList) parent.getAdapter().getItem(position);
				Intent intent = new Intent(LotteryRecordActivity.this, LotteryDetailActivity.class);
				intent.putExtra("strSellNO", record.FZ03);
				startActivity(intent);
			}
		});
		
		loadData();// 加载列表数据
	}

	private void loadData() {
		// The search text is captured once, so every page of this adapter uses the same value even
		// if the field is edited later.
		final String num = achievement_num.getText().toString().trim();
		final int PageSize = 10;
		adapter = new LotteryRecordAdapter(this);
		EndlessAdapter endlessAdapter = new AbsEndlessAdapter<MyLotteryRecordList>(this, adapter) {
			@Override
			protected boolean cacheInBackground() throws Exception {
				com.velteto.android.emalltone.task.Result r = Webservice.GetLotteryRecord(getUser_2().getVarUID(), num, PageSize, nextPage);
				boolean hasMore = false;
				// With TotalRecord 15 and page size 10, nextPage 1 gives 15 > 10, so one more page
				// loads; nextPage 2 gives 15 > 20, which stops loading. A failure leaves hasMore
				// false and posts the result to the handler as message 0.
				if (r.bSuccess) {
					itemList = r.MyLotteryRecordList;
					// 判断是否已经到了数据的末页，否返回true
					hasMore = r.TotalRecord > nextPage * PageSize;
				} else {
					// 错误处理
					handler.obtainMessage(0, r).sendToTarget();
				}
				return hasMore;
			}

		};
		record_ist.setAdapter(endlessAdapter);
	}

}
