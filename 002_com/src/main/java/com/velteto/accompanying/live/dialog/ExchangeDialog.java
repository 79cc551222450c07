/*
 * Shows a full-screen bottom sheet where mailang can be exchanged for a chosen product.
 * getInstance stores the cost text and the caller's name as arguments, onCreate reads them, and
 * init sizes the ViewPager and starts loadPointProduct. The loaded list, the mailang balance and
 * the screen rotation are shared by the pager adapter, the page indicator and getRealCount. Pages
 * report a choice through selectedPointProduct, which exchangeClick then submits. Every dismiss
 * asks the parent live-room fragment to show its send-gift dialog again.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.velteto.accompanying.base.fragment.NewBaseBottomSheetDialogFragment;
import com.velteto.accompanying.base.model.bean.ChangeMailiInfo;
import com.velteto.accompanying.base.model.bean.PointMProduct;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.model.livebean.PointProduct;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.comman.util.DisplayUtil;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;
import com.velteto.accompanying.live.fragment.CompanyLiveRoomFragment;
import com.velteto.accompanying.live.fragment.NewLiveRoomFragment;
import com.velteto.accompanying.live.fragment.SelectPointProductFragment;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 麦浪兑换
 */
public class ExchangeDialog extends NewBaseBottomSheetDialogFragment {

    @BindView(R2.id.viewPager) ViewPager viewPager;
    @BindView(R2.id.cost) TextView cost;
    @BindView(R2.id.indicatorLayout) LinearLayout indicatorLayout;
    @BindView(R2.id.mailang) TextView mailang;
    @BindView(R2.id.exchange) TextView exchange;
    @BindView(R2.id.recharge) TextView recharge;
    @BindView(R2.id.progressLayout) LinearLayout progressLayout;

    /**
     * Set only from the "fragmentName" argument; it decides which parent fragment field init fills
     * and dismiss later uses.
     */
    private String fragmentName;
    private NewLiveRoomFragment newLiveRoomFragment;
    private CompanyLiveRoomFragment companyLiveRoomFragment;
    private ArrayList<PointProduct> pointProductList;

    /**
     * The currently chosen product; exchangeClick refuses to submit while it is null.
     */
    PointProduct selected;
    String costValue;
    /**
     * Balance returned with the product list, compared against selected.mailang before any request
     * is sent.
     */
    int mailangValue;

    /**
     * A Surface.ROTATION_* value; 0 and 180 count as portrait, so the layout is taller and holds 8
     * products per page instead of 6.
     */
    private int mobileRotation;

    @OnClick(R2.id.close)
    void closeClick() {
        dismiss();
    }

    /**
     * The click handler is bound to the recharge view, not to the exchange view.
     */
    @OnClick(R2.id.recharge)
    void exchangeClick() {

        if (selected == null) {
            showToast("请选择兑换产品");
            return;
        }

        // Checks the balance on the client before sending anything, so an unaffordable product
        // never reaches the server.
        if (selected.mailang > mailangValue) {
            showToast("麦浪不足");
            return;
        }

        // Shows progress and locks the button and the pager so the choice can't change or be sent
        // twice while the request runs; each failure path below undoes all three.
        progressLayout.setVisibility(View.VISIBLE);
        recharge.setEnabled(false);
        viewPager.setEnabled(false);

        execute(new FragmentTask<ChangeMailiInfo>() {

            @Override
            public Observable<Result<ChangeMailiInfo>> doInBackground(Map<String, Object> map, ApiService service) {

                // Adds the chosen id to whatever map execute supplies, then sends the whole map as
                // a JSON body.
                map.put("mailang_id", selected.mailang_id);

                return service.mailangExchangeMaili(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(map)));
            }

            @Override
            public void postResult(Result<ChangeMailiInfo> info) {
                // Only code 200 counts as success; any other code shows the server message and
                // unlocks the UI so the user can retry.
                if (info.code == 200) {
                    showToast("兑换成功");
                    dismiss();
                } else {
                    showToast(info.message);
                    progressLayout.setVisibility(View.GONE);
                    recharge.setEnabled(true);
                    viewPager.setEnabled(true);
                }
            }

            // A transport error only unlocks the UI and shows no message.
            @Override
            public void errorResult(int code, String message) {
                progressLayout.setVisibility(View.GONE);
                recharge.setEnabled(true);
                viewPager.setEnabled(true);
            }
        });
    }

    /**
     * Arguments go in a Bundle so onCreate can read them again after the fragment is recreated.
     */
    public static ExchangeDialog getInstance(String cost, String fragmentName) {
        ExchangeDialog fragment = new ExchangeDialog();

        Bundle bundle = new Bundle();
        bundle.putString("cost", cost);
        bundle.putString("fragmentName", fragmentName);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onStart() {

        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {
            // Touching outside does not close the sheet, so it closes only through dismiss.
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Stretches the window to the full screen and hides the status bar in sticky
                // immersive mode, so swiped-in system bars hide again by themselves.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN // 全屏
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    /**
     * getArguments must not be null here, so instances should come from getInstance.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        costValue = bundle.getString("cost");
        fragmentName = bundle.getString("fragmentName");
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetSendGift;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_exchange;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        // The parent fragment must match the name it was opened with, or the cast fails; any name
        // other than "CompanyLiveRoomFragment" is treated as NewLiveRoomFragment.
        if ("CompanyLiveRoomFragment".equals(fragmentName)) {
            companyLiveRoomFragment = (CompanyLiveRoomFragment) getParentFragment();
        } else {
            newLiveRoomFragment = (NewLiveRoomFragment) getParentFragment();
        }

        mobileRotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();

        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // Pager height is 260dp in portrait and 130dp in landscape, converted to pixels.
        params.height = (DisplayUtil.dip2px(getContext(), (mobileRotation == Surface.ROTATION_0 || mobileRotation == Surface.ROTATION_180) ? 260 : 130));
        viewPager.setLayoutParams(params);
        // Keeps up to 20 pages on each side of the current one alive, so nearby pages are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(20);

        cost.setText(costValue);

        loadPointProduct();
    }

    /**
     * A null argument clears the choice and also disables the recharge button.
     */
    public void selectedPointProduct(PointProduct selected) {
        this.selected = selected;
        recharge.setEnabled(selected != null);
    }

    @Override
    public void onDestroy() {
        viewPager.destroyDrawingCache();
        viewPager = null;
        super.onDestroy();
    }

    /**
     * Fetches products and balance; on any failure, or a response without data or product list,
     * the pager stays empty and no indicator is drawn.
     */
    private void loadPointProduct() {

        execute(new FragmentTask<PointMProduct>() {

            @Override
            public Observable<Result<PointMProduct>> doInBackground(Map<String, Object> map, ApiService service) {

                return service.mailangProductList();
            }

            @Override
            public void postResult(Result<PointMProduct> result) {
                if (result.code == 200) {
                    if (result.data != null) {

                        if (result.data.product == null) {
                            return;
                        }

                        pointProductList = result.data.product;

                        mailangValue = result.data.mailang;

                        mailang.setText(String.valueOf(mailangValue));

                        // Adapter and page listener are set up only once the list exists, because
                        // getRealCount reads pointProductList.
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

                        // Page 0 is not announced through onPageSelected, so the first indicator
                        // is drawn here.
                        setIndicatorLayout(0);
                    }
                }
            }

            @Override
            public void errorResult(int code, String message) {

            }
        });
    }

    /**
     * Rebuilds the whole indicator row each time: one dot per page with a spacer between dots, so
     * 3 pages give dot, space, dot, space, dot; only the dot at position is marked selected.
     */
    private void setIndicatorLayout(int position) {
        indicatorLayout.removeAllViews();

        for (int i = 0; i < getRealCount(); i++) {

            ImageView img = new ImageView(getContext());
            img.setMaxWidth(25);
            img.setMaxHeight(25);
            img.setBackgroundResource(R.drawable.viewpager_indicator);

            if (i == position) {
                img.setSelected(true);
            }

            indicatorLayout.addView(img);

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
     * Ceiling of list size over items per page: 13 products in portrait give 13/8 = 1 plus 1 for
     * the remainder 5, so 2 pages; in landscape 13/6 = 2 plus 1 for remainder 1, so 3 pages.
     */
    public int getRealCount() {
        int count = mobileRotation == Surface.ROTATION_0 || mobileRotation == Surface.ROTATION_180 ? pointProductList.size() / 8 : pointProductList.size() / 6;
        return count + ((mobileRotation == Surface.ROTATION_0 || mobileRotation == Surface.ROTATION_180 ? pointProductList.size() % 8 : pointProductList.size() % 6) > 0 ? 1 : 0);
    }

    @Override
    public void dismiss() {

        // After this clear, getRealCount returns 0.
        if (pointProductList != null) {
            pointProductList.clear();
        }

        super.dismiss();

        // Runs after every dismiss, including the one after a successful exchange, so the
        // send-gift dialog of the matching parent comes back.
        if ("CompanyLiveRoomFragment".equals(fragmentName)) {
            companyLiveRoomFragment.showSendGiftDialog();
        } else {
            newLiveRoomFragment.showSendGiftDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        // Only the rotation and pager height are refreshed; the adapter is kept, but getRealCount
        // reads the new rotation from now on.
        mobileRotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();

        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = (DisplayUtil.dip2px(getContext(), (mobileRotation == Surface.ROTATION_0 || mobileRotation == Surface.ROTATION_180) ? 260 : 130));
        viewPager.setLayoutParams(params);
    }

    class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Each page gets its index, the current rotation and the full list; the 2 is passed as
            // it stands.
            return SelectPointProductFragment.getInstance(2, i, mobileRotation, pointProductList);
        }

        @Override
        public int getCount() {
            return getRealCount();
        }
    }
}
