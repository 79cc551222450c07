/*
 * Hosts a camera view that either takes a photo or records a video and passes the result back to
 * the caller. The capture callbacks write a JPEG into the image folder and store paths in one
 * shared result intent. For a video, both the recorded file path and a thumbnail of its first
 * frame are stored. The left button finishes without a result, and the right button returns
 * RESULT_OK with whatever the intent holds at that moment. The camera view is resumed and paused
 * together with the activity.
 */
package com.velteto.lib.rolmexselectfile.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import android.view.View
import com.cjt2325.cameralibrary.listener.ClickListener
import com.cjt2325.cameralibrary.listener.JCameraListener
import com.velteto.lib.rolmexselectfile.R
import java.io.File
import java.io.FileOutputStream
import kotlinx.android.synthetic.main.act_camera.*
import unnamed.toast

class ActivityCamera : AppCompatActivity() {
    /**
     * Filled by the capture callbacks and returned only from the right button; putExtra replaces
     * an earlier value under the same key.
     */
    val resultIntent = Intent()
    /**
     * Both folders sit under the external storage root; the video folder is handed to the camera
     * view, and the image folder is used by saveBitmap.
     */
    val VIDEO_PATH = Environment.getExternalStorageDirectory().path + File.separator + "Velteto/video"
    val IMAGE_PATH = Environment.getExternalStorageDirectory().path + File.separator + "Velteto/image"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_camera)
        jcameraview.setSaveVideoPath(VIDEO_PATH)
        // 拍照和录像
        jcameraview.setFeatures(259)
        jcameraview.setMediaQuality(2000000)
        jcameraview.setJCameraLisenter(object : JCameraListener {
            override fun recordSuccess(url: String?, firstFrame: Bitmap?) {
                resultIntent.putExtra("filePath", url)
                // The first frame is saved as a thumbnail, so a video result carries both filePath
                // and thumbPath.
                saveBitmap(firstFrame)
            }

            override fun captureSuccess(bitmap: Bitmap?) {
                // A photo result carries thumbPath, which points at the saved JPEG.
                saveBitmap(bitmap)
            }
        })
        jcameraview.setLeftClickListener(object : ClickListener {
            override fun onClick() {
                finish()
            }
        })
        jcameraview.setRightClickListener(object : ClickListener {
            override fun onClick() {
                toast("right")
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
        })
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into IMAGE_PATH, creating the folder first, then
     * records the file's absolute path as thumbPath.
     */
    fun saveBitmap(bitmap: Bitmap?) {
        val appDir = File(IMAGE_PATH)
        if (!appDir.exists()) {
            appDir.mkdirs()
        }
        // Names come from the current time in milliseconds, for example 1500000000000.jpg, so they
        // are unique only per millisecond.
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val file = File(appDir, fileName)
        try {
            val fos = FileOutputStream(file)
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
            resultIntent.putExtra("thumbPath", file.absolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
            resultIntent.removeExtra("thumbPath")
        }
    }

    override fun onResume() {
        super.onResume()
        // Full-screen flags are reapplied on every resume, before the camera view resumes.
        setFullScreent()
        jcameraview.onResume();
    }

    override fun onPause() {
        super.onPause()
        jcameraview.onPause();
    }

    private fun setFullScreent() {
        // From API 19, immersive sticky mode hides both the status and navigation bars; older
        // versions hide only the status bar.
        if (Build.VERSION.SDK_INT >= 19) { //19表示4.4
            val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or //hide navigation bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN //hide status bar
            window.decorView.systemUiVisibility = uiOptions
        } else {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_FULLSCREEN
            decorView.systemUiVisibility = option
        }
    }
}
