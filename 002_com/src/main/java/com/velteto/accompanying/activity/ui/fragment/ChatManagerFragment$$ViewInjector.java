/*
 * Binds ChatManagerFragment's list and pull-to-refresh views from the inflated layout through
 * ButterKnife's finder. The fragment must not touch either field before inject runs.
 */
package com.velteto.accompanying.activity.ui.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.velteto.accompanying.activity.R;

public class ChatManagerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velteto.accompanying.activity.ui.fragment.ChatManagerFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) view;
  }

  /**
   * Nulls both view fields so the fragment keeps no view references after its layout is gone. The
   * fields stay unusable until inject runs again.
   */
  public static void reset(com.velteto.accompanying.activity.ui.fragment.ChatManagerFragment target) {
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
