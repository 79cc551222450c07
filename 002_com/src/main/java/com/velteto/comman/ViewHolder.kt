/*
 * Wraps a RecyclerView item view and delegates typed child lookups to convertView.findViewOften.
 */
package com.velteto.comman

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import unnamed.findViewOften

//RecyclerViewAdapter的ViewHolder,通过findViewOften查找子View
class ViewHolder(val convertView: View) : RecyclerView.ViewHolder(convertView) {
    fun <T : View> findView(viewId: Int): T {
        return convertView.findViewOften(viewId)
    }
}
