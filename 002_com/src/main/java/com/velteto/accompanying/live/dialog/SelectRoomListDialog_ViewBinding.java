/*
 * Wires a SelectRoomListDialog to its layout: the room list, the title, and the progress row with
 * its bar and message; unbind nulls them.
 */
package com.velteto.accompanying.live.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;

public class SelectRoomListDialog_ViewBinding implements Unbinder {
  private SelectRoomListDialog target;

  public SelectRoomListDialog_ViewBinding(SelectRoomListDialog target, View source) {
    this.target = target;

    target.roomRecyclerview = Utils.findRequiredViewAsType(source, R.id.roomRecyclerview, "field 'roomRecyclerview'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", LinearLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectRoomListDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomRecyclerview = null;
    target.title = null;
    target.progressLayout = null;
    target.progress = null;
    target.message = null;
  }
}
