package com.velteto.lib.rolmexselectfile.util

import android.app.Activity
import android.util.DisplayMetrics

object Utils {
    //屏幕尺寸
    @JvmStatic
    fun getScreenPix(activity: Activity): DisplayMetrics {
        val dm = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(dm)
        return dm
    }
}
