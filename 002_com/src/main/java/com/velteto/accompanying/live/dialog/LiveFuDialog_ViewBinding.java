/*
 * Connects LiveFuDialog to its inflated layout. The constructor finds each view by id, casts it to
 * the field's type, assigns it to the dialog, and attaches click listeners that call the dialog's
 * click methods. It keeps the three clickable views so unbind can remove their listeners and clear
 * every field, after which the binding cannot be used again.
 */
package com.velteto.accompanying.live.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;

public class LiveFuDialog_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private LiveFuDialog target;

  private View contentLayoutView;

  private View sendButtonView;

  private View rootView;

  /**
   * Each lookup throws if the id is missing from source or the view has the wrong type, and the
   * quoted description names the field or method in the message.
   */
  public LiveFuDialog_ViewBinding(final LiveFuDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_root_content, "field 'contentLayout' and method 'NoDismissDialog'");
    target.contentLayout = Utils.castView(view, R.id.dialog_root_content, "field 'contentLayout'", LinearLayout.class);
    contentLayoutView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely before calling
    // the dialog's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.NoDismissDialog();
      }
    });
    target.rl_product = Utils.findRequiredViewAsType(source, R.id.rl_product, "field 'rl_product'", RelativeLayout.class);
    target.rl_maili = Utils.findRequiredViewAsType(source, R.id.rl_maili, "field 'rl_maili'", RelativeLayout.class);
    target.tv_ml_num = Utils.findRequiredViewAsType(source, R.id.tv_ml_num, "field 'tv_ml_num'", TextView.class);
    target.tv_ml_jion = Utils.findRequiredViewAsType(source, R.id.tv_ml_jion, "field 'tv_ml_jion'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_price_s = Utils.findRequiredViewAsType(source, R.id.tv_price_s, "field 'tv_price_s'", TextView.class);
    target.tv_ping = Utils.findRequiredViewAsType(source, R.id.tv_ping, "field 'tv_ping'", TextView.class);
    target.tv_ping_result = Utils.findRequiredViewAsType(source, R.id.tv_ping_result, "field 'tv_ping_result'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'sendPing'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendPing();
      }
    });
    // dialog_root has no field, only the dismissDialog click; rootView is kept just so unbind can
    // clear that listener.
    view = Utils.findRequiredView(source, R.id.dialog_root, "method 'dismissDialog'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissDialog();
      }
    });
  }

  /**
   * Nulls the dialog's view fields and removes the three listeners so the dialog no longer reaches
   * the old views. A second call throws IllegalStateException because target is already null.
   */
  @Override
  public void unbind() {
    LiveFuDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
    target.rl_product = null;
    target.rl_maili = null;
    target.tv_ml_num = null;
    target.tv_ml_jion = null;
    target.tv_time = null;
    target.tv_name = null;
    target.tv_num = null;
    target.tv_price = null;
    target.tv_price_s = null;
    target.tv_ping = null;
    target.tv_ping_result = null;
    target.iv_head = null;
    target.send = null;

    contentLayoutView.setOnClickListener(null);
    contentLayoutView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
