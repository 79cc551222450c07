/*
 * Lets the viewer buy points from a paged grid of products fetched from the server, then hands
 * payment off through EventBus. init resolves the parent live-room fragment and reads the screen
 * rotation, then loads products, which builds the pager and its dot indicator. Picking a product
 * through selectedPointProduct enables the recharge button. A recharge creates an order, fetches
 * the OA list, posts a PayEvent and dismisses. Rotation decides how many products fit on a page.
 * isGotoPay decides whether dismiss reopens the parent's gift dialog.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.velteto.accompanying.base.event.PayEvent;
import com.velteto.accompanying.base.fragment.NewBaseBottomSheetDialogFragment;
import com.velteto.accompanying.base.model.bean.OAInfo;
import com.velteto.accompanying.base.model.bean.PointOrderInfo;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.model.livebean.PointProduct;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.comman.util.DisplayUtil;
import com.velteto.accompanying.base.utils.LogS;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;
import com.velteto.accompanying.live.fragment.CompanyLiveRoomFragment;
import com.velteto.accompanying.live.fragment.NewLiveRoomFragment;
import com.velteto.accompanying.live.fragment.SelectPointProductFragment;

import io.reactivex.Observable;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class RechargeDialog extends NewBaseBottomSheetDialogFragment {
    @BindView(R2.id.viewPager)
    ViewPager viewPager;
    @BindView(R2.id.indicatorLayout)
    LinearLayout indicatorLayout;
    @BindView(R2.id.cost)
    TextView cost;
    @BindView(R2.id.recharge)
    TextView recharge;
    /**
     * Read by recharge for point_id and by toPay for the price. The recharge button is enabled
     * only while this is non-null, which keeps both reads from hitting null.
     */
    PointProduct selected;
    String costValue;
    /**
     * Set in init and again in onConfigurationChanged. It drives getRealCount and is handed to
     * every page fragment.
     */
    private int mobileRotation;//屏幕旋转方向 0、2=竖屏
    private ArrayList<PointProduct> pointProductList;
    private NewLiveRoomFragment newLiveRoomFragment;
    private CompanyLiveRoomFragment companyLiveRoomFragment;
    private String fragmentName;
    /**
     * Set to true only after the OA lookup succeeds and just before the dismiss that follows
     * payment. This stops dismiss from reopening the gift dialog.
     */
    private boolean isGotoPay;

    @OnClick(R2.id.recharge)
    void rechargeClick() {
        recharge();
    }

    @OnClick(R2.id.close)
    void closeClick() {
        dismiss();
    }

    /**
     * cost is shown as given in the cost text. fragmentName must be "CompanyLiveRoomFragment" for
     * a company room; any other value, including null, is treated as a NewLiveRoomFragment parent.
     */
    public static RechargeDialog getInstance(String cost, String fragmentName) {
        RechargeDialog dialog = new RechargeDialog();
        Bundle args = new Bundle();
        args.putString("cost", cost);
        args.putString("fragmentName", fragmentName);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Both values need the arguments set by getInstance. Without them getArguments returns
        // null and this throws.
        costValue = arguments.getString("cost");
        fragmentName = arguments.getString("fragmentName");
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetSendGift;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_recharge;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The dialog must be shown from a parent fragment of the type that fragmentName implies.
        // Otherwise the cast throws a ClassCastException, or getParentFragment returns null and
        // dismiss later hits a null parent.
        if ("CompanyLiveRoomFragment".equals(fragmentName)) {
            companyLiveRoomFragment = (CompanyLiveRoomFragment) getParentFragment();
        } else {
            newLiveRoomFragment = (NewLiveRoomFragment) getParentFragment();
        }

        // Rotation is read before loadPointProduct so that getRealCount and the page fragments see
        // the current value.
        mobileRotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        //调整高度
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // The pager starts at 172dp. onConfigurationChanged later changes it to 260dp or 130dp
        // depending on rotation.
        params.height = DisplayUtil.dip2px(getContext(), 172);
        viewPager.setLayoutParams(params);
        // A limit of 20 keeps up to 20 pages on each side of the current one alive, so small
        // catalogs are not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(20);
        cost.setText(costValue);
        loadPointProduct();
    }

    public void selectedPointProduct(PointProduct selected) {
        this.selected = selected;
        // Passing null clears the selection and disables the recharge button again.
        recharge.setEnabled(selected != null);
    }

    @Override
    public void onDestroy() {
        viewPager.destroyDrawingCache();
        viewPager = null;
        super.onDestroy();
    }

    private void loadPointProduct() {
        execute(new NewBaseBottomSheetDialogFragment.FragmentTask<ArrayList<PointProduct>>() {
            @Override
            public Observable<Result<ArrayList<PointProduct>>> doInBackground(Map<String, Object> map, ApiService apiService) {
                return apiService.getPointsProduct();
            }

            @Override
            public void postResult(Result<ArrayList<PointProduct>> result) {
                // Only a 200 code with data builds the pager. Any other code and errorResult leave
                // the pager empty without a message.
                if (result.code == HttpsURLConnection.HTTP_OK && result.data != null) {
                    pointProductList = result.data;
                    if (pointProductList == null) {
                        return;
                    }
                    // The child fragment manager nests the page fragments inside this dialog, so
                    // they go away with it.
                    PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
                    viewPager.setAdapter(adapter);
                    // Each page change redraws the dots so that the current page is highlighted.
                    // setIndicatorLayout(0) then draws the first state.
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float v, int i1) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            setIndicatorLayout(position);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    setIndicatorLayout(0);
                }
            }

            @Override
            public void errorResult(int code, String message) {

            }
        });
    }

    private void recharge() {
        execute(new FragmentTask<PointOrderInfo>() {
            @Override
            public Observable<Result<PointOrderInfo>> doInBackground(Map<String, Object> map, ApiService apiService) {
                // selected is non-null here because the recharge button is only enabled after a
                // selection. The map is sent as a JSON body that carries point_id.
                map.put("point_id", selected.point_id);
                return apiService.createOrderPoint(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(map)));
            }

            @Override
            public void postResult(Result<PointOrderInfo> result) {
                if (result.code == HttpsURLConnection.HTTP_OK && result.data != null) {
                    // The order's api_address and pay_type continue as back_url and ch_way,
                    // through getAOList and into the PayEvent.
                    getAOList(result.data.order_no, result.data.api_address, result.data.pay_type);
                } else {
                    showToast(result.message);
                }
            }

            @Override
            public void errorResult(int code, String msg) {
                showToast(msg);
            }
        });
    }

    public void getAOList(final String order_no, final String back_url, final String ch_way) {
        execute(new FragmentTask<ArrayList<OAInfo>>() {
            @Override
            public Observable<Result<ArrayList<OAInfo>>> doInBackground(Map<String, Object> params, ApiService api) {
                return api.getOAList();
            }

            @Override
            public void postResult(Result<ArrayList<OAInfo>> result) {
                // The first OA entry's key is used. When the call returns a non-200 code or an
                // empty list, user_oa stays "" and payment still goes ahead. Only errorResult
                // stops the flow, and it just logs.
                String user_oa = "";
                if (result.code == HttpURLConnection.HTTP_OK && result.data != null && result.data.size() > 0) {
                    user_oa = result.data.get(0).oaKey;
                }
                // This is set before dismiss so that dismiss does not reopen the gift dialog.
                isGotoPay = true;
                toPay(order_no, back_url, user_oa, ch_way);
                dismiss();
            }

            @Override
            public void errorResult(int code, String message) {
                LogS.i("==- TerrorResult  " + message + "    " + code);
            }
        });
    }

    public void toPay(String order_no, String back_url, String user_oa, String ch_way) {
        // Order fields and selected.price are combined with fixed source, colour and system
        // values, then published on the default EventBus. This dialog does nothing further with
        // the event.
        PayEvent payEvent = new PayEvent();
        payEvent.source = "1";
        payEvent.pay_amount = selected.price;
        payEvent.back_url = back_url;
        payEvent.ch_way = ch_way;
        payEvent.order_no = order_no;
        payEvent.user_oa = user_oa;
        payEvent.deep_color = "#00936f";
        payEvent.shallow_color = "#7fc9b7";
        payEvent.pay_source = "6";
        payEvent.sysid = "201";
        payEvent.flag = 1;
        payEvent.wxAppId = "";
        EventBus.getDefault().post(payEvent);
    }

    /**
     * Each page is a SelectPointProductFragment built from its page index, the current rotation
     * and the whole product list. The page count comes from getRealCount.
     */
    class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return SelectPointProductFragment.getInstance(1, i, mobileRotation, pointProductList);
        }

        @Override
        public int getCount() {
            return getRealCount();
        }
    }

    private void setIndicatorLayout(int position) {
        // The indicator is rebuilt from scratch: n dots with a spacer between each pair. For 3
        // pages that gives dot, space, dot, space, dot, which is 5 views, and only the dot at
        // position is marked selected.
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
                img = new ImageView(getContext());
                img.setMaxWidth(25);
                img.setMaxHeight(25);
                img.setBackgroundResource(R.drawable.viewpager_indicator_space);
                indicatorLayout.addView(img);
            }
        }
    }

    public int getRealCount() {
        // This is a ceiling division with 8 products per page for ROTATION_0 and ROTATION_180, and
        // 6 per page otherwise. For 20 products that is 20/8=2 plus 1 for the remainder 4, so 3
        // pages, or 20/6=3 plus 1 for the remainder 2, so 4 pages. An empty list gives 0.
        // pointProductList must be non-null here.
        return (mobileRotation == Surface.ROTATION_0 || mobileRotation == Surface.ROTATION_180 ? pointProductList.size() / 8 : pointProductList.size() / 6) + ((mobileRotation == Surface.ROTATION_0 || mobileRotation == Surface.ROTATION_180 ? pointProductList.size() % 8 : pointProductList.size() % 6) > 0 ? 1 : 0);
    }

    @Override
    public void dismiss() {
        // The product list is cleared before dismissing, so the adapter's count, taken from
        // getRealCount, drops to 0.
        if (pointProductList != null) {
            pointProductList.clear();
        }
        super.dismiss();
        // A close without payment sends the user back to the parent's gift dialog. The parent is
        // chosen by the same fragmentName test as in init.
        if (!isGotoPay) {
            if ("CompanyLiveRoomFragment".equals(fragmentName)) {
                companyLiveRoomFragment.showSendGiftDialog();
            } else {
                newLiveRoomFragment.showSendGiftDialog();
            }
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only ROTATION_0 gets 260dp. Every other rotation, including ROTATION_180, gets 130dp.
        // The pager and dots are refreshed only once products have loaded, because getRealCount
        // needs the list.
        mobileRotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        //调整高度
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = DisplayUtil.dip2px(getContext(), mobileRotation == Surface.ROTATION_0 ? 260 : 130);
        if (viewPager.getAdapter() != null && pointProductList != null) {
            viewPager.getAdapter().notifyDataSetChanged();
            setIndicatorLayout(viewPager.getCurrentItem());
        }
        viewPager.setLayoutParams(params);
    }

}
