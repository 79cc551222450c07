/*
 * Shows a full-screen bottom sheet for choosing and sending a gift in a live room, opened by
 * either of two live-room fragments named in its arguments. init fetches the gift list and the
 * user's balance for the current screen rotation, then fills a ViewPager whose pages are
 * SelectGiftFragment instances, 8 gifts per page upright or 6 sideways, with a dot indicator below
 * it. A page reports the chosen gift through an EventBus GiftEvent, which stores the selection and
 * enables the send button. Sending checks the balance locally, posts the gift with a random color
 * and dismisses on success. Recharge and exchange close the sheet and hand the balance to the
 * parent fragment.
 */
package com.velteto.accompanying.live.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.velteto.accompanying.base.event.CloseGiftEvent;
import com.velteto.accompanying.base.event.GiftEvent;
import com.velteto.accompanying.base.fragment.NewBaseBottomSheetDialogFragment;
import com.velteto.accompanying.base.model.bean.LiveGift;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.model.livebean.GiftBean;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.comman.util.DisplayUtil;
import com.velteto.accompanying.base.utils.ToastUtils;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;
import com.velteto.accompanying.live.fragment.CompanyLiveRoomFragment;
import com.velteto.accompanying.live.fragment.NewLiveRoomFragment;
import com.velteto.accompanying.live.fragment.SelectGiftFragment;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Needs the arguments from getInstance, and a parent fragment whose class matches the fragmentName
 * argument, because init casts getParentFragment to that class.
 */
public class SendGiftDialog extends NewBaseBottomSheetDialogFragment {

    @BindView(R2.id.viewPager)
    ViewPager viewPager;

    @BindView(R2.id.indicatorLayout)
    LinearLayout indicatorLayout;

    @BindView(R2.id.cost)
    TextView cost;

    @BindView(R2.id.send)
    TextView send;

    @OnClick(R2.id.send)
    void sendGiftClick() {
        sendGift();
    }

    @OnClick(R2.id.close)
    void closeClick() {
        dismiss();
    }

    /**
     * Dismisses first, then passes the balance string to whichever parent type init stored;
     * user_point is still null if the gift list has not loaded yet.
     */
    @OnClick(R2.id.recharge)
    void rechargeClick() {
        dismiss();
        if ("CompanyLiveRoomFragment".equals(fragmentName)) {
            companyLiveRoomFragment.showRechargeDialog(user_point);
        } else {
            newLiveRoomFragment.showRechargeDialog(user_point);
        }
    }

    @OnClick(R2.id.exchange)
    void exchangeClick() {
        dismiss();
        if ("CompanyLiveRoomFragment".equals(fragmentName)) {
            companyLiveRoomFragment.showExchangeDialog(user_point);
        } else {
            newLiveRoomFragment.showExchangeDialog(user_point);
        }
    }

    private NewLiveRoomFragment newLiveRoomFragment;
    private CompanyLiveRoomFragment companyLiveRoomFragment;
    /**
     * Palette for the gift message color; randomColor picks one entry for each send request.
     */
    private String[] colors = new String[]{"#73C9E4", "#E4FDC7", "#FED4D5", "#F7DF76", "#F9DF77", "#8FE9E7"};

    int liveId;
    String groupId;
    private String fragmentName;
    private ArrayList<GiftBean> giftList;
    GiftBean selected;
    /**
     * Balance as text, set only by a successful gift-list load; sendGift parses it back to an int.
     */
    String user_point;

    /**
     * Packs the live id, group id and parent fragment name into arguments so onCreate can read
     * them back when the fragment is recreated.
     */
    public static SendGiftDialog getInstance(int live_id, String group_id, String fragmentName) {
        SendGiftDialog dialog = new SendGiftDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("liveId", live_id);
        bundle.putString("groupId", group_id);
        bundle.putString("fragmentName", fragmentName);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Stretches the dialog window over the whole screen and hides the system bars, using sticky
     * immersive mode so a swipe only shows them for a moment.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                View view = window.getDecorView();
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        liveId = args.getInt("liveId");
        groupId = args.getString("groupId");
        fragmentName = args.getString("fragmentName");
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetSendGift;
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_gift_bottom_sheet;
    }

    /**
     * Display rotation read in init and again on each configuration change; it chooses the pager
     * height, the gift_model request value and the number of gifts per page.
     */
    private int mobileRotation;

    /**
     * Order matters here: the parent fragment and rotation must be set before loadGift, because
     * the request and later page counts read mobileRotation.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        if ("CompanyLiveRoomFragment".equals(fragmentName)) {
            companyLiveRoomFragment = (CompanyLiveRoomFragment) getParentFragment();
        } else {
            newLiveRoomFragment = (NewLiveRoomFragment) getParentFragment();
        }
        mobileRotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // Upright (rotation 0 or 180) the pager is 260 dp tall, sideways 130 dp, which fits the
        // 8-per-page versus 6-per-page grids.
        params.height = DisplayUtil.dip2px(getContext(), mobileRotation == Surface.ROTATION_0 || mobileRotation == Surface.ROTATION_180 ? 260 : 130);
        viewPager.setLayoutParams(params);
        // Keeps up to 20 pages on either side alive, so a selection made on one page is not lost
        // when the user swipes away and back.
        viewPager.setOffscreenPageLimit(20);
        loadGift();
        EventBus.getDefault().register(this);
    }

    /**
     * Called for each GiftEvent posted while this dialog is registered; a null selection disables
     * the send button again.
     */
    @Subscribe
    public void giftSelected(GiftEvent event) {
        selected = event.selected;
        send.setEnabled(event.selected != null);
    }

    /**
     * Unregisters before the view is dropped so no later GiftEvent reaches a dialog whose send
     * view is gone.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        viewPager.destroyDrawingCache();
        viewPager = null;
        super.onDestroy();
    }

    /**
     * On success shows the balance, builds the pager and indicator; on a non-200 code, empty data
     * or a network error it posts CloseGiftEvent instead.
     */
    private void loadGift() {
        execute(new FragmentTask<LiveGift>() {
            @Override
            public Observable<Result<LiveGift>> doInBackground(Map<String, Object> params, ApiService apiService) {
                // Asks the server for layout model 2 when upright and 1 when sideways.
                params.put("gift_model", mobileRotation == Surface.ROTATION_0 || mobileRotation == Surface.ROTATION_180 ? 2 : 1);
                return apiService.liveGiftList(RequestBody.create(MediaType.parse("application/json"),
                        CheckTextUtil.getGson().toJson(params)));
            }

            @Override
            public void postResult(Result<LiveGift> result) {
                if (result.code == 200 && result.data != null) {
                    user_point = result.data.user_point + "";
                    cost.setText("麦粒：" + user_point);
                    giftList = result.data.gift;
                    PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
                    viewPager.setAdapter(adapter);
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            setIndicatorLayout(position);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                    // The pager starts on page 0, so the first dot is selected by hand; later dots
                    // follow onPageSelected.
                    setIndicatorLayout(0);
                } else {
                    EventBus.getDefault().post(new CloseGiftEvent());
                }
            }

            @Override
            public void errorResult(int code, String message) {
                ToastUtils.showToast(message);
                EventBus.getDefault().post(new CloseGiftEvent());
            }
        });
    }

    /**
     * Any exception in the check or the request setup, such as a null selection or a balance that
     * does not parse, is caught and only printed, so the click does nothing.
     */
    private void sendGift() {
        try {
            // Local check only: with a balance of 50, a gift costing 60 shows a toast and no
            // request is sent.
            if (selected.cost > Integer.parseInt(user_point)) {
                showToast("麦粒不够");
                return;
            }
            execute(new FragmentTask<Object>() {
                @Override
                public Observable<Result<Object>> doInBackground(Map<String, Object> params, ApiService apiService) {
                    params.put("gift_id", selected.gift_id);
                    params.put("live_id", liveId);
                    params.put("group_id", groupId);
                    // A random color from the palette is sent with the gift on each request.
                    params.put("color", randomColor());
                    return apiService.sendGift(RequestBody.create(MediaType.parse("application/json"),
                            CheckTextUtil.getGson().toJson(params)));
                }

                @Override
                public void postResult(Result<Object> result) {
                    if (result.code == 200) {
                        // The dialog stays open with a toast on a non-200 code, so the user can
                        // try again.
                        dismiss();
                    } else {
                        showToast("赠送失败");
                    }
                }

                @Override
                public void errorResult(int code, String message) {
                    ToastUtils.showToast(message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String randomColor() {
        Random random = new Random();
        return colors[random.nextInt(colors.length)];
    }

    /**
     * Rebuilds the indicator from scratch on each page change: with 3 pages and page 1 current it
     * adds dot, spacer, selected dot, spacer, dot, five views in all.
     */
    private void setIndicatorLayout(int currentPos) {
        indicatorLayout.removeAllViews();
        for (int i = 0; i < getRealCount(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setMaxWidth(25);
            imageView.setMaxHeight(25);
            imageView.setBackgroundResource(R.drawable.viewpager_indicator);
            if (i == currentPos) {
                imageView.setSelected(true);
            }
            indicatorLayout.addView(imageView);
            if (i < getRealCount() - 1) {
                ImageView space = new ImageView(getContext());
                space.setMaxWidth(25);
                space.setMaxHeight(25);
                space.setBackgroundResource(R.drawable.viewpager_indicator_space);
                indicatorLayout.addView(space);
            }
        }
    }

    /**
     * Rounds up the number of pages: 17 gifts upright gives 17 / 8 = 2 with 1 left over, so 3
     * pages; sideways 17 / 6 = 2 with 5 left, also 3. An empty list gives 0 pages. giftList must
     * already be loaded.
     */
    public int getRealCount() {
        int count = 0, mod = 0;
        if (mobileRotation == Surface.ROTATION_0 || mobileRotation == Surface.ROTATION_180) {
            //竖屏
            count = giftList.size() / 8;
            mod = giftList.size() % 8;
        } else {
            //横屏
            count = giftList.size() / 6;
            mod = giftList.size() % 6;
        }
        if (mod > 0) {
            count++;
        }
        return count;
    }

    /**
     * Empties giftList before closing, so a later getRealCount on this instance counts 0 pages.
     */
    @Override
    public void dismiss() {
        if (giftList != null) {
            giftList.clear();
        }
        super.dismiss();
    }

    /**
     * Only the pager height follows the new rotation; the gift list and its gift_model stay as
     * loaded, while page counts computed from now on use the new gifts-per-page figure.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mobileRotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = DisplayUtil.dip2px(getContext(), mobileRotation == Surface.ROTATION_0 || mobileRotation == Surface.ROTATION_180 ? 260 : 130);
        viewPager.setLayoutParams(params);
    }

    /**
     * Creates each page on demand with its index, the rotation and the full gift list, leaving
     * SelectGiftFragment to pick that page's slice.
     */
    class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return SelectGiftFragment.getInstance(position, mobileRotation, giftList);
        }

        @Override
        public int getCount() {
            return getRealCount();
        }
    }
}
