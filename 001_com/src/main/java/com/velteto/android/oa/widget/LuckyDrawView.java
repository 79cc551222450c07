package com.velteto.android.oa.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * 抽奖转盘：3x3 格子外圈的 8 个奖位（编号 1-8，从左上角顺时针）。luckyStart(奖位) 开始转动，
 * luckyEnd(回调) 要求停下：至少再转一圈并逐步减速，停在该奖位后回调 luckDrawFinish()。
 */
public class LuckyDrawView extends View {

	public interface LuckDrawCallBack {
		void luckDrawFinish();
	}

	/** 外圈格子在 3x3 中的位置（行、列），顺时针 */
	private static final int[][] CELLS = {{0, 0}, {0, 1}, {0, 2}, {1, 2}, {2, 2}, {2, 1}, {2, 0}, {1, 0}};
	private static final int FAST = 60, SLOW = 300;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Handler handler = new Handler();
	private int current = 0;
	private int target = -1;
	private int delay = FAST;
	private int stepsLeft = -1;
	private boolean running;
	private LuckDrawCallBack callBack;

	public LuckyDrawView(Context context) {
		super(context);
	}

	public LuckyDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			current = (current + 1) % CELLS.length;
			invalidate();
			if (stepsLeft > 0) {
				stepsLeft--;
				delay = Math.min(SLOW, delay + (SLOW - FAST) / CELLS.length);
			}
			if (stepsLeft == 0) {
				running = false;
				LuckDrawCallBack cb = callBack;
				callBack = null;
				if (cb != null) {
					cb.luckDrawFinish();
				}
				return;
			}
			handler.postDelayed(this, delay);
		}
	};

	/** 开始转动，最终停在奖位 position（1-8） */
	public void luckyStart(int position) {
		target = ((position - 1) % CELLS.length + CELLS.length) % CELLS.length;
		delay = FAST;
		stepsLeft = -1;
		if (!running) {
			running = true;
			handler.postDelayed(step, delay);
		}
	}

	/** 减速并停在 luckyStart 给出的奖位，停下后回调 */
	public void luckyEnd(LuckDrawCallBack callBack) {
		this.callBack = callBack;
		if (!running) {
			luckyStart(target + 1);
		}
		stepsLeft = CELLS.length + (target - current + CELLS.length) % CELLS.length;
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(step);
		running = false;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() / 3f, h = getHeight() / 3f;
		for (int i = 0; i < CELLS.length; i++) {
			paint.setColor(i == current ? Color.rgb(0xff, 0xc1, 0x07) : Color.rgb(0xfb, 0xe9, 0xe7));
			float x = CELLS[i][1] * w, y = CELLS[i][0] * h;
			canvas.drawRect(x + 4, y + 4, x + w - 4, y + h - 4, paint);
		}
	}
}
