/*
 * Hosts a two-page ViewPager for a live room. Page 0 is a LoadingFragment, and page 1 is a
 * NewLiveRoomFragment built from the live detail and the follow and union flags passed in
 * arguments. init reads those arguments, fills the page list, attaches the adapter and jumps to
 * page 1. The room page is therefore shown first, with the loading page to its left.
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

import java.util.LinkedList;

public class LiveDialogFragment extends NewBaseFragment {

    /**
     * LiveDetail is stored as a Serializable; is_follow and is_union are passed through as strings
     * without any checks.
     */
    public static LiveDialogFragment getInstance(LiveDetail liveDetail, String is_follow,String is_union) {
        LiveDialogFragment fragment = new LiveDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("liveDetail", liveDetail);
        bundle.putString("is_follow", is_follow);
        bundle.putString("is_union", is_union);
        fragment.setArguments(bundle);
        return fragment;
    }

    private LiveDetail liveDetail;
    private String is_follow;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private String is_union;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_dialog;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        liveDetail = (LiveDetail) bundle.getSerializable("liveDetail");
        is_follow = bundle.getString("is_follow");
        is_union = bundle.getString("is_union");
        initViewPagerData();
        initViewPager();
    }

    /**
     * This list is shared by reference with the adapter, so it must be filled before the adapter
     * is set.
     */
    private LinkedList<Fragment> pageFragmentCache = new LinkedList<>();

    /**
     * 初始化页面数据
     */
    private void initViewPagerData() {
        // Cleared first, so a repeated init does not append a second pair of pages.
        pageFragmentCache.clear();
        pageFragmentCache.add(LoadingFragment.getInstance());
        pageFragmentCache.add(NewLiveRoomFragment.getInstance(liveDetail, is_follow,is_union));
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // A limit of 2 is larger than the two-page count, so both pages stay created whichever one
        // is shown.
        viewPager.setOffscreenPageLimit(2);
        // Uses the child fragment manager because the pages belong to this fragment rather than to
        // the activity.
        BaseFragmentPagerAdapter pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), pageFragmentCache);
        viewPager.setAdapter(pagerAdapter);//给ViewPager设置适配器
        // Selecting page 1 shows the room immediately; page 0 is reached only by swiping back.
        viewPager.setCurrentItem(1);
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

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the ViewPager that every page may have changed whenever
            // notifyDataSetChanged runs.
            return POSITION_NONE;
        }
    }
}
