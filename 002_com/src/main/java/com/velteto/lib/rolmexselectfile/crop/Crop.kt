package com.velteto.lib.rolmexselectfile.crop

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

/**
 * 裁剪：Crop.of(源, 目标).asSquare().start(activity) 把源图居中裁成正方形写到目标文件
 */
class Crop private constructor(private val source: Uri, private val destination: Uri) {
    private var square = false

    fun asSquare(): Crop {
        square = true
        return this
    }

    fun start(activity: Activity) {
        val bitmap = BitmapFactory.decodeFile(source.path) ?: return
        var w = bitmap.width
        var h = bitmap.height
        if (square) {
            w = Math.min(w, h)
            h = w
        }
        val out = Bitmap.createBitmap(bitmap, (bitmap.width - w) / 2, (bitmap.height - h) / 2, w, h)
        FileOutputStream(File(destination.path!!)).use { out.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    companion object {
        @JvmStatic
        fun of(source: Uri, destination: Uri): Crop {
            return Crop(source, destination)
        }
    }
}
