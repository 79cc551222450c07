/*
 * Connects the views of CompanyVodRoomFragment's layout to the fragment's fields and sends clicks
 * to its handler methods. The constructor looks up each id in the source view and casts it to the
 * type the field needs. It stores the view in the fragment, and for clickable ids it installs a
 * DebouncingOnClickListener that calls the matching fragment method. unbind must follow the
 * constructor exactly once. It clears all twenty bound fields and detaches all nine listeners it
 * installed.
 */
package com.velteto.accompanying.live.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.base.widget.OvalImageView;
import com.velteto.accompanying.base.widget.liveheart.PeriscopeLayout;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.view.SvgaLayout;
import com.velteto.accompanying.live.view.gift.RewardLayout;

public class CompanyVodRoomFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private CompanyVodRoomFragment target;

  /**
   * Each View field below holds a view that received a click listener, so unbind can remove that
   * listener later. rl_head and iv_close have no fragment field, so these references are the only
   * way to reach them.
   */
  private View rlRootView;

  private View ivSwitchView;

  private View followView;

  private View backProductView;

  private View backShareView;

  private View backHeartView;

  private View backPlayView;

  private View rlHeadView;

  private View closeView;

  public CompanyVodRoomFragment_ViewBinding(final CompanyVodRoomFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent from the source view, so
    // every id here must exist in the fragment's layout. castView then checks that the view has
    // the type the field expects.
    view = Utils.findRequiredView(source, R.id.rl_root, "field 'rl_root' and method 'rl_root'");
    target.rl_root = Utils.castView(view, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
    rlRootView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the previous click has
    // been handled, so rapid taps do not call rl_root several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_root();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch, "field 'iv_switch' and method 'iv_switch'");
    target.iv_switch = Utils.castView(view, R.id.iv_switch, "field 'iv_switch'", ImageView.class);
    ivSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_switch();
      }
    });
    // statusBarView is bound as a plain View, so no cast is needed.
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.iv_anchor = Utils.findRequiredViewAsType(source, R.id.iv_anchor, "field 'iv_anchor'", OvalImageView.class);
    target.anchorName = Utils.findRequiredViewAsType(source, R.id.anchorName, "field 'anchorName'", TextView.class);
    target.watchNum = Utils.findRequiredViewAsType(source, R.id.watchNum, "field 'watchNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.follow, "field 'follow' and method 'followClick'");
    target.follow = Utils.castView(view, R.id.follow, "field 'follow'", TextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to TextView, so followClick receives the follow button
        // itself. A type mismatch fails with a message naming followClick.
        target.followClick(Utils.castParam(p0, "doClick", 0, "followClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.back_iv_product, "field 'back_iv_product' and method 'backProductClick'");
    target.back_iv_product = Utils.castView(view, R.id.back_iv_product, "field 'back_iv_product'", ImageView.class);
    backProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backProductClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_iv_share, "field 'back_iv_share' and method 'backShare'");
    target.back_iv_share = Utils.castView(view, R.id.back_iv_share, "field 'back_iv_share'", ImageView.class);
    backShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_iv_heart, "field 'back_iv_heart' and method 'showBackHeart'");
    target.back_iv_heart = Utils.castView(view, R.id.back_iv_heart, "field 'back_iv_heart'", ImageView.class);
    backHeartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showBackHeart();
      }
    });
    target.periscope = Utils.findRequiredViewAsType(source, R.id.periscope, "field 'periscope'", PeriscopeLayout.class);
    target.rc_message = Utils.findRequiredViewAsType(source, R.id.rc_message, "field 'rc_message'", RecyclerView.class);
    target.rewardLayout = Utils.findRequiredViewAsType(source, R.id.rewardLayout, "field 'rewardLayout'", RewardLayout.class);
    // dynamicRootLayout is also looked up as a RewardLayout, so the layout must declare that id
    // with that class or the cast fails.
    target.dynamicRootLayout = Utils.findRequiredViewAsType(source, R.id.dynamicRootLayout, "field 'dynamicRootLayout'", RewardLayout.class);
    target.layout_svg = Utils.findRequiredViewAsType(source, R.id.layout_svg, "field 'layout_svg'", SvgaLayout.class);
    target.back_bottom_layout = Utils.findRequiredViewAsType(source, R.id.back_bottom_layout, "field 'back_bottom_layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_iv_play, "field 'back_iv_play' and method 'vodPlay'");
    target.back_iv_play = Utils.castView(view, R.id.back_iv_play, "field 'back_iv_play'", ImageView.class);
    backPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vodPlay();
      }
    });
    target.back_start_time = Utils.findRequiredViewAsType(source, R.id.back_start_time, "field 'back_start_time'", TextView.class);
    target.back_end_time = Utils.findRequiredViewAsType(source, R.id.back_end_time, "field 'back_end_time'", TextView.class);
    target.back_seekBar = Utils.findRequiredViewAsType(source, R.id.back_seekBar, "field 'back_seekBar'", AppCompatSeekBar.class);
    // rl_head and iv_close only carry click handlers; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.rl_head, "method 'anchorInfoLayoutClick'");
    rlHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.anchorInfoLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    CompanyVodRoomFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields drops its references to the view tree once the views are
    // gone.
    target.rl_root = null;
    target.iv_switch = null;
    target.statusBarView = null;
    target.iv_anchor = null;
    target.anchorName = null;
    target.watchNum = null;
    target.follow = null;
    target.back_iv_product = null;
    target.back_iv_share = null;
    target.back_iv_heart = null;
    target.periscope = null;
    target.rc_message = null;
    target.rewardLayout = null;
    target.dynamicRootLayout = null;
    target.layout_svg = null;
    target.back_bottom_layout = null;
    target.back_iv_play = null;
    target.back_start_time = null;
    target.back_end_time = null;
    target.back_seekBar = null;

    // Removing the listeners breaks the path from each view back to the fragment, because every
    // anonymous listener captures target.
    rlRootView.setOnClickListener(null);
    rlRootView = null;
    ivSwitchView.setOnClickListener(null);
    ivSwitchView = null;
    followView.setOnClickListener(null);
    followView = null;
    backProductView.setOnClickListener(null);
    backProductView = null;
    backShareView.setOnClickListener(null);
    backShareView = null;
    backHeartView.setOnClickListener(null);
    backHeartView = null;
    backPlayView.setOnClickListener(null);
    backPlayView = null;
    rlHeadView.setOnClickListener(null);
    rlHeadView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
