/*
 * Shows the summary screen after a live stream ends: the anchor header, view, like and comment
 * counts, a follow toggle, the stream's product list and a cart button with a running item count.
 * getInstance stores a LiveDetail in the arguments and onCreate reads it back. init fills the
 * header from it, then uses mHandler to start the stats and cart-count requests at 200 ms and the
 * product request at 500 ms. cartNum is shared by the cart-count request, the adapter's
 * add-to-cart call and the cart button. Every navigation action posts a SkinRNEvent on EventBus
 * and then finishes the hosting activity.
 */
package com.velteto.accompanying.live.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.velteto.accompanying.base.event.SkinRNEvent;
import com.velteto.accompanying.base.fragment.NewBaseFragment;
import com.velteto.accompanying.base.model.bean.LiveDetail;
import com.velteto.accompanying.base.model.bean.Product;
import com.velteto.accompanying.base.model.bean.ProductData;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.model.bean.SkinScreenInfo;
import com.velteto.accompanying.base.model.livebean.LiveEndMsgInfo;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.net.NetSubscribe;
import com.velteto.accompanying.base.net.RetrofitManager;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.LogS;
import com.velteto.accompanying.base.utils.ScreenUtils;
import com.velteto.accompanying.base.utils.ToastUtils;
import com.velteto.accompanying.base.widget.OvalImageView;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播结束
 */
public class CompanyEndLiveFragment extends NewBaseFragment {
    /**
     * initScreen sets this view's height to the status bar height, so the content below it clears
     * the translucent status bar.
     */
    @BindView(R2.id.statusBarView)
    View statusBarView;
    @BindView(R2.id.iv_anchor)
    OvalImageView iv_anchor;
    @BindView(R2.id.anchorName)
    TextView anchorName;
    @BindView(R2.id.watchNum)
    TextView watchNum;

    @BindView(R2.id.tv_see_time)
    TextView tv_see_time;
    @BindView(R2.id.tv_see_num)
    TextView tv_see_num;
    @BindView(R2.id.tv_zan_num)
    TextView tv_zan_num;
    @BindView(R2.id.tv_ping_num)
    TextView tv_ping_num;

    @BindView(R2.id.follow)
    TextView follow;
    @BindView(R2.id.message)
    TextView message;

    @BindView(R2.id.goto_cart)
    TextView goto_cart;

    @BindView(R2.id.ll_product)
    LinearLayout ll_product;


    @BindView(R2.id.listView)
    ListView listView;


    /**
     * Cart count shown on goto_cart. getShopCarNum sets it from the server and addShopCar raises
     * it after each successful add. gotoCartClick will not navigate while it is 0.
     */
    private int cartNum;


    @OnClick(R2.id.rl_head)
    void anchorInfoLayoutClick() {
        if (liveDetail != null) {
            EventBus.getDefault().post(new SkinRNEvent(5, liveDetail.user_id + "", liveDetail.live_id + "", null, 0));
        }
        getActivity().finish();
    }

    @OnClick(R2.id.follow)
    void followClick(TextView follow) {
        if (CheckTextUtil.isFastDoubleClick()) {
            return;
        }
        // The follow direction comes from the label on screen. If it reads "✚关注", a follow request
        // is sent; any other text sends an unfollow. The strings set in init and postResult must
        // stay identical to this one.
        boolean isFollow = follow.getText().toString().equals("✚关注");
        execute(new FragmentTask<Object>() {

            @Override
            public Observable<Result<Object>> doInBackground(Map<String, Object> params, ApiService api) {
                // The params map is supplied by execute. It is serialised to a JSON body with the
                // anchor's user id added.
                params.put("anchor_user_id", liveDetail.user_id);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params));
                if (isFollow) {
                    return api.followAnchor(body);
                } else {
                    return api.deleteFollowAnchor(body);
                }

            }

            @Override
            public void postResult(Result<Object> result) {
                // Only a 200 code updates the label, the colour, liveDetail.is_follow and
                // is_follow. Any other code leaves the UI as it was, and errorResult does nothing,
                // so the user can tap again.
                if (result.code == 200) {
                    if (isFollow) {
                        follow.setSelected(true);
                        follow.setText("已关注");
                        follow.setTextColor(ActivityCompat.getColor(getContext(), R.color.face_red));
                        liveDetail.is_follow = 1;
                        is_follow = "1";
                    } else {
                        follow.setSelected(false);
                        follow.setText("✚关注");
                        follow.setTextColor(ActivityCompat.getColor(getContext(), R.color.white));
                        liveDetail.is_follow = 0;
                        is_follow = "0";
                    }

                }
            }

            @Override
            public void errorResult(int code, String message) {

            }
        });
    }

    @OnClick(R2.id.iv_close)
    void close() {
        // Closing goes through the activity's back handling rather than finishing it directly.
        getActivity().onBackPressed();
    }

    /**
     * Read from the arguments in onCreate. When it is null, init does only the screen setup and
     * starts no requests.
     */
    public LiveDetail liveDetail;

    /**
     * Stores the detail as a Serializable under "liveDetail", the same key onCreate reads. The
     * fragment must be created this way, because onCreate calls getArguments without a null check.
     */
    public static CompanyEndLiveFragment getInstance(LiveDetail liveDetail) {
        CompanyEndLiveFragment fragment = new CompanyEndLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("liveDetail", liveDetail);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveDetail = (LiveDetail) getArguments().getSerializable("liveDetail");
    }

    /**
     * Created on the thread that builds the fragment and used only to delay the initial requests.
     * onDestroy clears it and then nulls it.
     */
    Handler mHandler = new Handler();


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable, including both delayed loads, so none of
        // them runs against a destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_company_end_live;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initScreen();
        if (liveDetail != null) {
            // is_follow is kept as a string copy of the int. "1" means the user already follows
            // the anchor.
            is_follow = liveDetail.is_follow + "";
            if (is_follow.equals("1")) {
                follow.setSelected(true);
                follow.setText("已关注");
                follow.setTextColor(ActivityCompat.getColor(getContext(), R.color.face_red));
            } else {
                follow.setSelected(false);
                follow.setText("✚关注");
                follow.setTextColor(ActivityCompat.getColor(getContext(), R.color.white));
            }
            // total_view_num is formatted once for the header and once for the stats row.
            watchNum.setText(CheckTextUtil.getWatchNun(liveDetail.total_view_num));
            tv_see_num.setText(CheckTextUtil.getWatchNun(liveDetail.total_view_num));
            Glide.with(getActivity()).load(liveDetail.avatar).placeholder(R.mipmap.head_s).into(iv_anchor);
            anchorName.setText(CheckTextUtil.setAvatarStr(liveDetail.user_name));
            // The requests are staggered: end stats and cart count at 200 ms, products at 500 ms.
            // All of them read liveDetail.live_id, which is why they are scheduled only inside
            // this null check.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadLiveEndInfo();
                    getShopCarNum();
                }
            }, 200);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadProduct();
                }
            }, 500);
        }
    }

    private void loadLiveEndInfo() {
        execute(new FragmentTask<LiveEndMsgInfo>() {

            @Override
            public Observable<Result<LiveEndMsgInfo>> doInBackground(Map<String, Object> params, ApiService api) {
                params.put("live_id", liveDetail.live_id);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params));
                return api.getLiveEndMsg(body);
            }

            @Override
            public void postResult(Result<LiveEndMsgInfo> result) {
                // Needs both a 200 code and non-null data. totalTime is shown as received after
                // the prefix, and the like and comment counts go through getWatchNun.
                if (result.code == 200 && result.data != null) {
                    tv_see_time.setText("直播时长  " + result.data.totalTime);
                    tv_zan_num.setText(CheckTextUtil.getWatchNun(result.data.likeNum));
                    tv_ping_num.setText(CheckTextUtil.getWatchNun(result.data.comment));
                }
            }

            @Override
            public void errorResult(int code, String message) {
            }
        });
    }

    private void initScreen() {
        // Only a 90-degree rotation is switched back to portrait with fullscreen cleared; other
        // rotations are left alone. The translucent status bar and spacer height are applied in
        // every case.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        if (rotation == Surface.ROTATION_90) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight(getActivity());
        statusBarView.setLayoutParams(layoutParams);
    }

    @OnClick(R2.id.goto_cart)
    void gotoCartClick() {
        // The zero check runs before the double-click guard, so the empty-cart toast appears even
        // on rapid taps.
        if (cartNum == 0) {
            ToastUtils.showToast("购物车里暂无商品");
            return;
        }
        if (CheckTextUtil.isFastDoubleClick()) {
            return;
        }
        gotoCart();
    }

    /**
     * String mirror of liveDetail.is_follow, set in init and after each successful follow toggle.
     */
    private String is_follow;


    /**
     * Live products first, then global products. loadProduct clears it and refills it, and the
     * adapter reads it directly.
     */
    private List<Product> productList = new ArrayList<>();

    private Adapter mAdapter;

    private boolean isShowHost = false;

    public void loadProduct() {
        // The list is cleared before the request starts. If the request fails, the list stays
        // empty.
        productList.clear();
        execute(new FragmentTask<ProductData>() {
            @Override
            public Observable<Result<ProductData>> doInBackground(Map<String, Object> params, ApiService api) {
                params.put("live_id", liveDetail.live_id);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params));
                return api.liveProducts(body);
            }

            @Override
            public void postResult(Result<ProductData> result) {
                if (result.code == 200 && result.data != null) {
                    List<Product> products = result.data.liveCommodities;
                    List<Product> globalCommodities = result.data.globalCommodities;
                    String word = result.data.liveWord;

                    // Order sets the row index. For example, 3 live and 2 global products give the
                    // label "全部商品5", with rows 0–2 live and rows 3–4 global.
                    if (products != null && !products.isEmpty()) {
                        productList.addAll(products);
                    }
                    if (globalCommodities != null && !globalCommodities.isEmpty()) {
                        productList.addAll(globalCommodities);
                    }
                    // The product section is shown only when at least one product arrived. Each
                    // successful load creates a new adapter and item listener.
                    if (productList.size() > 0) {
                        ll_product.setVisibility(View.VISIBLE);
                        message.setText(String.format("全部商品%d", productList.size()));
                        mAdapter = new Adapter();
                        listView.setAdapter(mAdapter);
                        listView.setOnItemClickListener((adapterView, view, i, l) -> {
                            if (CheckTextUtil.isFastDoubleClick()) {
                                return;
                            }
                            // Rows with is_gd 1 or 2 do not open a detail page on a row tap; their
                            // action is on the go_gd button instead. The size check guards against
                            // an index outside the list.
                            if (productList == null || productList.size() <= i || productList.get(i).is_gd == 1 || productList.get(i).is_gd == 2) {
                                return;
                            }
                            openHtmlGoodsDetail(i);
                        });
                    }
                }
            }

            @Override
            public void errorResult(int code, String message) {
            }
        });
    }

    private void openHtmlGoodsDetail(int i) {
        // Posts the tapped product's c_no together with the live id, then finishes the activity.
        LogS.i("==-  SSS   openHtmlGoodsDetail  " + i);

        EventBus.getDefault().post(
                new SkinRNEvent(4, productList.get(i).c_no,
                        liveDetail.live_id + "", new SkinScreenInfo(""), 2));
        getActivity().finish();
    }


    private void goToHtmlGD() {
        // Reached from the go_gd button of a row whose is_gd is 1.
        LogS.i("==-  SSS   goToHtmlGD  ");


        EventBus.getDefault().post(new SkinRNEvent(2, "", liveDetail.live_id + "", null, 0));
        getActivity().finish();
    }

    /**
     * 魔方选品
     */
    private void openHtmlRubiksCube() {
        // Reached from the go_gd button of a row whose is_gd is 2.
        LogS.i("==-  SSS   openHtmlRubiksCube  ");

        EventBus.getDefault().post(new SkinRNEvent(3, "", liveDetail.live_id + "", null, 0));
        getActivity().finish();
    }

    private void gotoCart() {
        // Called only from gotoCartClick, after the zero-count and double-click checks.
        LogS.i("==-  SSS   gotoCart  ");
        EventBus.getDefault().post(new SkinRNEvent(6, "", liveDetail.live_id + "", new SkinScreenInfo(""), 2));
        getActivity().finish();
    }

    /**
     * Binds productList rows to item_live_product, caching child views in a ViewHolder stored as
     * each row's tag.
     */
    public class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return productList.size();
        }

        @Override
        public Object getItem(int i) {
            return productList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A new row is inflated only when no recycled view is passed in. Otherwise the cached
            // holder is reused, so every field below must be reset on each call.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_live_product, viewGroup, false);
                viewHolder.imageView = view.findViewById(R.id.imageView);
                viewHolder.shopCar = view.findViewById(R.id.shopCar);
                viewHolder.num = view.findViewById(R.id.num);
                viewHolder.name = view.findViewById(R.id.name);
                viewHolder.price = view.findViewById(R.id.price);
                viewHolder.hot = view.findViewById(R.id.hot);
                viewHolder.go_gd = view.findViewById(R.id.go_gd);
                viewHolder.remind = view.findViewById(R.id.remind);
                viewHolder.tv_num = view.findViewById(R.id.tv_num);
                viewHolder.tv_show_no = view.findViewById(R.id.tv_show_no);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            Product product = productList.get(i);
            Glide.with(viewGroup.getContext()).load(product.img_url).centerCrop().into(viewHolder.imageView);
            // When isShowHost is set, hot is shown in place of num only if the product is hot and
            // hotWord is non-empty. The num text is set again after this branch, so num always
            // shows sort.
            if (isShowHost) {
                if (product.isHot && product.hotWord != null && !product.hotWord.isEmpty()) {
                    viewHolder.num.setVisibility(View.GONE);
                    viewHolder.hot.setVisibility(View.VISIBLE);
                    viewHolder.hot.setText(product.hotWord);
                } else {
                    viewHolder.hot.setVisibility(View.GONE);
                    viewHolder.num.setVisibility(View.VISIBLE);
                    viewHolder.num.setText(String.valueOf(product.sort));
                }
            } else {
                viewHolder.num.setText(String.valueOf(product.sort));
            }
            viewHolder.name.setText(product.name);
            viewHolder.num.setText(String.valueOf(product.sort));
            viewHolder.price.setText(String.format("￥%s", product.price));

            // is_gd selects the row's action: 1 shows the reminder and go_gd, 2 shows only go_gd,
            // and any other value shows only the cart button.
            if (product.is_gd == 1) {
                viewHolder.remind.setVisibility(View.VISIBLE);
                viewHolder.go_gd.setVisibility(View.VISIBLE);
                viewHolder.shopCar.setVisibility(View.GONE);
            } else if (product.is_gd == 2) {
                viewHolder.remind.setVisibility(View.GONE);
                viewHolder.go_gd.setVisibility(View.VISIBLE);
                viewHolder.shopCar.setVisibility(View.GONE);
            } else {
                viewHolder.remind.setVisibility(View.GONE);
                viewHolder.go_gd.setVisibility(View.GONE);
                viewHolder.shopCar.setVisibility(View.VISIBLE);
            }

            // The listener is attached again on every bind because rows are recycled, and it
            // captures this row's product. A min_num of 0 or less sends a count of 1.
            viewHolder.shopCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addShopCar(product.c_no, product.min_num > 0 ? product.min_num : 1);
                }
            });
            // With is_stock 1, the sold-out marker appears when stock is 0, and no count is ever
            // shown. With is_stock 2, a positive stock shows a count; for example, 7 gives "剩余7件".
            // Any other is_stock value hides both.
            if (product.is_stock == 1) {
                if (product.stock_num == 0) {
                    viewHolder.tv_num.setText("");
                    viewHolder.tv_show_no.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_show_no.setVisibility(View.GONE);
                    viewHolder.tv_num.setText("");
                }
            } else if (product.is_stock == 2) {
                if (product.stock_num == 0) {
                    viewHolder.tv_num.setText("");
                    viewHolder.tv_show_no.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_show_no.setVisibility(View.GONE);
                    viewHolder.tv_num.setText("剩余" + product.stock_num + "件");
                }
            } else {
                viewHolder.tv_show_no.setVisibility(View.GONE);
                viewHolder.tv_num.setText("");
            }
            // Routes by is_gd. A value of 0 does nothing here, but the button is hidden in that
            // case.
            viewHolder.go_gd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (product.is_gd == 2) {
                        openHtmlRubiksCube();
                    } else if (product.is_gd == 1) {
                        goToHtmlGD();
                    }
                }
            });
            return view;
        }

        /**
         * Sends origin 2 and the live id as extId. The server message is toasted whatever the
         * code. On 200 the count is added locally instead of refetched; for example, cartNum 3
         * plus min_num 2 shows "去购物车 5".
         */
        private void addShopCar(String spuCode, int count) {
            execute(new FragmentTask<Object>() {
                @Override
                public Observable<Result<Object>> doInBackground(Map<String, Object> params, ApiService api) {
                    params.put("spuCode", spuCode);
                    params.put("origin", 2);
                    params.put("extId", liveDetail.live_id);
                    params.put("count", count);

                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params));
                    return api.addShopCar(body);
                }

                @Override
                public void postResult(Result<Object> result) {
                    Toast.makeText(getContext(), result.message, Toast.LENGTH_SHORT).show();
                    if (result.code == 200) {
                        cartNum += count;
                        setShopCarNum();
                    }
                }

                @Override
                public void errorResult(int code, String message) {
                }
            });
        }

    }

    private void getShopCarNum() {
        // Calls the API directly instead of through execute, on an IO thread with results observed
        // on the main thread.
        RetrofitManager.getInstance().apiService.getCartNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<Result<Object>>(getContext()) {
                    @Override
                    public void onNext(Result<Object> result) {
                        if (result.code == 200) {
                            try {
                                // data is read through its string form and parsed as a double
                                // before truncation. For example, "4.0" gives 4. A parse failure
                                // keeps the previous cartNum.
                                cartNum = (int) Double.parseDouble(result.data.toString());
                            } catch (Exception e) {

                            }
                        }
                        // The label is refreshed even when the code is not 200, showing whatever
                        // cartNum currently holds.
                        setShopCarNum();
                    }
                });
    }

    private void setShopCarNum() {
        // The label text is the prefix followed by the count.
        goto_cart.setText("去购物车 " + cartNum);
    }

    /**
     * One instance per inflated row, kept in the row's tag so that views are looked up only once.
     */
    public class ViewHolder {
        public ImageView imageView;
        public ImageView shopCar;
        public TextView num;
        public TextView name;
        public TextView price;
        public TextView hot;
        public TextView go_gd;
        public TextView remind, tv_show_no;
        public TextView tv_num;
    }
}
