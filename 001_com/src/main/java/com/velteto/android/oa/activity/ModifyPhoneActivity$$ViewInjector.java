/*
 * Binds the activity's annotated fields to views found in the given source: each id is looked up,
 * cast to the field's type and assigned, and the code button also gets a click listener that
 * forwards to get_verivication_code. reset clears the same fields.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class ModifyPhoneActivity$$ViewInjector {
  /**
   * The description strings name the field and method for the error raised when a required view is
   * absent.
   */
  public static void inject(ButterKnife.Finder finder, final com.velteto.android.oa.activity.ModifyPhoneActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.verivication_ed, "field 'vericationCodeEd'");
    target.vericationCodeEd = (EditText) view;
    view = finder.findRequiredView(source, R.id.get_verivication_code, "field 'vericationCodeBtn' and method 'get_verivication_code'");
    target.vericationCodeBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0) {
          target.get_verivication_code();
        }
      });
    view = finder.findRequiredView(source, R.id.verivication_image, "field 'verivication_image'");
    target.verivication_image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.single_input_edit, "field 'phoneEd'");
    target.phoneEd = (EditText) view;
    view = finder.findRequiredView(source, R.id.hit_message, "field 'hit_message'");
    target.hit_message = (TextView) view;
  }

  /**
   * Nulls every bound field so the target no longer holds the views.
   */
  public static void reset(com.velteto.android.oa.activity.ModifyPhoneActivity target) {
    target.vericationCodeEd = null;
    target.vericationCodeBtn = null;
    target.verivication_image = null;
    target.phoneEd = null;
    target.hit_message = null;
  }
}
