package com.velteto.accompanying.live.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;

public class SendMessageDialog_ViewBinding implements Unbinder {
  private SendMessageDialog target;

  private View sendView;

  public SendMessageDialog_ViewBinding(final SendMessageDialog target, View source) {
    this.target = target;

    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", AppCompatEditText.class);
    View view = Utils.findRequiredView(source, R.id.send, "method 'sendClick'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendClick();
      }
    });
  }

  @Override
  public void unbind() {
    SendMessageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInput = null;

    sendView.setOnClickListener(null);
    sendView = null;
  }
}
