/*
 * Camera overlay that dims the view outside a circle, outlines the circle, and while animating
 * sweeps a fading white band down through it. onLayout computes the circle and both paths from the
 * view size. startAnim drives mMovingLineProgress from the circle's top to its bottom and redraws
 * on each frame, and onDraw combines these. The sweep restarts itself at each end until stopAnim
 * clears isAnim. addFaceRect supplies a box that is drawn with the outline paint and sets that
 * paint's color.
 */
package com.velteto.accompanying.base.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * 人脸扫描提示view
 */
public class FaceScannerView extends View {
    /**
     * Current y of the band's lower edge, between faceTop and faceBottom while animating.
     */
    private float mMovingLineProgress;
    private Paint facePaint,backgroundPaint;
    private Path facePath,backgroundPath,scnnerPath;
    private Paint scnnerPaint;
    private Shader scnnerShader;
    private float faceTop,faceBottom,faceLeft,faceRight;
    private RectF faceRectF;
    private Rect box;
    private Rect faceRect;
    private boolean isAnim;
    private ValueAnimator animator;
    private int previewViewHeight;
    private int previewViewWidth;

    /**
     * Gradient stops: white at the band's leading edge, fading to transparent.
     */
    private int[] colors = new int[]{Color.WHITE, Color.TRANSPARENT};


    public FaceScannerView(Context context) {
        super(context);
        isAnim=false;
        // Software rendering is needed for the shadow layer set on facePaint to appear on shapes
        // under hardware acceleration before API 28.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initialize();

    }

    public FaceScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isAnim=false;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initialize();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void startAnim(final long duration) {
        isAnim = true;
        // Listeners are removed before cancelling, so that cancel, which fires onAnimationEnd,
        // cannot make the old animator start a second loop.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        // faceTop and faceBottom are set in onLayout, so if this is called before the first layout
        // the band runs from 0 to 0.
        animator = ValueAnimator.ofFloat(faceTop, faceBottom);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取当前点的坐标
                mMovingLineProgress = (Float) animation.getAnimatedValue();
                postInvalidate();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Repeats the sweep from the top for as long as stopAnim has not been called.
                if (isAnim) {
                    startAnim(duration);
                }
            }
        });
        animator.start();
    }

    public void stopAnim(){
        // isAnim is cleared before cancelling because cancel fires onAnimationEnd, which would
        // otherwise restart the sweep.
        if(isAnim){
            isAnim=false;
        }
        if(animator!=null){
            animator.cancel();
        }
    }

    public void setPreviewViewWH(int w,int h){
        previewViewWidth =w;
        previewViewHeight=h;
        Log.i("Solmelix", "预览的宽-->"+w+"  预览的高-->"+h);
    }

    private void initialize() {
        facePaint = new Paint();
        facePaint.setAntiAlias(true);
        facePaint.setDither(true);
        facePaint.setColor(Color.WHITE);
        facePaint.setStrokeWidth(5);
        facePaint.setShadowLayer(40,0,0,0x80000000);
        facePaint.setStyle(Paint.Style.STROKE);
        facePath = new Path();

        scnnerPaint=new Paint();
        scnnerPaint.setAntiAlias(true);
        scnnerPaint.setDither(true);
        scnnerPaint.setColor(0x80ffffff);
        scnnerPaint.setStyle(Paint.Style.FILL);
        scnnerPath=new Path();

        backgroundPaint=new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setColor(0x80000000);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPath=new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w=getWidth();
        int h=getHeight();
        // The circle spans 80% of the width, is as tall as it is wide, and has its top at 15% of
        // the height. Example: a 1000×2000 view gives left 100, top 300, right 900 and bottom
        // 1100.
        faceLeft=0.1f*w;
        faceTop=0.15f*h;
        faceRight=0.9f*w;
        faceBottom=faceTop+0.8f*w;
        faceRectF=new RectF(faceLeft,faceTop,faceRight,faceBottom);
        facePath.reset();
        backgroundPath.reset();
        facePath.addOval(faceRectF,Path.Direction.CW);
        // The full-view rectangle plus the oval, filled even-odd, paints only outside the circle
        // and leaves a clear hole.
        backgroundPath.addRect(0,0,w,h, Path.Direction.CW);
        backgroundPath.addPath(facePath);
        backgroundPath.setFillType(Path.FillType.EVEN_ODD);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);

        canvas.save();
        canvas.restore();

        canvas.drawPath(backgroundPath,backgroundPaint);
        canvas.save();
        canvas.restore();

        canvas.drawPath(facePath, facePaint);
        canvas.save();
        canvas.restore();

        // Without the animation only the dimmed background and the outline are drawn; the face box
        // is skipped too.
        if(!isAnim){
            return;
        }
        // The band runs from mMovingLineProgress - faceTop down to mMovingLineProgress, so its
        // height equals faceTop. The gradient is white at the lower edge and transparent at the
        // upper one. Example: faceTop 300 and progress 700 give a band from 400 to 700 that fades
        // upward.
        scnnerShader=new LinearGradient(0,mMovingLineProgress,0,
                mMovingLineProgress-faceTop,colors, null, Shader.TileMode.REPEAT);
        scnnerPaint.setShader(scnnerShader);
        RectF rectF =new RectF(0,
                mMovingLineProgress-faceTop,
                getWidth(),mMovingLineProgress);
        scnnerPath.reset();
        scnnerPath.addRect(rectF,Path.Direction.CW);

        // Intersecting with the oval keeps the band inside the circle.
        scnnerPath.op(facePath,Path.Op.INTERSECT);

        canvas.drawPath(scnnerPath,scnnerPaint);

        if(null != box) {
           canvas.drawRect(box,facePaint);
        }

    }

    /**
     * Rounds the circle's bounds to integer pixels once and caches them, recomputing while the
     * cached top is 0. onLayout must have run first, since faceRectF is created there.
     */
    public Rect getPoint() {
        if(faceRect == null || faceRect.top == 0) {
            faceRect = new Rect();
            faceRectF.round(faceRect);
        }
        return faceRect;
    }

    /**
     * The color is set on facePaint, which draws both the circle outline and the box. The view is
     * not invalidated here, so the change appears on the next redraw, such as the next animation
     * frame. Passing null removes the box.
     */
    public void addFaceRect(Rect box, boolean isOk) {
        this.box = box;
        if(isOk) {
            facePaint.setColor(Color.GREEN);
        }else {
            facePaint.setColor(Color.WHITE);
        }
    }



}
