/*
 * Queues SVGA animation URLs and plays them one after another in a single SVGAImageView. putSvga
 * adds paths to a blocking queue, and a one-thread executor runs SvgaTaker, whose callback loops
 * on that thread. Each pass takes the next path only when isPlaying is false, then parses it from
 * its URL and starts the animation. The finish callback and the parse error paths clear isPlaying,
 * which lets the loop take the next path. onPause stops the loop, onResume restarts it, and
 * onDestroy drops every reference.
 */
package com.velteto.accompanying.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.velteto.accompanying.base.utils.LogS;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class SvgaLayout extends FrameLayout {
    private SVGAImageView svgaImageView;
    private SVGAParser svgaParser;
    private SvgaBasket svgaBasket;
    private SvgaTakeCallBack svgaTakeCallBack;
    private SvgaTaker svgaTaker;
    private ExecutorService takeService;

    private SVGACallback svgaCallback = new SVGACallback() {

        @Override
        public void onPause() {

        }

        @Override
        public void onFinished() {
            // With loops set to 1, this fires after a single play and frees the taker loop to take
            // the next queued path.
            isPlaying = false;
        }

        @Override
        public void onRepeat() {

        }

        @Override
        public void onStep(int frame, double percentage) {

        }
    };
    /**
     * Volatile because the taker thread and the player callbacks read and write it from different
     * threads.
     */
    private volatile boolean isPlaying = false;

    public SvgaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        svgaImageView = new SVGAImageView(context);
        svgaImageView.setLoops(1);
        svgaImageView.setCallback(svgaCallback);

        svgaParser = new SVGAParser(context);

        addView(svgaImageView);

        svgaBasket = new SvgaBasket();

        svgaTakeCallBack = new SvgaTakeCallBack() {
            @Override
            public void onTake() {
                takeSvga();
            }
        };
        svgaTaker = new SvgaTaker(svgaTakeCallBack);

        // A single thread means only one taker loop runs at a time.
        takeService = Executors.newFixedThreadPool(1);
        startTakeService();
    }

    private void startTakeService() {
        if (!takeService.isShutdown()) {
            takeService.execute(svgaTaker);
        } else {
            // A shut-down executor rejects new tasks, so a fresh one is created.
            takeService = Executors.newFixedThreadPool(1);
            takeService.execute(svgaTaker);
        }
    }

    // Runs on the taker thread: pulls queued paths one at a time and plays the next once the current one is done.
    private void takeSvga() {
        // While a clip is playing, the loop keeps re-checking the flag without blocking.
        do {
            try {

                if (svgaBasket == null) {
                    return;
                }
                if (!isPlaying) {
                    // The flag is set before taking, so the next pass will not take a second path
                    // before this one finishes or fails.
                    isPlaying = true;
                    // Blocks until a path is queued. When shutdownNow interrupts this wait, it
                    // throws InterruptedException, which is handled below.
                    String svga = svgaBasket.getSvga();

                    LogS.i("Net==-  post  " + svga);

                    showSvga(svga);
                }

            } catch (Exception e) {
                e.printStackTrace();
                isPlaying = false;
                // Restores the interrupt flag and leaves the loop, so the executor task ends.
                Thread.currentThread().interrupt();
                return;
            }
        } while (!Thread.currentThread().isInterrupted());
    }

    private void showSvga(String svgaPath) {
        try {
            // Parsing completes asynchronously through the callback. A non-URL path lands in the
            // catch block, which clears the flag so the next path can play.
            svgaParser.parse(new URL(svgaPath), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    if (svgaImageView == null) {
                        return;
                    }
                    // onPause hides the view, so the first clip after a resume makes it visible
                    // again.
                    if (svgaImageView.getVisibility() == View.GONE) {
                        svgaImageView.setVisibility(View.VISIBLE);
                    }
                    svgaImageView.setVideoItem(svgaVideoEntity);
                    svgaImageView.startAnimation();
                }

                @Override
                public void onError() {
                    isPlaying = false;
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
            isPlaying = false;
        }
    }

    public void putSvga(String svgaName) {
        if (svgaBasket != null) {
            try {
                // The queue is unbounded, so put does not wait for space. After onDestroy the
                // basket is null and paths are dropped.
                svgaBasket.putSvga(svgaName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onPause() {
        if (takeService != null) {
            // Interrupts the taker blocked in take(). Paths still queued stay in the basket and
            // play after onResume.
            takeService.shutdownNow();
        }
        if (svgaImageView != null) {
            svgaImageView.setVisibility(GONE);
            svgaImageView.pauseAnimation();
        }
    }

    public void onResume() {
        if (takeService != null) {
            // Restarts only a shut-down executor, because a live one is already running the loop.
            if (takeService.isShutdown()) {
                startTakeService();
            }
        } else {
            takeService = Executors.newFixedThreadPool(1);
            startTakeService();
        }
    }

    public void onDestroy() {
        if (takeService != null) {
            takeService.shutdownNow();
            takeService = null;
        }
        if (svgaImageView != null) {
            svgaImageView.setVisibility(GONE);
            svgaImageView.stopAnimation();
            svgaImageView = null;
        }
        svgaParser = null;
        svgaCallback = null;
        svgaTakeCallBack = null;
        svgaTaker = null;
        svgaBasket = null;
    }

    /**
     * FIFO queue, so paths play in the order they were put.
     */
    public static class SvgaBasket {
        BlockingQueue<String> queue = new LinkedBlockingQueue<>();

        private void putSvga(String svgaName)
                throws InterruptedException {
            queue.put(svgaName);
        }

        private String getSvga() throws InterruptedException {
            return queue.take();
        }
    }

    public interface SvgaTakeCallBack {
        void onTake();
    }

    public static class SvgaTaker implements Runnable {
        private SvgaTakeCallBack callBack;

        public SvgaTaker(SvgaTakeCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void run() {
            if (callBack != null) {
                callBack.onTake();
            }
        }
    }
}
