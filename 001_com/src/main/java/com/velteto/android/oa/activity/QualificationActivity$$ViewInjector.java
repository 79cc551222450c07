/*
 * Binds the activity's annotated fields to views found in the given source, casting each to its
 * field type. The submit button also gets a click listener that forwards to onSubmitClick. reset
 * clears the same fields.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class QualificationActivity$$ViewInjector {
  /**
   * The description strings name the field, and for submit the method, for the error raised when a
   * required view is absent.
   */
  public static void inject(ButterKnife.Finder finder, final com.velteto.android.oa.activity.QualificationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.submit, "field 'submitBtn' and method 'onSubmitClick'");
    target.submitBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0) {
          target.onSubmitClick();
        }
      });
    view = finder.findRequiredView(source, R.id.gift_btn, "field 'giftBtn'");
    target.giftBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.agreement, "field 'agreement_label'");
    target.agreement_label = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_info, "field 'agreement_user_info'");
    target.agreement_user_info = (TextView) view;
  }

  /**
   * Nulls every bound field so the target no longer holds the views.
   */
  public static void reset(com.velteto.android.oa.activity.QualificationActivity target) {
    target.submitBtn = null;
    target.giftBtn = null;
    target.agreement_label = null;
    target.agreement_user_info = null;
  }
}
