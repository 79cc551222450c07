/*
 * Connects CompanyEndLiveFragment to its inflated layout. The constructor looks up each required
 * view, assigns it to the fragment's field and attaches debouncing click listeners that call the
 * follow, cart, header and close handlers. The four clickable views are kept in fields so that
 * unbind can remove their listeners. unbind then nulls the fragment's fields, and it can run only
 * once.
 */
package com.velteto.accompanying.live.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.base.widget.OvalImageView;
import com.velteto.accompanying.live.R;

public class CompanyEndLiveFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which uses the null value to detect a second call.
   */
  private CompanyEndLiveFragment target;

  private View followView;

  private View gotoCartView;

  private View headView;

  private View closeView;

  @UiThread
  public CompanyEndLiveFragment_ViewBinding(final CompanyEndLiveFragment target, View source) {
    this.target = target;

    View view;
    target.anchorName = Utils.findRequiredViewAsType(source, R.id.anchorName, "field 'anchorName'", TextView.class);
    target.watchNum = Utils.findRequiredViewAsType(source, R.id.watchNum, "field 'watchNum'", TextView.class);
    // follow is both a field and a click target, so it is looked up once, cast to TextView and
    // kept for unbinding.
    view = Utils.findRequiredView(source, R.id.follow, "field 'follow' and method 'followClick'");
    target.follow = Utils.castView(view, R.id.follow, "field 'follow'", TextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is cast to TextView and passed to followClick, which reads its label to
        // decide the follow direction.
        target.followClick(Utils.castParam(v, "doClick", 0, "followClick", 0, TextView.class));
      }
    });
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.iv_anchor = Utils.findRequiredViewAsType(source, R.id.iv_anchor, "field 'iv_anchor'", OvalImageView.class);
    target.tv_see_time = Utils.findRequiredViewAsType(source, R.id.tv_see_time, "field 'tv_see_time'", TextView.class);
    target.tv_see_num = Utils.findRequiredViewAsType(source, R.id.tv_see_num, "field 'tv_see_num'", TextView.class);
    target.tv_zan_num = Utils.findRequiredViewAsType(source, R.id.tv_zan_num, "field 'tv_zan_num'", TextView.class);
    target.tv_ping_num = Utils.findRequiredViewAsType(source, R.id.tv_ping_num, "field 'tv_ping_num'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    // goto_cart is bound like follow, and its handler takes no argument.
    view = Utils.findRequiredView(source, R.id.goto_cart, "field 'goto_cart' and method 'gotoCartClick'");
    target.goto_cart = Utils.castView(view, R.id.goto_cart, "field 'goto_cart'", TextView.class);
    gotoCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoCartClick();
      }
    });
    target.ll_product = Utils.findRequiredViewAsType(source, R.id.ll_product, "field 'll_product'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // rl_head and iv_close only get listeners; the fragment has no fields for them.
    view = Utils.findRequiredView(source, R.id.rl_head, "method 'anchorInfoLayoutClick'");
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.anchorInfoLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyEndLiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.anchorName = null;
    target.watchNum = null;
    target.follow = null;
    target.statusBarView = null;
    target.iv_anchor = null;
    target.tv_see_time = null;
    target.tv_see_num = null;
    target.tv_zan_num = null;
    target.tv_ping_num = null;
    target.message = null;
    target.goto_cart = null;
    target.ll_product = null;
    target.listView = null;

    followView.setOnClickListener(null);
    followView = null;
    gotoCartView.setOnClickListener(null);
    gotoCartView = null;
    headView.setOnClickListener(null);
    headView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
