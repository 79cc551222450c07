/*
 * Click callbacks for list items and a camera entry.
 */
package com.velteto.comman.listener

import android.view.View

//RecyclerViewAdapter的点击监听
interface ItemClickListener {
    fun itemClick(view: View, position: Int)
    fun cameraClick()
}
