/*
 * Item decoration for a RecyclerView using a GridLayoutManager that spaces items evenly, with or
 * without an outer margin, by splitting each gap between the two adjacent columns.
 */
package com.velteto.accompanying.base.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridLayoutItemDecoration extends RecyclerView.ItemDecoration {
    protected int mSpace = 10;
    private boolean mIncludeEdge = true;

    /**
     * @param space 间隔padding，px
     */
    public GridLayoutItemDecoration(int space) {
        this.mSpace = space;
    }

    public GridLayoutItemDecoration(int space, boolean mIncludeEdge) {
        this.mSpace = space;
        this.mIncludeEdge = mIncludeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast fails for any other layout manager. The column is position modulo span count,
        // so every item is assumed to take one span.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();

        int spanCount = gridLayoutManager.getSpanCount();
        int position = parent.getChildLayoutPosition(view);
        int column = position % spanCount;

        if (mIncludeEdge) {
            // Each pair of neighbouring shares sums to mSpace. Example: space 10 with three
            // columns gives left/right of 10/3, 7/6 and 4/10, using integer division.
            outRect.left = mSpace - column * mSpace / spanCount;
            outRect.right = (column + 1) * mSpace / spanCount;
            if (position < spanCount) {
                //top
                outRect.top = mSpace;
            }

            outRect.bottom = mSpace;
        } else {
            // Outer edges get no space: space 10 with three columns gives 0/7, 3/4 and 6/0. Only
            // rows after the first get a top offset, and no item gets a bottom offset.
            outRect.left = column * mSpace / spanCount;
            outRect.right = mSpace - (column + 1) * mSpace / spanCount;
            if (position >= spanCount) {
                //top
                outRect.top = mSpace;
            }

        }


    }
}
