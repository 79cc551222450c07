/*
 * Sets CoreWebFragment's webView to the view with id R.id.webview, which findRequiredView reports
 * when it is missing. reset sets the field back to null.
 */
package com.velteto.accompanying.activity.ui.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.velteto.accompanying.activity.R;

public class CoreWebFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velteto.accompanying.activity.ui.fragment.CoreWebFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = (WebView) view;
  }

  public static void reset(com.velteto.accompanying.activity.ui.fragment.CoreWebFragment target) {
    target.webView = null;
  }
}
