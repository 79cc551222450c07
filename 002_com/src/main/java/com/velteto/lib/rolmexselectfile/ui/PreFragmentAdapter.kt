/*
 * Supplies one preview fragment per entry of selectPhotoList to a ViewPager, creating each through
 * FragmentPreView.instence and handing it the shared callBack so every page reports to the same
 * receiver; the page count always equals the list size.
 */
package com.velteto.lib.rolmexselectfile.ui

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.velteto.lib.rolmexselectfile.modle.PhotoInfo
import com.velteto.lib.rolmexselectfile.ui.fragment.FragmentPreView
import java.util.ArrayList

class PreFragmentAdapter(fragmentManager: FragmentManager, val selectPhotoList: ArrayList<PhotoInfo>, val callBack: SetFullSceenCallBack) : FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        var photoInfo = selectPhotoList[position]
        var previewPhotoFragment = FragmentPreView.instence(photoInfo)
        previewPhotoFragment.callBack = callBack
        return previewPhotoFragment
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position)
        (fragment as? FragmentPreView)?.callBack = callBack
        return fragment
    }

    override fun getCount(): Int {
        return selectPhotoList.size
    }

}
