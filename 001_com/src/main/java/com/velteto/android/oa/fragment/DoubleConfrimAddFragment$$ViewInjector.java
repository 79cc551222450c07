/*
 * Binds the two count text views and the label text view of the add dialog. inject must run on the
 * inflated dialog layout before the fragment sets or reads these fields, and reset sets all three
 * to null.
 */
package com.velteto.android.oa.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class DoubleConfrimAddFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder,
            final com.velteto.android.oa.fragment.DoubleConfrimAddFragment target,
            Object source)
    {
        View view;
        // A missing ID makes findRequiredView fail, with the quoted field name in its message.
        view = finder.findRequiredView(source, R.id.numberPicker1, "field 'numberPicker1'");
        target.numberPicker1 = (TextView) view;
        view = finder.findRequiredView(source, R.id.numberPicker2, "field 'numberPicker2'");
        target.numberPicker2 = (TextView) view;
        view = finder.findRequiredView(source, R.id.lable, "field 'lable'");
        target.lable = (TextView) view;
    }

    public static void reset(com.velteto.android.oa.fragment.DoubleConfrimAddFragment target)
    {
        target.numberPicker1 = null;
        target.numberPicker2 = null;
        target.lable = null;
    }
}
