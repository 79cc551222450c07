/*
 * Binds LocationRegisterActivity's fields to views in its layout. inject looks up fourteen views
 * by id in source: one text view, one gender view, five address views, the submit button and six
 * person views. It casts each one to its field's type and stores it on the target. No listeners
 * are attached here, and reset sets the same fourteen fields back to null.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;
import com.velteto.android.oa.widget.AdressView;
import com.velteto.android.oa.widget.GenderView;
import com.velteto.android.oa.widget.PersonView;

public class LocationRegisterActivity$$ViewInjector
{
    /**
     * Each cast assumes the layout declares that id with a matching widget class. A different
     * class at an id fails at the cast, after findRequiredView has found the view.
     */
    public static void inject(ButterKnife.Finder finder, LocationRegisterActivity target, Object source)
    {
        // The ids and the field names differ, for example textView and mTextView. The description
        // string uses the field name, so errors about a missing view name the Java field.
        View view1 = finder.findRequiredView(source, R.id.textView, "field 'mTextView'");
        target.mTextView = ((TextView)view1);
        View view2 = finder.findRequiredView(source, R.id.view, "field 'mView'");
        target.mView = ((GenderView)view2);
        View view3 = finder.findRequiredView(source, R.id.view2, "field 'mView2'");
        target.mView2 = ((AdressView)view3);
        View view4 = finder.findRequiredView(source, R.id.view3, "field 'mView3'");
        target.mView3 = ((AdressView)view4);
        View view5 = finder.findRequiredView(source, R.id.view4, "field 'mView4'");
        target.mView4 = ((AdressView)view5);
        View view6 = finder.findRequiredView(source, R.id.view5, "field 'mView5'");
        target.mView5 = ((AdressView)view6);
        View view7 = finder.findRequiredView(source, R.id.view6, "field 'mView6'");
        target.mView6 = ((AdressView)view7);
        View view8 = finder.findRequiredView(source, R.id.submit, "field 'mSubmit'");
        target.mSubmit = ((Button)view8);
        View view9 = finder.findRequiredView(source, R.id.mate, "field 'mMate'");
        target.mMate = ((PersonView)view9);
        View view10 = finder.findRequiredView(source, R.id.father, "field 'mFather'");
        target.mFather = ((PersonView)view10);
        View view11 = finder.findRequiredView(source, R.id.mother, "field 'mMother'");
        target.mMother = ((PersonView)view11);
        View view12 = finder.findRequiredView(source, R.id.child1, "field 'mChild1'");
        target.mChild1 = ((PersonView)view12);
        View view13 = finder.findRequiredView(source, R.id.child2, "field 'mChild2'");
        target.mChild2 = ((PersonView)view13);
        View view14 = finder.findRequiredView(source, R.id.child3, "field 'mChild3'");
        target.mChild3 = ((PersonView)view14);
    }

    /**
     * Only clears references. The views themselves and any listeners the activity attached to them
     * are left untouched.
     */
    public static void reset(LocationRegisterActivity target)
    {
        target.mTextView = null;
        target.mView = null;
        target.mView2 = null;
        target.mView3 = null;
        target.mView4 = null;
        target.mView5 = null;
        target.mView6 = null;
        target.mSubmit = null;
        target.mMate = null;
        target.mFather = null;
        target.mMother = null;
        target.mChild1 = null;
        target.mChild2 = null;
        target.mChild3 = null;
    }
}
