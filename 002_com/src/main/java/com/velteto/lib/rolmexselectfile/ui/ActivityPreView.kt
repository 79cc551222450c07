/*
 * Shows a swipeable pager of PhotoInfo items from a given start index, titling each page as
 * index/count. The list and start index come from intent extras, and PreFragmentAdapter builds the
 * pages and reports full-screen requests through SetFullSceenCallBack. The action bar overlays the
 * content, and the status and navigation bars are made translucent after the views are bound.
 */
package com.velteto.lib.rolmexselectfile.ui

import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.viewpager.widget.ViewPager
import android.view.Window
import android.view.WindowManager
import com.velteto.lib.rolmexselectfile.R
import com.velteto.lib.rolmexselectfile.modle.PhotoInfo
import kotlinx.android.synthetic.main.gf_activity_photo_preview.*

/**
 * 预览相册照片
 */

class ActivityPreView : BaseActivity() {

    // Zero-based start page; it stays 0 when the extra is absent, as with the bottom-bar preview.
    var position: Int = 0

    val selectPhotoList = ArrayList<PhotoInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestFeature has to come before setContentView; the overlay lets the pager draw
        // beneath the action bar.
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        setContentView(R.layout.gf_activity_photo_preview)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            supportActionBar?.setElevation(0f)
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setBackgroundDrawable(ActivityCompat.getDrawable(this, R.drawable.actionbar_bg))

        val bundle = intent.extras
        // Both extras are optional; a missing list leaves an empty pager titled 1/0.
        if (bundle.containsKey("mSelectPhotoList")) {
            selectPhotoList.addAll(bundle.getSerializable("mSelectPhotoList") as ArrayList<PhotoInfo>)
        }
        if (bundle.containsKey("position")) {
            position = bundle.getInt("position")
        }
        bindView();

        setTranslucentStatus(true)
        setTranslucentNavigation(true)
    }

    fun bindView() {
        // Example: start index 2 of 5 items gives the title 3/5.
        title = "${position + 1}/${selectPhotoList.size}"
        // Keeps one page on each side of the current one alive.
        vp_pager.setOffscreenPageLimit(1)
        vp_pager.adapter = PreFragmentAdapter(supportFragmentManager, selectPhotoList,
                object : SetFullSceenCallBack {
                    // Only type 1 is acted on; other values are ignored.
                    override fun callBack(type: Int) {
                        if (type == 1) {
                            hiddenActionBar()
                        }
                    }
                })

        // Jumps to the start page without animation before the listener is added, so this jump
        // does not pass through onPageSelected.
        vp_pager.setCurrentItem(position, false)
        vp_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                title = "${position + 1}/${selectPhotoList.size}"
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    fun hiddenActionBar() {
    }

    // Sets or clears a single flag bit while keeping the others, then reassigns the attributes so
    // the window applies the change.
    private fun setTranslucentStatus(on: Boolean) {
        val win = getWindow()
        val winParams = win.attributes
        val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }

    // Same bit handling as setTranslucentStatus, applied to the navigation bar flag.
    private fun setTranslucentNavigation(on: Boolean) {
        val win = getWindow()
        val winParams = win.attributes
        val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }

}
