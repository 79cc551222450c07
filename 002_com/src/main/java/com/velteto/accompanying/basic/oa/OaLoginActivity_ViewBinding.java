package com.velteto.accompanying.basic.oa;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteto.accompanying.basic.R;

public class OaLoginActivity_ViewBinding implements Unbinder {
  private OaLoginActivity target;

  public OaLoginActivity_ViewBinding(OaLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OaLoginActivity_ViewBinding(OaLoginActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", LinearLayout.class);
    target.downloadText = Utils.findRequiredViewAsType(source, R.id.downloadText, "field 'downloadText'", TextView.class);
  }

  @Override
  public void unbind() {
    OaLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressView = null;
    target.downloadText = null;
  }
}
