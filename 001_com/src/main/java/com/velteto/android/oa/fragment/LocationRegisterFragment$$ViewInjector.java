/*
 * Binds the webView view of a LocationRegisterFragment to its mWebView field, failing if that id
 * is absent; reset sets the field back to null.
 */
package com.velteto.android.oa.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class LocationRegisterFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velteto.android.oa.fragment.LocationRegisterFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = (WebView) view;
  }

  public static void reset(com.velteto.android.oa.fragment.LocationRegisterFragment target) {
    target.mWebView = null;
  }
}
