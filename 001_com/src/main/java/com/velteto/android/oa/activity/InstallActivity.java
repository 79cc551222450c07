/*
 * Hosts a three-tab pager of installation lists with one FragmentInstall per tab and titles taken
 * from tables. init shows an alert dialog, then reuses the fragments the FragmentManager still
 * holds or creates new ones. It wires them into the adapter and tab strip, and on each page change
 * asks the selected fragment to check its search layout. The search menu item toggles the search
 * area of the current fragment. Results that carry whereGoType either move the pager forward and
 * reload two of the lists, or close the screen.
 */
package com.velteto.android.oa.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velteto.android.emalltone.R;
import com.velteto.android.oa.fragment.FragmentInstall;
import com.velteto.android.oa.fragment.SingleButtonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 终端安装
 *
 */
public class InstallActivity extends SessionActivity {

	@InjectView(R.id.tablayout)
	TabLayout tabLayout;
	@InjectView(R.id.viewPager)
	ViewPager viewPager;
	
	/**
	 * Tab titles by position; this array must be as long as fragments, because the adapter counts
	 * pages from the list but reads titles from here.
	 */
	String[] tables=new String[]{"未安装", "待安装", "已安装"};
	List<FragmentInstall> fragments;
	InstallFragmentAdapter adapter;
	
	@Override
	protected void init() {
		ButterKnife.inject(this);
		
		showInstallAlert();
		
		fragments=new ArrayList<FragmentInstall>();
		fragments.add(findOrCreateFragment(0));
		fragments.add(findOrCreateFragment(1));
		fragments.add(findOrCreateFragment(2));
		
		// A limit of 3 covers all three pages, so every fragment in the list stays created while
		// another tab is shown.
		viewPager.setOffscreenPageLimit(3);
		adapter=new InstallFragmentAdapter(getSupportFragmentManager(), tables, fragments);
		viewPager.setAdapter(adapter);
		tabLayout.setupWithViewPager(viewPager);
		
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The adapter serves this same list in order, so position indexes the fragment
				// that is now on screen.
				if(fragments!=null){
					FragmentInstall fragment=fragments.get(position);
					fragment.checkIfHiddenSearchLayout();
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
	}
	
	public void showInstallAlert(){
		new SingleButtonDialog(this, this).showDialog();
	}

	private FragmentInstall findOrCreateFragment(int position){
		// FragmentPagerAdapter tags the fragments it adds as android:switcher:<pager
		// id>:<position>. After recreation the manager may still hold them, and reusing them keeps
		// the list and the pager pointing at the same instances. viewPager must already be
		// injected here.
		Fragment fragment=getSupportFragmentManager().findFragmentByTag("android:switcher:"+viewPager.getId()+":"+position);
		if(fragment instanceof FragmentInstall){
			return (FragmentInstall) fragment;
		}
		return FragmentInstall.newInstence(position);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_install;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true marks the item as handled, whatever super returned.
		super.onOptionsItemSelected(item);
		if(item.getItemId()==R.id.search){
			// getItem returns the list's own instance, so this toggles the search area of the
			// visible tab.
			adapter.getItem(viewPager.getCurrentItem()).showOrHidden();
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The codes come from the screens in this package: 1 and 2 from the apply-success page, 3
		// from the install confirmation.
		if(resultCode==Activity.RESULT_OK&&data.hasExtra("whereGoType")&&viewPager!=null){
			int whereGoType=data.getIntExtra("whereGoType", -1);
			switch (whereGoType) {
			case 1:
				// Type 1 shows tab 1. setScrollPosition(0, 1f) puts the indicator at 0 plus an
				// offset of 1, which is fully on tab 1. Lists 0 and 1 are then reloaded.
				viewPager.setCurrentItem(1, true);
				tabLayout.setScrollPosition(0, 1f, true);
				fragments.get(0).loadData();
				fragments.get(1).loadData();
				
				break;
			case 2:
				// Type 2 closes this screen as well.
				finish();
				break;
				
			case 3:
				// Type 3 follows the same pattern one step on: the indicator goes to 1 + 1 = tab
				// 2, and lists 1 and 2 are reloaded.
				viewPager.setCurrentItem(2, true);
				tabLayout.setScrollPosition(1, 1f, true);
				
				fragments.get(1).loadData();
				fragments.get(2).loadData();
				break;
				
			default:
				break;
			}
		}
	}
	
	
	/**
	 * Pages over the shared fragment list and never creates fragments itself, so what
	 * findOrCreateFragment returns is exactly what is shown.
	 */
	class InstallFragmentAdapter extends FragmentPagerAdapter{

		String[] tables;
		List<FragmentInstall> fragments;
		
		public InstallFragmentAdapter(FragmentManager fm, String[] tables, List<FragmentInstall> fragments) {
			super(fm);
			this.tables=tables;
			this.fragments=fragments;
		}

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
		
	}
}
