/*
 * Binds the live-room fragment's views and click handlers by view ID, following ButterKnife's
 * Unbinder pattern. The constructor looks up each required view in the inflated layout, casts it
 * to the type the fragment expects, and stores it in a fragment field. For clickable views it also
 * attaches a debounced listener that calls a fragment method. The binding keeps its own references
 * to every clickable view so that unbind() can remove those listeners later. unbind() must run at
 * most once, after which the fragment's view fields are null.
 */
package com.velteto.accompanying.live.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.base.widget.OvalImageView;
import com.velteto.accompanying.base.widget.liveheart.PeriscopeLayout;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.view.SvgaLayout;
import com.velteto.accompanying.live.view.gift.RewardLayout;
import com.velteto.accompanying.live.widget.SkillLayout;

/**
 * An instance lives from binding until unbind(); the fragment should hold it so it can release the
 * views when its view hierarchy goes away.
 */
public class CompanyLiveRoomFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled in; it becomes null after unbind(), and the second-call check relies
   * on that.
   */
  private CompanyLiveRoomFragment target;

  /**
   * Each of the fifteen View fields below holds a clickable view, kept only so unbind() can detach
   * its listener; several (rl_head, iv_more, iv_close, iv_red_close) have no matching fragment
   * field at all.
   */
  private View rlRootView;

  private View ivSwitchView;

  private View followView;

  private View luckDrawView;

  private View tvInputView;

  private View ivProductView;

  private View ivShareView;

  private View ivGiftView;

  private View ivHeartView;

  private View rlFuView;

  private View rlJuanView;

  private View rlHeadView;

  private View ivMoreView;

  private View ivCloseView;

  private View ivRedCloseView;

  /**
   * Every lookup is required: if any ID is missing from source, ButterKnife's findRequiredView
   * throws IllegalStateException naming the field or method from the description string. Binding
   * therefore stops partway, and views bound before the failure stay assigned on the fragment.
   */
  public CompanyLiveRoomFragment_ViewBinding(final CompanyLiveRoomFragment target, View source) {
    this.target = target;

    View view;
    // The same looked-up view serves both the field and the click method, so one findRequiredView
    // call feeds castView, the saved reference and the listener.
    view = Utils.findRequiredView(source, R.id.rl_root, "field 'rl_root' and method 'rl_root'");
    target.rl_root = Utils.castView(view, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
    rlRootView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread runs the
    // re-enable it posts after the previous click, so a fast double tap calls rl_root() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_root();
      }
    });
    // statusBarView and tool_view are stored as plain View, so no cast is done and any view type
    // in the layout is accepted.
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    view = Utils.findRequiredView(source, R.id.iv_switch, "field 'iv_switch' and method 'iv_switch'");
    target.iv_switch = Utils.castView(view, R.id.iv_switch, "field 'iv_switch'", ImageView.class);
    ivSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_switch();
      }
    });
    // findRequiredViewAsType combines the lookup and the cast; a view of the wrong class fails
    // with IllegalStateException rather than a bare ClassCastException.
    target.iv_bottom_sw = Utils.findRequiredViewAsType(source, R.id.iv_bottom_sw, "field 'iv_bottom_sw'", ImageView.class);
    target.iv_anchor = Utils.findRequiredViewAsType(source, R.id.iv_anchor, "field 'iv_anchor'", OvalImageView.class);
    target.anchorName = Utils.findRequiredViewAsType(source, R.id.anchorName, "field 'anchorName'", TextView.class);
    target.watchNum = Utils.findRequiredViewAsType(source, R.id.watchNum, "field 'watchNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.follow, "field 'follow' and method 'followClick'");
    target.follow = Utils.castView(view, R.id.follow, "field 'follow'", TextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, followClick receives the clicked view, cast to TextView by
        // castParam; castParam fails with IllegalStateException if the view is not a TextView.
        target.followClick(Utils.castParam(p0, "doClick", 0, "followClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.luckDrawImageView, "field 'luckDrawImageView' and method 'luckDraw'");
    target.luckDrawImageView = Utils.castView(view, R.id.luckDrawImageView, "field 'luckDrawImageView'", ImageView.class);
    luckDrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.luckDraw();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_input, "field 'tv_input' and method 'showInput'");
    target.tv_input = Utils.castView(view, R.id.tv_input, "field 'tv_input'", TextView.class);
    tvInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_product, "field 'iv_product' and method 'productClick'");
    target.iv_product = Utils.castView(view, R.id.iv_product, "field 'iv_product'", ImageView.class);
    ivProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.productClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'share'");
    target.iv_share = Utils.castView(view, R.id.iv_share, "field 'iv_share'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gift, "field 'iv_gift' and method 'showGift'");
    target.iv_gift = Utils.castView(view, R.id.iv_gift, "field 'iv_gift'", ImageView.class);
    ivGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGift();
      }
    });
    target.periscope = Utils.findRequiredViewAsType(source, R.id.periscope, "field 'periscope'", PeriscopeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_heart, "field 'iv_heart' and method 'showHeart'");
    target.iv_heart = Utils.castView(view, R.id.iv_heart, "field 'iv_heart'", ImageView.class);
    ivHeartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHeart();
      }
    });
    target.rc_message = Utils.findRequiredViewAsType(source, R.id.rc_message, "field 'rc_message'", RecyclerView.class);
    target.rewardLayout = Utils.findRequiredViewAsType(source, R.id.rewardLayout, "field 'rewardLayout'", RewardLayout.class);
    // dynamicRootLayout is cast to RewardLayout, the same class as rewardLayout, so the layout
    // element with this ID must be a RewardLayout or a subclass.
    target.dynamicRootLayout = Utils.findRequiredViewAsType(source, R.id.dynamicRootLayout, "field 'dynamicRootLayout'", RewardLayout.class);
    target.layout_svg = Utils.findRequiredViewAsType(source, R.id.layout_svg, "field 'layout_svg'", SvgaLayout.class);
    target.tool_view = Utils.findRequiredView(source, R.id.tool_view, "field 'tool_view'");
    target.layout_skill = Utils.findRequiredViewAsType(source, R.id.layout_skill, "field 'layout_skill'", SkillLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_fu, "field 'rl_fu' and method 'showFu'");
    target.rl_fu = Utils.castView(view, R.id.rl_fu, "field 'rl_fu'", RelativeLayout.class);
    rlFuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFu();
      }
    });
    target.fu_time = Utils.findRequiredViewAsType(source, R.id.fu_time, "field 'fu_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_juan, "field 'rl_juan' and method 'showJuan'");
    target.rl_juan = Utils.castView(view, R.id.rl_juan, "field 'rl_juan'", RelativeLayout.class);
    rlJuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showJuan();
      }
    });
    target.rl_red_show = Utils.findRequiredViewAsType(source, R.id.rl_red_show, "field 'rl_red_show'", RelativeLayout.class);
    target.rl_re_packet = Utils.findRequiredViewAsType(source, R.id.rl_re_packet, "field 'rl_re_packet'", RelativeLayout.class);
    target.tv_re_packet_time = Utils.findRequiredViewAsType(source, R.id.tv_re_packet_time, "field 'tv_re_packet_time'", TextView.class);
    target.tv_re_packet_count = Utils.findRequiredViewAsType(source, R.id.tv_re_packet_count, "field 'tv_re_packet_count'", TextView.class);
    target.rl_re_packet_start_time = Utils.findRequiredViewAsType(source, R.id.rl_re_packet_start_time, "field 'rl_re_packet_start_time'", RelativeLayout.class);
    target.tv_re_packet_start_time = Utils.findRequiredViewAsType(source, R.id.tv_re_packet_start_time, "field 'tv_re_packet_start_time'", TextView.class);
    // From here on, the views are bound for clicks only: the fragment has no field for them, and
    // the saved reference is the sole way to reach them again.
    view = Utils.findRequiredView(source, R.id.rl_head, "method 'anchorInfoLayoutClick'");
    rlHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.anchorInfoLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'moreClick'");
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // iv_red_close calls close2() and iv_close calls close(); these are two separate fragment
    // methods.
    view = Utils.findRequiredView(source, R.id.iv_red_close, "method 'close2'");
    ivRedCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close2();
      }
    });
  }

  /**
   * Clears the fragment's view fields first, then detaches each saved click listener, so the views
   * no longer reference the listeners and, through them, the fragment.
   */
  @Override
  public void unbind() {
    CompanyLiveRoomFragment target = this.target;
    // A second unbind() throws here, because the first call already nulled this.target; callers
    // must guard against double release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so if clearing throws partway, a later call
    // still reports the bindings as already cleared instead of repeating the work.
    this.target = null;

    // Only the fields the constructor assigned are nulled here; the fragment must check these for
    // null in any callback that can run after unbind().
    target.rl_root = null;
    target.statusBarView = null;
    target.iv_switch = null;
    target.iv_bottom_sw = null;
    target.iv_anchor = null;
    target.anchorName = null;
    target.watchNum = null;
    target.follow = null;
    target.luckDrawImageView = null;
    target.tv_input = null;
    target.iv_product = null;
    target.iv_share = null;
    target.iv_gift = null;
    target.periscope = null;
    target.iv_heart = null;
    target.rc_message = null;
    target.rewardLayout = null;
    target.dynamicRootLayout = null;
    target.layout_svg = null;
    target.tool_view = null;
    target.layout_skill = null;
    target.rl_fu = null;
    target.fu_time = null;
    target.rl_juan = null;
    target.rl_red_show = null;
    target.rl_re_packet = null;
    target.tv_re_packet_time = null;
    target.tv_re_packet_count = null;
    target.rl_re_packet_start_time = null;
    target.tv_re_packet_start_time = null;

    // Each listener is removed before its reference is dropped, because an anonymous listener
    // captures the fragment, and a view that outlives the fragment would otherwise keep the
    // fragment reachable.
    rlRootView.setOnClickListener(null);
    rlRootView = null;
    ivSwitchView.setOnClickListener(null);
    ivSwitchView = null;
    followView.setOnClickListener(null);
    followView = null;
    luckDrawView.setOnClickListener(null);
    luckDrawView = null;
    tvInputView.setOnClickListener(null);
    tvInputView = null;
    ivProductView.setOnClickListener(null);
    ivProductView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivGiftView.setOnClickListener(null);
    ivGiftView = null;
    ivHeartView.setOnClickListener(null);
    ivHeartView = null;
    rlFuView.setOnClickListener(null);
    rlFuView = null;
    rlJuanView.setOnClickListener(null);
    rlJuanView = null;
    rlHeadView.setOnClickListener(null);
    rlHeadView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivRedCloseView.setOnClickListener(null);
    ivRedCloseView = null;
  }
}
