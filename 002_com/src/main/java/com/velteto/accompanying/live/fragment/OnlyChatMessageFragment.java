/*
 * Shows the live room's chat feed and passes room control messages to the enclosing live fragment.
 * On init it joins the IM group whose id came in through getInstance and registers a listener.
 * Each message for that group is parsed from JSON. Chat, gift and promotion messages become
 * colored lines appended to the list, while PK score, PK start and end, warning and cancel
 * messages call into the parent TRTCLiveFragment. The group is left again in onDestroy.
 */
package com.velteto.accompanying.live.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.velteto.accompanying.base.fragment.NewBaseFragment;
import com.velteto.accompanying.base.model.livebean.ChatBean;
import com.velteto.accompanying.base.model.livebean.LiveChatBean;
import com.velteto.accompanying.base.utils.LogS;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;
import com.velteto.accompanying.live.adapter.NewLiveChatListAdapter;
import com.velteto.accompanying.live.service.LiveRoomIMService;

import java.util.ArrayList;
import java.util.Random;

public class OnlyChatMessageFragment extends NewBaseFragment {
    @BindView(R2.id.chatListView)
    ListView chatListView;

    /**
     * Palette for the name highlight. randomColor picks one entry per message, and each entry must
     * be in a form Color.parseColor accepts.
     */
    private String[] colors = {"#73C9E4", "#E4FDC7", "#FED4D5", "#F7DF76", "#F9DF77", "#8FE9E7"};
    /**
     * Backing data handed to the adapter in init. Messages are appended here and announced with
     * notifyDataSetChanged.
     */
    private ArrayList<ChatBean> chatList = new ArrayList<>();
    private String im_group_id;

    private NewLiveChatListAdapter liveChatListAdapter;
    private TRTCLiveFragment trtcLiveFragment;

    LiveRoomIMService.LiveRoomMessageListener liveRoomMessageListener = new LiveRoomIMService.LiveRoomMessageListener() {
        @Override
        public void receiveGroupMessage(String groupId, byte[] message) {
            LogS.i("Net==- " + im_group_id + "    " + groupId);
            // Messages for any other group are dropped; im_group_id is set in init before the
            // listener is registered.
            if (!groupId.equals(String.valueOf(im_group_id)))
                return;

            if (message == null) {
                LogS.i("Net==- 收到自定义消息message = null");
                return;
            }
            LiveChatBean.CustomInfo customInfo;
            try {
                // Bytes are decoded with the platform default charset. From here on, any
                // exception, such as malformed JSON or a null user_name, is swallowed by the outer
                // catch and the message is dropped.
                String messageStr = new String(message);
                LogS.i("Net==- 收到自定义消息message = " + messageStr);
                Gson gson = new Gson();
                customInfo = gson.fromJson(messageStr, LiveChatBean.CustomInfo.class);
                ChatBean bean = new ChatBean();
                bean.name = customInfo.user_name;
                bean.type = customInfo.type;

                if ("TXT".equals(customInfo.type)) {
                    SpannableString ss = new SpannableString(customInfo.user_name + "   " + customInfo.msg);
                    // Only the sender name is colored: for user_name "Ann" and msg "hi" the text
                    // is "Ann   hi" and the span covers indices 0 to 3.
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor(randomColor())),
                            0, customInfo.user_name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    bean.message = ss;
                    chatList.add(bean);
                    liveChatListAdapter.notifyDataSetChanged();
                    // Selecting the last row keeps the list scrolled to the newest message.
                    chatListView.setSelection(liveChatListAdapter.getCount() - 1);
                }

                if ("GIFT".equals(customInfo.type)) {
                    SpannableString ss = new SpannableString(customInfo.user_name + "   送出礼物");
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor(randomColor())),
                            0, customInfo.user_name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    bean.message = ss;
                    // The gift line has fixed text and carries the image URL separately for the
                    // adapter.
                    bean.giftImage = customInfo.gift_img_url;
                    chatList.add(bean);
                    liveChatListAdapter.notifyDataSetChanged();
                    chatListView.setSelection(liveChatListAdapter.getCount() - 1);
                }

                if ("LIVE_COMMODITY".equals(customInfo.type)) {
                    /*自定义推广*/
                    bean.type = "TXT";
                    bean.name = "";
                    SpannableString ss = new SpannableString(customInfo.msg);
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor(randomColor())),
                            0, customInfo.msg.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    bean.message = ss;
                    chatList.add(bean);
                    liveChatListAdapter.notifyDataSetChanged();
                    chatListView.setSelection(liveChatListAdapter.getCount() - 1);
                }

                if ("PKSCORE".equals(customInfo.type)) {
                    try {
                        // If a score fails to parse, the error is printed and the score update is
                        // skipped without dropping the other handling.
                        int leftScore = Integer.parseInt(customInfo.left_score);
                        int rightScore = Integer.parseInt(customInfo.right_score);
                        trtcLiveFragment.pkLayout.setValues(leftScore, rightScore);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if ("PKSTART".equals(customInfo.type)) {
                    // The PK start is forwarded before the scores are parsed, so it reaches the
                    // parent even when the scores are malformed. isPKNow becomes true only if both
                    // scores parse.
                    trtcLiveFragment.receivePkStart(customInfo.pk_time);
                    try {
                        int leftScore = Integer.parseInt(customInfo.left_room_score);
                        int rightScore = Integer.parseInt(customInfo.right_room_score);
                        trtcLiveFragment.pkLayout.setValues(leftScore, rightScore);
                        trtcLiveFragment.isPKNow = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if ("PKEND".equals(customInfo.type)) {
                    try {
                        int leftScore = Integer.parseInt(customInfo.left_score);
                        int rightScore = Integer.parseInt(customInfo.right_score);
                        // isPKNow is cleared only after the result is shown, so it stays set if
                        // either score fails to parse.
                        trtcLiveFragment.setPKResult(leftScore, rightScore);
                        trtcLiveFragment.isPKNow = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if ("LIVE_WARN".equals(customInfo.type)) {
                    trtcLiveFragment.showWarringDialog();
                }

                if ("LIVE_CANCEL".equals(customInfo.type)) {
                    trtcLiveFragment.showCancelDialog();
                }

                if ("ANCHOR_LIVE_CANCEL".equals(customInfo.type)) {
                    trtcLiveFragment.showLiveFinishDialog();
                }
            } catch (Exception e) {
                return;
            }
        }
    };

    private String randomColor() {
        // A fresh Random is created on every call; the index ranges from 0 to colors.length - 1.
        Random random = new Random();
        return colors[random.nextInt(colors.length)];
    }

    /**
     * Passes the group id through the arguments bundle so init can read it back after the fragment
     * is created.
     */
    public static OnlyChatMessageFragment getInstance(String im_group_id) {
        OnlyChatMessageFragment fragment = new OnlyChatMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("im_group_id", im_group_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_only_chat_message;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The parent fragment must be a TRTCLiveFragment, or this cast throws. It is captured
        // before the listener is registered because control messages call into it.
        trtcLiveFragment = (TRTCLiveFragment) getParentFragment();
        // Defaults to an empty string when the argument is absent.
        im_group_id = getArguments().getString("im_group_id", "");
        // The adapter is attached before the listener is registered, so incoming messages always
        // have an adapter to notify.
        liveChatListAdapter = new NewLiveChatListAdapter(getContext(), chatList);
        chatListView.setAdapter(liveChatListAdapter);

        LiveRoomIMService.getInstance().joinGroup(im_group_id, null);
        LiveRoomIMService.getInstance().setLiveRoomMessageListener(liveRoomMessageListener);
    }

    @Override
    public void onDestroy() {
        // Leaves the group joined in init and drops the listener before the base class teardown runs.
        LiveRoomIMService.getInstance().setLiveRoomMessageListener(null);
        LiveRoomIMService.getInstance().quitGroup(im_group_id, null);
        super.onDestroy();
    }
}
