/*
 * Binds a CameraSettingDialog's layout views to its fields and routes check-state changes of its
 * four radio buttons to the dialog's onRadioChange. The constructor looks up each view in source,
 * casts it, keeps a reference and attaches a listener. unbind later clears the fields and detaches
 * those listeners. unbind may run only once per binding; a second call throws.
 */
package com.velteto.accompanying.live.dialog;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;

public class CameraSettingDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog while bound; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private CameraSettingDialog target;

  /**
   * These four views are kept apart from the dialog's fields so unbind can still reach them to
   * remove listeners after the dialog's fields are nulled.
   */
  private View portraitView;
  private View landscapeView;
  private View frontView;
  private View backView;

  public CameraSettingDialog_ViewBinding(final CameraSettingDialog target, View source) {
    this.target = target;

    // Fails at bind time if the layout lacks this id or the view is not a LinearLayout; the quoted
    // text is used only in that error message.
    target.screenConfigLayout = Utils.findRequiredViewAsType(source, R.id.screenConfigLayout,
        "field 'screenConfigLayout'", LinearLayout.class);
    View view;
    // The description names both the field and the handler so a missing view reports what depends
    // on it.
    view = Utils.findRequiredView(source, R.id.portrait, "field 'portrait' and method 'onRadioChange'");
    target.portrait = Utils.castView(view, R.id.portrait, "field 'portrait'", RadioButton.class);
    portraitView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.landscape, "field 'landscape' and method 'onRadioChange'");
    target.landscape = Utils.castView(view, R.id.landscape, "field 'landscape'", RadioButton.class);
    landscapeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.front, "field 'front' and method 'onRadioChange'");
    target.front = Utils.castView(view, R.id.front, "field 'front'", RadioButton.class);
    frontView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onRadioChange'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", RadioButton.class);
    backView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioChange(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    CameraSettingDialog target = this.target;
    // Guards against a second unbind, when target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first; listeners are then detached through the retained view references,
    // since the dialog's fields no longer hold them.
    target.screenConfigLayout = null;
    target.portrait = null;
    target.landscape = null;
    target.front = null;
    target.back = null;

    ((CompoundButton) portraitView).setOnCheckedChangeListener(null);
    portraitView = null;
    ((CompoundButton) landscapeView).setOnCheckedChangeListener(null);
    landscapeView = null;
    ((CompoundButton) frontView).setOnCheckedChangeListener(null);
    frontView = null;
    ((CompoundButton) backView).setOnCheckedChangeListener(null);
    backView = null;
  }
}
