package com.velteto.accompanying.basic.facedetector.camerax;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 部位拍照取景层：框出当前部位（额头、眼周……）的位置，拍照后按这个框裁图
 */
public class PartGraphicOverlay extends View {

    private final Paint paint = new Paint();
    private RectF partRect = new RectF();

    public PartGraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
    }

    public void setPartRect(RectF rect) {
        partRect = rect;
        invalidate();
    }

    /**
     * 部位框，外扩 padding 像素（0 即原框）
     */
    public RectF getPoint(int padding) {
        return new RectF(partRect.left - padding, partRect.top - padding, partRect.right + padding, partRect.bottom + padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(partRect, paint);
    }
}
