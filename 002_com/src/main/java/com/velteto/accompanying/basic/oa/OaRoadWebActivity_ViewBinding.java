package com.velteto.accompanying.basic.oa;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteto.accompanying.basic.R;

public class OaRoadWebActivity_ViewBinding implements Unbinder {
  private OaRoadWebActivity target;

  public OaRoadWebActivity_ViewBinding(OaRoadWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OaRoadWebActivity_ViewBinding(OaRoadWebActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.downloadText = Utils.findRequiredViewAsType(source, R.id.downloadText, "field 'downloadText'", TextView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OaRoadWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.downloadText = null;
    target.progressView = null;
  }
}
