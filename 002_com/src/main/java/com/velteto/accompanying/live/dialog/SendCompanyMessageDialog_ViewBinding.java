/*
 * ButterKnife binder for the message dialog: the constructor finds etInput and send in the
 * inflated view, assigns them to the dialog's fields, and wires send to sendClick through a
 * debouncing click listener. unbind reverses all of this.
 */
package com.velteto.accompanying.live.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;

public class SendCompanyMessageDialog_ViewBinding implements Unbinder {
  private SendCompanyMessageDialog target;

  private View sendView;

  public SendCompanyMessageDialog_ViewBinding(final SendCompanyMessageDialog target, View source) {
    this.target = target;

    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'sendClick'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    sendView = view;
    // The debouncing listener drops rapid repeat taps, so sendClick is not run twice for one burst
    // of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendClick();
      }
    });
  }

  @Override
  public void unbind() {
    SendCompanyMessageDialog target = this.target;
    // The first unbind nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInput = null;
    target.send = null;

    sendView.setOnClickListener(null);
    sendView = null;
  }
}
