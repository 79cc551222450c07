/*
 * Puts the views of a request record detail screen into the fields of a
 * RequesRecordDetailActivity, and later clears them. inject finds each view by resource id in the
 * source through the Finder. It casts the view to the widget type of its field and assigns it.
 * reset sets the same fields back to null. inject must run before the activity reads any of these
 * fields. After reset, they are null again until the next inject.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class RequesRecordDetailActivity$$ViewInjector
{
  /**
   * Each findRequiredView call looks up one id in source and returns it for the cast. The quoted
   * text only names the field in the error it raises when the id is missing. A missing id stops
   * the method there, so fields after it stay unset. A view of a different class fails at the cast
   * instead.
   */
  public static void inject(ButterKnife.Finder finder, final RequesRecordDetailActivity target, Object source)
  {
    // The scroll container and the no-data text are looked up independently of the numbered rows.
    // Moving or removing one of these lines does not affect the others.
    target.data_scroll = ((ScrollView)finder.findRequiredView(source, R.id.data_scroll, "field 'data_scroll'"));
    target.no_data = ((TextView)finder.findRequiredView(source, R.id.no_data, "field 'no_data'"));
    // Row 1 binds only its value view. Rows 2, 4 and 6 bind a label and a value but no
    // RelativeLayout container. Code that reads tN_layout for those row numbers would find no such
    // field.
    target.t1 = ((TextView)finder.findRequiredView(source, R.id.t1, "field 't1'"));
    target.t2_lable = ((TextView)finder.findRequiredView(source, R.id.t2_lable, "field 't2_lable'"));
    target.t2 = ((TextView)finder.findRequiredView(source, R.id.t2, "field 't2'"));
    // Row 3, row 5 and every row from 7 to 16 bind three views: a RelativeLayout container, a
    // label and a value. For example, row 9 binds t9_layout, t9_lable and t9.
    target.t3_layout = ((RelativeLayout)finder.findRequiredView(source, R.id.t3_layout, "field 't3_layout'"));
    target.t3_lable = ((TextView)finder.findRequiredView(source, R.id.t3_lable, "field 't3_lable'"));
    target.t3 = ((TextView)finder.findRequiredView(source, R.id.t3, "field 't3'"));
    target.t4_lable = ((TextView)finder.findRequiredView(source, R.id.t4_lable, "field 't4_lable'"));
    target.t4 = ((TextView)finder.findRequiredView(source, R.id.t4, "field 't4'"));
    target.t5_layout = ((RelativeLayout)finder.findRequiredView(source, R.id.t5_layout, "field 't5_layout'"));
    target.t5_lable = ((TextView)finder.findRequiredView(source, R.id.t5_lable, "field 't5_lable'"));
    target.t5 = ((TextView)finder.findRequiredView(source, R.id.t5, "field 't5'"));
    target.t6_lable = ((TextView)finder.findRequiredView(source, R.id.t6_lable, "field 't6_lable'"));
    target.t6 = ((TextView)finder.findRequiredView(source, R.id.t6, "field 't6'"));
    target.t7_layout = ((RelativeLayout)finder.findRequiredView(source, R.id.t7_layout, "field 't7_layout'"));
    target.t7_lable = ((TextView)finder.findRequiredView(source, R.id.t7_lable, "field 't7_lable'"));
    target.t7 = ((TextView)finder.findRequiredView(source, R.id.t7, "field 't7'"));
    target.t8_layout = ((RelativeLayout)finder.findRequiredView(source, R.id.t8_layout, "field 't8_layout'"));
    target.t8_lable = ((TextView)finder.findRequiredView(source, R.id.t8_lable, "field 't8_lable'"));
    target.t8 = ((TextView)finder.findRequiredView(source, R.id.t8, "field 't8'"));
    target.t9_layout = ((RelativeLayout)finder.findRequiredView(source, R.id.t9_layout, "field 't9_layout'"));
    target.t9_lable = ((TextView)finder.findRequiredView(source, R.id.t9_lable, "field 't9_lable'"));
    target.t9 = ((TextView)finder.findRequiredView(source, R.id.t9, "field 't9'"));
    target.t10_layout = ((RelativeLayout)finder.findRequiredView(source, R.id.t10_layout, "field 't10_layout'"));
    target.t10_lable = ((TextView)finder.findRequiredView(source, R.id.t10_lable, "field 't10_lable'"));
    target.t10 = ((TextView)finder.findRequiredView(source, R.id.t10, "field 't10'"));
    target.t11_layout = ((RelativeLayout)finder.findRequiredView(source, R.id.t11_layout, "field 't11_layout'"));
    target.t11_lable = ((TextView)finder.findRequiredView(source, R.id.t11_lable, "field 't11_lable'"));
    target.t11 = ((TextView)finder.findRequiredView(source, R.id.t11, "field 't11'"));
    target.t12_layout = ((RelativeLayout)finder.findRequiredView(source, R.id.t12_layout, "field 't12_layout'"));
    target.t12_lable = ((TextView)finder.findRequiredView(source, R.id.t12_lable, "field 't12_lable'"));
    target.t12 = ((TextView)finder.findRequiredView(source, R.id.t12, "field 't12'"));
    target.t13_layout = ((RelativeLayout)finder.findRequiredView(source, R.id.t13_layout, "field 't13_layout'"));
    target.t13_lable = ((TextView)finder.findRequiredView(source, R.id.t13_lable, "field 't13_lable'"));
    target.t13 = ((TextView)finder.findRequiredView(source, R.id.t13, "field 't13'"));
    target.t14_layout = ((RelativeLayout)finder.findRequiredView(source, R.id.t14_layout, "field 't14_layout'"));
    target.t14_lable = ((TextView)finder.findRequiredView(source, R.id.t14_lable, "field 't14_lable'"));
    target.t14 = ((TextView)finder.findRequiredView(source, R.id.t14, "field 't14'"));
    target.t15_layout = ((RelativeLayout)finder.findRequiredView(source, R.id.t15_layout, "field 't15_layout'"));
    target.t15_lable = ((TextView)finder.findRequiredView(source, R.id.t15_lable, "field 't15_lable'"));
    target.t15 = ((TextView)finder.findRequiredView(source, R.id.t15, "field 't15'"));
    target.t16_layout = ((RelativeLayout)finder.findRequiredView(source, R.id.t16_layout, "field 't16_layout'"));
    target.t16_lable = ((TextView)finder.findRequiredView(source, R.id.t16_lable, "field 't16_lable'"));
    target.t16 = ((TextView)finder.findRequiredView(source, R.id.t16, "field 't16'"));
  }

  /**
   * Nulls exactly the 45 fields that inject assigns, no more and no fewer. A field added to or
   * removed from inject must get the matching change here, or this method will leave a reference
   * behind or refer to a field that is gone.
   */
  public static void reset(RequesRecordDetailActivity target)
  {
    target.data_scroll = null;
    target.no_data = null;
    target.t1 = null;
    target.t2_lable = null;
    target.t2 = null;
    target.t3_layout = null;
    target.t3_lable = null;
    target.t3 = null;
    target.t4_lable = null;
    target.t4 = null;
    target.t5_layout = null;
    target.t5_lable = null;
    target.t5 = null;
    target.t6_lable = null;
    target.t6 = null;
    target.t7_layout = null;
    target.t7_lable = null;
    target.t7 = null;
    target.t8_layout = null;
    target.t8_lable = null;
    target.t8 = null;
    target.t9_layout = null;
    target.t9_lable = null;
    target.t9 = null;
    target.t10_layout = null;
    target.t10_lable = null;
    target.t10 = null;
    target.t11_layout = null;
    target.t11_lable = null;
    target.t11 = null;
    target.t12_layout = null;
    target.t12_lable = null;
    target.t12 = null;
    target.t13_layout = null;
    target.t13_lable = null;
    target.t13 = null;
    target.t14_layout = null;
    target.t14_lable = null;
    target.t14 = null;
    target.t15_layout = null;
    target.t15_lable = null;
    target.t15 = null;
    target.t16_layout = null;
    target.t16_lable = null;
    target.t16 = null;
  }
}
