/*
 * Callback for a tap on a list row, given the tapped view and its position.
 */
package com.velteto.accompanying.activity.adapter;

import android.view.View;

interface ItemClickLintener {
    void onItemClick(View view, int position);

}
