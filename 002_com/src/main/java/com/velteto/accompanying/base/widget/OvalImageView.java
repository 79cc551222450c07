/*
 * Image view that clips its drawing to an ellipse filling its bounds, so a square view shows a
 * circular image.
 */
package com.velteto.accompanying.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class OvalImageView extends AppCompatImageView {
    private int radius = 20;
    Path path;
    public OvalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        path = new Path();
    }



    public OvalImageView(Context context) {
        this(context, null);
        path = new Path();
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        path = new Path();
    }


    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // The path is rebuilt on every draw from the current size, so the clip follows resizes.
        // The clip is applied before super.onDraw so that the image is drawn inside it.
        path.addOval(0,0,getWidth(),getHeight(),Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);

    }

}
