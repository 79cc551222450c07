/*
 * Binds NewChatRoomFragment's view fields to views found by id in a source, and wires clicks on
 * the send, login, show-input and root views to fragment methods. Each lookup goes through
 * ButterKnife's findRequiredView, which fails when the id is missing and uses the description
 * string to name the field or method. inject must run before the fragment uses these fields. reset
 * later nulls the same sixteen fields so the fragment stops holding views it no longer shows.
 */
package com.velteto.accompanying.activity.chat;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.view.MarqueeTextView;

public class NewChatRoomFragment$$ViewInjector {
    /**
     * finder searches the given source, and the local view variable is reused for each lookup
     * before it is cast into its field.
     */
    public static void inject(ButterKnife.Finder finder, final NewChatRoomFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        // Each cast must match the view type in the layout, or a ClassCastException is thrown
        // while injecting.
        target.recyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.top_layout, "field 'top_layout'");
        target.top_layout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.layout_bottom, "field 'layout_bottom'");
        target.layout_bottom = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.llinputparent, "field 'llinputparent'");
        target.llinputparent = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.enterChatroomLayout, "field 'enterChatroomLayout'");
        target.enterChatroomLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.etInput, "field 'etInput'");
        target.etInput = (EditText) view;
        view = finder.findRequiredView(source, R.id.sendInput, "field 'sendInput' and method 'sendInput'");
        target.sendInput = (TextView) view;
        // The listener calls back through the final target, so it keeps the fragment reachable for
        // as long as the view holds the listener.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.sendInput();
                    }
                });
        // Cast straight from the lookup without the local variable; the result is the same as the
        // other fields.
        target.hintText = (TextView) finder.findRequiredView(source, R.id.hintText, "field 'hintText'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.muted, "field 'muted'");
        target.muted = (TextView) view;
        view = finder.findRequiredView(source, R.id.black, "field 'black'");
        target.black = (TextView) view;
        view = finder.findRequiredView(source, R.id.login, "field 'login' and method 'doLogin'");
        target.login = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.doLogin();
                    }
                });
        view = finder.findRequiredView(source, R.id.showInput, "field 'showInput' and method 'countEdit'");
        target.showInput = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping showInput calls countEdit, the method named in the lookup
                        // description above.
                        target.countEdit();
                    }
                });
        view = finder.findRequiredView(source, R.id.tittle, "field 'tittle'");
        target.tittle = (MarqueeTextView) view;
        view = finder.findRequiredView(source, R.id.num, "field 'num'");
        target.num = (TextView) view;
        // The root view gets no field, only a click listener, so reset has nothing to clear for
        // it.
        finder.findRequiredView(source, R.id.root, "method 'rootClick'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.rootClick();
                    }
                });
    }
    /**
     * Only fields are nulled; the click listeners set by inject stay on their views.
     */
    public static void reset(NewChatRoomFragment target) {
        target.recyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.top_layout = null;
        target.layout_bottom = null;
        target.llinputparent = null;
        target.enterChatroomLayout = null;
        target.etInput = null;
        target.sendInput = null;
        target.hintText = null;
        target.progressBar = null;
        target.muted = null;
        target.black = null;
        target.login = null;
        target.showInput = null;
        target.tittle = null;
        target.num = null;
    }
}
