/*
 * Wires DrawResultFragment's result views and its two buttons from the inflated layout. Each view
 * is fetched by id with findRequiredView and cast to the field's type, and the continue and close
 * buttons get click listeners that call the fragment methods of the same name. reset clears only
 * the view fields.
 */
package com.velteto.accompanying.activity.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.accompanying.activity.R;

public class DrawResultFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velteto.accompanying.activity.ui.fragment.DrawResultFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.luckName, "field 'luckName'");
    target.luckName = (TextView) view;
    view = finder.findRequiredView(source, R.id.numText, "field 'numText'");
    target.numText = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_image, "field 'header_image'");
    target.header_image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.result_layout, "field 'result_layout'");
    target.result_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.unLuck_layout, "field 'unLuck_layout'");
    target.unLuck_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.luck_layout, "field 'luck_layout'");
    target.luck_layout = (LinearLayout) view;
    // The description passed to findRequiredView names the bound method, so a missing button is
    // reported by that name. target is final so the listeners can call it.
    view = finder.findRequiredView(source, R.id.continueBtn, "method 'continueBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.continueBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.closeBtn, "method 'closeBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.closeBtn();
        }
      });
  }

  /**
   * Drops the six view references; the two button listeners stay attached to their views.
   */
  public static void reset(com.velteto.accompanying.activity.ui.fragment.DrawResultFragment target) {
    target.luckName = null;
    target.numText = null;
    target.header_image = null;
    target.result_layout = null;
    target.unLuck_layout = null;
    target.luck_layout = null;
  }
}
