/*
 * Drives the interactive overlay of a live-stream room: the anchor header, follow button, chat
 * list, gift and entrance banners, lucky-draw icon, product card, lucky bag, coupon and red-packet
 * widgets. init reads a LiveDetail from the arguments, registers with EventBus and draws the
 * header. Unless IM is switched off in preferences, it then joins the IM group, and
 * liveRoomMessageListener dispatches each custom group message on its type string, either updating
 * views directly or starting REST calls through execute and FragmentTask. Message handlers write
 * shared fields such as curr_lfb_id, curr_lcsId, curr_lc_id, currLrpr_id, currOpenCount and
 * currSeeNum, and later requests read them. java.util.Timer threads tick the lucky-bag and
 * red-packet countdowns and post UI work back through mHandler; onDestroy cancels them, leaves the
 * group and unregisters.
 */
package com.velteto.accompanying.live.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.velteto.accompanying.base.BuildConfigWapper;
import com.velteto.accompanying.base.event.CloseGiftEvent;
import com.velteto.accompanying.base.event.CloseIMEvent;
import com.velteto.accompanying.base.event.CompanyEventType;
import com.velteto.accompanying.base.event.CompanyFuEvent;
import com.velteto.accompanying.base.event.CompanyVodEvent;
import com.velteto.accompanying.base.event.LiveInOutEvent;
import com.velteto.accompanying.base.event.SkinRNEvent;
import com.velteto.accompanying.base.fragment.NewBaseFragment;
import com.velteto.accompanying.base.listener.SkillToDetailListener;
import com.velteto.accompanying.base.model.bean.LiveDetail;
import com.velteto.accompanying.base.model.bean.LiveRedPack;
import com.velteto.accompanying.base.model.bean.LuckDrawInfo;
import com.velteto.accompanying.base.model.bean.Product;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.model.bean.SkinScreenInfo;
import com.velteto.accompanying.base.model.livebean.ChatBean;
import com.velteto.accompanying.base.model.livebean.CouponInfo;
import com.velteto.accompanying.base.model.livebean.LiveChatBean;
import com.velteto.accompanying.base.model.livebean.LiveFuBagInfo;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.DateUtils;
import com.velteto.comman.util.DisplayUtil;
import com.velteto.accompanying.base.utils.LogS;
import com.velteto.accompanying.base.utils.SPUtils;
import com.velteto.accompanying.base.utils.ScreenUtils;
import com.velteto.accompanying.base.utils.ThreeDesUtils;
import com.velteto.accompanying.base.utils.ToastUtils;
import com.velteto.accompanying.base.widget.OvalImageView;
import com.velteto.accompanying.base.widget.liveheart.PeriscopeLayout;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;
import com.velteto.accompanying.live.activity.NewCompanyPlayActivity;
import com.velteto.accompanying.live.adapter.CompanyLiveChatListAdapter;
import com.velteto.accompanying.live.dialog.ExchangeDialog;
import com.velteto.accompanying.live.dialog.LiveFuDialog;
import com.velteto.accompanying.live.dialog.LiveWinDialog;
import com.velteto.accompanying.live.dialog.MoreDialog;
import com.velteto.accompanying.live.dialog.NineLuckDrawDialog;
import com.velteto.accompanying.live.dialog.ProductDialog;
import com.velteto.accompanying.live.dialog.RechargeDialog;
import com.velteto.accompanying.live.dialog.SendCompanyMessageDialog;
import com.velteto.accompanying.live.dialog.SendGiftDialog;
import com.velteto.accompanying.live.dialog.ShareDialog;
import com.velteto.accompanying.live.dialog.WarningDialog;
import com.velteto.accompanying.live.service.LiveRoomIMService;
import com.velteto.accompanying.live.view.SvgaLayout;
import com.velteto.accompanying.live.view.gift.RewardLayout;
import com.velteto.accompanying.live.view.gift.anim.AnimUtils;
import com.velteto.accompanying.live.view.gift.anim.NumAnim;
import com.velteto.accompanying.live.view.gift.bean.SendGiftBean;
import com.velteto.accompanying.live.widget.FallingSurfaceView;
import com.velteto.accompanying.live.widget.SkillLayout;
import com.tencent.imsdk.v2.V2TIMCallback;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import static android.view.Surface.ROTATION_0;
import static android.view.Surface.ROTATION_180;
import static android.view.Surface.ROTATION_270;
import static android.view.Surface.ROTATION_90;

/**
 * Built through getInstance so the LiveDetail travels in the argument Bundle; the host activity
 * must be a NewCompanyPlayActivity, because init casts getActivity() to it and many handlers call
 * into it.
 */
public class CompanyLiveRoomFragment extends NewBaseFragment {

    @BindView(R2.id.iv_gift)
    ImageView iv_gift;
    @BindView(R2.id.rewardLayout)
    RewardLayout rewardLayout;
    @BindView(R2.id.layout_svg)
    SvgaLayout layout_svg;

    @BindView(R2.id.dynamicRootLayout)
    RewardLayout dynamicRootLayout;
    @BindView(R2.id.watchNum)
    TextView watchNum;
    @BindView(R2.id.iv_anchor)
    OvalImageView iv_anchor;
    @BindView(R2.id.anchorName)
    TextView anchorName;
    @BindView(R2.id.follow)
    TextView follow;
    @BindView(R2.id.luckDrawImageView)
    ImageView luckDrawImageView;


    @BindView(R2.id.tool_view)
    View tool_view;
    @BindView(R2.id.iv_switch)
    ImageView iv_switch;
    @BindView(R2.id.fu_time)
    TextView fu_time;

    @BindView(R2.id.tv_re_packet_time)
    TextView tv_re_packet_time;
    @BindView(R2.id.tv_re_packet_count)
    TextView tv_re_packet_count;
    @BindView(R2.id.tv_re_packet_start_time)
    TextView tv_re_packet_start_time;



    @BindView(R2.id.rl_fu)
    RelativeLayout rl_fu;
    @BindView(R2.id.rl_juan)
    RelativeLayout rl_juan;
    @BindView(R2.id.rl_root)
    RelativeLayout rl_root;

    @BindView(R2.id.rl_red_show)
    RelativeLayout rl_red_show;
    @BindView(R2.id.rl_re_packet)
    RelativeLayout rl_re_packet;
    @BindView(R2.id.rl_re_packet_start_time)
    RelativeLayout rl_re_packet_start_time;



    @BindView(R2.id.iv_heart)
    ImageView iv_heart;
    @BindView(3294)
    ImageView iv_bottom_sw;

    @BindView(R2.id.periscope)
    PeriscopeLayout periscope;
    @BindView(R2.id.iv_product)
    ImageView iv_product;
    @BindView(R2.id.iv_share)
    ImageView iv_share;
    @BindView(R2.id.tv_input)
    TextView tv_input;
    @BindView(R2.id.rc_message)
    RecyclerView rc_message;
    @BindView(R2.id.layout_skill)
    SkillLayout layout_skill;


    @BindView(R2.id.statusBarView)
    View statusBarView;


    /**
     * Created lazily by startRedPacket, added to rl_re_packet, detached again by removeAllViews in
     * stopRedPacket, and dropped in onDestroyView so a later round builds a fresh one.
     */
    FallingSurfaceView fallingView;
    /**
     * Id of the current red-packet round, set by liveRedPack and sent by openRedPack.
     */
    private int currLrpr_id;
    /**
     * Remaining opens shown in tv_re_packet_count; liveRedPack seeds it from the server and
     * openRedPack lowers it locally before each request.
     */
    private int currOpenCount;
    /**
     * Viewer count seeded by loadNum and raised by one for every LIVE_COMMODITY message; each
     * change is copied into both liveDetail objects.
     */
    private int currSeeNum;
    /**
     * Product id used by loadProductById; it is kept when a call passes a non-positive id, so
     * ACTIVITY_CHANGE reloads the last product shown.
     */
    private int curr_lc_id;
    /**
     * Lucky-bag id sent by getLiveFuBag, taken from the initial LiveDetail or from a START_FU_BAG
     * message.
     */
    private int curr_lfb_id;
    /**
     * Coupon scene id sent by getSceneCoupon; START_COUPON overwrites it even when the new value
     * is not positive.
     */
    private int curr_lcsId;


    /**
     * Room state read by almost every method; writes to it are repeated on
     * newCompanyPlayActivity.liveDetail so the activity sees the same follow, view-count and
     * push_status values.
     */
    public LiveDetail liveDetail;
    private NewCompanyPlayActivity newCompanyPlayActivity;

    /**
     * Full chat history handed to the adapter after every append; the message handlers cap it at
     * 1000 entries by dropping the oldest.
     */
    private ArrayList<ChatBean> chatList = new ArrayList<>();
    private CompanyLiveChatListAdapter mCompanyLiveChatListAdapter;

    /**
     * Loaded in init from the preference keys "im_c" and "gift_c"; closeIm decides whether the
     * room joins IM at all, and closeGift suppresses gift banners.
     */
    boolean closeIm;
    boolean closeGift;
    /**
     * One of the Surface.ROTATION_* constants; it selects the portrait or landscape layout in
     * changeLayout and the SVGA URL for gift animations.
     */
    private int mobileRotation;
    /**
     * Seconds left on the lucky-bag countdown; startFuTimer's background thread decrements it.
     */
    int currFuCountdown;
    int currRedCountdown;
    Timer fuTimer;
    Timer redPacketTimer;
    /**
     * The three-second pre-roll shown before a red-packet round; onDestroy cancels it.
     */
    CountDownTimer mCountDownTimer;


    /**
     * Renders gift banners in rewardLayout. A new send whose checkUnique matches a banner on
     * screen goes to onUpdate and adds to that banner's count instead of opening a second banner.
     */
    private RewardLayout.GiftAdapter<SendGiftBean> giftAdapter = new RewardLayout.GiftAdapter<SendGiftBean>() {
        @Override
        public View onInit(View view, SendGiftBean bean) {
            OvalImageView avatar = (OvalImageView) view.findViewById(R.id.avatar);
            ImageView giftImage = (ImageView) view.findViewById(R.id.giftImage);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView giftName = (TextView) view.findViewById(R.id.giftName);
            TextView giftCount = (TextView) view.findViewById(R.id.giftCount);
            Glide.with(getActivity())
                    .load(bean.getAvatar())
                    .placeholder(R.mipmap.head_s)
                    .into(avatar);
            Glide.with(getActivity())
                    .load(bean.getGiftImg())
                    .into(giftImage);
            name.setText(bean.getShortUserName());
            giftName.setText("送出 " + bean.getGiftName());
            giftCount.setText("x " + bean.getTheSendGiftSize());
            // Stores the shown count on the bean so onUpdate can keep adding to it.
            bean.setTheGiftCount(bean.getTheSendGiftSize());
            return view;
        }

        @Override
        public View onUpdate(View view, SendGiftBean oldBean, SendGiftBean giftMessageBean) {
            TextView giftCount = (TextView) view.findViewById(R.id.giftCount);
            ImageView giftImage = (ImageView) view.findViewById(R.id.giftImage);
            // The new total is the stored total plus the old bean's send size; for example, a
            // first send of 3 stores 3, and the next matching send shows x 6.
            int count = Integer.valueOf(oldBean.getTheGiftCount()) + oldBean.getTheSendGiftSize();
            giftCount.setText("x " + count);
            Glide.with(getActivity())
                    .load(oldBean.getGiftImg())
                    .into(giftImage);
            new NumAnim().start(giftCount);
            oldBean.setTheGiftCount(count);
            // The merged banner keeps the latest sender's name while its avatar and count stay on
            // the old bean.
            oldBean.setUserName(giftMessageBean.getUserName());
            return view;
        }

        @Override
        public void addAnim(View view) {
            final TextView giftCount = (TextView) view.findViewById(R.id.giftCount);
            ImageView giftImage = (ImageView) view.findViewById(R.id.giftImage);
            Animation inAnimation = AnimUtils.getInAnimation(getActivity());
            Animation numInAnimation = AnimUtils.getInAnimation(getActivity());
            final NumAnim numAnim = new NumAnim();
            numInAnimation.setStartTime(500);
            // Hides the count while the gift image slides in, then shows it and plays the number
            // pop once the slide ends.
            numInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    giftCount.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    giftCount.setVisibility(View.VISIBLE);
                    numAnim.start(giftCount);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(inAnimation);
            giftImage.startAnimation(numInAnimation);
        }

        @Override
        public AnimationSet outAnim() {
            return AnimUtils.getOutAnimation(getActivity());
        }

        @Override
        public boolean checkUnique(SendGiftBean oldBean, SendGiftBean newBean) {
            // Two sends merge only when the gift id and the sending user id both match; the user
            // id is compared with equals, so the old bean's user id must not be null.
            return oldBean.getTheGiftId() == newBean.getTheGiftId() && oldBean.getTheUserId().equals(newBean.getTheUserId());
        }

        @Override
        public SendGiftBean generateBean(SendGiftBean bean) {
            try {
                // The layout keeps its own clone of the bean; if cloning fails, null is returned
                // to the layout.
                return (SendGiftBean) bean.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onComboEnd(SendGiftBean bean) {
        }

        @Override
        public void onKickEnd(SendGiftBean bean) {
        }

    };
    /**
     * Shows one-line entrance notices in dynamicRootLayout; the text travels in the bean's
     * gift-name field, as built in the LIVE_COMMODITY handler.
     */
    private RewardLayout.GiftAdapter<SendGiftBean> dynamicRootAdapter = new RewardLayout.GiftAdapter<SendGiftBean>() {
        @Override
        public View onInit(View view, SendGiftBean bean) {
            TextView message = (TextView) view.findViewById(R.id.message);
            message.setText(bean.getGiftName());
            return view;
        }

        @Override
        public View onUpdate(View view, SendGiftBean oldBean, SendGiftBean giftMessageBean) {
            TextView message = (TextView) view.findViewById(R.id.message);
            message.setText(giftMessageBean.getGiftName());
            return view;
        }

        @Override
        public void addAnim(View view) {
            view.startAnimation(AnimUtils.getInAnimation(getActivity()));
        }

        @Override
        public AnimationSet outAnim() {
            return AnimUtils.getOutAnimation(getActivity());
        }

        @Override
        public boolean checkUnique(SendGiftBean oldBean, SendGiftBean newBean) {
            // LIVE_COMMODITY beans use a fresh random UUID as the user id, so two notices never
            // match here and each one gets its own row.
            return oldBean.getTheGiftId() == newBean.getTheGiftId() && oldBean.getTheUserId().equals(newBean.getTheUserId());
        }

        @Override
        public SendGiftBean generateBean(SendGiftBean bean) {
            try {
                return (SendGiftBean) bean.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onComboEnd(SendGiftBean bean) {
        }

        @Override
        public void onKickEnd(SendGiftBean bean) {
        }

    };
    /**
     * Bound to the looper of the thread that constructs the fragment; timer threads post view
     * updates through it. onDestroy clears it and sets it to null.
     */
    Handler mHandler = new Handler();

    /**
     * Only when screens is 1, a tap on the room shows the orientation switch button and hides it
     * again 5000 ms later; each tap queues its own hide.
     */
    @OnClick(R2.id.rl_root)
    void rl_root() {
        if (liveDetail.screens == 1) {
            iv_switch.setVisibility(View.VISIBLE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    iv_switch.setVisibility(View.GONE);
                }
            }, 5000);
        }
    }

    @OnClick(R2.id.iv_switch)
    void iv_switch() {
        // Orientation switching is left to the host activity; the new rotation comes back here
        // through onConfigurationChanged.
        newCompanyPlayActivity.changeScreen();
    }

    @OnClick(3549)
    void anchorInfoLayoutClick() {
        // Clicks inside the double-click window of CheckTextUtil are ignored, here and in the
        // other guarded handlers.
        if (CheckTextUtil.isFastDoubleClick())
            return;
        if (liveDetail != null) {
            // Posts SkinRNEvent type 5 with the anchor's user id and the live id as strings, then
            // closes the activity whether or not liveDetail was present.
            EventBus.getDefault().post(new SkinRNEvent(5, "" + liveDetail.user_id, "" + liveDetail.live_id, null, 0));
        }
        getActivity().finish();
    }

    @OnClick(R2.id.follow)
    void followClick(final TextView follow) {
        if (CheckTextUtil.isFastDoubleClick())
            return;
        boolean isCollection;
        // Follow or unfollow is chosen from the button's current label: the not-yet-followed label
        // means a follow request, and any other text means an unfollow request.
        isCollection = follow.getText().toString().equals("✚关注");

        // The label and both is_follow copies change only after a 200 reply; errors leave the
        // button as it was.
        execute(new FragmentTask<Object>() {
            @Override
            public Observable<Result<Object>> doInBackground(Map<String, Object> params, ApiService api) {
                // The request body is the base params map plus anchor_user_id, serialized to JSON
                // with the shared Gson.
                params.put("anchor_user_id", liveDetail.user_id);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params));
                if (isCollection)
                    return api.followAnchor(body);
                else
                    return api.deleteFollowAnchor(body);
            }

            @Override
            public void errorResult(int code, String message) {

            }

            @Override
            public void postResult(Result<Object> result) {
                if (result.code == 200) {
                    if (isCollection) {
                        follow.setSelected(true);
                        follow.setText("已关注");
                        follow.setTextColor(ActivityCompat.getColor(getContext(), R.color.face_red));
                        newCompanyPlayActivity.liveDetail.is_follow = 1;
                        liveDetail.is_follow = 1;
                    } else {
                        follow.setSelected(false);
                        follow.setText("✚关注");
                        follow.setTextColor(ActivityCompat.getColor(getContext(), R.color.white));
                        newCompanyPlayActivity.liveDetail.is_follow = 0;
                        liveDetail.is_follow = 0;
                    }
                }
            }
        });
    }

    @OnClick(R2.id.iv_more)
    void moreClick() {
        MoreDialog.getInstance().show(getChildFragmentManager(), "MoreDialog");
    }

    @OnClick(R2.id.iv_close)
    void close() {
        getActivity().onBackPressed();
    }

    @OnClick(R2.id.luckDrawImageView)
    void luckDraw() {
        if (CheckTextUtil.isFastDoubleClick())
            return;
        NineLuckDrawDialog.getInstance(liveDetail.live_id).show(getChildFragmentManager(), "NineLuckDrawDialog");
    }

    @OnClick(R2.id.tv_input)
    void showInput() {
        // Chat input is blocked when push_status is 3; otherwise the shared message dialog gets
        // this room's listener and IM group id with no preset message type.
        if (liveDetail.push_status != 3) {
            SendCompanyMessageDialog.getInstance().show(getChildFragmentManager(), "SendMessageDialog");
            SendCompanyMessageDialog.getInstance().setLiveRoomMessageListener(liveRoomMessageListener);
            SendCompanyMessageDialog.getInstance().setLiveDataInfo(liveDetail.im_group_id,null);
        }
    }

    /**
     * seek 1 opens the message dialog with the event's msgType preset, seek 2 spends one
     * red-packet open, and any other seek value does nothing.
     */
    @Subscribe
    public void CompanyFuEvent(CompanyFuEvent companyFuEvent) {
        LogS.i("Net==- companyRoomVodEvent :   " + companyFuEvent.msgType);

        if (companyFuEvent != null) {

            if (companyFuEvent.seek == 1) {
                SendCompanyMessageDialog.getInstance().show(getChildFragmentManager(), "SendMessageDialog");
                SendCompanyMessageDialog.getInstance().setLiveRoomMessageListener(liveRoomMessageListener);
                SendCompanyMessageDialog.getInstance().setLiveDataInfo(liveDetail.im_group_id, companyFuEvent.msgType);

            } else if (companyFuEvent.seek == 2) {
                openRedPack();
            }
        }
    }

    @OnClick(R2.id.iv_product)
    void productClick() {
        if (CheckTextUtil.isFastDoubleClick())
            return;
        // The product dialog gets the current rotation, pull URL and push status alongside the
        // live id.
        ProductDialog.getInstance(liveDetail.live_id, mobileRotation, liveDetail.pull_url, liveDetail.push_status).show(getChildFragmentManager(), "ProductDialog");
    }

    @OnClick(R2.id.iv_share)
    void share() {
        if (CheckTextUtil.isFastDoubleClick())
            return;
        ShareDialog.getInstance(liveDetail).show(getChildFragmentManager(), "ShareDialog");
    }

    @OnClick(R2.id.iv_gift)
    void showGift() {
        if (CheckTextUtil.isFastDoubleClick())
            return;
        showSendGiftDialog();
    }

    /**
     * The heart animation always plays, but taps are added to the activity's addHeartNum only
     * while push_status is not 3; init resets that counter to 0.
     */
    @OnClick(R2.id.iv_heart)
    void showHeart() {
        if (liveDetail.push_status != 3) {
            newCompanyPlayActivity.addHeartNum++;
        }
        periscope.addHeart();

    }

    @OnClick(R2.id.rl_fu)
    void showFu() {
        if (CheckTextUtil.isFastDoubleClick())
            return;
        // Status 1 makes getLiveFuBag open the lucky-bag dialog, unless the reply shows the bag
        // already drawn with this user joined.
        getLiveFuBag(1);
    }


    @OnClick(R2.id.rl_juan)
    void showJuan() {
        if (CheckTextUtil.isFastDoubleClick())
            return;
        getSceneCoupon();

    }

    @OnClick(3311)
    void close2() {
        getActivity().onBackPressed();
    }

    /**
     * Colour palette for chat names; randomColor picks one at random with a new Random on each
     * call.
     */
    private String[] colors = {"#73C9E4", "#E4FDC7", "#FED4D5", "#F7DF76", "#F9DF77", "#8FE9E7"};

    private String randomColor() {
        int rint = new Random().nextInt(colors.length);
        return colors[rint];
    }


    /**
     * The LiveDetail is passed as a Serializable in the arguments, so it survives fragment
     * recreation and is read back in init.
     */
    public static CompanyLiveRoomFragment getInstance(LiveDetail liveDetail) {
        CompanyLiveRoomFragment fragment = new CompanyLiveRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("liveDetail", liveDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_company_live_room;
    }

    /**
     * Registration comes first because the CloseIMEvent and CloseGiftEvent posted below reach this
     * fragment's own subscribers during the post call. push_status 0 or 2 loads the lucky draw.
     * push_status 2 also sets up the product card, promotion banner, lucky-bag countdown and
     * coupon entry. The IM branch then either shuts chat off or joins the group.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        newCompanyPlayActivity = (NewCompanyPlayActivity) getActivity();
        mobileRotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        liveDetail = (LiveDetail) getArguments().getSerializable("liveDetail");
        closeIm = SPUtils.get().getBoolean("im_c", false);
        closeGift = SPUtils.get().getBoolean("gift_c", false);

        chatList.clear();
        if (liveDetail != null) {
            initTopView();
            newCompanyPlayActivity.addHeartNum = 0;
            if (liveDetail.push_status == 0 || liveDetail.push_status == 2) {
                loadLuckDraw();
            }

            if (liveDetail.push_status == 2) {
                setSkillListener();
                if (liveDetail.promotion_status == 1 && !TextUtils.isEmpty(liveDetail.promotion_content)) {
                    newCompanyPlayActivity.setRollGroup(true, liveDetail.promotion_content);
                } else {
                    newCompanyPlayActivity.setRollGroup(false, null);
                }
                if (liveDetail.showCommodity != null && liveDetail.showCommodity.lc_id > 0) {
                    curr_lc_id = liveDetail.showCommodity.lc_id;
                }
                // The lucky-bag entry and its countdown start only when the room reports a
                // positive bag id and a positive countdown.
                if (liveDetail.fuBagShortInfo != null && liveDetail.fuBagShortInfo.lfb_id > 0 && liveDetail.fuBagShortInfo.countdown > 0) {
                    curr_lfb_id = liveDetail.fuBagShortInfo.lfb_id;
                    rl_fu.setVisibility(View.VISIBLE);
                    fu_time.setVisibility(View.GONE);
                    currFuCountdown = liveDetail.fuBagShortInfo.countdown;
                    fu_time.setVisibility(View.VISIBLE);
                    startFuTimer();
                }
                if (liveDetail.couponInfo != null && liveDetail.couponInfo.lcsId > 0) {
                    rl_juan.setVisibility(View.VISIBLE);
                    curr_lcsId = liveDetail.couponInfo.lcsId;
                }
            }
            if (closeIm) {
                // false means closeIm hides chat and gift views without leaving the group, since
                // no join has happened on this path.
                EventBus.getDefault().post(new CloseIMEvent(false));
            } else {
                if (closeGift) {
                    EventBus.getDefault().post(new CloseGiftEvent());
                } else {
                    rewardLayout.setGiftAdapter(giftAdapter);
                }

                // changeLayout, the chat adapter and the entrance banners are set up only when IM
                // is on; receiveGroupMessage depends on mCompanyLiveChatListAdapter existing.
                changeLayout();
                initRecView();
                dynamicRootLayout.setGiftAdapter(dynamicRootAdapter);
                // The listener is installed before joining, so messages that arrive right after
                // the join already have a handler.
                LiveRoomIMService.getInstance().setLiveRoomMessageListener(liveRoomMessageListener);
                LiveRoomIMService.getInstance().joinGroup(liveDetail.im_group_id, new V2TIMCallback() {
                    @Override
                    public void onError(int i, String s) {
                        LogS.i("Net ==- V2TIMCallback   onError " + i + "   " + s);
                    }

                    @Override
                    public void onSuccess() {
                        LogS.i("Net ==- LiveRoomIMService.getInstance().joinGroup   onSuccess ");
                        // A successful join posts LiveInOutEvent with 1; onDestroy posts the
                        // matching -1.
                        EventBus.getDefault().post(new LiveInOutEvent(liveDetail.live_id, 1));
                    }
                });
                // Fetches the starting viewer count, which LIVE_COMMODITY messages then raise one
                // by one.
                loadNum();
            }
        }
    }


    /**
     * Makes the status bar translucent and gives statusBarView its height, so header content sits
     * below the status bar.
     */
    private void initTopView() {
        if (newCompanyPlayActivity == null) {
            return;
        }
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int statusHeight = ScreenUtils.getStatusBarHeight(getActivity());
        //根据状态栏高度动态设置控件的高度
        ViewGroup.LayoutParams statusParams = statusBarView.getLayoutParams();
        statusParams.height = statusHeight;
        statusBarView.setLayoutParams(statusParams);

        // is_follow is compared through its string form, so only a value that prints as "1" counts
        // as followed.
        if (("" + liveDetail.is_follow).equals("1")) {
            follow.setSelected(true);
            follow.setText("已关注");
            follow.setTextColor(ActivityCompat.getColor(getContext(), R.color.face_red));
        } else {
            follow.setSelected(false);
            follow.setText("✚关注");
            follow.setTextColor(ActivityCompat.getColor(getContext(), R.color.white));
        }
        watchNum.setText(CheckTextUtil.getWatchNun(liveDetail.total_view_num));
        Glide.with(getActivity())
                .load(liveDetail.avatar)
                .placeholder(R.mipmap.head_s)
                .into(iv_anchor);
        anchorName.setText(CheckTextUtil.setAvatarStr(liveDetail.user_name));
        chatList.clear();
    }

    /**
     * The adapter is created only here; chat handlers call setData on it with the whole chatList.
     */
    private void initRecView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rc_message.setLayoutManager(linearLayoutManager);
        mCompanyLiveChatListAdapter = new CompanyLiveChatListAdapter(getActivity());
        rc_message.setAdapter(mCompanyLiveChatListAdapter);
    }

    /**
     * Hides the input and chat views, destroys the entrance layout, and, through the
     * CloseGiftEvent delivered during the post, also tears down the gift views. The group is left
     * only when unInitIMSDK is true, and any failure there is logged and swallowed.
     */
    @Subscribe
    public void closeIm(CloseIMEvent closeIMEvent) {
        tv_input.setVisibility(View.INVISIBLE);
        if (dynamicRootLayout != null) {
            dynamicRootLayout.setVisibility(View.INVISIBLE);
            dynamicRootLayout.onDestroy();
            dynamicRootLayout = null;
        }
        if (rc_message != null) {
            rc_message.setVisibility(View.INVISIBLE);
            dynamicRootLayout = null;
        }
        EventBus.getDefault().post(new CloseGiftEvent());
        if (closeIMEvent.unInitIMSDK) {
            try {
                LiveRoomIMService.getInstance().removeLiveRoomMessageListener();
                LiveRoomIMService.getInstance().quitGroup(liveDetail.im_group_id, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The layouts are destroyed and their fields set to null; later code checks rewardLayout and
     * layout_svg for null before using them, and both are nulled together.
     */
    @Subscribe
    public void closeGift(CloseGiftEvent closeGiftEvent) {
        LogS.i("==- closeGift : ");
        iv_gift.setVisibility(View.GONE);
        if (rewardLayout != null) {
            rewardLayout.setVisibility(View.INVISIBLE);
            rewardLayout.onDestroy();
            rewardLayout = null;
        }
        if (layout_svg != null) {
            layout_svg.setVisibility(View.GONE);
            layout_svg.onDestroy();
            layout_svg = null;
        }
    }


    /**
     * Android calls this only when the activity handles configuration changes itself; the rotation
     * is re-read so changeLayout and later SVGA choices match the screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mobileRotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        changeLayout();
    }

    /**
     * Portrait (0 and 180) gives the full status-bar height, hides tool_view and makes the chat
     * list 220dp high. Landscape (90 and 270) gives a quarter of that height, shows tool_view and
     * makes the list 150dp high. For example, a 96px status bar becomes 24px in landscape.
     */
    private void changeLayout() {
        //根据状态栏高度动态设置控件的高度
        ViewGroup.LayoutParams statusParams = statusBarView.getLayoutParams();
        switch (mobileRotation) {
            case ROTATION_0:
                statusParams.height = ScreenUtils.getStatusBarHeight(getActivity());
                tool_view.setVisibility(View.GONE);
                break;
            case ROTATION_90:
                statusParams.height = ScreenUtils.getStatusBarHeight(getActivity()) / 4;
                tool_view.setVisibility(View.VISIBLE);
                break;
            case ROTATION_180:
                statusParams.height = ScreenUtils.getStatusBarHeight(getActivity());
                tool_view.setVisibility(View.GONE);
                break;
            case ROTATION_270:
                statusParams.height = ScreenUtils.getStatusBarHeight(getActivity()) / 4;
                tool_view.setVisibility(View.VISIBLE);
                break;
        }
        statusBarView.setLayoutParams(statusParams);

        ViewGroup.LayoutParams lp = rc_message.getLayoutParams();
        switch (mobileRotation) {
            case ROTATION_0:
                lp.height = DisplayUtil.dip2px(getActivity(), 220);
                break;
            case ROTATION_90:
                lp.height = DisplayUtil.dip2px(getActivity(), 150);
                DisplayMetrics metric = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);

                break;
            case ROTATION_180:
                lp.height = DisplayUtil.dip2px(getActivity(), 220);
                break;
            case ROTATION_270:
                lp.height = DisplayUtil.dip2px(getActivity(), 150);
                break;
        }

        rc_message.setLayoutParams(lp);
        // Landscape pads the SVGA area 220dp on the left and 80dp on the right and pulls the
        // reward banners 25dp down with a negative margin; portrait removes the padding and uses a
        // 5dp margin. This is skipped once closeGift has nulled the layouts.
        if (layout_svg != null) {
            ViewGroup.LayoutParams svgaLayoutParams = layout_svg.getLayoutParams();
            RelativeLayout.LayoutParams rewardParams = (RelativeLayout.LayoutParams) rewardLayout.getLayoutParams();
            switch (mobileRotation) {
                case ROTATION_0:
                    svgaLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    svgaLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layout_svg.setLayoutParams(svgaLayoutParams);
                    layout_svg.setPadding(0, 0, 0, 0);
                    rewardParams.bottomMargin = ScreenUtils.dip2px(getActivity(), 5);
                    rewardLayout.setLayoutParams(rewardParams);
                    break;
                case ROTATION_90:
                    svgaLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    svgaLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                    layout_svg.setLayoutParams(svgaLayoutParams);
                    layout_svg.setPadding(ScreenUtils.dip2px(getActivity(), 220), 0, ScreenUtils.dip2px(getActivity(), 80), 0);
                    rewardParams.bottomMargin = ScreenUtils.dip2px(getActivity(), -25);
                    rewardLayout.setLayoutParams(rewardParams);
                    break;
                case ROTATION_180:
                    svgaLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    svgaLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layout_svg.setLayoutParams(svgaLayoutParams);
                    layout_svg.setPadding(0, 0, 0, 0);
                    rewardParams.bottomMargin = ScreenUtils.dip2px(getActivity(), 5);
                    rewardLayout.setLayoutParams(rewardParams);
                    break;
                case ROTATION_270:
                    svgaLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    svgaLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    DisplayMetrics displayMetrics2 = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics2);

                    layout_svg.setLayoutParams(svgaLayoutParams);
                    layout_svg.setPadding(ScreenUtils.dip2px(getActivity(), 220), 0, ScreenUtils.dip2px(getActivity(), 80), 0);
                    rewardParams.bottomMargin = ScreenUtils.dip2px(getActivity(), -25);
                    rewardLayout.setLayoutParams(rewardParams);

                    break;
            }

        }

    }

    /**
     * Passes this class name to the dialog as the caller tag, as the recharge and exchange dialogs
     * below also do.
     */
    public void showSendGiftDialog() {
        SendGiftDialog.getInstance(liveDetail.live_id, liveDetail.im_group_id, "CompanyLiveRoomFragment").show(getChildFragmentManager(), "SendGiftDialog");
    }

    public void showRechargeDialog(String balance) {
        RechargeDialog.getInstance(balance, "CompanyLiveRoomFragment").show(getChildFragmentManager(), "RechargeDialog");
    }

    public void showExchangeDialog(String diamond) {
        ExchangeDialog.getInstance(diamond, "CompanyLiveRoomFragment").show(getChildFragmentManager(), "ExchangeDialog");
    }

    public void showWarningDialog() {
        WarningDialog.getInstance().show(getChildFragmentManager(), "WarningDialog");
    }


    /**
     * Drops messages from other groups and null payloads. The rest is decoded with the platform
     * default charset, parsed as LiveChatBean.CustomInfo and matched against each type string in
     * turn. All of this runs inside one try block, so a malformed or failing message is logged and
     * skipped without affecting later ones.
     */
    LiveRoomIMService.LiveRoomMessageListener liveRoomMessageListener = new LiveRoomIMService.LiveRoomMessageListener() {
        @Override
        public void receiveGroupMessage(String groupID, byte[] customData) {
            LogS.i("Net==- 收到自定义消息  " + groupID + "   " + liveDetail.im_group_id);
            if (!groupID.equals(liveDetail.im_group_id)) {
                return;
            }
            LogS.i("Net==-==-收到自定义消息message = ii   ");
            if (customData == null) {
                LogS.i("Net==-收到自定义消息message = null");
                return;
            }
            String message;
            try {
                message = new String(customData);
                LogS.i("Net==-==-收到自定义消息message = " + message);
                LiveChatBean.CustomInfo customInfo = new Gson().fromJson(message, LiveChatBean.CustomInfo.class);
                ChatBean chatBean = new ChatBean();
                chatBean.name = customInfo.user_name;
                chatBean.type = customInfo.type;

                // A REMIND counts only when its To_Account equals this user's stored im_account.
                // It shows the server text, or a default removal notice when that text is empty,
                // then closes the activity.
                if ("REMIND".equals(customInfo.type) && SPUtils.get().getString("im_account", "").equals(customInfo.To_Account)) {
                    if (!TextUtils.isEmpty(customInfo.msgTxt))
                        ToastUtils.showToast(customInfo.msgTxt);
                    else
                        ToastUtils.showToast("你被管理员请出直播间");
                    getActivity().finish();
                }

                // Each entrance shows a notice banner and a chat line coloured over its whole
                // length, and raises the viewer count by one.
                if ("LIVE_COMMODITY".equals(customInfo.type)) {

                    dynamicRootLayout.put(new SendGiftBean(UUID.randomUUID().toString(), 1, "", "", customInfo.msg, "", 2000));
                    String userName = "";
                    if (!TextUtils.isEmpty(customInfo.user_name)) {
                        // Names longer than 12 characters keep their first 11 plus "..", so a
                        // 15-character name becomes 13 characters, while a name of exactly 12 is
                        // kept whole.
                        if (customInfo.user_name.length() > 12) {
                            userName = customInfo.user_name.substring(0, 11) + "..";
                        } else {
                            userName = customInfo.user_name;
                        }
                    }
                    SpannableString spannableString = new SpannableString("观看者 " + userName + "   来了");
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(randomColor())), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    chatBean.type = "TXT";
                    chatBean.message = spannableString;
                    chatBean.header_image = customInfo.header_image;
                    chatList.add(chatBean);
                    // Only one item is added per message, so removing index 0 once the size passes
                    // 1000 keeps the list at 1000 entries.
                    if (chatList.size() > 1000) {
                        chatList.remove(0);
                    }
                    mCompanyLiveChatListAdapter.setData(chatList);
                    rc_message.smoothScrollToPosition(mCompanyLiveChatListAdapter.getDataSize());
                    currSeeNum++;
                    newCompanyPlayActivity.liveDetail.total_view_num = currSeeNum;
                    liveDetail.total_view_num = currSeeNum;
                    // The count label is updated through mHandler rather than set directly like
                    // the other views here.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            watchNum.setText(CheckTextUtil.getWatchNun(liveDetail.total_view_num));
                        }
                    });
                }
                // Plain chat colours only the name prefix; with an empty name the span covers zero
                // characters.
                if ("TXT".equals(customInfo.type)) {
                    String userName = "";
                    if (!TextUtils.isEmpty(customInfo.user_name)) {
                        if (customInfo.user_name.length() > 12) {
                            userName = customInfo.user_name.substring(0, 11) + "..";
                        } else {
                            userName = customInfo.user_name;
                        }
                    }
                    SpannableString spannableString = new SpannableString(userName + "   " + customInfo.msg);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(randomColor())), 0, userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    chatBean.message = spannableString;
                    chatBean.header_image = customInfo.header_image;
                    chatList.add(chatBean);
                    if (chatList.size() > 1000) {
                        chatList.remove(0);
                    }
                    mCompanyLiveChatListAdapter.setData(chatList);
                    rc_message.smoothScrollToPosition(mCompanyLiveChatListAdapter.getDataSize());
                }

                // A gift adds a chat line with its image, and also a combo banner unless gifts are
                // switched off. gift_type 2 also plays an SVGA, using horizontal_url in landscape
                // and vertical_url otherwise.
                if ("GIFT".equals(customInfo.type)) {
                    String userName = "";
                    if (!TextUtils.isEmpty(customInfo.user_name)) {
                        if (customInfo.user_name.length() > 12) {
                            userName = customInfo.user_name.substring(0, 11) + "..";
                        } else {
                            userName = customInfo.user_name;
                        }
                    }
                    SpannableString spannableString = new SpannableString(userName + "   送出礼物");
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(randomColor())), 0, userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    chatBean.message = spannableString;
                    chatBean.giftImage = customInfo.gift_img_url;
                    chatBean.header_image = customInfo.header_image;
                    chatList.add(chatBean);
                    if (chatList.size() > 1000) {
                        chatList.remove(0);
                    }
                    mCompanyLiveChatListAdapter.setData(chatList);
                    rc_message.smoothScrollToPosition(mCompanyLiveChatListAdapter.getDataSize());

                    LogS.i("Net==-gift  = " + customInfo.gift_name);
                    if (!closeGift && rewardLayout != null) {
                        rewardLayout.put(new SendGiftBean(customInfo.im_account, customInfo.gift_id, customInfo.user_name, customInfo.header_image, customInfo.gift_name, customInfo.gift_img_url, 2000));
                        if (customInfo.gift_type == 2) {//是svga类型
                            String svgaUrl;
                            if (mobileRotation == ROTATION_90 || mobileRotation == ROTATION_270) {
                                svgaUrl = customInfo.horizontal_url;
                            } else {
                                svgaUrl = customInfo.vertical_url;
                            }
                            layout_svg.putSvga(svgaUrl);

                        }
                    }
                }

                // Ending the live is left to the activity; any exception from it is logged and
                // swallowed.
                if ("LIVE_END".equals(customInfo.type)) {
                    try {
                        newCompanyPlayActivity.endLive(liveDetail);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if ("PROMOTION_CONTENT".equals(customInfo.type)) {
                    // The promotion banner shows only while the room is live with push_status 2;
                    // otherwise any message of this type hides it.
                    if (customInfo.promotion_status == 1 && !TextUtils.isEmpty(customInfo.promotion_content) && liveDetail.push_status == 2) {
                        newCompanyPlayActivity.setRollGroup(true, customInfo.promotion_content);
                    } else {
                        newCompanyPlayActivity.setRollGroup(false, null);
                    }
                }
                // Lucky-draw toggles are ignored unless the room is live; time_status 1 shows the
                // icon, and any other value hides it.
                if ("LUCKDRAW".equals(customInfo.type) && liveDetail.push_status == 2) {
                    if (customInfo.time_status == 1) {
                        showLuckDraw();
                    } else {
                        hiddenLuckDraw();
                    }
                }
                if ("SYNC_COMMODITY".equals(customInfo.type)) {
                    // Finds the product dialog by the tag productClick uses and reloads its list
                    // only when it is present and not hidden.
                    ProductDialog productDialog = (ProductDialog) getChildFragmentManager().findFragmentByTag("ProductDialog");
                    if (productDialog != null && !productDialog.isHidden()) {
                        productDialog.loadProduct();
                    }
                }
                if ("LIVE_BACKGROUND".equals(customInfo.type)) {
                    if (getActivity() instanceof NewCompanyPlayActivity) {
                        ((NewCompanyPlayActivity) getActivity()).setADVById(customInfo.msg);
                    }
                }
                // Marks both liveDetail copies as live and reapplies the promotion banner from the
                // room's original promotion fields, not from the message, then tells listeners to
                // show the live view.
                if ("LIVE_START".equals(customInfo.type)) {
                    liveDetail.push_status = 2;
                    newCompanyPlayActivity.liveDetail.push_status = 2;
                    if (liveDetail.promotion_status == 1 && !TextUtils.isEmpty(liveDetail.promotion_content)) {
                        newCompanyPlayActivity.setRollGroup(true, liveDetail.promotion_content);
                    } else {
                        newCompanyPlayActivity.setRollGroup(false, null);
                    }
                    EventBus.getDefault().post(new CompanyVodEvent(0, 0, CompanyEventType.COMPANY_SHOW_LIVE));
                }
                if ("SHOW_COMMODITY".equals(customInfo.type)) {
                    if (customInfo.lc_id > 0) {
                        loadProductById(customInfo.lc_id);
                    }
                }
                // -1 keeps curr_lc_id, so the product card is refetched for the last product
                // shown.
                if ("ACTIVITY_CHANGE".equals(customInfo.type)) {
                    loadProductById(-1);
                }
                // Any running countdown is stopped and its Timer nulled, so startFuTimer builds a
                // new one. After 300 ms, getLiveFuBag(2) fetches the new bag's countdown.
                if ("START_FU_BAG".equals(customInfo.type)) {
                    if (customInfo.lfb_id > 0) {
                        rl_fu.setVisibility(View.VISIBLE);
                        curr_lfb_id = customInfo.lfb_id;
                        cancelFuTimer();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getLiveFuBag(2);
                            }
                        }, 300);
                    }
                }
                if ("END_FU_BAG".equals(customInfo.type)) {
                    rl_fu.setVisibility(View.GONE);
                    fu_time.setVisibility(View.GONE);
                    EventBus.getDefault().post(new CompanyVodEvent(0, 0, CompanyEventType.COMPANY_ADD_FU));

                }
                // After 500 ms the entry is hidden and the result is fetched with status 3. In
                // getLiveFuBag that status acts only through the shared win-dialog branch, so
                // nothing shows unless countdown is 0 and this user joined.
                if ("FUBAG_RESULT".equals(customInfo.type)) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rl_fu.setVisibility(View.GONE);
                            fu_time.setVisibility(View.GONE);
                            EventBus.getDefault().post(new CompanyVodEvent(0, 0, CompanyEventType.COMPANY_KAI_FU));
                            getLiveFuBag(3);

                        }
                    }, 500);
                }
                if ("START_COUPON".equals(customInfo.type)) {
                    curr_lcsId = customInfo.lcs_id;
                    // The coupon entry appears only for a positive id, but the id is stored either
                    // way.
                    if (curr_lcsId > 0) {
                        rl_juan.setVisibility(View.VISIBLE);
                    }
                }

                if ("END_START_COUPON".equals(customInfo.type)) {
                    rl_juan.setVisibility(View.GONE);
                }

                // START_RED fetches the round, and liveRedPack ignores it while a round is already
                // visible; END_RED stops the round at once.
                if ("START_RED".equals(customInfo.type)) {
                    liveRedPack();

                }
                if ("END_RED".equals(customInfo.type)) {
                    stopRedPacket();

                }
            } catch (Exception e) {e.printStackTrace();}
        }
    };

    /**
     * Pauses the child animation layouts that still exist before the fragment's own pause.
     */
    @Override
    public void onPause() {
        if (rewardLayout != null) {
            rewardLayout.onPause();
        }
        if (dynamicRootLayout != null) {
            dynamicRootLayout.onPause();
        }
        if (layout_svg != null) {
            layout_svg.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (rewardLayout != null) {
            rewardLayout.onResume();
        }
        if (dynamicRootLayout != null) {
            dynamicRootLayout.onResume();
        }
        if (layout_svg != null) {
            layout_svg.onResume();
        }
        super.onResume();
    }

    /**
     * Posts the leave event even if the join never succeeded. It unregisters, destroys the
     * layouts, cancels every timer, then clears and nulls mHandler so no queued runnable touches
     * views after this. Last, it leaves the group, with any failure swallowed.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().post(new LiveInOutEvent(liveDetail.live_id, -1));

        EventBus.getDefault().unregister(this);
        if (rewardLayout != null) {
            rewardLayout.onDestroy();
            rewardLayout = null;
        }
        if (dynamicRootLayout != null) {
            dynamicRootLayout.onDestroy();
            dynamicRootLayout = null;
        }
        if (layout_svg != null) {
            layout_svg.onDestroy();
            layout_svg = null;
        }
        cancelTimer();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        try {
            LiveRoomIMService.getInstance().removeLiveRoomMessageListener();
            LiveRoomIMService.getInstance().quitGroup(liveDetail.im_group_id, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * Ticks at once and then every 1000 ms on a background Timer thread, decrementing before each
     * display. For example, a countdown of 3 shows 2, 1 and 0, and the fourth tick hides the label
     * and cancels. A missing or destroyed activity also cancels it.
     */
    public void startFuTimer() {
        if (fuTimer == null) {
            fuTimer = new Timer();
        }
        fuTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isDestroyed()) {
                    fuTimer.cancel();
                    return;
                }
                if (currFuCountdown <= 0) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            fu_time.setVisibility(View.GONE);
                        }
                    });
                    fuTimer.cancel();
                    return;
                } else {
                    currFuCountdown--;
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fu_time.setText(DateUtils.getTextHmsFu(currFuCountdown));
                    }
                });

            }
        }, 0, 1000);
    }

    /**
     * Stops both countdown timers and clears their fields; onDestroy uses it.
     */
    private void cancelTimer() {
        if (fuTimer != null) {
            fuTimer.cancel();
            fuTimer = null;
        }
        if (redPacketTimer != null) {
            redPacketTimer.cancel();
            redPacketTimer = null;
        }
    }

    /**
     * Stops only the lucky-bag timer and nulls it, so a later startFuTimer builds a new Timer.
     */
    private void cancelFuTimer() {
        if (fuTimer != null) {
            fuTimer.cancel();
            fuTimer = null;
        }
    }


    public CompanyLiveViewFragment getCompanyLiveViewFragment() {
        Fragment fragment = newCompanyPlayActivity.getSupportFragmentManager().findFragmentByTag("LiveFuDialog");
        if (fragment != null) {
            return (CompanyLiveViewFragment) fragment;
        }

        return null;
    }

    /**
     * status 1 opens the lucky-bag dialog, status 2 shows the entry and starts a positive
     * countdown, and status 3 relies only on the shared check. That check runs first for every
     * status: a countdown of 0 with my_join_status 1 shows the win dialog, hides the entry and
     * skips the status handling. Replies that arrive after the activity is finishing are dropped.
     */
    private void getLiveFuBag(int status) {
        execute(new FragmentTask<LiveFuBagInfo>() {
            @Override
            public Observable<Result<LiveFuBagInfo>> doInBackground(Map<String, Object> params, ApiService api) {
                params.put("live_id", liveDetail.live_id);
                params.put("lfb_id", curr_lfb_id);
                return api.getLiveFuBag(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params)));
            }

            @Override
            public void postResult(Result<LiveFuBagInfo> result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                if (result.code == 200 && result.data != null) {
                    if (result.data.countdown == 0 && result.data.my_join_status == 1) {
                        LiveWinDialog liveWinDialog = new LiveWinDialog(getContext(), CompanyLiveRoomFragment.this.getActivity(), mobileRotation);
                        liveWinDialog.show();
                        liveWinDialog.initFuData(result.data);
                        rl_fu.setVisibility(View.GONE);
                        return;
                    }

                    if (status == 1) {
                        LiveFuDialog.getInstance(liveDetail.live_id, liveDetail.im_group_id, mobileRotation, result.data.countdown, result.data).show(getChildFragmentManager(), "LiveFuDialog");
                    }
                    if (status == 2) {
                        rl_fu.setVisibility(View.VISIBLE);
                        fu_time.setVisibility(View.GONE);
                        currFuCountdown = result.data.countdown;
                        if (currFuCountdown > 0) {
                            fu_time.setVisibility(View.VISIBLE);
                            startFuTimer();
                        }
                    }

                }
            }

            @Override
            public void errorResult(int code, String message) {

            }
        });
    }

    /**
     * Sends curr_lcsId and shows the coupon dialog only when the reply holds at least one coupon
     * entry.
     */
    private void getSceneCoupon() {
        execute(new FragmentTask<CouponInfo>() {
            @Override
            public Observable<Result<CouponInfo>> doInBackground(Map<String, Object> params, ApiService api) {
                params.put("lcsId", curr_lcsId);
                return api.getSceneCoupon(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params)));
            }

            @Override
            public void postResult(Result<CouponInfo> result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                if (result.code == 200 && result.data != null && result.data.couponList != null && result.data.couponList.size() > 0) {
                    // one entry per coupon copy
                    ArrayList couponBeans = new ArrayList<>();
                    // For example, a reply of [A with num 2, B with num 1] becomes [A, A, B], and
                    // an entry with num 0 adds nothing.
                    for (int i = 0; i < result.data.couponList.size(); i++) {
                        for (int j = 0; j < result.data.couponList.get(i).num; j++) {
                            couponBeans.add(result.data.couponList.get(i));
                        }
                    }

                    LiveWinDialog liveWinDialog = new LiveWinDialog(getContext(), CompanyLiveRoomFragment.this.getActivity(), mobileRotation);
                    liveWinDialog.show();
                    // The list goes to the win dialog together with the reply status and a true
                    // flag.
                    liveWinDialog.initQuanData(couponBeans, result.data.status, true);
                }
            }

            @Override
            public void errorResult(int code, String message) {

            }
        });
    }

    /**
     * Fetches the red-packet round for this live id and starts it only when the countdown is
     * positive and rl_red_show is hidden, which keeps a second START_RED from restarting a round
     * already on screen.
     */
    private void liveRedPack() {

        execute(new FragmentTask<LiveRedPack>() {
            @Override
            public Observable<Result<LiveRedPack>> doInBackground(Map<String, Object> params, ApiService api) {
                params.put("live_id", liveDetail.live_id);
                return api.liveRedPack(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params)));
            }

            @Override
            public void postResult(Result<LiveRedPack> result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                if (result.code == 200 && result.data != null) {
                    if (result.data.countdown > 0) {
                        if (rl_red_show.getVisibility() == View.GONE) {
                            // Saves the round id and open count for openRedPack, then shows the
                            // banner and starts the three-second pre-roll.
                            currLrpr_id = result.data.lrpr_id;
                            currOpenCount = result.data.count;
                            rl_red_show.setVisibility(View.VISIBLE);
                            tv_re_packet_count.setText("剩余" + currOpenCount + "次");
                            startRedPacketTime(result.data.countdown);
                        }

                    }

                }
            }

            @Override
            public void errorResult(int code, String message) {

            }
        });
    }

    /**
     * Lowers the count before each request, but the label changes only while the result is 0 or
     * more. For example, with 2 opens the label reads 1, then 0, and stays at 0 on a third tap.
     * The request is sent every time.
     */
    private void openRedPack() {
        if (--currOpenCount >= 0){
            tv_re_packet_count.setText("剩余" + currOpenCount + "次");
        }
        execute(new FragmentTask<LiveRedPack>() {
            @Override
            public Observable<Result<LiveRedPack>> doInBackground(Map<String, Object> params, ApiService api) {
                params.put("live_id", liveDetail.live_id);
                params.put("lrpr_id", currLrpr_id);
                return api.openRedPack(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params)));
            }

            @Override
            public void postResult(Result<LiveRedPack> result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                if (result.code == 200 && result.data != null) {
                    LiveWinDialog liveWinDialog = new LiveWinDialog(getContext(), CompanyLiveRoomFragment.this.getActivity(), mobileRotation);
                    liveWinDialog.show();
                    liveWinDialog.initRedPacketData(result.data);
                }
            }

            @Override
            public void errorResult(int code, String message) {
                // Any error is shown through the same win dialog as a LiveRedPack of type 4 that
                // carries the server message in appoint_info.
                LiveRedPack liveRedPack = new LiveRedPack();
                liveRedPack.type = 4;
                liveRedPack.appoint_info = message;
                LiveWinDialog liveWinDialog = new LiveWinDialog(getContext(), CompanyLiveRoomFragment.this.getActivity(), mobileRotation);
                liveWinDialog.show();
                liveWinDialog.initRedPacketData(liveRedPack);
            }
        });
    }

    /**
     * A 200 reply with null data counts as 0 viewers; the value goes to currSeeNum and both
     * liveDetail copies before the label is redrawn.
     */
    private void loadNum() {
        execute(new FragmentTask<Integer>() {
            @Override
            public Observable<Result<Integer>> doInBackground(Map<String, Object> params, ApiService api) {
                params.put("live_id", liveDetail.live_id);
                return api.liveNum(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params)));
            }

            @Override
            public void postResult(Result<Integer> result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (result.code == 200) {
                    try {
                        if (result.data == null) {
                            currSeeNum = 0;
                        } else {
                            currSeeNum = result.data.intValue();
                        }
                        newCompanyPlayActivity.liveDetail.total_view_num = currSeeNum;
                        liveDetail.total_view_num = currSeeNum;
                        watchNum.setText(CheckTextUtil.getWatchNun(liveDetail.total_view_num));
                    } catch (Exception e) {e.printStackTrace();}
                }
            }

            @Override
            public void errorResult(int code, String message) {

            }
        });
    }

    /**
     * The reply data is a 3DES-ECB cipher text that is decrypted with
     * BuildConfigWapper.LIVE_DES_KEY and parsed as LuckDrawInfo; is_start 1 shows the icon. A
     * non-200 or empty reply hides the icon, while a decrypt or parse failure is only logged and
     * leaves the icon as it was.
     */
    private void loadLuckDraw() {
        execute(new FragmentTask<String>() {
            @Override
            public Observable<Result<String>> doInBackground(Map<String, Object> params, ApiService api) {
                params.put("live_id", liveDetail.live_id);
                return api.loadLuckDraw(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params)));
            }

            @Override
            public void postResult(Result<String> result) {
                if (result.code == 200 && result.data != null) {
                    try {
                        String decryptData = ThreeDesUtils.decryptThreeDESECB(result.data, BuildConfigWapper.LIVE_DES_KEY);
                        LogS.i("==-  decryptData  " + decryptData);
                        LuckDrawInfo luckDrawInfo = CheckTextUtil.getGson().fromJson(decryptData, LuckDrawInfo.class);
                        if (luckDrawInfo != null && luckDrawInfo.is_start == 1) {
                            showLuckDraw();
                        }
                    } catch (Exception e) {
                        LogS.i("==-  decryptData ee  " + e.toString());
                    }
                } else {
                    hiddenLuckDraw();
                }
            }

            @Override
            public void errorResult(int code, String message) {

            }
        });
    }

    /**
     * Every call inflates a fresh animator from R.animator.luckdraw_harte and runs it on the icon.
     */
    private void showLuckDraw() {
        luckDrawImageView.setVisibility(View.VISIBLE);
        Animator animator = AnimatorInflater.loadAnimator(getContext(), R.animator.luckdraw_harte);
        animator.setTarget(luckDrawImageView);
        animator.start();
    }

    private void hiddenLuckDraw() {
        luckDrawImageView.setVisibility(View.GONE);
    }


    /**
     * A positive id replaces curr_lc_id first; the reply's show_status 1 fills and shows the
     * product card, and any other value hides it.
     */
    private void loadProductById(int lc_id) {
        if (lc_id > 0) {
            curr_lc_id = lc_id;
        }
        execute(new FragmentTask<Product>() {
            @Override
            public Observable<Result<Product>> doInBackground(Map<String, Object> params, ApiService api) {
                params.put("live_id", liveDetail.live_id);
                params.put("lc_id", curr_lc_id);
                return api.getLiveShowProduct(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params)));
            }

            @Override
            public void postResult(Result<Product> result) {
                if (result.code == 200 && result.data != null) {
                    try {
                        if (result.data.show_status == 1) {
                            layout_skill.setVisibility(View.VISIBLE);
                            layout_skill.setAllView(result.data);
                        } else {
                            layout_skill.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        LogS.i("==-  decryptData ee  " + e.toString());
                    }
                }
            }

            @Override
            public void errorResult(int code, String message) {

            }
        });
    }

    /**
     * State 1 hides the card. State 2 on API 23 or later needs overlay permission: without it the
     * permission dialog is shown; with it, SkinRNEvent type 4 carries the product number, live id,
     * pull URL and product URL, and the activity closes. State 2 below API 23 does nothing.
     */
    public void setSkillListener() {
        layout_skill.setSkillToDetailListener(new SkillToDetailListener() {
            @Override
            public void toSkillToDetail(int state, int c_id, String c_no, String url) {

                if (state == 1) {
                    layout_skill.setVisibility(View.GONE);
                } else if (state == 2 && Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.canDrawOverlays(getActivity())) {
                        //若未授权则请求权限
                        showVideoPermissionDialog(c_no, url);
                        return;
                    }
                    EventBus.getDefault().post(new SkinRNEvent(4, c_no, liveDetail.live_id + "", new SkinScreenInfo(liveDetail.pull_url, url), 2));
                    getActivity().finish();
                }
            }
        });

        // The card's initial state comes from the room's showCommodity, shown only when its
        // show_status is 1.
        if (liveDetail.showCommodity != null && liveDetail.showCommodity.show_status == 1) {
            layout_skill.setVisibility(View.VISIBLE);
            layout_skill.setAllView(liveDetail.showCommodity);
        } else {
            layout_skill.setVisibility(View.GONE);
        }
    }

    /**
     * Asks through the base class's checkPermission for the overlay settings action with an
     * explanatory message; once granted, it posts the same type 4 event and closes the activity.
     */
    private void showVideoPermissionDialog(String c_no, String url) {
        //跳转前判断是否已获取权限，如果没获取启动页面
        String permission = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permission = Settings.ACTION_MANAGE_OVERLAY_PERMISSION;
        }
        checkPermission(permission, "悬浮播放需要特殊权限，点击申请前往设置页面授权", () -> {
            EventBus.getDefault().post(new SkinRNEvent(4, c_no, liveDetail.live_id + "", new SkinScreenInfo(liveDetail.pull_url, url), 2));
            getActivity().finish();
        });
    }

    /**
     * Decrements before checking, with the first tick at once and then every 1000 ms. For example,
     * a countdown of 3 shows 2, then 1, and the third tick at about 2000 ms cancels and nulls the
     * timer and posts stopRedPacket; a countdown of 1 ends on the first tick.
     */
    public void startRedPacketTimer(int redCountdown) {
        currRedCountdown = redCountdown;


        if (redPacketTimer == null) {
            redPacketTimer = new Timer();
        }
        redPacketTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isDestroyed()) {
                    redPacketTimer.cancel();
                    return;
                }

                currRedCountdown--;
                if (currRedCountdown <= 0) {
                    redPacketTimer.cancel();
                    redPacketTimer = null;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            stopRedPacket();
                        }
                    });
                    return;
                }



                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tv_re_packet_time.setText(DateUtils.getTextHmsFu(currRedCountdown));
                    }
                });
            }


        }, 0, 1000);
    }

    /**
     * Shows the start banner for three seconds before the round. Each tick shows the whole seconds
     * left plus one, so about 2999 ms left reads 3 and about 1998 ms reads 2.
     */
    public void startRedPacketTime(int countdown) {
        rl_re_packet_start_time.setVisibility(View.VISIBLE);
        tv_re_packet_start_time.setVisibility(View.VISIBLE);
        tv_re_packet_time.setVisibility(View.GONE);
        tv_re_packet_count.setVisibility(View.GONE);
        mCountDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onFinish() {
                tv_re_packet_start_time.clearAnimation();
                rl_re_packet_start_time.setVisibility(View.GONE);
                tv_re_packet_start_time.setVisibility(View.GONE);
                tv_re_packet_time.setVisibility(View.VISIBLE);
                tv_re_packet_count.setVisibility(View.VISIBLE);
                startRedPacket(countdown);
                cancel();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                tv_re_packet_start_time.clearAnimation();
                tv_re_packet_start_time.setText("开始抢红包了\n" + (millisUntilFinished / 1000 + 1));
                Animation zoomAnimation = AnimationUtils.loadAnimation(newCompanyPlayActivity, R.anim.anim_scale_red);
                tv_re_packet_start_time.startAnimation(zoomAnimation);
            }
        };
        mCountDownTimer.start();
    }

    /**
     * The falling view is added before its layout params are read, because addView gives it
     * default params that are then widened to MATCH_PARENT.
     */
    public void startRedPacket(int countdown) {
        rl_re_packet.setVisibility(View.VISIBLE);
        tv_re_packet_time.setVisibility(View.VISIBLE);
        tv_re_packet_count.setVisibility(View.VISIBLE);
        if (fallingView == null) {
            fallingView = new FallingSurfaceView(newCompanyPlayActivity);
        }
        rl_re_packet.addView(fallingView);


        ViewGroup.LayoutParams fallingLayoutParams = fallingView.getLayoutParams();
        fallingLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        fallingLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        fallingView.setLayoutParams(fallingLayoutParams);


        fallingView.run();
        startRedPacketTimer(countdown);
    }

    @Override
    public void onDestroyView() {
        // Drops the falling view with the view hierarchy, so the next round creates one for the
        // new layout.
        super.onDestroyView();
        fallingView = null;
    }

    /**
     * Cancels the round timer, removes the falling view and hides every red-packet view. Hiding
     * rl_red_show is what lets the next liveRedPack start a round again.
     */
    public void stopRedPacket() {
        if (redPacketTimer != null) {
            redPacketTimer.cancel();
            redPacketTimer = null;
        }
        rl_re_packet.removeAllViews();
        tv_re_packet_time.setVisibility(View.GONE);
        rl_re_packet.setVisibility(View.GONE);
        rl_re_packet_start_time.setVisibility(View.GONE);
        tv_re_packet_start_time.setVisibility(View.GONE);
        rl_red_show.setVisibility(View.GONE);
    }
}
