/*
 * Wires the add view in the inflated layout so a click calls onShoppingClick on the fragment.
 * reset has nothing to clear because no view fields are injected.
 */
package com.velteto.android.oa.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class DoubleRepoGoodFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder,
            final com.velteto.android.oa.fragment.DoubleRepoGoodFragment target,
            Object source)
    {
        View view;
        // This fails when the layout has no view with the add ID.
        view = finder.findRequiredView(source, R.id.add, "method 'onShoppingClick'");
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                target.onShoppingClick();
            }
        });
    }

    public static void reset(com.velteto.android.oa.fragment.DoubleRepoGoodFragment target)
    {
    }
}
