/*
 * Declares an empty presenter class with no members or behavior.
 */
package com.velteto.android.oa.presenter;

public class UnlockBySmsPresenter {
}
