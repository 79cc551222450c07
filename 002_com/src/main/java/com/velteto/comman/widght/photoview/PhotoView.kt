package com.velteto.comman.widght.photoview

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

//可双指缩放、双击放大的图片控件；disenable 后按普通图片显示
class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : AppCompatImageView(context, attrs, defStyle) {

    private var zoomEnabled = true
    private var scale = 1f
    private val zoomMatrix = Matrix()
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomTo(scale * detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })
    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            return performClick()
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            zoomTo(if (scale > 1f) 1f else 2f, e.x, e.y)
            return true
        }
    })

    fun enable() {
        zoomEnabled = true
    }

    fun disenable() {
        zoomEnabled = false
        zoomTo(1f, 0f, 0f)
    }

    fun getScale(): Float = scale

    private fun zoomTo(target: Float, px: Float, py: Float) {
        val s = target.coerceIn(1f, 3f)
        if (s == 1f) {
            zoomMatrix.reset()
        } else {
            zoomMatrix.postScale(s / scale, s / scale, px, py)
        }
        scale = s
        animationMatrix = if (s == 1f) null else Matrix(zoomMatrix)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!zoomEnabled) {
            return super.onTouchEvent(event)
        }
        scaleDetector.onTouchEvent(event)
        tapDetector.onTouchEvent(event)
        return true
    }
}
