/*
 * Binds the star rating view, the remark input and its counter onto InstallMakeSureActivity, and
 * routes clicks on the commit button to commit(). reset clears the three fields but leaves the
 * button's listener in place.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;
import com.velteto.android.oa.widget.StarView;

public class InstallMakeSureActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, InstallMakeSureActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.starView, "field 'starView'");
    target.starView = (StarView) view;
    view = finder.findRequiredView(source, R.id.edit_mark, "field 'edit_mark'");
    target.edit_mark = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_mark_num, "field 'edit_mark_num'");
    target.edit_mark_num = (TextView) view;
    // The commit view is looked up only to attach the listener and is not kept.
    view = finder.findRequiredView(source, R.id.commit, "method 'commit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.commit();
        }
      });
  }

  public static void reset(InstallMakeSureActivity target) {
    target.starView = null;
    target.edit_mark = null;
    target.edit_mark_num = null;
  }
}
