/*
 * Stand-in for Tencent LiteAV's TXVodPlayer (com.tencent.rtmp); 002_com's live.bean.PlayerInfo only
 * holds one, calling no member.
 */
package com.tencent.rtmp;

public class TXVodPlayer {
}
