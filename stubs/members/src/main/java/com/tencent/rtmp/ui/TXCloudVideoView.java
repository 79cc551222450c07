/*
 * Stand-in for Tencent LiteAV's TXCloudVideoView (com.tencent.rtmp.ui), whose served editions are
 * native-only; 002_com's live layouts hold it. Written from those callers.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view a stream is drawn into; the stand-in engines note which user's video it shows. */
public class TXCloudVideoView extends FrameLayout {
    private String showing;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The user (or "local") whose video this view shows, null when none. */
    public String getShowing() {
        return showing;
    }

    public void setShowing(String who) {
        showing = who;
    }

    public void onResume() { }

    public void onPause() { }

    public void onDestroy() {
        showing = null;
    }
}
