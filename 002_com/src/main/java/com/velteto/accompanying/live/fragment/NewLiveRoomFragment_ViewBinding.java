/*
 * Connects NewLiveRoomFragment to its inflated layout. The constructor looks up each view by id in
 * the source view, casts it to the declared type and stores it in a field of the target fragment.
 * For clickable views it also installs a click listener that forwards to a method of the target.
 * Each view that got a listener is also kept in a private field of this binder, so unbind can
 * detach that listener later. The constructor must run after the layout is inflated, and unbind
 * must be called at most once, when the fragment's views go away; afterwards all of the target's
 * view fields are null.
 */
package com.velteto.accompanying.live.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.base.widget.OvalImageView;
import com.velteto.accompanying.base.widget.ScrollTextView;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.view.PKLayout;
import com.velteto.accompanying.live.view.PKTimeLayout;
import com.velteto.accompanying.live.view.SvgaLayout;
import com.velteto.accompanying.live.view.gift.RewardLayout;

public class NewLiveRoomFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. unbind sets this to null, and that null also marks
   * the bindings as already cleared.
   */
  private NewLiveRoomFragment target;

  /**
   * Each of these holds a view that received a click listener, kept only so unbind can remove it.
   * Each listener captures the target, so a listener left attached keeps the fragment reachable
   * from its view.
   */
  private View viewLuckDraw;

  private View viewOneLatterImage;

  private View viewGift;

  private View viewProductLayout;

  private View viewShare;

  private View viewClose;

  private View viewShowInput;

  private View viewLinkMic;

  private View viewClock;

  private View viewQuestion;

  private View viewFollow;

  private View viewAnchorInfoLayout;

  public NewLiveRoomFragment_ViewBinding(final NewLiveRoomFragment target, View source) {
    this.target = target;

    // Scratch variable for click-bound views: each such view is found once, then cast for its
    // field and given a listener.
    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class; the quoted description is used only in that error message.
    target.llpicimage = Utils.findRequiredViewAsType(source, R.id.llpicimage, "field 'llpicimage'", LinearLayout.class);
    target.promotionLayout = Utils.findRequiredViewAsType(source, R.id.promotionLayout, "field 'promotionLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.luckDrawImageView, "field 'luckDrawImageView' and method 'luckDraw'");
    target.luckDrawImageView = Utils.castView(view, R.id.luckDrawImageView, "field 'luckDrawImageView'", ImageView.class);
    viewLuckDraw = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls luckDraw
    // once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.luckDraw();
      }
    });
    view = Utils.findRequiredView(source, R.id.oneLatterImage, "field 'oneLatterImage' and method 'oneLatterImageClick'");
    target.oneLatterImage = Utils.castView(view, R.id.oneLatterImage, "field 'oneLatterImage'", ImageView.class);
    viewOneLatterImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oneLatterImageClick();
      }
    });
    target.promotionText = Utils.findRequiredViewAsType(source, R.id.promotionText, "field 'promotionText'", ScrollTextView.class);
    target.lvmessage = Utils.findRequiredViewAsType(source, R.id.lvmessage, "field 'lvmessage'", ListView.class);
    view = Utils.findRequiredView(source, R.id.iv_gift, "field 'giftBtn' and method 'onClickSendGif'");
    target.giftBtn = Utils.castView(view, R.id.iv_gift, "field 'giftBtn'", ImageView.class);
    viewGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendGif();
      }
    });
    view = Utils.findRequiredView(source, R.id.productLayout, "field 'productLayout' and method 'productClick'");
    target.productLayout = Utils.castView(view, R.id.productLayout, "field 'productLayout'", FrameLayout.class);
    viewProductLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.productClick();
      }
    });
    target.watchNum = Utils.findRequiredViewAsType(source, R.id.watchNum, "field 'watchNum'", TextView.class);
    target.productNum = Utils.findRequiredViewAsType(source, R.id.productNum, "field 'productNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'share'");
    target.iv_share = Utils.castView(view, R.id.iv_share, "field 'iv_share'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    // The close button with id iv_close is stored in the field named tvSendfor, so fragment code
    // reaches this button through that field name.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'tvSendfor' and method 'clickClose'");
    target.tvSendfor = Utils.castView(view, R.id.iv_close, "field 'tvSendfor'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
    target.rewardLayout = Utils.findRequiredViewAsType(source, R.id.rewardLayout, "field 'rewardLayout'", RewardLayout.class);
    // dynamicRootLayout is looked up as a RewardLayout, so the view with this id in the layout
    // must be of that class or the cast throws.
    target.dynamicRootLayout = Utils.findRequiredViewAsType(source, R.id.dynamicRootLayout, "field 'dynamicRootLayout'", RewardLayout.class);
    view = Utils.findRequiredView(source, R.id.showInput, "field 'showInput' and method 'showInput'");
    target.showInput = Utils.castView(view, R.id.showInput, "field 'showInput'", ImageView.class);
    viewShowInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.linkMic, "field 'linkMic' and method 'linkMic'");
    target.linkMic = Utils.castView(view, R.id.linkMic, "field 'linkMic'", TextView.class);
    viewLinkMic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.linkMic();
      }
    });
    target.svgaLayout = Utils.findRequiredViewAsType(source, R.id.svgaLayout, "field 'svgaLayout'", SvgaLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_clock, "field 'iv_clock' and method 'showClock'");
    target.iv_clock = Utils.castView(view, R.id.iv_clock, "field 'iv_clock'", ImageView.class);
    viewClock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showClock();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_question, "field 'tv_question' and method 'showQuestion'");
    target.tv_question = Utils.castView(view, R.id.tv_question, "field 'tv_question'", TextView.class);
    viewQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showQuestion();
      }
    });
    target.pkFrame = Utils.findRequiredViewAsType(source, R.id.pkFrame, "field 'pkFrame'", ConstraintLayout.class);
    target.pkTimeLayout = Utils.findRequiredViewAsType(source, R.id.pkTimeLayout, "field 'pkTimeLayout'", PKTimeLayout.class);
    target.pkLayout = Utils.findRequiredViewAsType(source, R.id.pkLayout, "field 'pkLayout'", PKLayout.class);
    target.winnerViewLeft = Utils.findRequiredViewAsType(source, R.id.winnerViewLeft, "field 'winnerViewLeft'", ImageView.class);
    target.winnerViewRight = Utils.findRequiredViewAsType(source, R.id.winnerViewRight, "field 'winnerViewRight'", ImageView.class);
    target.anchorImage = Utils.findRequiredViewAsType(source, R.id.anchorImage, "field 'anchorImage'", OvalImageView.class);
    target.anchorName = Utils.findRequiredViewAsType(source, R.id.anchorName, "field 'anchorName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.follow, "field 'follow' and method 'followClick'");
    target.follow = Utils.castView(view, R.id.follow, "field 'follow'", TextView.class);
    viewFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to TextView, so followClick receives the follow view
        // itself as its argument; a view of any other type throws here.
        target.followClick(Utils.castParam(p0, "doClick", 0, "followClick", 0, TextView.class));
      }
    });
    // statusBarView is stored as a plain View, so no cast is done for it.
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    // anchorInfoLayout gets only a click handler and no fragment field, so its only reference is
    // viewAnchorInfoLayout.
    view = Utils.findRequiredView(source, R.id.anchorInfoLayout, "method 'anchorInfoLayoutClick'");
    viewAnchorInfoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.anchorInfoLayoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the field to a local before clearing it lets the method detect a second call. The
    // first call sets target to null, and every later call throws.
    NewLiveRoomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields releases the view hierarchy once the fragment no longer
    // shows it. Fragment code must not touch these fields after unbind.
    target.llpicimage = null;
    target.promotionLayout = null;
    target.luckDrawImageView = null;
    target.oneLatterImage = null;
    target.promotionText = null;
    target.lvmessage = null;
    target.giftBtn = null;
    target.productLayout = null;
    target.watchNum = null;
    target.productNum = null;
    target.iv_share = null;
    target.tvSendfor = null;
    target.rewardLayout = null;
    target.dynamicRootLayout = null;
    target.showInput = null;
    target.linkMic = null;
    target.svgaLayout = null;
    target.iv_clock = null;
    target.tv_question = null;
    target.pkFrame = null;
    target.pkTimeLayout = null;
    target.pkLayout = null;
    target.winnerViewLeft = null;
    target.winnerViewRight = null;
    target.anchorImage = null;
    target.anchorName = null;
    target.follow = null;
    target.statusBarView = null;

    // Removing each listener drops the captured target from its view, and nulling the binder's
    // field releases the view itself.
    viewLuckDraw.setOnClickListener(null);
    viewLuckDraw = null;
    viewOneLatterImage.setOnClickListener(null);
    viewOneLatterImage = null;
    viewGift.setOnClickListener(null);
    viewGift = null;
    viewProductLayout.setOnClickListener(null);
    viewProductLayout = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewShowInput.setOnClickListener(null);
    viewShowInput = null;
    viewLinkMic.setOnClickListener(null);
    viewLinkMic = null;
    viewClock.setOnClickListener(null);
    viewClock = null;
    viewQuestion.setOnClickListener(null);
    viewQuestion = null;
    viewFollow.setOnClickListener(null);
    viewFollow = null;
    viewAnchorInfoLayout.setOnClickListener(null);
    viewAnchorInfoLayout = null;
  }
}
