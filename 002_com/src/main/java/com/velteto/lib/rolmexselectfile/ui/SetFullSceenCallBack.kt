/*
 * Single-method callback handed to each preview fragment, taking an integer type.
 */
package com.velteto.lib.rolmexselectfile.ui

interface SetFullSceenCallBack {

    fun callBack(type: Int)
}
