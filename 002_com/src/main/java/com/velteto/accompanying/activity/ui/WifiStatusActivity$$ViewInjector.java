/*
 * Binds WifiStatusActivity's views from a ButterKnife finder. inject looks up the image view and
 * button by id, stores them in the activity's fields and wires the button's click to
 * netConnection; reset sets both fields back to null.
 */
package com.velteto.accompanying.activity.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.velteto.accompanying.activity.R;

public class WifiStatusActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WifiStatusActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn, "field 'button' and method 'netConnection'");
    target.button = (Button) view;
    // The listener captures the target, so each click calls netConnection on that activity.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.netConnection();
        }
      });
  }

  public static void reset(WifiStatusActivity target) {
    target.imageView = null;
    target.button = null;
  }
}
