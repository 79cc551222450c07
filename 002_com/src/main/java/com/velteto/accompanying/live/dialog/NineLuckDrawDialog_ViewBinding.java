/*
 * Binds NineLuckDrawDialog's view fields from the inflated layout and routes taps on the two close
 * icons to closePortrait and closeLandscape. The constructor sets the fields and click listeners
 * once, and unbind reverses both, nulling every field it set so the dialog no longer holds the
 * views.
 */
package com.velteto.accompanying.live.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.view.LuckMonkeyView;

public class NineLuckDrawDialog_ViewBinding implements Unbinder {
  private NineLuckDrawDialog target;

  private View viewClosePortrait;

  private View viewCloseLandscape;

  @UiThread
  public NineLuckDrawDialog_ViewBinding(final NineLuckDrawDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up the id and casts it to the given class, throwing when the
    // view is missing or has another type.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", LinearLayout.class);
    target.luckDrawNumText = Utils.findRequiredViewAsType(source, R.id.luckDrawNum, "field 'luckDrawNumText'", TextView.class);
    target.luckDrawTimeText = Utils.findRequiredViewAsType(source, R.id.luckDrawTime, "field 'luckDrawTimeText'", TextView.class);
    target.luckMonkeyView = Utils.findRequiredViewAsType(source, R.id.luckMonkeyView, "field 'luckMonkeyView'", LuckMonkeyView.class);
    // Each close icon is both a field and a click target, so the view is found once, cast for the
    // field, and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.closePortrait, "field 'closePortrait' and method 'closePortrait'");
    target.closePortrait = Utils.castView(view, R.id.closePortrait, "field 'closePortrait'", ImageView.class);
    viewClosePortrait = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePortrait();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeLandscape, "field 'closeLandscape' and method 'closeLandscape'");
    target.closeLandscape = Utils.castView(view, R.id.closeLandscape, "field 'closeLandscape'", ImageView.class);
    viewCloseLandscape = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeLandscape();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the view fields can still be
    // nulled through it; a repeated unbind throws instead.
    NineLuckDrawDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.luckDrawNumText = null;
    target.luckDrawTimeText = null;
    target.luckMonkeyView = null;
    target.closePortrait = null;
    target.closeLandscape = null;

    viewClosePortrait.setOnClickListener(null);
    viewClosePortrait = null;
    viewCloseLandscape.setOnClickListener(null);
    viewCloseLandscape = null;
  }
}
