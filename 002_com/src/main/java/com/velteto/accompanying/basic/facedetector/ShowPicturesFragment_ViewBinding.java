/*
 * Connects ShowPicturesFragment to its layout: it fills the statusBarView and previewImage fields
 * and routes taps on the confirm, retake and back views to the matching fragment methods, with
 * fast repeat taps filtered. unbind clears the fields and the listeners.
 */
package com.velteto.accompanying.basic.facedetector;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.basic.R;

public class ShowPicturesFragment_ViewBinding implements Unbinder {
  private ShowPicturesFragment target;

  private View llSureBtnView;
  private View llRemakeView;
  private View imageViewBackView;

  /**
   * Each required lookup throws if the layout lacks that id. The click views are kept in fields so
   * unbind can remove their listeners.
   */
  public ShowPicturesFragment_ViewBinding(final ShowPicturesFragment target, View source) {
    this.target = target;

    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.previewImage = Utils.findRequiredViewAsType(source, R.id.previewImage, "field 'previewImage'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_sureBtn, "method 'sureBtnClick'");
    llSureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sureBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_remake, "method 'remakeBtnClick'");
    llRemakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remakeBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'imageViewBackClick'");
    imageViewBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageViewBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    ShowPicturesFragment target = this.target;
    // A second unbind call throws. Otherwise the target and its fields are nulled and each
    // listener is removed, so the views no longer reach the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
    target.previewImage = null;

    llSureBtnView.setOnClickListener(null);
    llSureBtnView = null;
    llRemakeView.setOnClickListener(null);
    llRemakeView = null;
    imageViewBackView.setOnClickListener(null);
    imageViewBackView = null;
  }
}
