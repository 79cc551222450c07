package com.velteto.android.oa.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 星级评分：一排星，前 currentChoose 颗为实心；可点击时点第 n 颗即选 n 星
 */
public class StarView extends LinearLayout {
	private int starNum = 5;
	private int currentChoose = 0;
	private boolean canClick = false;

	public StarView(Context context) {
		this(context, null);
	}

	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		build();
	}

	public void setStarNum(int starNum) {
		this.starNum = starNum;
		build();
	}

	public void setCurrentChoose(int currentChoose) {
		this.currentChoose = Math.max(0, Math.min(currentChoose, starNum));
		refresh();
	}

	public void setCanClick(boolean canClick) {
		this.canClick = canClick;
	}

	public int getCurrentChooseIndex() {
		return currentChoose;
	}

	private void build() {
		removeAllViews();
		for (int i = 0; i < starNum; i++) {
			final int index = i + 1;
			TextView star = new TextView(getContext());
			star.setTextSize(24);
			star.setTextColor(Color.rgb(0xff, 0xa0, 0x00));
			star.setPadding(4, 0, 4, 0);
			star.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (canClick) {
						setCurrentChoose(index);
					}
				}
			});
			addView(star);
		}
		refresh();
	}

	private void refresh() {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setText(i < currentChoose ? "★" : "☆");
		}
	}
}
