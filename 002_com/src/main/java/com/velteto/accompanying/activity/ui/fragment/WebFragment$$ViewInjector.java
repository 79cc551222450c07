package com.velteto.accompanying.activity.ui.fragment;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

import butterknife.ButterKnife;

import com.velteto.accompanying.activity.R;

/**
 * Binds the required X5 webview to webView; inflation fails if the layout lacks R.id.webview.
 */
public class WebFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velteto.accompanying.activity.ui.fragment.WebFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = (WebView) view;
  }

  /**
   * Clears webView so the released view hierarchy is no longer referenced.
   */
  public static void reset(com.velteto.accompanying.activity.ui.fragment.WebFragment target) {
    target.webView = null;
  }
}
