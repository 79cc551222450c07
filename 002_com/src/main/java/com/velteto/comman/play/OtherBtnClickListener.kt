/*
 * Callbacks fired by the controller's full-screen, more and close buttons.
 */
package com.velteto.comman.play

interface OtherBtnClickListener {
    fun fullScreenBtnClick(): Boolean
    fun moreBtnClick()
    fun closeBtnClick()
}
