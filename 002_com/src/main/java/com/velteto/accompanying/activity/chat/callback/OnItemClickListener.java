/*
 * Callback for a tapped list row, given the row's view and position.
 */
package com.velteto.accompanying.activity.chat.callback;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
