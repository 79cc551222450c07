/*
 * Connects SelectLocalVideoActivity's annotated fields and click handlers to views in its layout,
 * and undoes that in unbind. The constructor looks up the next button, the grid and the progress
 * bar and stores them on the target. It routes clicks on the next and back views to nextBtnClick
 * and backClick. unbind clears those fields and listeners, and may run only once.
 */
package com.velteto.accompanying.basic.sv.record;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.basic.R;

public class SelectLocalVideoActivity_ViewBinding implements Unbinder {
  private SelectLocalVideoActivity target;

  private View viewNextBtn;

  private View viewBackImage;

  @UiThread
  public SelectLocalVideoActivity_ViewBinding(SelectLocalVideoActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when binding happens.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectLocalVideoActivity_ViewBinding(final SelectLocalVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the layout lacks the id, so a missing view
    // fails at bind time rather than at first use.
    view = Utils.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'nextBtnClick'");
    target.nextBtn = Utils.castView(view, R.id.nextBtn, "field 'nextBtn'", TextView.class);
    viewNextBtn = view;
    // The debouncing listener filters out rapid repeated taps before they reach nextBtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextBtnClick();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.videosRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.backImage, "method 'backClick'");
    viewBackImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectLocalVideoActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextBtn = null;
    target.recyclerView = null;
    target.progressBar = null;

    // Listeners are removed because each one holds a reference to the activity.
    viewNextBtn.setOnClickListener(null);
    viewNextBtn = null;
    viewBackImage.setOnClickListener(null);
    viewBackImage = null;
  }
}
