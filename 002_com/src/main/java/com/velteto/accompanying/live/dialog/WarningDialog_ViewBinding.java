/*
 * Connects a WarningDialog to its inflated views. It assigns the grid, the close button and the
 * edit field, and attaches a debouncing click listener to the button that calls dismissClick.
 * unbind reverses this by nulling the fields and removing the listener through the button
 * reference kept here.
 */
package com.velteto.accompanying.live.dialog;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;

public class WarningDialog_ViewBinding implements Unbinder {
  private WarningDialog target;

  /**
   * Held separately because unbind detaches the listener after target.closeBtn has already been
   * cleared.
   */
  private View closeBtnView;

  public WarningDialog_ViewBinding(final WarningDialog target, View source) {
    this.target = target;

    View view;
    target.warningRecyclerView = Utils.findRequiredViewAsType(source, R.id.warningRecyclerView, "field 'warningRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.closeBtn, "field 'closeBtn' and method 'dismissClick'");
    // The view is looked up once and then cast, so the field and the click listener refer to the
    // same button.
    target.closeBtn = Utils.castView(view, R.id.closeBtn, "field 'closeBtn'", Button.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissClick();
      }
    });
    target.warningText = Utils.findRequiredViewAsType(source, R.id.warningText, "field 'warningText'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    WarningDialog target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.warningRecyclerView = null;
    target.closeBtn = null;
    target.warningText = null;

    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
