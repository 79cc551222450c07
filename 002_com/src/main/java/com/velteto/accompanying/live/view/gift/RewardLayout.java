package com.velteto.accompanying.live.view.gift;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.view.gift.bean.GiftIdentify;

/**
 * 礼物连击展示栏: 同一用户的同一礼物合并计数, 停留时间到后移出
 */
public class RewardLayout extends LinearLayout {

    public interface GiftAdapter<T extends GiftIdentify> {
        View onInit(View view, T bean);

        View onUpdate(View view, T oldBean, T newBean);

        void addAnim(View view);

        AnimationSet outAnim();

        boolean checkUnique(T oldBean, T newBean);

        T generateBean(T bean);

        void onComboEnd(T bean);

        void onKickEnd(T bean);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int itemLayout;
    private final int maxGift;
    private GiftAdapter adapter;
    private boolean paused;

    public RewardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RewardLayout);
        itemLayout = a.getResourceId(R.styleable.RewardLayout_gift_item_layout, 0);
        maxGift = a.getInt(R.styleable.RewardLayout_max_gift, 3);
        a.recycle();
    }

    public void setGiftAdapter(GiftAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <T extends GiftIdentify> void put(T bean) {
        if (adapter == null || paused) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            T shown = (T) child.getTag(R.id.rewardLayout);
            if (shown != null && adapter.checkUnique(shown, bean)) {
                adapter.onUpdate(child, shown, bean);
                shown.setTheLatestRefreshTime(System.currentTimeMillis());
                scheduleOut(child, shown);
                return;
            }
        }
        if (getChildCount() >= maxGift) {
            View first = getChildAt(0);
            removeView(first);
            adapter.onKickEnd((GiftIdentify) first.getTag(R.id.rewardLayout));
        }
        T item = (T) adapter.generateBean(bean);
        item.setTheLatestRefreshTime(System.currentTimeMillis());
        View view = adapter.onInit(LayoutInflater.from(getContext()).inflate(itemLayout, this, false), item);
        view.setTag(R.id.rewardLayout, item);
        addView(view);
        adapter.addAnim(view);
        scheduleOut(view, item);
    }

    private void scheduleOut(final View view, final GiftIdentify bean) {
        final long refresh = bean.getTheLatestRefreshTime();
        handler.postDelayed(() -> {
            if (adapter == null || bean.getTheLatestRefreshTime() != refresh || view.getParent() != this) {
                return;
            }
            Animation out = adapter.outAnim();
            view.startAnimation(out);
            removeView(view);
            adapter.onComboEnd(bean);
        }, bean.getTheGiftStay());
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
        adapter = null;
    }
}
