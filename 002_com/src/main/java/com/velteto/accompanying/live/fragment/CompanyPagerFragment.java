/*
 * Hosts a two-page ViewPager for one LiveDetail. Page 0 is a loading fragment and page 1 is a room
 * fragment: the VOD room when push_status is 4, and the live room otherwise. The pager opens on
 * page 1. On each later page selection it tells the hosting NewCompanyPlayActivity whether the
 * rolling notice may show, which is true for every page except 0.
 */
package com.velteto.accompanying.live.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.velteto.accompanying.base.fragment.NewBaseFragment;
import com.velteto.accompanying.base.model.bean.LiveDetail;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;
import com.velteto.accompanying.live.activity.NewCompanyPlayActivity;

import java.util.LinkedList;

public class CompanyPagerFragment extends NewBaseFragment {

    @BindView(R2.id.viewPager)
    ViewPager viewPager;
    /**
     * Passed to the adapter by reference, so its order is the page order: index 0 is loading and
     * index 1 is the room.
     */
    private LinkedList<Fragment> pageFragmentCache = new LinkedList<Fragment>();
    private LiveDetail liveDetail;

    public static CompanyPagerFragment getInstance(LiveDetail liveDetail) {
        CompanyPagerFragment fragment = new CompanyPagerFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("liveDetail", liveDetail);
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_company_pager;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Expects the key written by getInstance. Without arguments, getArguments() is null and
        // this line throws.
        liveDetail = (LiveDetail) getArguments().getSerializable("liveDetail");
        initViewPagerData();
        initViewPager();
    }

    /**
     * Cleared first, so a repeated call still leaves exactly two pages.
     */
    private void initViewPagerData() {
        pageFragmentCache.clear();
        pageFragmentCache.add(LoadingFragment.getInstance());
        if (liveDetail.push_status == 4) {
            pageFragmentCache.add(CompanyVodRoomFragment.getInstance(liveDetail));

        } else {
            pageFragmentCache.add(CompanyLiveRoomFragment.getInstance(liveDetail));

        }
    }

    private void initViewPager() {
        // With only two pages, this limit keeps both attached, so swiping to the loading page does
        // not destroy the room fragment.
        viewPager.setOffscreenPageLimit(2);
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), pageFragmentCache);
        viewPager.setAdapter(adapter);
        // The listener is added after this call, so this initial selection is not reported to the
        // activity.
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Casts the host activity, so this fragment has to live inside NewCompanyPlayActivity.
            // Page 0 hides the notice and page 1 allows it.
            @Override
            public void onPageSelected(int position) {
                ((NewCompanyPlayActivity) getActivity()).setViewPagerRollGroup(position != 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
        });
    }

    private static class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

        private LinkedList<Fragment> pageFragmentCache;

        BaseFragmentPagerAdapter(FragmentManager fm, LinkedList<Fragment> pageFragmentCache) {
            super(fm);
            this.pageFragmentCache = pageFragmentCache;
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragmentCache.get(position);
        }

        @Override
        public int getCount() {
            return pageFragmentCache.size();
        }

        /**
         * POSITION_NONE makes every page count as changed on notifyDataSetChanged, so the pager
         * rebuilds its items instead of keeping their old positions.
         */
        @Override
        public int getItemPosition(Object object) {
            return FragmentPagerAdapter.POSITION_NONE;
        }
    }
}
