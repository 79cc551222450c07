/*
 * Binds the three required child views of a PersonView by resource id and casts each to its widget
 * type. reset clears those references again.
 */
package com.velteto.android.oa.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class PersonView$$ViewInjector {
  /**
   * findRequiredView is given a field description for each id. The cast must agree with each
   * field's declared type.
   */
  public static void inject(ButterKnife.Finder finder, final PersonView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (EditText) view;
    view = finder.findRequiredView(source, R.id.age, "field 'mAge'");
    target.mAge = (Spinner) view;
    view = finder.findRequiredView(source, R.id.job, "field 'mJob'");
    target.mJob = (Spinner) view;
  }

  /**
   * Nulls the same three fields that inject set.
   */
  public static void reset(PersonView target) {
    target.mName = null;
    target.mAge = null;
    target.mJob = null;
  }
}
