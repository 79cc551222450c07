package com.velteto.accompanying.live.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.velteto.accompanying.base.event.LiveInOutEvent;
import com.velteto.accompanying.base.event.SkinRNEvent;
import com.velteto.accompanying.base.fragment.NewBaseFragment;
import com.velteto.accompanying.base.model.bean.LiveDetail;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.model.livebean.ChatBean;
import com.velteto.accompanying.base.model.livebean.LiveChatBean;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.LogS;
import com.velteto.accompanying.base.widget.OvalImageView;
import com.velteto.accompanying.base.widget.ScrollTextView;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.activity.NewLivePlayActivity;
import com.velteto.accompanying.live.adapter.NewLiveChatListAdapter;
import com.velteto.accompanying.live.dialog.ClockDialog;
import com.velteto.accompanying.live.dialog.ExchangeDialog;
import com.velteto.accompanying.live.dialog.NineLuckDrawDialog;
import com.velteto.accompanying.live.dialog.OneLatterDialog;
import com.velteto.accompanying.live.dialog.ProductDialog;
import com.velteto.accompanying.live.dialog.QuestionScreenDialog;
import com.velteto.accompanying.live.dialog.RechargeDialog;
import com.velteto.accompanying.live.dialog.SendGiftDialog;
import com.velteto.accompanying.live.dialog.SendMessageDialog;
import com.velteto.accompanying.live.dialog.ShareDialog;
import com.velteto.accompanying.live.service.LiveRoomIMService;
import com.velteto.accompanying.live.view.PKLayout;
import com.velteto.accompanying.live.view.PKTimeLayout;
import com.velteto.accompanying.live.view.SvgaLayout;
import com.velteto.accompanying.live.view.gift.RewardLayout;
import com.tencent.imsdk.v2.V2TIMCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 个人主播直播间的互动层(观众): 主播信息、关注、聊天、礼物、商品、分享、打卡、抽奖
 */
public class NewLiveRoomFragment extends NewBaseFragment {

    LinearLayout llpicimage;
    LinearLayout promotionLayout;
    ImageView luckDrawImageView;
    ImageView oneLatterImage;
    ScrollTextView promotionText;
    ListView lvmessage;
    ImageView giftBtn;
    FrameLayout productLayout;
    TextView watchNum;
    TextView productNum;
    ImageView iv_share;
    ImageView tvSendfor;
    RewardLayout rewardLayout;
    RewardLayout dynamicRootLayout;
    ImageView showInput;
    TextView linkMic;
    SvgaLayout svgaLayout;
    ImageView iv_clock;
    TextView tv_question;
    ConstraintLayout pkFrame;
    PKTimeLayout pkTimeLayout;
    PKLayout pkLayout;
    ImageView winnerViewLeft;
    ImageView winnerViewRight;
    OvalImageView anchorImage;
    TextView anchorName;
    TextView follow;
    View statusBarView;

    private LiveDetail liveDetail;
    private String is_follow;
    private String is_union;
    private ArrayList<ChatBean> chatList = new ArrayList<>();
    private NewLiveChatListAdapter chatListAdapter;

    public static NewLiveRoomFragment getInstance(LiveDetail liveDetail, String is_follow, String is_union) {
        NewLiveRoomFragment fragment = new NewLiveRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("liveDetail", liveDetail);
        bundle.putString("is_follow", is_follow);
        bundle.putString("is_union", is_union);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_live_room;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        liveDetail = (LiveDetail) getArguments().getSerializable("liveDetail");
        is_follow = getArguments().getString("is_follow");
        is_union = getArguments().getString("is_union");
        anchorName.setText(CheckTextUtil.setAvatarStr(liveDetail.user_name));
        watchNum.setText(CheckTextUtil.getWatchNun(liveDetail.total_view_num));
        Glide.with(this).load(liveDetail.avatar).placeholder(R.mipmap.head_s).into(anchorImage);
        setFollow("1".equals(is_follow));
        if (liveDetail.promotion_status == 1 && liveDetail.promotion_content != null) {
            promotionLayout.setVisibility(View.VISIBLE);
            promotionText.setText(liveDetail.promotion_content);
        } else {
            promotionLayout.setVisibility(View.GONE);
        }
        chatListAdapter = new NewLiveChatListAdapter(getActivity(), chatList);
        lvmessage.setAdapter(chatListAdapter);
        LiveRoomIMService.getInstance().setLiveRoomMessageListener(liveRoomMessageListener);
        LiveRoomIMService.getInstance().joinGroup(liveDetail.im_group_id, new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {
                LogS.i("Net ==- joinGroup onError " + i + "   " + s);
            }

            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new LiveInOutEvent(liveDetail.live_id, 1));
            }
        });
    }

    //聊天区: 文字消息和礼物消息
    private final LiveRoomIMService.LiveRoomMessageListener liveRoomMessageListener = new LiveRoomIMService.LiveRoomMessageListener() {
        @Override
        public void receiveGroupMessage(String groupID, byte[] customData) {
            if (!groupID.equals(liveDetail.im_group_id) || customData == null) {
                return;
            }
            try {
                LiveChatBean.CustomInfo customInfo = new Gson().fromJson(new String(customData), LiveChatBean.CustomInfo.class);
                if (!"TXT".equals(customInfo.type) && !"GIFT".equals(customInfo.type)) {
                    return;
                }
                String userName = customInfo.user_name == null ? "" : customInfo.user_name;
                SpannableString message = new SpannableString(userName + "   " + ("GIFT".equals(customInfo.type) ? "送出礼物" : customInfo.msg));
                if (!TextUtils.isEmpty(customInfo.color)) {
                    message.setSpan(new ForegroundColorSpan(Color.parseColor(customInfo.color)), 0, userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                ChatBean chatBean = new ChatBean();
                chatBean.type = customInfo.type;
                chatBean.name = customInfo.user_name;
                chatBean.message = message;
                chatBean.giftImage = customInfo.gift_img_url;
                chatBean.header_image = customInfo.header_image;
                chatList.add(chatBean);
                chatListAdapter.notifyDataSetChanged();
                lvmessage.setSelection(chatList.size() - 1);
            } catch (Exception e) {
                LogS.i("Net==- 消息解析失败 " + e);
            }
        }
    };

    @Override
    public void onDestroy() {
        EventBus.getDefault().post(new LiveInOutEvent(liveDetail.live_id, -1));
        LiveRoomIMService.getInstance().removeLiveRoomMessageListener();
        LiveRoomIMService.getInstance().quitGroup(liveDetail.im_group_id, null);
        super.onDestroy();
    }

    private void setFollow(boolean followed) {
        follow.setSelected(followed);
        follow.setText(followed ? "已关注" : "✚关注");
        follow.setTextColor(ActivityCompat.getColor(getContext(), followed ? R.color.face_red : R.color.white));
    }

    void luckDraw() {
        if (CheckTextUtil.isFastDoubleClick())
            return;
        NineLuckDrawDialog.getInstance(liveDetail.live_id).show(getChildFragmentManager(), "NineLuckDrawDialog");
    }

    void oneLatterImageClick() {
        OneLatterDialog.getInstance().show(getChildFragmentManager(), "OneLatterDialog");
    }

    void onClickSendGif() {
        if (CheckTextUtil.isFastDoubleClick())
            return;
        showSendGiftDialog();
    }

    void productClick() {
        if (CheckTextUtil.isFastDoubleClick())
            return;
        ProductDialog.getInstance(liveDetail.live_id, getActivity().getWindowManager().getDefaultDisplay().getRotation(), liveDetail.pull_url, liveDetail.push_status).show(getChildFragmentManager(), "ProductDialog");
    }

    void share() {
        if (CheckTextUtil.isFastDoubleClick())
            return;
        ShareDialog.getInstance(liveDetail).show(getChildFragmentManager(), "ShareDialog");
    }

    void clickClose() {
        getActivity().onBackPressed();
    }

    void showInput() {
        SendMessageDialog sendMessageDialog = SendMessageDialog.getInstance(liveDetail);
        sendMessageDialog.show(getChildFragmentManager(), "SendMessageDialog");
        sendMessageDialog.setLiveRoomMessageListener(liveRoomMessageListener);
    }

    void linkMic() {
        ((NewLivePlayActivity) getActivity()).linkMic();
    }

    void showClock() {
        ClockDialog.getInstance(liveDetail.live_id).show(getChildFragmentManager(), "ClockDialog");
    }

    void showQuestion() {
        QuestionScreenDialog.getInstance(liveDetail.live_id).show(getChildFragmentManager(), "QuestionScreenDialog");
    }

    void anchorInfoLayoutClick() {
        if (CheckTextUtil.isFastDoubleClick())
            return;
        EventBus.getDefault().post(new SkinRNEvent(5, "" + liveDetail.user_id, "" + liveDetail.live_id, null, 0));
        getActivity().finish();
    }

    void followClick(final TextView follow) {
        if (CheckTextUtil.isFastDoubleClick())
            return;
        final boolean isCollection = !follow.isSelected();
        execute(new FragmentTask<Object>() {
            @Override
            public Observable<Result<Object>> doInBackground(Map<String, Object> params, ApiService api) {
                params.put("anchor_user_id", liveDetail.user_id);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params));
                return isCollection ? api.followAnchor(body) : api.deleteFollowAnchor(body);
            }

            @Override
            public void errorResult(int code, String message) {
            }

            @Override
            public void postResult(Result<Object> result) {
                if (result.code == 200) {
                    is_follow = isCollection ? "1" : "0";
                    liveDetail.is_follow = isCollection ? 1 : 0;
                    setFollow(isCollection);
                }
            }
        });
    }

    public void showSendGiftDialog() {
        SendGiftDialog.getInstance(liveDetail.live_id, liveDetail.im_group_id, "NewLiveRoomFragment").show(getChildFragmentManager(), "SendGiftDialog");
    }

    public void showRechargeDialog(String balance) {
        RechargeDialog.getInstance(balance, "NewLiveRoomFragment").show(getChildFragmentManager(), "RechargeDialog");
    }

    public void showExchangeDialog(String diamond) {
        ExchangeDialog.getInstance(diamond, "NewLiveRoomFragment").show(getChildFragmentManager(), "ExchangeDialog");
    }
}
