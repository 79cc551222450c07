/*
 * List view for use inside a sliding parent: while its content can scroll, it asks the parent not
 * to intercept touches, so drags scroll the list instead of the container.
 */
package com.velteto.accompanying.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class BottomSheetListView extends ListView {

  public BottomSheetListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Checked on every touch event; a list whose items all fit leaves the parent free to
    // intercept.
    if (canScrollVertically(this)) {
      getParent().requestDisallowInterceptTouchEvent(true);
    }
    return super.onTouchEvent(ev);
  }

  /**
   * An empty list returns false. Upward scroll is possible when the first visible item is not
   * position 0 or its top is not at 0. Downward scroll is possible when the last item is not
   * visible or its bottom extends past the height minus the bottom padding.
   */
  public boolean canScrollVertically(AbsListView absListView) {
    if (absListView == null || absListView.getChildCount() <= 0) {
      return false;
    }
    boolean canScrollUp =
        absListView.getFirstVisiblePosition() != 0 || absListView.getChildAt(0).getTop() != 0;
    boolean canScrollByList = canScrollUp
        || absListView.getLastVisiblePosition() != absListView.getCount() - 1
        || absListView.getChildAt(absListView.getChildCount() - 1).getBottom()
            > absListView.getHeight() - absListView.getPaddingBottom();
    return canScrollByList;
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    return super.onInterceptTouchEvent(ev);
  }
}
