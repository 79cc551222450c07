/*
 * ButterKnife view binding for FingerServerListActivity: inject looks up the required view
 * android.R.id.list into listView, and reset clears that field to null.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class FingerServerListActivity$$ViewInjector
{

    public static void inject(ButterKnife.Finder paramFinder, final FingerServerListActivity paramTarget, Object paramSource)
    {
        View localView = paramFinder.findRequiredView(paramSource, android.R.id.list, "field 'listView'");
        paramTarget.listView = ((ListView)localView);
    }

    public static void reset(FingerServerListActivity paramTarget)
    {
        paramTarget.listView = null;
    }
}
