/*
 * Connects FilterFragment's three bound fields to views in an inflated layout and clears them
 * again. The constructor looks up each id in source and fails if a view is missing or has the
 * wrong type. unbind nulls the fields and the stored target, so a second call to unbind throws
 * IllegalStateException.
 */
package com.velteto.accompanying.live.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;

public class FilterFragment_ViewBinding implements Unbinder {
    private FilterFragment target;

    public FilterFragment_ViewBinding(FilterFragment target, View source) {
        this.target = target;

        target.styleRecyclerview = Utils.findRequiredViewAsType(source, R.id.styleRecyclerview, "field 'styleRecyclerview'", RecyclerView.class);
        target.filterLevelSeekBar = Utils.findRequiredViewAsType(source, R.id.filterLevelSeekBar, "field 'filterLevelSeekBar'", AppCompatSeekBar.class);
        target.filterLevelValue = Utils.findRequiredViewAsType(source, R.id.filterLevelValue, "field 'filterLevelValue'", TextView.class);
    }

    @Override
    public void unbind() {
        FilterFragment target = this.target;
        // Guards against double unbinding: target is set to null right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.styleRecyclerview = null;
        target.filterLevelSeekBar = null;
        target.filterLevelValue = null;
    }
}
