package com.velteto.accompanying.basic.oa;

import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteto.accompanying.basic.R;

public class OaWebActivity_ViewBinding implements Unbinder {
  private OaWebActivity target;

  public OaWebActivity_ViewBinding(OaWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OaWebActivity_ViewBinding(OaWebActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_v, "field 'webView'", WebView.class);
    target.downloadText = Utils.findRequiredViewAsType(source, R.id.download_t, "field 'downloadText'", TextView.class);
  }

  @Override
  public void unbind() {
    OaWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.downloadText = null;
  }
}
