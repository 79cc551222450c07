/*
 * Binds the views of LiveCommentFragment's comment screen to its package-visible fields and wires
 * the hint and send taps to showInput and send. inject must run on an inflated layout, because
 * every lookup is required and fails when its id is absent. reset clears the same seven fields
 * afterwards.
 */
package com.velteto.accompanying.activity.ui.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.accompanying.activity.R;

public class LiveCommentFragment$$ViewInjector {
  /**
   * source is the view inflated in LiveCommentFragment.onCreateView; each string names the field
   * for the error raised when an id is missing.
   */
  public static void inject(ButterKnife.Finder finder, final LiveCommentFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.inputEdit, "field 'inputEdit'");
    target.inputEdit = (EditText) view;
    // hintText gets both a field and a click listener that opens the keyboard through
    // target.showInput.
    view = finder.findRequiredView(source, R.id.hintText, "field 'hintText' and method 'showInput'");
    target.hintText = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.showInput();
        }
      });
    view = finder.findRequiredView(source, R.id.totleNum, "field 'totleNum'");
    target.totleNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.send_layout, "field 'send_layout'");
    target.send_layout = (RelativeLayout) view;
    // The send view is bound the same way; tapping it runs target.send.
    view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'send'");
    target.send = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.send();
        }
      });
  }

  /**
   * Only the fragment's references are nulled; the click listeners stay attached to the views
   * themselves.
   */
  public static void reset(LiveCommentFragment target) {
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.inputEdit = null;
    target.hintText = null;
    target.totleNum = null;
    target.send_layout = null;
    target.send = null;
  }
}
