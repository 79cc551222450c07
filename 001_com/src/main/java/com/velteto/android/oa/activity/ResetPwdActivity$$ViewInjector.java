/*
 * Binds five views of the reset layout to a ResetPwdActivity's fields and wires the send-code and
 * submit buttons to its click methods. `reset` clears those same fields.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class ResetPwdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velteto.android.oa.activity.ResetPwdActivity target, Object source) {
    View view;
    // `findRequiredView` fails on a missing id and uses the quoted text to name the field, so
    // after `inject` returns every field is non-null.
    view = finder.findRequiredView(source, R.id.verivication_ed, "field 'vericationCodeEd'");
    target.vericationCodeEd = (EditText) view;
    view = finder.findRequiredView(source, R.id.get_verivication_code, "field 'vericationCodeBtn' and method 'getVerivicationCode'");
    target.vericationCodeBtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.getVerivicationCode();
        }
      });
    target.verivication_image = (ImageView) finder.findRequiredView(source, R.id.verivication_image, "field 'verivication_image'");
    view = finder.findRequiredView(source, R.id.single_input_edit, "field 'mUserNameEd'");
    target.mUserNameEd = (EditText) view;
    view = finder.findRequiredView(source, R.id.postCode, "field 'mPostCode' and method 'onPostCode'");
    target.mPostCode = (Button) view;
    // Submit clicks reach `onPostCode`, which validates both inputs before showing any dialog.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onPostCode();
        }
      });
  }

  /**
   * Nulls each field `inject` set, so the activity no longer holds its views after unbinding.
   */
  public static void reset(com.velteto.android.oa.activity.ResetPwdActivity target) {
    target.vericationCodeEd = null;
    target.vericationCodeBtn = null;
    target.verivication_image = null;
    target.mUserNameEd = null;
    target.mPostCode = null;
  }
}
