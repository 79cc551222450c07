/*
 * Stand-in for Tencent IM SDK v2 (com.tencent.imsdk.v2), whose served edition loads a native library;
 * 002_com's LiveRoomIMService and live fragments call it. Written from those callers.
 */
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    public static final int V2TIM_LOG_NONE = 0;
    public static final int V2TIM_LOG_DEBUG = 3;
    public static final int V2TIM_LOG_INFO = 4;
    private int logLevel = V2TIM_LOG_INFO;

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public int getLogLevel() {
        return logLevel;
    }
}
