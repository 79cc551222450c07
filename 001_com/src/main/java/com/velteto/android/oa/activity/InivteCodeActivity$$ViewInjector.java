/*
 * Binds the required invite-code TextView from the activity's layout onto its field, and clears
 * that field again on reset.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class InivteCodeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, InivteCodeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.inivte_code, "field 'inivte_code'");
    target.inivte_code = (TextView) view;
  }

  public static void reset(InivteCodeActivity target) {
    target.inivte_code = null;
  }
}
