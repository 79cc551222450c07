/*
 * Shows a two-sided score bar. setValues writes both scores and sizes the left bar by its share of
 * the total. reSetValues goes back to zero scores and an even split. The views come from layout_pk
 * and are bound by ButterKnife in the constructor.
 */
package com.velteto.accompanying.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PKLayout extends FrameLayout {
    /**
     * Fields are package-visible so the binding class can assign them; leftValueView's parent must
     * be a ConstraintLayout for the casts below.
     */
    @BindView(R2.id.leftValueView)
    View leftValueView;
    @BindView(R2.id.leftValueText)
    TextView leftValueText;
    @BindView(R2.id.rightValueView)
    View rightValueView;
    @BindView(R2.id.rightValueText)
    TextView rightValueText;

    public PKLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_pk, this);
        ButterKnife.bind(this);
    }

    public void setValues(int left, int right) {
        leftValueText.setText("我方 " + left);
        rightValueText.setText(right + " 对方");
        BigDecimal leftValue = new BigDecimal(left);
        BigDecimal totalValue = new BigDecimal(left + right);
        // With both scores zero the texts still update but the bar keeps its width, avoiding a
        // division by zero.
        if (totalValue.intValue() == 0) return;
        // Left share to ten decimals, e.g. 30 and 10 give 0.75, used as the percent width of the
        // left bar.
        float leftPercent = leftValue.divide(totalValue, 10, RoundingMode.HALF_UP).floatValue();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) leftValueView.getLayoutParams();
        layoutParams.matchConstraintPercentWidth = leftPercent;
        leftValueView.setLayoutParams(layoutParams);
    }

    public void reSetValues() {
        leftValueText.setText("我方 0");
        rightValueText.setText("0 对方");
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) leftValueView.getLayoutParams();
        // Half width is the even split.
        layoutParams.matchConstraintPercentWidth = 0.5f;
        leftValueView.setLayoutParams(layoutParams);
    }
}
