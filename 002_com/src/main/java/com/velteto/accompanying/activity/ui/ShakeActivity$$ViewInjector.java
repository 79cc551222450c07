/*
 * Binds ShakeActivity's view fields. inject looks up each required view by its id in source, casts
 * it to the field's type and assigns it on target. The same lookup for draw_btn also attaches a
 * click listener that calls target.draw_btn(). The text passed with each lookup names the field in
 * the error raised when the view is missing. reset sets every bound field back to null.
 */
package com.velteto.accompanying.activity.ui;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.accompanying.activity.R;

public class ShakeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShakeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.shake_phone, "field 'shake_phone'");
    target.shake_phone = (ImageView) view;
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loading_layout'");
    target.loading_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.draw_layout, "field 'draw_layout'");
    target.draw_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.loading_text, "field 'loading_text'");
    target.loading_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.draw_num, "field 'draw_num'");
    target.draw_num = (TextView) view;
    // A single lookup serves both the draw_btn field and its click handler, so the described text
    // mentions both.
    view = finder.findRequiredView(source, R.id.draw_btn, "field 'draw_btn' and method 'draw_btn'");
    target.draw_btn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.draw_btn();
        }
      });
    view = finder.findRequiredView(source, R.id.result_text, "field 'result_text'");
    target.result_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.result_layout, "field 'result_layout'");
    target.result_layout = (LinearLayout) view;
  }

  public static void reset(ShakeActivity target) {
    target.toolbar = null;
    target.shake_phone = null;
    target.loading_layout = null;
    target.draw_layout = null;
    target.loading_text = null;
    target.draw_num = null;
    target.draw_btn = null;
    target.result_text = null;
    target.result_layout = null;
  }
}
