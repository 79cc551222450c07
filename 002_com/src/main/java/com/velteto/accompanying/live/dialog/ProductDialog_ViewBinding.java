/*
 * Connects ProductDialog's views and click handlers to the layout ids at construction, and undoes
 * this in unbind. It fills the message, goto_cart, contentLayout and recyclerView fields. It
 * routes clicks on goto_cart, dialog_root_content and dialog_root to the dialog's handler methods.
 */
package com.velteto.accompanying.live.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;

/**
 * Keeps the clicked views so unbind can remove their listeners.
 */
public class ProductDialog_ViewBinding implements Unbinder {
  private ProductDialog target;

  private View gotoCartView;

  private View contentLayoutView;

  private View dialogRootView;

  /**
   * Each findRequired lookup throws if the id is missing from source, naming the field or method
   * in the error. The debouncing listeners drop a second click that comes in quick succession.
   */
  public ProductDialog_ViewBinding(final ProductDialog target, View source) {
    this.target = target;

    View view;
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.goto_cart, "field 'goto_cart' and method 'gotoCartClick'");
    target.goto_cart = Utils.castView(view, R.id.goto_cart, "field 'goto_cart'", TextView.class);
    gotoCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCartClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_root_content, "field 'contentLayout' and method 'NoDismissDialog'");
    target.contentLayout = Utils.castView(view, R.id.dialog_root_content, "field 'contentLayout'", LinearLayout.class);
    contentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.NoDismissDialog();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // dialog_root has no field in the dialog; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.dialog_root, "method 'dismissDialog'");
    dialogRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissDialog();
      }
    });
  }

  /**
   * Can run only once; a second call throws because target is already null. It clears the fields
   * and listeners that were set at binding.
   */
  @Override
  public void unbind() {
    ProductDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;
    target.goto_cart = null;
    target.contentLayout = null;
    target.recyclerView = null;

    gotoCartView.setOnClickListener(null);
    gotoCartView = null;
    contentLayoutView.setOnClickListener(null);
    contentLayoutView = null;
    dialogRootView.setOnClickListener(null);
    dialogRootView = null;
  }
}
