/*
 * Shows a live-stream prize result in a full-width transparent dialog. The result is either a
 * single page for a lucky-bag draw or a red-packet draw, or a swipeable set of coupon pages with
 * dot indicators. The constructor stores the host activity and screen rotation, and onCreate finds
 * the views, sizes the content box by rotation and sets the window size. Callers then fill it
 * through initFuData, initRedPacketData or initQuanData. Those methods use views found in
 * onCreate, so the dialog must be created or shown first. Every path builds viewList and hands it
 * to a new ViewPagerAdapter; couponLists and currPosition persist between coupon renders so
 * pickSceneCoupon can redraw them.
 */
package com.velteto.accompanying.live.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.velteto.accompanying.base.model.bean.LiveRedPack;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.model.livebean.LiveCouponDetailsInfo;
import com.velteto.accompanying.base.model.livebean.LiveFuBagInfo;
import com.velteto.accompanying.base.net.NetSubscribe;
import com.velteto.accompanying.base.net.RetrofitManager;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.DateUtils;
import com.velteto.comman.util.DisplayUtil;
import com.velteto.accompanying.base.utils.ToastUtils;
import com.velteto.accompanying.live.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Dialog whose pages are fully rebuilt on each init call rather than updated in place; rl_home
 * doubles as a tap-to-close area.
 */
public class LiveWinDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private RelativeLayout rl_home, contentLayout;
    private ViewPager viewpager;
    private LinearLayout ll_radius;
    private View itemView, view2, view3;
    /**
     * Pages currently given to the pager; setImageBackground also walks it to match one dot per
     * page.
     */
    private List<View> viewList = new ArrayList<>();
    private List<View> viewListRadius = new ArrayList<>();
    /**
     * Coupons kept from the last initQuanData call with isNeedAdd true, so a later redraw can pass
     * null for the list.
     */
    ArrayList<LiveCouponDetailsInfo> couponLists = new ArrayList<>();
    private ViewPagerAdapter myPagerAdapter;
    /**
     * currPosition is the selected coupon page; mobileRotation is a Surface.ROTATION_* value read
     * by setContentLayout.
     */
    private int currPosition, mobileRotation, live_id;

    public LiveWinDialog(Context context) {
        super(context);
    }

    /**
     * activity is used for Glide loads, indicator ImageViews, toasts and the network subscriber.
     * The one-argument constructor leaves it null and mobileRotation at 0, which takes the
     * portrait branch.
     */
    public LiveWinDialog(Context context, Activity activity, int mobileRotation) {
        super(context);
        this.activity = activity;
        this.mobileRotation = mobileRotation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the dialog window hides the status
        // bar from its first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_win_layout);

        rl_home = findViewById(R.id.rl_home);
        viewpager = findViewById(R.id.viewpager);
        ll_radius = findViewById(R.id.ll_radius);
        contentLayout = findViewById(R.id.dialog_root_content);
        rl_home.setOnClickListener(this);
        // Both sizing steps run after the views are found, because setContentLayout edits
        // contentLayout's existing layout params.
        setContentLayout();
        initSizeView();
    }

    /**
     * Portrait (0 or 180) makes the content box full width and 360dp tall. Any other rotation, for
     * example ROTATION_90, gives a 360dp wide, 880dp tall box. The cast assumes contentLayout's
     * parent is a RelativeLayout.
     */
    public void setContentLayout(){
        if (mobileRotation==Surface.ROTATION_0||mobileRotation==Surface.ROTATION_180){
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.width= RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height= DisplayUtil.dip2px(getContext(),360);
            contentLayout.setLayoutParams(layoutParams);
        }else{
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.width= DisplayUtil.dip2px(getContext(),360);
            layoutParams.height= DisplayUtil.dip2px(getContext(),880);
            contentLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Single-page lucky-bag result. my_join_result 1 is treated as a win and type 2 chooses the
     * count section. Every other type chooses the product section with name and image, and a
     * non-win hides both and shows the no-win block.
     */
    public void initFuData(LiveFuBagInfo mLiveFuBagInfo){
        // Only one page is shown, so the dot indicator is hidden.
        ll_radius.setVisibility(View.GONE);

        itemView = null;

        LayoutInflater mInflater = getLayoutInflater();
        viewList.clear();
        itemView = mInflater.inflate(R.layout.dialog_live_win_item, null);

        TextView tv_win_name = itemView.findViewById(R.id.tv_win_name);
        TextView tv_win = itemView.findViewById(R.id.tv_win);
        TextView tv_win_ti = itemView.findViewById(R.id.tv_win_ti);

        RelativeLayout rl_win_no = itemView.findViewById(R.id.rl_win_no);
        RelativeLayout rl_win_maili = itemView.findViewById(R.id.rl_win_maili);
        TextView tv_maili_num = itemView.findViewById(R.id.tv_maili_num);
        RelativeLayout rl_win_product = itemView.findViewById(R.id.rl_win_product);
        ImageView iv_product_head = itemView.findViewById(R.id.iv_product_head);
        TextView iv_product_name = itemView.findViewById(R.id.iv_product_name);

        if (mLiveFuBagInfo.my_join_result == 1){
            rl_win_no.setVisibility(View.GONE);

            if (mLiveFuBagInfo.type == 2){
                rl_win_maili.setVisibility(View.VISIBLE);
                rl_win_product.setVisibility(View.GONE);

                // Concatenating with an empty string turns the count into text before it is set.
                tv_maili_num.setText(mLiveFuBagInfo.num + "");
                tv_win_ti.setText("领取后，到【直播-个人主页】查看");

                tv_win_name.setText("恭喜抽中麦粒");
                tv_win.setText("领取麦粒");
            } else {
                rl_win_maili.setVisibility(View.GONE);
                rl_win_product.setVisibility(View.VISIBLE);
                tv_win_ti.setText("领取后，到【我的-奖品中心】查看");

                tv_win_name.setText("恭喜抽中福袋");
                tv_win.setText("领取福袋");
                // Empty name or image URL leaves the layout's default content in place instead of
                // clearing it.
                if (!TextUtils.isEmpty(mLiveFuBagInfo.name)){
                    iv_product_name.setText(mLiveFuBagInfo.name);
                }
                if (!TextUtils.isEmpty(mLiveFuBagInfo.image_url)){
                    Glide.with(activity).load(mLiveFuBagInfo.image_url).centerCrop().into(iv_product_head);
                }
            }

        }else {
            rl_win_maili.setVisibility(View.GONE);
            rl_win_product.setVisibility(View.GONE);
            rl_win_no.setVisibility(View.VISIBLE);

            tv_win_name.setText(mLiveFuBagInfo.type == 2 ? "没有抽中麦粒" : "没有抽中福袋");
            tv_win_ti.setText("");
            tv_win.setText("知道了");
        }

        // A fresh list is built for the new adapter, so the adapter never shares the list cleared
        // above.
        viewList = new ArrayList<>();
        viewList.add(itemView);

        myPagerAdapter = new ViewPagerAdapter(viewList);
        viewpager.setAdapter(myPagerAdapter);
        // The single button only closes the dialog; the winning label does not trigger any claim
        // call here.
        tv_win.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Single-page red-packet result, chosen by type. 1 is a product, 2 is a count, 3 is a coupon,
     * 4 is a server message carried in appoint_info, and any other value is a plain no-win page.
     */
    public void initRedPacketData(LiveRedPack mLiveRedPack){
        ll_radius.setVisibility(View.GONE);

        itemView = null;

        LayoutInflater mInflater = getLayoutInflater();
        viewList.clear();
        itemView = mInflater.inflate(R.layout.dialog_live_win_item, null);

        TextView tv_win_name = itemView.findViewById(R.id.tv_win_name);
        TextView tv_win = itemView.findViewById(R.id.tv_win);
        TextView tv_win_ti = itemView.findViewById(R.id.tv_win_ti);

        RelativeLayout rl_win_no = itemView.findViewById(R.id.rl_win_no);
        RelativeLayout rl_win_maili = itemView.findViewById(R.id.rl_win_maili);
        TextView tv_maili_num = itemView.findViewById(R.id.tv_maili_num);

        RelativeLayout rl_win_product = itemView.findViewById(R.id.rl_win_product);
        ImageView iv_product_head = itemView.findViewById(R.id.iv_product_head);
        TextView iv_product_name = itemView.findViewById(R.id.iv_product_name);

        //滿減折扣券
        TextView limit_price = itemView.findViewById(R.id.limit_price);
        TextView coupon_price = itemView.findViewById(R.id.coupon_price);
        TextView effective_day = itemView.findViewById(R.id.effective_day);
        TextView appoint_type = itemView.findViewById(R.id.appoint_type);

        TextView tv_juan_num = itemView.findViewById(R.id.tv_juan_num);
        LinearLayout rl_win_quan = itemView.findViewById(R.id.rl_win_quan);

        // All four sections start hidden so exactly one branch below turns its section on.
        rl_win_no.setVisibility(View.GONE);
        rl_win_maili.setVisibility(View.GONE);
        rl_win_product.setVisibility(View.GONE);
        rl_win_quan.setVisibility(View.GONE);

        if (mLiveRedPack.type == 1){
            rl_win_product.setVisibility(View.VISIBLE);
            tv_win_ti.setText("领取后，到【我的-奖品中心】查看");

            tv_win_name.setText("恭喜抽中福袋");
            if (!TextUtils.isEmpty(mLiveRedPack.commodity_name)){
                // Adds a quantity suffix only when num exceeds 1: num 3 gives "name ×3", while num
                // 1 shows the name alone.
                iv_product_name.setText(mLiveRedPack.commodity_name + (mLiveRedPack.num > 1 ? " ×" + mLiveRedPack.num : ""));
            }
            if (!TextUtils.isEmpty(mLiveRedPack.commodity_img)){
                Glide.with(activity).load(mLiveRedPack.commodity_img).centerCrop().into(iv_product_head);
            }
        }else if(mLiveRedPack.type == 2){
            rl_win_maili.setVisibility(View.VISIBLE);

            tv_maili_num.setText(mLiveRedPack.num + "");
            tv_win_ti.setText("领取后，到【直播-个人主页】查看");

            tv_win_name.setText("恭喜抽中麦粒");
        }else if(mLiveRedPack.type == 3){
            rl_win_quan.setVisibility(View.VISIBLE);
            // Two decimals with the default locale, so a price of 5 shows as "5.00".
            coupon_price.setText(String.format("%.2f", mLiveRedPack.coupon_price));
            // A positive limit gets threshold wording. coupon_type 5 uses the per-threshold
            // wording (every time the amount is reached), other types a single threshold, and a
            // limit of zero or less gets the no-threshold text.
            if(mLiveRedPack.limit_price>0){
                if(mLiveRedPack.coupon_type==5){
                    limit_price.setText("消费每满"+String.format("¥%.2f",mLiveRedPack.limit_price)+"可用");
                } else {
                    limit_price.setText("消费满"+String.format("¥%.2f",mLiveRedPack.limit_price)+"可用");
                }
            } else {
                limit_price.setText("消费商品可用");
            }

            // Only scope values 1, 2 and 3 set text; any other value keeps the layout's default
            // text.
            if (mLiveRedPack.appoint_type == 1){
                appoint_type.setText("直播间全场通用");
            } else if (mLiveRedPack.appoint_type == 2){
                appoint_type.setText("直播间指定"+mLiveRedPack.appoint_info+"可用");
            } else if (mLiveRedPack.appoint_type == 3){
                appoint_type.setText("直播间"+mLiveRedPack.appoint_info+"系列可用");
            }

            // effective_type 1 uses the fixed start and end times. Otherwise validity is relative:
            // effective_day 7 shows today through the date 7 days later, and 0 or less shows the
            // long-term text.
            if (mLiveRedPack.effective_type == 1){

                effective_day.setText("有效期："+ DateUtils.getLiveCouponTime(mLiveRedPack.start_time,mLiveRedPack.end_time));
            } else {
                if (mLiveRedPack.effective_day>0){
                    effective_day.setText("有效期："+DateUtils.getCurrent("yyyy-MM-dd")+" 至 "+DateUtils.getDayAfter(mLiveRedPack.effective_day));
                } else {
                    effective_day.setText("有效期：长期有效期");
                }
            }

            // The count badge appears only when count is above 1, and its text is built from num
            // plus the sheet unit.
            if(mLiveRedPack.count>1){
                tv_juan_num.setVisibility(View.VISIBLE);
                tv_juan_num.setText(mLiveRedPack.num+"张");
            }

            tv_win_name.setText("优惠券");
            tv_win_ti.setText("领取后，到【我的-我的优惠卷】查看");
        }else if(mLiveRedPack.type == 4){
            rl_win_no.setVisibility(View.VISIBLE);
            // One known server message is swapped for a shorter fixed title; any other message is
            // used as the title as-is. Both cases also show the raw message as the tip.
            if ("您打开红包的次数已超上限".equals(mLiveRedPack.appoint_info)){
                tv_win_name.setText("抽奖次数已经用完");
            }else{
                tv_win_name.setText(mLiveRedPack.appoint_info);
            }

            tv_win_ti.setText(mLiveRedPack.appoint_info);
        } else {
            rl_win_no.setVisibility(View.VISIBLE);
            tv_win_name.setText("没有中奖");
            tv_win_ti.setText("");
        }

        // Every red-packet type ends with the same dismiss button text and action.
        tv_win.setText("知道了");
        viewList = new ArrayList<>();
        viewList.add(itemView);

        myPagerAdapter = new ViewPagerAdapter(viewList);
        viewpager.setAdapter(myPagerAdapter);
        tv_win.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Builds one page per stored coupon. isNeedAdd true replaces couponLists and resets the page
     * to 0. false ignores couponList and redraws the stored coupons, which is how pickSceneCoupon
     * calls it with null. lingqu 0 gives each page a grab button; any other value marks every page
     * as grabbed with a close button.
     */
    public void initQuanData(ArrayList<LiveCouponDetailsInfo> couponList, int lingqu, boolean isNeedAdd) {
        if (isNeedAdd){
            currPosition = 0;
            couponLists.clear();
            couponLists.addAll(couponList);
        }

        LayoutInflater mInflater = getLayoutInflater();
        viewList.clear();

        for (int i = 0; i < couponLists.size(); i++) {
            // Each coupon gets its own inflated page; a View can only sit in one parent, so pages
            // are never shared.
            View itemchmView = mInflater.inflate(R.layout.dialog_live_win_item, null);

            //滿減折扣券
            TextView tv_win_name = itemchmView.findViewById(R.id.tv_win_name);
            TextView tv_win = itemchmView.findViewById(R.id.tv_win);
            TextView tv_win_ti = itemchmView.findViewById(R.id.tv_win_ti);

            TextView limit_price = itemchmView.findViewById(R.id.limit_price);
            TextView coupon_price = itemchmView.findViewById(R.id.coupon_price);
            TextView effective_day = itemchmView.findViewById(R.id.effective_day);
            TextView appoint_type = itemchmView.findViewById(R.id.appoint_type);

            LinearLayout rl_win_quan = itemchmView.findViewById(R.id.rl_win_quan);

            rl_win_quan.setVisibility(View.VISIBLE);

            coupon_price.setText(String.format("%.2f", couponLists.get(i).couponPrice));
            if(couponLists.get(i).limitPrice>0){
                // Same threshold and scope rules as the red-packet coupon, but read from the
                // coupon detail fields.
                if(couponLists.get(i).type==5){
                    limit_price.setText("消费每满"+String.format("¥%.2f",couponLists.get(i).limitPrice)+"可用");
                } else {
                    limit_price.setText("消费满"+String.format("¥%.2f",couponLists.get(i).limitPrice)+"可用");
                }
            } else {
                limit_price.setText("消费商品可用");
            }

            if (couponLists.get(i).appointType == 1){
                appoint_type.setText("直播间全场通用");
            } else if (couponLists.get(i).appointType == 2){
                appoint_type.setText("直播间指定"+couponLists.get(i).appointInfo+"可用");
            } else if (couponLists.get(i).appointType == 3){
                appoint_type.setText("直播间"+couponLists.get(i).appointInfo+"系列可用");
            }

            if (couponLists.get(i).effectiveType == 1){
                effective_day.setText("有效期："+ DateUtils.getLiveCouponTime(couponLists.get(i).startTime,couponLists.get(i).endTime));
            } else {
                if (couponLists.get(i).effectiveDay>0){
                    effective_day.setText("有效期："+DateUtils.getCurrent("yyyy-MM-dd")+" 至 "+DateUtils.getDayAfter(couponLists.get(i).effectiveDay));
                } else {
                    effective_day.setText("有效期：长期有效期");
                }
            }

            tv_win_name.setText("优惠券");
            tv_win_ti.setText("领取后，到【我的-我的优惠卷】查看");

            if (lingqu ==0){
                tv_win.setText("一键抢券");
                // Anonymous classes can only capture effectively final locals, so the loop index
                // is copied for the click handler.
                final int finalI = i;
                tv_win.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickSceneCoupon(couponLists.get(finalI).lcsId);
                    }
                });
            } else {
                tv_win.setText("已抢到");
                tv_win.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
            viewList.add(itemchmView);
        }

        myPagerAdapter = new ViewPagerAdapter(viewList);
        viewpager.setAdapter(myPagerAdapter);

        // Old dots are removed so repeated calls keep exactly one dot per page, with the first one
        // marked selected.
        ll_radius.removeAllViews();
        for (int i = 0; i < viewList.size(); i++) {
            //首先得声明一个ImageView
            ImageView imageView = new ImageView(activity);
            //还必须设置好宽度和高度
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            if (i == 0) {
                imageView.setImageResource(R.drawable.live_fu_radius_select);
            } else {
                imageView.setImageResource(R.drawable.live_fu_radius);
            }
            LinearLayout.LayoutParams mPram = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPram.leftMargin = 2;
            mPram.rightMargin = 2;
            ll_radius.addView(imageView, mPram);
        }

        // Listeners are cleared so repeated calls do not stack several page listeners on the same
        // pager.
        viewpager.clearOnPageChangeListeners();
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Remembering the page lets a later redraw with isNeedAdd false return to it.
                currPosition = position;
                setImageBackground(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A new adapter starts on page 0, so only a later page needs restoring. Selecting it fires
        // onPageSelected, which moves the dot highlight from the first dot.
        if (currPosition>0){
            viewpager.setCurrentItem(currPosition);
        }
    }

    /**
     * Assumes ll_radius holds one ImageView per page in the same order, which the dot loop in
     * initQuanData builds. The chosen index gets the selected drawable and all others the plain
     * one.
     */
    private void setImageBackground(int selectItem) {
        for (int i = 0; i < viewList.size(); i++) {
            ImageView imgView = (ImageView) ll_radius.getChildAt(i);
            imgView.setBackground(null);
            if (i == selectItem) {
                imgView.setImageResource(R.drawable.live_fu_radius_select);
            } else {
                imgView.setImageResource(R.drawable.live_fu_radius);
            }
        }
    }

    /**
     * Posts {"lcsId": id} as JSON, runs the call on the IO scheduler and handles the result on the
     * main thread. The server message is always toasted. Code 200 redraws all stored coupons as
     * grabbed, and the dialog is dismissed whatever the code.
     */
    public void pickSceneCoupon(int lcsId){
        Map<String, Object> map = new HashMap<>();
        map.put("lcsId", lcsId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(map));
        RetrofitManager.getInstance().apiService.pickSceneCoupon(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<Result<Object>>(activity) {
                    @Override
                    public void onNext(Result<Object> info) {
                        ToastUtils.showToastOnUiThread(activity, info.message);
                        if (info.code == 200) {
                            initQuanData(null,1,false);
                        }
                        dismiss();
                    }
                });
    }

    /**
     * Transparent window background so only the content layout draws. The attribute width and
     * height are set first, then setLayout applies the final size of full width with wrapped
     * height, centred.
     */
    private void initSizeView(){
        Window window = getWindow();
        WindowManager.LayoutParams windowManager = window.getAttributes();
        windowManager.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowManager.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touching outside the window cancels the dialog.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // rl_home is the only view registered with this listener in onCreate.
        if(v.getId() == R.id.rl_home){
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Serves a fixed list of prebuilt views, so the same View object is both the page and its key.
     */
    class ViewPagerAdapter extends PagerAdapter {

        private List<View> pageList;

        public ViewPagerAdapter(List<View> pageList) {
            super();
            this.pageList = pageList;
        }

        /**
         * 获得相应位置上的视图
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is attached on demand. destroyItem removes it again, so it has no parent
            // when the pager asks for it once more.
            container.addView(pageList.get(position));
            return pageList.get(position);
        }

        /**
         * 获得页面的总数
         */
        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView(pageList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // Identity works because instantiateItem returns the view itself as the page key.
            return view == object;
        }
    }
}
