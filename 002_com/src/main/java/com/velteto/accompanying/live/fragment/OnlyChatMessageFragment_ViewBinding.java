/*
 * Attaches OnlyChatMessageFragment's chat list to the inflated layout by looking up the required
 * chatListView by id, and clears that field in unbind; a second unbind call throws because target
 * is already null.
 */
package com.velteto.accompanying.live.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;

public class OnlyChatMessageFragment_ViewBinding implements Unbinder {
  private OnlyChatMessageFragment target;

  public OnlyChatMessageFragment_ViewBinding(OnlyChatMessageFragment target, View source) {
    this.target = target;

    target.chatListView = Utils.findRequiredViewAsType(source, R.id.chatListView, "field 'chatListView'", ListView.class);
  }

  @Override
  public void unbind() {
    OnlyChatMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatListView = null;
  }
}
