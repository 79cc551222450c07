/*
 * Connects a BGMSettingDialog to its inflated layout under ButterKnife's Unbinder contract. The
 * constructor looks up every view the dialog uses inside the source view, writes them into the
 * dialog's fields, and routes three clickable views to the dialog's playOrPause, stopBGM and
 * selectedMusic methods. unbind undoes all of this by clearing the fields and detaching the
 * listeners, and it may run only once per instance.
 */
package com.velteto.accompanying.live.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;

public class BGMSettingDialog_ViewBinding implements Unbinder {
  /**
   * The dialog that receives views and clicks; unbind sets it to null, and that null is how a
   * second unbind is detected.
   */
  private BGMSettingDialog target;

  /**
   * The three click views are kept here only so unbind can detach their listeners; stopView and
   * selectedMusicView have no matching field on the dialog.
   */
  private View playOrPauseView;

  private View stopView;

  private View selectedMusicView;

  /**
   * Every lookup is required: if an id is missing from source, the ButterKnife helper throws and
   * names the field or method from its description string. The layout must therefore hold all
   * thirteen field ids plus stop and selectedMusic.
   */
  public BGMSettingDialog_ViewBinding(final BGMSettingDialog target, View source) {
    this.target = target;

    View view;
    target.bsRecyclerview = Utils.findRequiredViewAsType(source, R.id.bsRecyclerview, "field 'bsRecyclerview'", RecyclerView.class);
    target.hxRecyclerview = Utils.findRequiredViewAsType(source, R.id.hxRecyclerview, "field 'hxRecyclerview'", RecyclerView.class);
    target.bgmName = Utils.findRequiredViewAsType(source, R.id.bgmName, "field 'bgmName'", TextView.class);
    target.bgmPlayLayout = Utils.findRequiredViewAsType(source, R.id.bgmPlayLayout, "field 'bgmPlayLayout'", LinearLayout.class);
    // playOrPause is both a field and a click target, so the view is fetched once, cast to
    // ImageView for the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.playOrPause, "field 'playOrPause' and method 'playOrPause'");
    target.playOrPause = Utils.castView(view, R.id.playOrPause, "field 'playOrPause'", ImageView.class);
    playOrPauseView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a fast double tap calls playOrPause once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playOrPause();
      }
    });
    target.durationText = Utils.findRequiredViewAsType(source, R.id.duration, "field 'durationText'", TextView.class);
    target.musicProgress = Utils.findRequiredViewAsType(source, R.id.musicProgress, "field 'musicProgress'", ProgressBar.class);
    target.bgmSeekBar = Utils.findRequiredViewAsType(source, R.id.bgmSeekBar, "field 'bgmSeekBar'", AppCompatSeekBar.class);
    target.bgmValue = Utils.findRequiredViewAsType(source, R.id.bgmValue, "field 'bgmValue'", TextView.class);
    target.micSeekBar = Utils.findRequiredViewAsType(source, R.id.micSeekBar, "field 'micSeekBar'", AppCompatSeekBar.class);
    target.micValue = Utils.findRequiredViewAsType(source, R.id.micValue, "field 'micValue'", TextView.class);
    target.bgmDSeekBar = Utils.findRequiredViewAsType(source, R.id.bgmDSeekBar, "field 'bgmDSeekBar'", AppCompatSeekBar.class);
    target.bgmDValue = Utils.findRequiredViewAsType(source, R.id.bgmDValue, "field 'bgmDValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.stop, "method 'stopBGM'");
    stopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopBGM();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectedMusic, "method 'selectedMusic'");
    selectedMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectedMusic();
      }
    });
  }

  @Override
  public void unbind() {
    BGMSettingDialog target = this.target;
    // A repeat call fails here rather than reaching the already-nulled click views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bsRecyclerview = null;
    target.hxRecyclerview = null;
    target.bgmName = null;
    target.bgmPlayLayout = null;
    target.playOrPause = null;
    target.durationText = null;
    target.musicProgress = null;
    target.bgmSeekBar = null;
    target.bgmValue = null;
    target.micSeekBar = null;
    target.micValue = null;
    target.bgmDSeekBar = null;
    target.bgmDValue = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the dialog.
    playOrPauseView.setOnClickListener(null);
    playOrPauseView = null;
    stopView.setOnClickListener(null);
    stopView = null;
    selectedMusicView.setOnClickListener(null);
    selectedMusicView = null;
  }
}
