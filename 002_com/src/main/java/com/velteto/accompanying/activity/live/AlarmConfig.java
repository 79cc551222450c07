/*
 * Holds the AlarmType value that AlarmReceiver matches to raise the live reminder notification.
 */
package com.velteto.accompanying.activity.live;

public class AlarmConfig {
    public static final int LIVE_SUB_REQUEST_CODE = 1314;//直播预订 - 通知提醒
}
