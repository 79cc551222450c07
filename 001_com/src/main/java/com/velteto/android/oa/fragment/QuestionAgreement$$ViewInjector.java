/*
 * Binds R.id.webView to QuestionAgreement.mWebView and fails if that view is missing; reset sets
 * the field back to null.
 */
package com.velteto.android.oa.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class QuestionAgreement$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QuestionAgreement target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = (WebView) view;
  }

  public static void reset(QuestionAgreement target) {
    target.mWebView = null;
  }
}
