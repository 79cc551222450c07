/*
 * Groups one VOD player with its URL, its display view, a list position, a started flag and a
 * playback status.
 */
package com.velteto.accompanying.live.bean;

import android.view.View;

import com.tencent.rtmp.TXVodPlayer;

public class PlayerInfo {
    public TXVodPlayer vodPlayer;     // SDK player对象
    public String playURL;              // 视频URL
    public View playerView;             // 承载视频画面的View
    public int pos;
    public boolean isBegin = false;
    public int reviewstatus;        // 回播状态
}
