package com.velteto.android.oa.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.velteto.android.emalltone.R;
import com.velteto.android.oa.fragment.FragmentInstall;

import java.util.ArrayList;
import java.util.List;

/**
 * 终端维修：已安装的机器分“未维修”“待维修”两页（FragmentInstall 类型 4、5）
 */
public class RepairActivity extends SessionActivity {
	TabLayout tabLayout;
	ViewPager viewPager;

	String[] tables = new String[]{"未维修", "待维修"};
	List<FragmentInstall> fragments;

	@Override
	protected void init() {
		tabLayout = (TabLayout) findViewById(R.id.tablayout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		fragments = new ArrayList<FragmentInstall>();
		fragments.add(findOrCreateFragment(0, 4));
		fragments.add(findOrCreateFragment(1, 5));
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public FragmentInstall getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return tables[position];
			}
		});
		tabLayout.setupWithViewPager(viewPager);
	}

	private FragmentInstall findOrCreateFragment(int position, int type) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
		if (fragment instanceof FragmentInstall) {
			return (FragmentInstall) fragment;
		}
		return FragmentInstall.newInstence(type);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_install;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// whereGoType 1：申请维修之后到“待维修”；3：确认维修之后回到“未维修”
		if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("whereGoType")) {
			int whereGoType = data.getIntExtra("whereGoType", -1);
			if (whereGoType == 1 || whereGoType == 3) {
				viewPager.setCurrentItem(whereGoType == 1 ? 1 : 0, true);
				fragments.get(0).loadData();
				fragments.get(1).loadData();
			}
		}
	}
}
