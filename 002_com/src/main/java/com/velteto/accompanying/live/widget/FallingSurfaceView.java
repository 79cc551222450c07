package com.velteto.accompanying.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velteto.accompanying.base.event.CompanyEventType;
import com.velteto.accompanying.base.event.CompanyFuEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 红包雨: 红包从顶部落下, 点中一个即发出 CompanyFuEvent(2) 去拆红包
 */
public class FallingSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private final List<RectF> packets = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private volatile boolean running;
    private Thread drawThread;

    public FallingSurfaceView(Context context) {
        super(context);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(this);
        paint.setColor(Color.RED);
    }

    public void run() {
        running = true;
        if (drawThread == null) {
            drawThread = new Thread(() -> {
                while (running) {
                    step();
                    SurfaceHolder holder = getHolder();
                    Canvas canvas = holder.getSurface().isValid() ? holder.lockCanvas() : null;
                    if (canvas != null) {
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        synchronized (packets) {
                            for (RectF r : packets) {
                                canvas.drawRoundRect(r, 8, 8, paint);
                            }
                        }
                        holder.unlockCanvasAndPost(canvas);
                    }
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            });
            drawThread.start();
        }
    }

    private void step() {
        int w = Math.max(getWidth(), 1), h = Math.max(getHeight(), 1);
        synchronized (packets) {
            if (packets.size() < 8) {
                float x = random.nextInt(Math.max(w - 80, 1));
                packets.add(new RectF(x, -100, x + 80, 0));
            }
            for (int i = packets.size() - 1; i >= 0; i--) {
                packets.get(i).offset(0, 12);
                if (packets.get(i).top > h) {
                    packets.remove(i);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            synchronized (packets) {
                for (RectF r : packets) {
                    if (r.contains(event.getX(), event.getY())) {
                        EventBus.getDefault().post(new CompanyFuEvent(2, CompanyEventType.COMPANY_RED_PACKET_SHOW));
                        return true;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
        drawThread = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        drawThread = null;
        super.onDetachedFromWindow();
    }
}
