/*
 * A bottom-sheet dialog that shows effect settings as a row of tab labels over a pager that cannot
 * be swiped. Two pages, the beauty and filter fragments, are always present; getBeautyTypeInfo
 * fetches extra tab groups from the server, and setFragments appends one BeautyUpFragment for each
 * recognised label, records its page index and reveals its tab. Each tab click paints its own
 * label in the highlight colour, paints the others white, and moves the pager to the stored index.
 * The page list is a static field read by the static PagerAdapter, so every instance shares it and
 * init rebuilds it.
 */
package com.velteto.accompanying.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.velteto.accompanying.base.fragment.NewBaseBottomSheetDialogFragment;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.model.livebean.BeautyTabInfo;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.widget.CustomViewPager;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;
import com.velteto.accompanying.live.fragment.BaseLivePushFragment;
import com.velteto.accompanying.live.fragment.BeautyFragment;
import com.velteto.accompanying.live.fragment.BeautyUpFragment;
import com.velteto.accompanying.live.fragment.FilterFragment;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BeautySettingDialog extends NewBaseBottomSheetDialogFragment {

    @BindView(R2.id.viewPager)
    CustomViewPager viewPager;

    /**
     * The parent fragment, cast in init and null until then; it supplies MotionPath to every
     * BeautyUpFragment that gets added.
     */
    public BaseLivePushFragment livePushFragment;

    /**
     * Obtained when the dialog object is constructed; clearDatas puts it at page 0 and
     * filterFragment at page 1.
     */
    BeautyFragment beautyFragment = BeautyFragment.getInstance();

    FilterFragment filterFragment = FilterFragment.getInstance();
    /**
     * Static, so all dialog instances share one page list. The adapter reads it directly, and
     * after a change a new adapter must be installed, as setFragments does, before the pager shows
     * the change.
     */
    static List<Fragment> fragments = new ArrayList<>();

    @BindView(R2.id.beauty)
    TextView beauty;
    @BindView(R2.id.filter)
    TextView filter;
    @BindView(R2.id.dynamiceffect)
    TextView dynamiceffect;
    @BindView(R2.id.beautymakeup)
    TextView beautymakeup;
    @BindView(R2.id.gstures)
    TextView gstures;
    @BindView(R2.id.pullback)
    TextView pullback;
    @BindView(R2.id.greenscreen)
    TextView greenscreen;

    /**
     * The arguments bundle is empty; it only makes sure the fragment has arguments set.
     */
    public static BeautySettingDialog getInstance() {
        BeautySettingDialog fragment = new BeautySettingDialog();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Page 0 is always the beauty fragment, so this tab needs no stored index.
     */
    @OnClick(R2.id.beauty)
    void beautyClick() {
        beauty.setTextColor(ActivityCompat.getColor(getContext(),R.color.bg_actionbar));
        filter.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        dynamiceffect.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        beautymakeup.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        gstures.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        pullback.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        greenscreen.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        viewPager.setCurrentItem(0);
    }

    /**
     * Page 1 is always the filter fragment.
     */
    @OnClick(R2.id.filter)
    void filterClick() {
        filter.setTextColor(ActivityCompat.getColor(getContext(),R.color.bg_actionbar));
        beauty.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        dynamiceffect.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        beautymakeup.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        gstures.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        pullback.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        greenscreen.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        viewPager.setCurrentItem(1);
    }

    @OnClick(R2.id.dynamiceffect)
    void dynamiceffectClick() {
        filter.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        beauty.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        dynamiceffect.setTextColor(ActivityCompat.getColor(getContext(),R.color.bg_actionbar));
        beautymakeup.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        gstures.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        pullback.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        greenscreen.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        // motionIndex stays 0 until setFragments sees its label. Page 0 is the beauty page, so 0
        // means this group was never loaded, and the click then only recolours the labels without
        // moving the pager.
        if (motionIndex > 0) {
            viewPager.setCurrentItem(motionIndex);
        }
    }

    @OnClick(R2.id.beautymakeup)
    void beautymakeupClick() {
        filter.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        beauty.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        dynamiceffect.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        beautymakeup.setTextColor(ActivityCompat.getColor(getContext(),R.color.bg_actionbar));
        gstures.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        pullback.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        greenscreen.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        // Same rule as the motion tab: an index of 0 means the group was never loaded.
        if (faceIndex > 0) {
            viewPager.setCurrentItem(faceIndex);
        }
    }

    @OnClick(R2.id.gstures)
    void gsturesClick() {
        filter.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        beauty.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        dynamiceffect.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        beautymakeup.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        gstures.setTextColor(ActivityCompat.getColor(getContext(),R.color.bg_actionbar));
        pullback.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        greenscreen.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        // An index of 0 leaves the pager where it is.
        if (gestureIndex > 0) {
            viewPager.setCurrentItem(gestureIndex);
        }
    }

    @OnClick(R2.id.pullback)
    void pullbackClick() {
        filter.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        beauty.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        dynamiceffect.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        beautymakeup.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        gstures.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        pullback.setTextColor(ActivityCompat.getColor(getContext(),R.color.bg_actionbar));
        greenscreen.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        // An index of 0 leaves the pager where it is.
        if (cutOutIndex > 0) {
            viewPager.setCurrentItem(cutOutIndex);
        }
    }

    @OnClick(R2.id.greenscreen)
    void greenscreenClick() {
        filter.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        beauty.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        dynamiceffect.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        beautymakeup.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        gstures.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        pullback.setTextColor(ActivityCompat.getColor(getContext(),R.color.white));
        greenscreen.setTextColor(ActivityCompat.getColor(getContext(),R.color.bg_actionbar));
        // An index of 0 leaves the pager where it is.
        if (greenIndex > 0) {
            viewPager.setCurrentItem(greenIndex);
        }
    }

    /**
     * Runs each time the dialog starts. It stretches the window to fill the screen and hides the
     * status bar with immersive sticky flags; the dialog and its window can both be null, hence
     * the checks.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                View view = window.getDecorView();
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    @Override
    public void onDestroy() {
        fragments.clear();
        super.onDestroy();
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetSendGift;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_beauty_settings;
    }

    /**
     * clearDatas runs before the adapter is built, so the pager starts with exactly the two fixed
     * pages. The parent must be a BaseLivePushFragment or the cast throws, and it must be set
     * before setFragments runs, because setFragments reads its MotionPath. Swiping is disabled, so
     * pages change only through the tab clicks.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        clearDatas();
        livePushFragment = (BaseLivePushFragment) getParentFragment();
        viewPager.setAdapter(new PagerAdapter(getChildFragmentManager()));
        viewPager.setCanScroll(false);
        getBeautyTypeInfo();
    }

    /**
     * Pager positions of the server-supplied groups. setFragments assigns each one from the list
     * size at the moment its page is appended, and 0 means not loaded.
     */
    private int motionIndex;
    private int faceIndex;
    private int gestureIndex;
    private int cutOutIndex;
    private int greenIndex;

    /**
     * Resets the indexes and cuts the shared static list back to the two fixed pages, so a
     * reopened dialog does not keep pages added for an earlier one.
     */
    private void clearDatas() {
        motionIndex = 0;
        faceIndex = 0;
        gestureIndex = 0;
        cutOutIndex = 0;
        greenIndex = 0;
        fragments.clear();
        fragments.add(beautyFragment);
        fragments.add(filterFragment);
    }

    /**
     * Fetches the tab groups through the base class's execute helper: doInBackground makes the
     * request with apiService, and postResult handles the reply.
     */
    public void getBeautyTypeInfo() {
        execute(new FragmentTask<ArrayList<BeautyTabInfo>>() {
            @Override
            public Observable<Result<ArrayList<BeautyTabInfo>>> doInBackground(Map<String, Object> params, ApiService apiService) {
                return apiService.getBeautyTabInfo();
            }

            @Override
            public void postResult(Result<ArrayList<BeautyTabInfo>> results) {
                // Only code 200 with a non-null list rebuilds the pages from the data. A null list
                // or any other code just installs a fresh adapter over the current pages.
                if (results.code == 200) {
                    if (results.data != null && results.data.size() >= 0){
                        setFragments(results.data);
                    } else {
                        viewPager.setAdapter(new PagerAdapter(getChildFragmentManager()));
                        viewPager.setCanScroll(false);
                    }
                } else {
                    viewPager.setAdapter(new PagerAdapter(getChildFragmentManager()));
                }
            }

            @Override
            public void errorResult(int code, String msg) {

            }
        });
    }

    /**
     * Walks the server list in order, and each recognised label appends one page, so the indexes
     * follow the server's order. Example: if only the labels that set motionIndex and greenIndex
     * are present, the list grows from 2 to 4 pages, motionIndex becomes 2 and greenIndex becomes
     * 3. The other three tabs stay hidden, with their indexes at 0. Unrecognised labels are
     * skipped. A label that appears twice appends two pages, and its index points at the later
     * one.
     */
    private void setFragments(List<BeautyTabInfo> beautyTabInfos) {
        for (int i = 0; i < beautyTabInfos.size(); i++) {
            String label = beautyTabInfos.get(i).getLabel();
            if ("动效".equals(label)) {
                motionIndex = fragments.size();
                // The first argument differs for each group, running from 20300 to 20700 in steps
                // of 100; all groups share the parent's MotionPath. livePushFragment must be
                // non-null here.
                fragments.add(BeautyUpFragment.getInstance(20300,beautyTabInfos.get(i).getChildren(),livePushFragment.MotionPath));
                dynamiceffect.setVisibility(View.VISIBLE);
            } else if ("美妆".equals(label)) {
                faceIndex = fragments.size();
                fragments.add(BeautyUpFragment.getInstance(20400,beautyTabInfos.get(i).getChildren(),livePushFragment.MotionPath));
                beautymakeup.setVisibility(View.VISIBLE);
            } else if ("手势".equals(label)) {
                gestureIndex = fragments.size();
                fragments.add(BeautyUpFragment.getInstance(20500,beautyTabInfos.get(i).getChildren(),livePushFragment.MotionPath));
                gstures.setVisibility(View.VISIBLE);
            } else if ("抠背".equals(label)) {
                cutOutIndex = fragments.size();
                fragments.add(BeautyUpFragment.getInstance(20600,beautyTabInfos.get(i).getChildren(),livePushFragment.MotionPath));
                pullback.setVisibility(View.VISIBLE);
            } else if ("绿幕".equals(label)) {
                greenIndex = fragments.size();
                fragments.add(BeautyUpFragment.getInstance(20700,beautyTabInfos.get(i).getChildren(),livePushFragment.MotionPath));
                greenscreen.setVisibility(View.VISIBLE);
            }
        }
        // A new adapter is installed instead of notifying the old one, so the pager reads the
        // count and pages of the grown list again.
        viewPager.setAdapter(new PagerAdapter(getChildFragmentManager()));
        viewPager.setCanScroll(false);
    }


    /**
     * Has no storage of its own: it serves whatever the shared static list holds, so getCount and
     * getItem always reflect the list's current contents.
     */
    static class PagerAdapter extends FragmentPagerAdapter {

        PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
