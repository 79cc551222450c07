package com.velteto.comman.util

import android.content.Context

//尺寸换算
object DisplayUtil {
    @JvmStatic
    fun dip2px(context: Context?, dpValue: Float): Int {
        val scale = context!!.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    @JvmStatic
    fun getScreenWidth(context: Context?): Int {
        return context!!.resources.displayMetrics.widthPixels
    }
}
