/*
 * Assigns the login dialog's webView from the view with id R.id.webview, which findRequiredView
 * reports when it is missing. reset nulls the field so the view can be released.
 */
package com.velteto.accompanying.activity.ui.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.velteto.accompanying.activity.R;

public class EsayLoginDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velteto.accompanying.activity.ui.fragment.EsayLoginDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = (WebView) view;
  }

  public static void reset(com.velteto.accompanying.activity.ui.fragment.EsayLoginDialogFragment target) {
    target.webView = null;
  }
}
