/*
 * Shows the details of one lottery record as two swipeable tabs, exchange info and prize info. The
 * record number arrives as the "strSellNO" intent extra. After the views are injected, a
 * background request fetches the details, and on success a two-page pager adapter is built and
 * linked to the tab strip.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velteto.android.emalltone.R;
import com.velteto.android.oa.fragment.InfoFragment;
import com.velteto.android.oa.webservice.Webservice;

public class LotteryDetailActivity extends SessionActivity {
	@InjectView(R.id.viewPager)
	ViewPager viewPager;

	@InjectView(R.id.tabs)
	TabLayout tabs;

	FragmentStatePagerAdapter pagerAdapter;
	
	
	/**
	 * Stays null if the activity was started without an intent or without this extra, and is then
	 * sent to the server as it is.
	 */
	private String strSellNO;

	@Override
	protected int getLayout() {
		return R.layout.act_viewpager;
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		if (intent != null) {
			strSellNO = intent.getStringExtra("strSellNO");
		}
		
		// Injection must come before loadData, because onPostExecute uses viewPager and tabs.
		ButterKnife.inject(this);
		
		loadData();

	}

	private void loadData() {
		new AsyncTask<Void, Void, com.velteto.android.emalltone.task.Result>() {
			@Override
			protected com.velteto.android.emalltone.task.Result doInBackground(Void... params) {
				return Webservice.GetLotteryRecordDetails(getUser_2().getVarUID(), strSellNO);
			}

			protected void onPostExecute(final com.velteto.android.emalltone.task.Result result) {
				if (result.bSuccess) {
					pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

						@Override
						public Fragment getItem(int i) {
							// Page 0 shows ExchangeInfo and every other index shows LotteryInfo;
							// with getCount fixed at 2, index 1 is the prize page.
							return i == 0 ? InfoFragment.newInstence(result.ExchangeInfo) : InfoFragment.newInstence(result.LotteryInfo);
						}

						@Override
						public int getCount() {
							return 2;
						}

					};
					viewPager.setAdapter(pagerAdapter);
					// Tab titles are set after linking the tabs to the pager, so the texts apply
					// to the tabs created from the adapter; indexes 0 and 1 exist because getCount
					// returns 2.
					tabs.setupWithViewPager(viewPager);
					tabs.setTabsFromPagerAdapter(pagerAdapter);
					tabs.setTabMode(TabLayout.MODE_FIXED);
					tabs.getTabAt(0).setText("兑换信息");
					tabs.getTabAt(1).setText("奖品信息");
				} else {
					// The failure branch builds no adapter, so the pager stays empty.
					onResultFailed(result);
				}
			}
		}.execute();
	}

}
