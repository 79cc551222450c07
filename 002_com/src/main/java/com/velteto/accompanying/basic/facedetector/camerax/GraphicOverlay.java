package com.velteto.accompanying.basic.facedetector.camerax;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脸检测取景层：中间画一个圆形扫描区，分析器把检测到的人脸框（FaceGraphic）画在上面，
 * 每次人脸框画完按框与扫描区的大小关系回调：1 太近（框大于扫描区），2 太远（框不到扫描区一半），
 * 3 没有人脸，4 距离合适
 */
public class GraphicOverlay extends View {

    public interface GraphicFaceCheckCallBack {
        void callback(int type);
    }

    /**
     * 画在取景层上的一个图形，坐标按帧大小换算到取景层
     */
    public abstract static class Graphic {
        protected final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public float scale(float v) {
            return v * overlay.scaleFactor;
        }

        public float translateX(float x) {
            float vx = scale(x);
            return overlay.isFront ? overlay.getWidth() - vx : vx;
        }

        public float translateY(float y) {
            return scale(y);
        }

        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }

    private final List<Graphic> graphics = new ArrayList<>();
    private final Paint circlePaint = new Paint();
    private final RectF scanRect = new RectF();
    private GraphicFaceCheckCallBack callBack;
    private float scaleFactor = 1f;
    private boolean isFront = true;
    private long animDuration;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(4f);
    }

    public void setGraphicFaceCheckCallBack(GraphicFaceCheckCallBack callBack) {
        this.callBack = callBack;
    }

    public void startAnim(long duration) {
        animDuration = duration;
        invalidate();
    }

    /**
     * 分析器每帧调用：帧宽高（已按旋转换算）和是否前置镜头
     */
    public void setImageSourceInfo(int imageWidth, int imageHeight, boolean isFront) {
        this.isFront = isFront;
        if (getWidth() > 0 && imageWidth > 0) {
            scaleFactor = Math.max(getWidth() / (float) imageWidth, getHeight() / (float) imageHeight);
        }
    }

    public void clear() {
        graphics.clear();
        postInvalidate();
    }

    public void add(Graphic graphic) {
        graphics.add(graphic);
    }

    /**
     * 这一帧没有人脸
     */
    public void noFace() {
        clear();
        if (callBack != null) callBack.callback(3);
    }

    /**
     * 扫描区：取景层中间、宽 70% 的正方形
     */
    public RectF getPoint() {
        float side = getWidth() * 0.7f;
        scanRect.set((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2);
        return scanRect;
    }

    public void faceBoxDrawDone(RectF box) {
        if (callBack == null) return;
        RectF scan = getPoint();
        if (box.width() > scan.width() * 1.2f) {
            callBack.callback(1);
        } else if (box.width() < scan.width() * 0.5f) {
            callBack.callback(2);
        } else {
            callBack.callback(4);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF scan = getPoint();
        canvas.drawOval(scan, circlePaint);
        for (Graphic g : graphics) {
            g.draw(canvas);
        }
    }
}
