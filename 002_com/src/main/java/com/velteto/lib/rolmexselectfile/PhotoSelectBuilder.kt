/*
 * Collects photo-picker options through chainable setters and launches ActivityPhotoSelect for a
 * result, from either an activity or a support fragment. Every setter changes the builder and
 * returns it, so calls can be chained in any order before open or openWithFragment. Either open
 * method then packs the current values into a Bundle under fixed string keys. RESULT_SELECTED
 * exposes the key used for the selected list.
 */
package com.velteto.lib.rolmexselectfile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

import com.velteto.lib.rolmexselectfile.modle.PhotoInfo
import com.velteto.lib.rolmexselectfile.ui.ActivityPhotoSelect

class PhotoSelectBuilder {

    private var isCrop: Boolean = false//是否裁剪
    private var withCamera: Boolean = false//是否显示拍照
    /**
     * Photos passed in as already chosen. They are sent whole as a Serializable extra under the
     * same key that RESULT_SELECTED names.
     */
    private val mSelectPhotoList = ArrayList<PhotoInfo>()
    /**
     * Defaults to 1 when maxSelect is never called.
     */
    private var maxSelect = 1
    /**
     * Defaults to 1 and is forwarded unchanged as the loadModle extra.
     */
    private var loadModle = 1
    private var requestCode = 1
    private var themeId = 1

    fun setThemeId(themeId: Int): PhotoSelectBuilder {
        this.themeId = themeId
        return this
    }

    /**
     * Appends rather than replaces, so calling this twice keeps both lists, duplicates included.
     */
    fun selected(selectPhotoList: ArrayList<PhotoInfo>): PhotoSelectBuilder {
        mSelectPhotoList.addAll(selectPhotoList)
        return this
    }

    fun maxSelect(max: Int): PhotoSelectBuilder {
        maxSelect = max
        return this
    }

    fun loadModle(loadModle: Int): PhotoSelectBuilder {
        this.loadModle = loadModle
        return this
    }

    fun setCrop(crop: Boolean): PhotoSelectBuilder {
        isCrop = crop
        return this
    }

    /**
     * @param withCamera 是否显示拍照按钮
     */
    fun setCamera(withCamera: Boolean): PhotoSelectBuilder {
        this.withCamera = withCamera
        return this
    }

    /**
     * Values are read at call time, so setters called after open do not change the screen that was
     * already launched.
     */
    fun open(activity: Activity, requestCode: Int) {
        this.requestCode = requestCode
        val intent = Intent(activity, ActivityPhotoSelect::class.java)
        val bundle = Bundle()
        bundle.putSerializable("mSelectPhotoList", mSelectPhotoList)
        bundle.putInt("maxSelect", maxSelect)
        bundle.putInt("loadModle", loadModle)
        bundle.putBoolean("isCrop", isCrop)
        bundle.putBoolean("withCamera", withCamera)
        bundle.putInt("themeId", themeId)
        intent.putExtras(bundle)
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * Starting from the fragment rather than its activity routes the result to the fragment's
     * onActivityResult with the given requestCode. The extras are the same as in open.
     */
    fun openWithFragment(fragment: Fragment, requestCode: Int) {
        this.requestCode = requestCode
        val intent = Intent(fragment.activity, ActivityPhotoSelect::class.java)
        val bundle = Bundle()
        bundle.putSerializable("mSelectPhotoList", mSelectPhotoList)
        bundle.putInt("maxSelect", maxSelect)
        bundle.putInt("loadModle", loadModle)
        bundle.putBoolean("isCrop", isCrop)
        bundle.putBoolean("withCamera", withCamera)
        bundle.putInt("themeId", themeId)
        intent.putExtras(bundle)
        fragment.startActivityForResult(intent, requestCode)
    }

    companion object {
        /**
         * Equal to the key used for the selected list in the outgoing bundle.
         */
        val RESULT_SELECTED = "mSelectPhotoList"
    }

}
