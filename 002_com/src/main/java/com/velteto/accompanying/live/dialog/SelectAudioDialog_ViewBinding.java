/*
 * Wires a SelectAudioDialog to its layout: the song list, the empty-list message, and the progress
 * row with its bar; unbind nulls them.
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

public class SelectAudioDialog_ViewBinding implements Unbinder {
  private SelectAudioDialog target;

  public SelectAudioDialog_ViewBinding(SelectAudioDialog target, View source) {
    this.target = target;

    target.audioRecyclerview = Utils.findRequiredViewAsType(source, R.id.audioRecyclerview, "field 'audioRecyclerview'", RecyclerView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", LinearLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SelectAudioDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioRecyclerview = null;
    target.message = null;
    target.progressLayout = null;
    target.progress = null;
  }
}
