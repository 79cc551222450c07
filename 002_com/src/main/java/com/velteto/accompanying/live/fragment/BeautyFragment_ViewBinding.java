/*
 * Binds BeautyFragment's view fields to views found by id in the inflated layout, and clears them
 * again on unbind. The constructor must receive the root view containing all eleven ids; unbind
 * may be called once only.
 */
package com.velteto.accompanying.live.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;

public class BeautyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks bindings as cleared.
   */
  private BeautyFragment target;

  @UiThread
  public BeautyFragment_ViewBinding(BeautyFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so a layout change
    // fails here rather than later in the fragment.
    target.styleRecyclerview = Utils.findRequiredViewAsType(source, R.id.styleRecyclerview, "field 'styleRecyclerview'", RecyclerView.class);
    target.beautyLevelSeekBar = Utils.findRequiredViewAsType(source, R.id.beautyLevelSeekBar, "field 'beautyLevelSeekBar'", AppCompatSeekBar.class);
    target.beautyLevelValue = Utils.findRequiredViewAsType(source, R.id.beautyLevelValue, "field 'beautyLevelValue'", TextView.class);
    target.whiteSeekBar = Utils.findRequiredViewAsType(source, R.id.whiteSeekBar, "field 'whiteSeekBar'", AppCompatSeekBar.class);
    target.whiteValue = Utils.findRequiredViewAsType(source, R.id.whiteValue, "field 'whiteValue'", TextView.class);
    target.ruddySeekBar = Utils.findRequiredViewAsType(source, R.id.ruddySeekBar, "field 'ruddySeekBar'", AppCompatSeekBar.class);
    target.ruddyValue = Utils.findRequiredViewAsType(source, R.id.ruddyValue, "field 'ruddyValue'", TextView.class);
    target.ll_primary_beauty = Utils.findRequiredViewAsType(source, R.id.ll_primary_beauty, "field 'll_primary_beauty'", LinearLayout.class);
    target.ll_high_beauty = Utils.findRequiredViewAsType(source, R.id.ll_high_beauty, "field 'll_high_beauty'", LinearLayout.class);
    target.aiSeekBar = Utils.findRequiredViewAsType(source, R.id.aiSeekBar, "field 'aiSeekBar'", AppCompatSeekBar.class);
    target.aiValue = Utils.findRequiredViewAsType(source, R.id.aiValue, "field 'aiValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautyFragment target = this.target;
    // A second unbind call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that touches these views hits a NullPointerException, so listeners
    // must not outlive the view.
    target.styleRecyclerview = null;
    target.beautyLevelSeekBar = null;
    target.beautyLevelValue = null;
    target.whiteSeekBar = null;
    target.whiteValue = null;
    target.ruddySeekBar = null;
    target.ruddyValue = null;
    target.ll_primary_beauty = null;
    target.ll_high_beauty = null;
    target.aiSeekBar = null;
    target.aiValue = null;
  }
}
