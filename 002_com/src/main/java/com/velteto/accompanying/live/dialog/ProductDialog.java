/*
 * Shows a live room's products in a bottom sheet, with a cart button that carries a running item
 * count. init reads the launch arguments, builds the list, then requests the product list by live
 * id and the cart count from the server; the results go into fields that the adapter and the cart
 * label read. Tapping a row, the cart button or a promotion button posts a SkinRNEvent on
 * EventBus, then dismisses the sheet and finishes the host activity. On Android M and up, the row
 * and cart paths check the overlay permission before they post. Adding to the cart calls the
 * server and raises the local count when the call succeeds.
 */
package com.velteto.accompanying.live.dialog;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.velteto.accompanying.base.dialog.ShowPermissionDialog;
import com.velteto.accompanying.base.event.SkinRNEvent;
import com.velteto.accompanying.base.fragment.NewBaseBottomSheetDialogFragment;
import com.velteto.accompanying.base.model.bean.Product;
import com.velteto.accompanying.base.model.bean.ProductData;
import com.velteto.accompanying.base.model.bean.ProductPromotion;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.model.bean.SkinScreenInfo;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.net.NetSubscribe;
import com.velteto.accompanying.base.net.RetrofitManager;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.comman.util.DisplayUtil;
import com.velteto.accompanying.base.utils.LogS;
import com.velteto.accompanying.base.utils.ToastUtils;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.fragment.CompanyLiveRoomFragment;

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
 * 直播商品弹窗
 * liveCommodities  直播间配置的商品
 * globalCommodities 全局商品
 */
public class ProductDialog extends NewBaseBottomSheetDialogFragment {
    /**
     * Holds a reference to productList, not a copy, so the in-place refill in loadProduct is what
     * it shows once notified.
     */
    ListAdapter mListAdapter;

    /**
     * A single list object for the dialog's whole life: initRecView and loadProduct clear it, and
     * openHtmlGoodsDetail indexes it with adapter positions.
     */
    private List<Product> productList = new ArrayList<>(); // 列表数据
    /**
     * Set from the server by getShopCarNum and raised locally by addShopCar; while it is 0,
     * gotoCartClick only shows a toast.
     */
    private int cartNum; // 购物车产品数量
    private int live_id; // 直播间id
    /**
     * Holds a Surface.ROTATION_* value; onStart uses it to choose between the bottom layout and
     * the right-side layout.
     */
    private int mobileRotation; // 直播模式
    /**
     * Only the value 2 makes the navigation events carry pull_url along.
     */
    private int pull_status; // 直播流状态
    private String pull_url; // 直播流地址
    /**
     * Also decides whether a hot product's hotWord replaces its sort number in the row.
     */
    private boolean isShowHost = false; // 父页面为公司直播间时展示热卖标识


    /**
     * The keys must match the ones init reads; note that mobileRotation is stored under
     * "live_model", not under its own name.
     */
    public static ProductDialog getInstance(int live_id, int mobileRotation, String pull_url, int pull_status) {
        ProductDialog dialog = new ProductDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("live_id", live_id);
        bundle.putInt("live_model", mobileRotation);
        bundle.putString("pull_url", pull_url);
        bundle.putInt("pull_status", pull_status);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_product;
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetCommodity;
    }

    /**
     * The window is made fullscreen and MATCH_PARENT so that dialog_root spans the screen and
     * onStart can place contentLayout inside it.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        Dialog dialog = getDialog();

        if (dialog != null) {
            Window window = dialog.getWindow();
            //设置自定义宽度和高度
            if (window != null) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
                window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                );
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        // Expects the dialog to be built by getInstance; without arguments getArguments returns
        // null and the reads below throw.
        Bundle bundle = getArguments();
        live_id = bundle.getInt("live_id");
        mobileRotation = bundle.getInt("live_model");
        pull_status = bundle.getInt("pull_status");
        pull_url = bundle.getString("pull_url");
        isShowHost = getParentFragment() instanceof CompanyLiveRoomFragment;

        // initRecView must run first, because postResult in loadProduct calls setData on
        // mListAdapter.
        initRecView();
        loadProduct();
        getShopCarNum();
    }

    private void initRecView() {
        productList.clear();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mListAdapter = new ListAdapter();
        recyclerView.setAdapter(mListAdapter);
        mListAdapter.setData(productList);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 横屏模式靠右显示，竖屏模式靠底部显示
        if (mobileRotation != Surface.ROTATION_0 && mobileRotation != Surface.ROTATION_180) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.width = DisplayUtil.dip2px(getContext(), 350.0F);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            contentLayout.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DisplayUtil.dip2px(getContext(), 500.0F);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            contentLayout.setLayoutParams(layoutParams);
        }
    }

    @OnClick(R.id.goto_cart)
    void gotoCartClick(){
        // The empty-cart check runs before the double-click guard, so repeated taps on an empty
        // cart each show the toast.
        if (cartNum == 0) {
            ToastUtils.showToast("购物车里暂无商品");
            return;
        }
        if (CheckTextUtil.isFastDoubleClick()) {
            return;
        }
        // Settings.canDrawOverlays exists only from API 23; on older versions the cart opens
        // directly. The value -10 tells showVideoPermissionDialog to continue to the cart rather
        // than to a row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getActivity())) {
                showVideoPermissionDialog(-10);
            } else {
                gotoCart();
            }
        } else {
            gotoCart();
        }
    }

    /**
     * Gives the content area its own click handler that does nothing, so taps inside the sheet are
     * taken by it and do not reach dismissDialog on dialog_root.
     */
    @OnClick(R.id.dialog_root_content)
    void NoDismissDialog() {

    }

    @OnClick(R.id.dialog_root)
    void dismissDialog() {
        dismiss();
    }

    @BindView(R.id.dialog_root_content)
    LinearLayout contentLayout;

    @BindView(R.id.message)
    TextView message;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.goto_cart)
    TextView goto_cart;

    /**
     * Sends {"live_id": id}, merged into whatever params execute supplies, as a JSON body. The
     * list order is: the explained product first (only when it has a non-empty name), then the
     * live room products, then the global ones.
     */
    public void loadProduct(){

        productList.clear();
        execute(new FragmentTask<ProductData>() {

            @Override
            public Observable<Result<ProductData>> doInBackground(final Map<String, Object> params, ApiService api) {
                params.put("live_id",live_id);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params));
                return api.liveProducts(body);
            }

            @Override
            public void postResult(Result<ProductData> result) {
                if (result.code == 200 && result.data != null) {
                    // An explainCommodity with no name is treated as absent, both here and in the
                    // count shown below.
                    if(result.data.explainCommodity !=null && !TextUtils.isEmpty(result.data.explainCommodity.name)){
                        productList.add(result.data.explainCommodity);
                    }
                    List<Product> liveCommodities = result.data.liveCommodities;
                    List<Product> globalCommodities = result.data.globalCommodities;
                    String liveWord = result.data.liveWord;
                    if(liveCommodities !=null && !liveCommodities.isEmpty()){
                        productList.addAll(liveCommodities);
                    }
                    if(globalCommodities !=null && !globalCommodities.isEmpty()){
                        productList.addAll(globalCommodities);
                    }
                    // The explained product is left out of the count: one explained item, 3 live
                    // items and 2 global items give a list of 6 and the label "全部商品5".
                    message.setText(String.format("全部商品%d",result.data.explainCommodity !=null && !TextUtils.isEmpty(result.data.explainCommodity.name)
                            ?productList.size()-1:productList.size()));
                    if(!productList.isEmpty()){
                        mListAdapter.setData(productList);
                    }

                }
            }

            // Failures are dropped without any message to the user.
            @Override
            public void errorResult(int code, String msg) {
            }
        });


    }

    /**
     * position is either -10 for the cart or a row index into productList; the callback sends the
     * flow down the matching path.
     */
    private void showVideoPermissionDialog(int position) {
        this.checkPermission(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                "悬浮播放需要特殊权限，点击申请前往设置页面授权",
                new ShowPermissionDialog.PermissionCallback() {
                    @Override
                    public void call() {
                        if (position == -10) {
                            gotoCart();
                        } else {
                            openHtmlGoodsDetail(position);
                        }
                    }
                });
    }

    /**
     * Binds Product rows to item_live_product. Because rows are recycled, each branch below sets
     * every view it touches in both states.
     */
    class ListAdapter extends RecyclerView.Adapter<ViewHolder> {

        private List<Product> productList;

        /**
         * Keeps the caller's list by reference, then redraws the whole list.
         */
        public void setData(List<Product> productList) {
            this.productList = productList;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.item_live_product, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
            // Guards against a position past the end of the list; such a row keeps whatever it
            // showed before.
            if (productList.size() > position) {
                final Product product = productList.get(position);
                Glide.with(getActivity())
                        .load(product.img_url)
                        .centerCrop()
                        .into(viewHolder.imageView);

                // In a company live room, a hot product with a non-empty hotWord shows that word
                // in place of its sort number.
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
                viewHolder.price.setText(String.format("￥%.2f", product.price));

                // is_gd 1 shows both the reminder and the go_gd button, is_gd 2 shows only go_gd,
                // and any other value shows the add-to-cart icon instead.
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
                viewHolder.shopCar.setOnClickListener(v -> {
                    // A min_num of 0 or less falls back to 1; a min_num of 5 adds 5 units.
                    addShopCar(product.c_no, product.min_num > 0 ? product.min_num : 1);
                });

                // With is_stock 1, only a sold-out marker shows, at zero stock; with is_stock 2,
                // the remaining count shows as well (stock_num 3 gives "剩余3件"); any other is_stock
                // hides both.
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

                // A gift promotion with at least one entry swaps the divider lines, shows the
                // promotion strip and its tips text, and hides the cart icon. A new horizontal
                // adapter is attached on every bind.
                if (product.gift_status == 1 && product.promotion_info != null && product.promotion_info.size() > 0) {
                    viewHolder.line1.setVisibility(View.GONE);
                    viewHolder.line2.setVisibility(View.VISIBLE);
                    viewHolder.ll_g.setVisibility(View.VISIBLE);
                    initGRecView(viewHolder.recyclerView, product.promotion_info);
                    viewHolder.tv_num_g.setText(product.promotion_tips + ">");
                    viewHolder.skill.setVisibility(View.VISIBLE);
                    viewHolder.shopCar.setVisibility(View.GONE);
                } else {
                    viewHolder.line1.setVisibility(View.VISIBLE);
                    viewHolder.line2.setVisibility(View.GONE);
                    viewHolder.ll_g.setVisibility(View.GONE);
                    viewHolder.skill.setVisibility(View.GONE);
                    // Brings the cart icon back only for ordinary products, so it does not undo
                    // the is_gd choice made above.
                    if (product.is_gd != 1 && product.is_gd != 2) {
                        viewHolder.shopCar.setVisibility(View.VISIBLE);
                    }
                }

                // The hot flag is worked out again here because the visibility of num is decided a
                // second time below.
                boolean showHot = isShowHost && product.isHot && product.hotWord != null && !product.hotWord.isEmpty();
                if (product.explain_status == 1) {
                    viewHolder.tv_explain.setVisibility(View.VISIBLE);
                    // loadProduct puts the explained product at index 0, so the number is hidden
                    // only there.
                    if (position == 0) {
                        viewHolder.num.setVisibility(View.GONE);
                    } else {
                        viewHolder.num.setVisibility(showHot ? View.GONE : View.VISIBLE);
                    }
                } else {
                    viewHolder.tv_explain.setVisibility(View.GONE);
                    viewHolder.num.setVisibility(showHot ? View.GONE : View.VISIBLE);

                }


                // The action depends on is_gd as it is at click time: 2 opens the cube page, 1
                // opens the group page, and other values do nothing.
                viewHolder.go_gd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (product.is_gd == 2) {
                            openHtmlRubiksCube();
                        } else if (product.is_gd == 1) {
                            goToHtmlGD();
                        }
                    }
                });

                // Only ordinary products (is_gd neither 1 nor 2) react to a row tap. The position
                // is captured at bind time and used to index productList.
                viewHolder.rl_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CheckTextUtil.isFastDoubleClick()) {
                            return;
                        }
                        if (product.is_gd != 1 && product.is_gd != 2) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getActivity())) { // 是否支持悬浮窗的检查。
                                showVideoPermissionDialog(position);
                            } else { // 可以跳转
                                openHtmlGoodsDetail(position);
                            }
                        }
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 until setData has been called.
            return productList == null ? 0 : productList.size();
        }
    }

    /**
     * 打开html5商品详情
     */
    private void openHtmlGoodsDetail(int position) {
        // Event type 4 carries the product code; when pull_status is 2, the stream URL and the
        // product as JSON go along with it, otherwise an empty SkinScreenInfo.
        LogS.i("==-  SSS   openHtmlGoodsDetail  " + position);
        Product product = productList.get(position);
        // Zeroed before serializing, so the JSON that is sent carries skill_status 0; the Product
        // object in the list is changed as well.
        product.skill_status = 0;
        EventBus.getDefault().post(new SkinRNEvent(4, product.c_no, live_id + "", pull_status == 2 ? new SkinScreenInfo(pull_url, CheckTextUtil.getGson().toJson(product)) : new SkinScreenInfo(""), 2));
        dismiss();
        // Finishes the host activity as well, so it must still be attached when this runs.
        getActivity().finish();
    }

    /**
     * 去html5商品详情
     */
    private void goToHtmlGD() {
        LogS.i("==-  SSS   goToHtmlGD  ");
        // Event type 2 carries only the live id and no screen info.
        EventBus.getDefault().post(new SkinRNEvent(2, "", live_id + "", null, 0));
        dismiss();
        getActivity().finish();
    }

    /**
     * 打开魔方页面
     */
    private void openHtmlRubiksCube() {
        LogS.i("==-  SSS   openHtmlRubiksCube  ");
        // Event type 3 carries only the live id and no screen info.
        EventBus.getDefault().post(new SkinRNEvent(3, "", live_id + "", null, 0));
        dismiss();
        getActivity().finish();
    }

    /**
     * 去购物车
     */
    private void gotoCart() {
        LogS.i("==-  SSS   gotoCart  ");
        // Event type 6 sends the stream URL only when pull_status is 2.
        EventBus.getDefault().post(new SkinRNEvent(6, "", live_id + "", pull_status == 2 ? new SkinScreenInfo(pull_url) : new SkinScreenInfo(""), 2));
        dismiss();
        getActivity().finish();
    }


    /**
     * Caches the row's views; several of them are shown or hidden per product in onBindViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView, shopCar;
        public TextView tv_num, num, name, price, hot, go_gd, remind, tv_show_no, tv_num_g, tv_explain;
        private RelativeLayout rl_root;
        private ImageView skill;
        private View line1, line2;
        public LinearLayout ll_g;
        public RecyclerView recyclerView;


        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            shopCar = itemView.findViewById(R.id.shopCar);
            num = itemView.findViewById(R.id.num);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            hot = itemView.findViewById(R.id.hot);
            go_gd = itemView.findViewById(R.id.go_gd);
            remind = itemView.findViewById(R.id.remind);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_show_no = itemView.findViewById(R.id.tv_show_no);
            rl_root = itemView.findViewById(R.id.rl_root);
            ll_g = itemView.findViewById(R.id.ll_g);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            tv_num_g = itemView.findViewById(R.id.tv_num_g);
            tv_explain = itemView.findViewById(R.id.tv_explain);
            rl_root = itemView.findViewById(R.id.rl_root);
            skill = itemView.findViewById(R.id.skill);
            line1 = itemView.findViewById(R.id.line1);
            line2 = itemView.findViewById(R.id.line2);
        }
    }


    /**
     * 加入购物车
     */
    private void addShopCar(String spuCode,  int count) {
        // Sends spuCode, origin 2, the live id as extId, and count. The server's message is shown
        // as a toast whatever the result code.
        execute(new FragmentTask<Object>() {

            @Override
            public Observable<Result<Object>> doInBackground(final Map<String, Object> params, ApiService api) {
                params.put("spuCode", spuCode);
                params.put("origin", 2);
                params.put("extId", live_id);
                params.put("count", count);

                RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params));
                return api.addShopCar(body);
            }

            @Override
            public void postResult(Result<Object> result) {
                Toast.makeText(getContext(), result.message, Toast.LENGTH_SHORT).show();
                if (result.code == 200) {
                    // Raised locally rather than fetched again: a count of 2 plus 3 added shows
                    // "去购物车 5".
                    cartNum += count;
                    setShopCarNum();
                }
            }

            @Override
            public void errorResult(int code, String msg) {

            }
        });
    }


    /**
     * 获取购物车数量
     */
    private void getShopCarNum() {
        // Runs on the io scheduler and delivers on the main thread, since onNext updates the cart
        // label.
        RetrofitManager.getInstance().apiService.getCartNum().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<Result<Object>>(getContext()) {

                    @Override
                    public void onNext(Result<Object> result) {

                        if (result.code == 200) {
                            try {
                                // An untyped number in the response reaches the code as a Double,
                                // so a value such as "3.0" is parsed as a double and then
                                // truncated to 3. If parsing fails, the previous count is kept.
                                cartNum = (int) Double.parseDouble(result.data.toString());
                            } catch (Exception e) {
                            }

                        }
                        // Refreshes the label even when the code is not 200, which shows the
                        // current local count.
                        setShopCarNum();
                    }
                });
    }


    private void setShopCarNum() {
        goto_cart.setText("去购物车 " + cartNum);
    }

    /**
     * Asks for confirmation; on OK, the host activity gets a back press, if one is attached.
     */
    private void showDialog(int id, int live_id) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext(), R.style.LiveProductDialog);
        dialog.setTitle("提示");
        dialog.setMessage("去往商品详情页吗？");
        dialog.setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss());
        dialog.setPositiveButton("确定", (dialogInterface, i) -> {
              if(getActivity() !=null){
                  getActivity().onBackPressed();
              }
        });
        dialog.show();
    }

    /**
     * Shows the promotion images in a horizontal strip inside a product row.
     */
    private void initGRecView(RecyclerView recyclerView, List<ProductPromotion> promotionInfo) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ListGAdapter sAdapter = new ListGAdapter();
        recyclerView.setAdapter(sAdapter);
        sAdapter.setData(promotionInfo);
    }

    /**
     * Binds ProductPromotion images to item_live_product_g; it shows only the image.
     */
    class ListGAdapter extends RecyclerView.Adapter<GViewHolder> {

        private List<ProductPromotion> promotionInfo;

        public void setData(List<ProductPromotion> promotionInfo) {
            this.promotionInfo = promotionInfo;
            notifyDataSetChanged();
        }

        @Override
        public GViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.item_live_product_g, viewGroup, false);
            return new GViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GViewHolder viewHolder, final int position) {
            // Positions past the end of the list are skipped.
            if (promotionInfo.size() > position) {
                Glide.with(getActivity())
                        .load(promotionInfo.get(position).img_url)
                        .centerCrop()
                        .into(viewHolder.imageView);
            }
        }


        @Override
        public int getItemCount() {
            return promotionInfo == null ? 0 : promotionInfo.size();
        }
    }

    /**
     * Holds the single image of a promotion entry.
     */
    class GViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        GViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }


}
