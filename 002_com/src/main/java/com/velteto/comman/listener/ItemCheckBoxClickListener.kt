/*
 * Callback for a checkbox toggle on a list item.
 */
package com.velteto.comman.listener

interface ItemCheckBoxClickListener {
    fun itemClick(flag: Boolean, position: Int)
}
