/*
 * Builds a three-by-three prize grid around a central start button and runs a draw animation whose
 * highlight circles the eight outer cells clockwise. setLuckDrawItems must run first: it builds
 * the cells once the view has been laid out and stamps each item with its clockwise slot. setIdx
 * reads that slot to decide where startLuckDraw stops. The animator's counts go through
 * setPosition and setViewBG onto the ring. When the animation ends, the won item goes to
 * LuckMonkeyListener and the stop slot becomes the next start.
 */
package com.velteto.accompanying.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velteto.accompanying.base.model.bean.LuckDrawItem;
import com.velteto.accompanying.live.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LuckMonkeyView extends GridLayout {

    /**
     * Position i in the item list; with the centre view inserted at child 4, item i becomes child
     * i for i < 4 and child i + 1 from then on.
     */
    private int[] layoutIndex = new int[]{0, 1, 2, 3, 4, 5, 6, 7};
    /**
     * Child indices in clockwise order from the top-left corner, skipping the centre child 4; the
     * animated count modulo 8 indexes this array, and luckNumIndex below gives each item its slot
     * here, e.g. item 4 sits at child 5, which is slot 3.
     */
    private int[] animIndex = new int[]{0, 1, 2, 5, 8, 7, 6, 3};
    //转换为左上角开始，顺时针转动的位置
    private int[] luckNumIndex = new int[]{0, 1, 2, 7, 3, 6, 5, 4};
    private List<LuckDrawItem> items = new ArrayList<>();
    private LuckMonkeyListener luckMonkeyListener;
    private ValueAnimator valueAnimator;
    /**
     * Full laps before the final partial lap; 6 laps of 8 cells add 48 steps.
     */
    private int repeatCount = 6;
    /**
     * Clockwise slot where the current draw stops; it stays 5 until setIdx finds a matching item.
     */
    private int luckNum = 5;
    private LuckDrawItem luckDrawItem;
    /**
     * Slot the next animation starts from; it becomes luckNum when a draw ends, so the highlight
     * continues from where it stopped.
     */
    private int mStartLuckPosition = 0;

    public LuckMonkeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        setRowCount(3);
    }

    public void setLuckMonkeyListener(LuckMonkeyListener luckMonkeyListener) {
        this.luckMonkeyListener = luckMonkeyListener;
    }

    public void removeLuckMonkeyListener() {
        this.luckMonkeyListener = null;
    }

    /**
     * 是否正在抽奖
     */
    public boolean isLuckDrawing() {
        // A finished or never-started animator counts as idle, so the start button accepts clicks
        // again.
        return valueAnimator != null && valueAnimator.isRunning();
    }

    /**
     * 设置猴子页面的数据
     */
    public void setLuckDrawItems(List<LuckDrawItem> items) {
        // A null or empty list only shows a toast and keeps the previous items and child views.
        if (items == null || items.isEmpty()) {
            Toast.makeText(getContext(), "抽奖活动配置错误", Toast.LENGTH_SHORT).show();
            return;
        }
        this.items = items;
        // Old cells are removed at once, while new ones are built in the posted block.
        removeAllViews();
        // Posted so getWidth() returns the laid-out width; e.g. width 1000 gives padding 55,
        // margin 8, cell size (1000 - 110 - 48) / 3 = 280 and image size 159, with no bottom
        // padding.
        this.post(() -> {
            //padding 是 0.055
            //margin 是 0.008
            int padding = (int) (getWidth() * 0.055);
            int margin = (int) (getWidth() * 0.008);
            setPadding(padding, padding, padding, 0);
            int size = (getWidth() - (padding * 2) - (margin * 2 * 3)) / 3;
            //图片大小为格子大小的0.57，其余的都是边缘空间
            int imageSize = (int) (size * 0.57);
            for (int i = 0; i < items.size(); i++) {
                //多加一个中心元素
                if (i == items.size() / 2) {
                    View centerView = LayoutInflater.from(getContext()).inflate(R.layout.item_luck_mokey_center, this, false);
                    LayoutParams layoutParams = (LayoutParams) centerView.getLayoutParams();
                    layoutParams.width = size;
                    layoutParams.height = size;
                    layoutParams.setMargins(margin, margin, margin, margin);
                    centerView.setLayoutParams(layoutParams);
                    centerView.setOnClickListener(v -> {
                        // Clicks during a running draw are ignored.
                        if (isLuckDrawing()) return;
                        if (luckMonkeyListener != null) luckMonkeyListener.onStartClick();
                    });
                    centerView.setTag("StartButton");
                    addView(centerView, 4);
                }
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_luck_mokey, this, false);
                LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                layoutParams.width = size;
                layoutParams.height = size;
                layoutParams.setMargins(margin, margin, margin, margin);
                view.setLayoutParams(layoutParams);
                ImageView image = view.findViewById(R.id.image);
                ViewGroup.LayoutParams imageParams = image.getLayoutParams();
                imageParams.width = imageSize;
                imageParams.height = imageSize;
                TextView name = view.findViewById(R.id.name);
                // Item cells are added only when the list has at most eight entries.
                if (layoutIndex.length >= items.size()) {
                    LuckDrawItem item = items.get(layoutIndex[i]);
                    // Stamps the item with its clockwise slot so setIdx can turn a won item into a
                    // stop position.
                    item.luckDrawNum = luckNumIndex[i];
                    Glide.with(getContext()).load(item.img_url).centerCrop().into(image);
                    // Type 2 puts the quantity before the name, e.g. 10 followed by the name.
                    if (item.item_type == 2) {
                        name.setText(String.format(Locale.CHINESE, "%d%s", item.item_num, item.item_name));
                    } else {
                        name.setText(item.item_name);
                    }
                    addView(view);
                }
            }
        });
    }

    /**
     * 中奖抽奖活动
     *
     * @param mLuckDrawItem
     */
    public void startLuckDraw(LuckDrawItem mLuckDrawItem) {
        setIdx(mLuckDrawItem);
        // Counts from the previous stop slot up to 6 × 8 + luckNum over eight seconds; e.g. start
        // 0 and luckNum 3 run 0 to 51, ending on 51 % 8 = 3, which is child 5.
        valueAnimator = ValueAnimator.ofInt(mStartLuckPosition, repeatCount * animIndex.length + luckNum).setDuration(8 * 1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Folds the running count onto the eight-cell ring.
                setPosition(value % animIndex.length);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Stored so the next draw begins at the cell that is lit now.
                mStartLuckPosition = luckNum;
                if (luckMonkeyListener != null) {
                    // Passes the item given to startLuckDraw, as saved by setIdx.
                    luckMonkeyListener.onAnimEnd(luckDrawItem);
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * 抽中级别是第几个的
     *
     * @param mLuckDrawItem
     */
    private void setIdx(LuckDrawItem mLuckDrawItem) {
        // Matches by idx against the first eight items, so the list must hold at least eight;
        // without a match, luckNum and luckDrawItem keep their earlier values.
        for (int i = 0; i < layoutIndex.length; i++) {
            int idx = layoutIndex[i];
            if (items.get(idx).idx == mLuckDrawItem.idx) {
                luckDrawItem = mLuckDrawItem;
                luckNum = items.get(idx).luckDrawNum;
            }
        }
    }

    /**
     * Lights one ring slot and resets the slot before it, wrapping 0 back to 7, so stepping one
     * slot per update leaves a single lit cell.
     */
    public void setPosition(int position) {
        if (position > animIndex.length) {
            position = 0;
        }
        setViewBG(position == 0 ? animIndex.length - 1 : position - 1, false);
        setViewBG(position, true);
    }

    private void setViewBG(int index, boolean isSelect) {
        // Turns the ring slot into its child index before changing the background.
        View childAt = getChildAt(animIndex[index]);
        childAt.setBackgroundResource(isSelect ? R.mipmap.luck_draw_item_selected : R.mipmap.luck_draw_item_normal);
    }


    /**
     * 设置中间button状态 1.开始，2.已经点击开始
     *
     * @param type
     */
    public void setCenterViewStatus(int type) {
        // Child 4 is the start button inserted by setLuckDrawItems.
        View centerView = getChildAt(4);
        // Types 3 and 4 set the one-more backgrounds; any other value leaves the background
        // unchanged.
        switch (type) {
            case 1:
                centerView.setBackgroundResource(R.mipmap.luck_draw_start);
                break;
            case 2:
                centerView.setBackgroundResource(R.mipmap.luck_draw_start_unable);
                break;
            case 3:
                centerView.setBackgroundResource(R.mipmap.luck_draw_one_more);
                break;
            case 4:
                centerView.setBackgroundResource(R.mipmap.luck_draw_one_more_unable);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops highlight updates and the animation when the view leaves the window and clears the
        // listener; if no draw was ever started, the listener is kept.
        if (valueAnimator != null) {
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.cancel();
            removeLuckMonkeyListener();
        }
        super.onDetachedFromWindow();
    }

    /**
     * onStartClick comes from the centre button while idle; onAnimEnd comes when the draw
     * animation ends.
     */
    public interface LuckMonkeyListener {
        void onAnimEnd(LuckDrawItem mLuckDrawItem);

        void onStartClick();
    }
}
