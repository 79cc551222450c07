/*
 * Puts the views of the qualification cancellation screen into RequesUnRegistActivity fields and
 * connects click listeners to its methods. Views that are only clicked, such as commit and the
 * layout rows, get a listener but no field. So reset clears only the nine stored fields.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class RequesUnRegistActivity$$ViewInjector
{
  /**
   * target is final because each anonymous listener below captures it and calls the matching
   * activity method when its view is clicked.
   */
  public static void inject(ButterKnife.Finder finder, final RequesUnRegistActivity target, Object source)
  {
    target.mz_checkbox = ((CheckBox)finder.findRequiredView(source, R.id.mz_checkbox, "field 'mz_checkbox'"));
    target.reques_proxyNo = ((TextView)finder.findRequiredView(source, R.id.reques_proxyNo, "field 'reques_proxyNo'"));
    // mz_lable is both stored in a field and given a listener, so its lookup text names both uses
    // for the missing-view error.
    View view = finder.findRequiredView(source, R.id.mz_lable, "field 'mz_lable' and method 'mz_lable'");
    target.mz_lable = ((TextView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        target.mz_lable();
      }
    });
    target.init_proxyNo_layout = ((RelativeLayout)finder.findRequiredView(source, R.id.init_proxyNo_layout, "field 'init_proxyNo_layout'"));
    target.init_proxyNo = ((TextView)finder.findRequiredView(source, R.id.init_proxyNo, "field 'init_proxyNo'"));
    target.init_requesName = ((TextView)finder.findRequiredView(source, R.id.init_requesName, "field 'init_requesName'"));
    target.init_requesID = ((TextView)finder.findRequiredView(source, R.id.init_requesID, "field 'init_requesID'"));
    target.init_requesYY = ((TextView)finder.findRequiredView(source, R.id.init_requesYY, "field 'init_requesYY'"));
    target.lv_photo = ((GridView)finder.findRequiredView(source, R.id.lv_photo, "field 'lv_photo'"));
    // From here on, the local view variable is reused only to attach listeners. None of these
    // views is kept on the activity.
    view = finder.findRequiredView(source, R.id.commit, "method 'commit'");
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        target.commit();
      }
    });
    view = finder.findRequiredView(source, R.id.init_requesName_layout, "method 'init_requesName_layout'");
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        target.init_requesName_layout();
      }
    });
    view = finder.findRequiredView(source, R.id.init_requesID_layout, "method 'init_requesID_layout'");
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        target.init_requesID_layout();
      }
    });
    view = finder.findRequiredView(source, R.id.init_requesYY_layout, "method 'init_requesYY_layout'");
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        target.init_requesYY_layout();
      }
    });
    view = finder.findRequiredView(source, R.id.init_uploadID_layout, "method 'init_uploadID_layout'");
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        target.init_uploadID_layout();
      }
    });
    view = finder.findRequiredView(source, R.id.init_uploadID_simple, "method 'init_uploadID_simple'");
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        target.init_uploadID_simple();
      }
    });
  }

  /**
   * Clears only the nine fields. The click listeners stay attached to their views and still hold
   * target.
   */
  public static void reset(RequesUnRegistActivity target)
  {
    target.mz_checkbox = null;
    target.reques_proxyNo = null;
    target.mz_lable = null;
    target.init_proxyNo_layout = null;
    target.init_proxyNo = null;
    target.init_requesName = null;
    target.init_requesID = null;
    target.init_requesYY = null;
    target.lv_photo = null;
  }
}
