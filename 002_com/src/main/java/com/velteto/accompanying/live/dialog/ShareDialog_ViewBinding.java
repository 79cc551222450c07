/*
 * Connects ShareDialog's layout to its fields and click handlers. The constructor looks up five
 * required views, assigns the two LinearLayout fields, and attaches debouncing listeners that call
 * the matching ShareDialog methods. unbind undoes all of this and can run only once per binding.
 */
package com.velteto.accompanying.live.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  private View lianjieShareView;
  private View jubaoShareView;
  private View closeView;
  private View weixinShareView;
  private View pengyouquanShareView;

  @UiThread
  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    // findRequiredView fails with this description when the id is absent, so the layout must
    // contain every id bound here.
    View  lianjie_shareview = butterknife.internal.Utils.findRequiredView(source, R.id.lianjie_share, "field 'lianjie_share' and method 'lianjie_share'");
    target.lianjie_share = Utils.castView(lianjie_shareview, R.id.lianjie_share, "field 'lianjie_share'", LinearLayout.class);
    lianjieShareView = lianjie_shareview;
    // ButterKnife's DebouncingOnClickListener ignores a second click that arrives before the first
    // has been handled, so a double tap starts only one share request.
    lianjie_shareview.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lianjie_share();
      }
    });
    View  jubao_shareView = butterknife.internal.Utils.findRequiredView(source, R.id.jubao_share, "field 'jubao_share' and method 'jubao_share'");
    target.jubao_share = Utils.castView(jubao_shareView, R.id.jubao_share, "field 'jubao_share'", LinearLayout.class);
    jubaoShareView = jubao_shareView;
    jubao_shareView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jubao_share();
      }
    });
    View view;
    // The close, weixin_share and pengyouquan_share views only get handlers; no ShareDialog field
    // holds them.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.close, "method 'closeClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClick();
      }
    });
    View view1;
    view1 = butterknife.internal.Utils.findRequiredView(source, R.id.weixin_share, "method 'weixin_share'");
    weixinShareView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weixin_share();
      }
    });
    View view2;
    view2 = butterknife.internal.Utils.findRequiredView(source, R.id.pengyouquan_share, "method 'pengyouquan_share'");
    pengyouquanShareView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pengyouquan_share();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lianjie_share = null;
    target.jubao_share = null;

    // Removing the listeners drops the views' references to the dialog through target.
    lianjieShareView.setOnClickListener(null);
    lianjieShareView = null;
    jubaoShareView.setOnClickListener(null);
    jubaoShareView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    weixinShareView.setOnClickListener(null);
    weixinShareView = null;
    pengyouquanShareView.setOnClickListener(null);
    pengyouquanShareView = null;
  }
}
