/*
 * Runs the chat panel of a live stream, from getting chat credentials to showing and sending text
 * messages. Setup is a chain of asynchronous steps: initBundleDate or the login dialog fetches an
 * account from the app server, login signs in to the NIM SDK, and enterRoom joins the room, then
 * room info and history are loaded. Each step retries through the shared counter time. Observers
 * registered in onCreate and removed in onDestroy add incoming text to localMessages, which the
 * adapter renders, and turn notifications into mute, blacklist and online-count updates. Sending
 * checks the mute and blacklist flags, then reports the comment to the app server and sends it
 * through the SDK.
 */
package com.velteto.accompanying.activity.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.chat.adapter.ChatRoomMsgAdapter;
import com.velteto.accompanying.activity.chat.attachment.CustomAttachParser;
import com.velteto.accompanying.activity.chat.callback.OnItemClickListener;
import com.velteto.accompanying.activity.chat.callback.SoftKeyBoardListener;
import com.velteto.accompanying.activity.chat.helper.ChatRoomMemberCache;
import com.velteto.accompanying.activity.event.SeeEvent;
import com.velteto.accompanying.activity.request.ApiService;
import com.velteto.accompanying.activity.ui.LivePlayNewActivity;
import com.velteto.accompanying.activity.ui.fragment.BaseFragment;
import com.velteto.accompanying.activity.ui.fragment.EsayLoginDialogFragment;
import com.velteto.comman.util.DisplayUtil;
import com.velteto.accompanying.activity.view.MarqueeTextView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天室消息界面。
 */

public class NewChatRoomFragment extends BaseFragment
{
    @InjectView(R.id.enterChatroomLayout)
    RelativeLayout enterChatroomLayout;
    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.recycler_view )
    RecyclerView recyclerView;
    @InjectView(R.id.layout_bottom)
    FrameLayout layout_bottom;
    @InjectView(R.id.etInput)
    EditText etInput;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    @InjectView(R.id.hintText)
    TextView hintText;
    @InjectView(R.id.sendInput)
    TextView sendInput;
    @InjectView(R.id.llinputparent)
    LinearLayout llinputparent;
    @InjectView(R.id.showInput)
    TextView showInput;
    @InjectView(R.id.tittle)
    MarqueeTextView tittle;
    @InjectView(R.id.num)
    TextView num;
    @InjectView(R.id.muted)
    TextView muted;
    @InjectView(R.id.black)
    TextView black;
    @InjectView(R.id.top_layout)
    RelativeLayout top_layout;
    @InjectView(R.id.login)
    Button login;



    /**
     * Room, live, user, account, token and app key values for this fragment; they are set from the
     * arguments, the account response or readAppKey before login and enterRoom use them.
     */
    String roomId="";
    String live_id="";
    String user_id="";
    String account  = "";
    String token="";
    String appid="";
    private AbortableFuture<LoginInfo> loginRequest;
    private AbortableFuture<EnterChatRoomResultData> enterRequest;
    /**
     * Set only after enterChatRoomEx succeeds; the UNLOGIN status branch acts only once this is
     * true.
     */
    private boolean hasEnterSuccess = false;
    /**
     * Handles no messages itself; it exists so showKeyboard can post a delayed task on the main
     * thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Backing list shared with chatRoomMsgAdapter, so every change here must be followed by a
     * notify call. History pages are inserted at the front and live messages are appended at the
     * end.
     */
    List<ChatRoomMessage> localMessages = new ArrayList<>();
    ChatRoomMsgAdapter chatRoomMsgAdapter;
    /**
     * Anchor for paging back through history: the last entry of the previous page, or null before
     * the first pull, in which case the current time is used.
     */
    ChatRoomMessage lastChatRoomMessage;
    ChatRoomInfo chatRoomInfo;
    /**
     * Three flags, set by notifications or by enter error 13003, that decide whether
     * checkIfCanSend lets the user open the input row.
     */
    boolean chatRoomRoomMuted;
    boolean chatRoomRoomMemberMuted;
    boolean chatRoomRoomMemberBlack;


    /**
     * Packs the title, user id, chat room id and live id into the arguments under the keys that
     * initBundleDate and doLogin read back.
     */
    public static NewChatRoomFragment getInstence(String title, String userId, String roomId, String liveId)
    {
        NewChatRoomFragment chatRoomFragment = new NewChatRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tittle",title);
        bundle.putString("user_id",userId);
        bundle.putString("chatroom_id",roomId);
        bundle.putString("live_id",liveId);
        chatRoomFragment.setArguments(bundle);
        return  chatRoomFragment;
    }
    @OnClick(R.id.root) void rootClick(){
        hideKeyboard();
    }

    /**
     * Opens the login dialog. On success the user_id field is set to the id passed to the callback
     * and the chat account is fetched with it.
     */
    @OnClick(R.id.login) void doLogin(){
        EsayLoginDialogFragment dialogFragment=new EsayLoginDialogFragment();
        dialogFragment.setLoginCallBack(new EsayLoginDialogFragment.LoginCallBack() {
            @Override
            public void loginSucess(String  UserId) {
                progressBar.setVisibility(View.VISIBLE);
                hintText.setText("正在进入聊天室...");
                user_id=UserId;
                roomId=getArguments().getString("chatroom_id");
                appid=readAppKey(getActivity());
                getChatRoomAccount(user_id);

            }
        });
        dialogFragment.show(getChildFragmentManager(),"EsayLoginDialogFragment");
    }


    /**
     * Sends the trimmed text only when it is non-empty, then clears the field and collapses the
     * input row back to the showInput button; blank input only hides the keyboard.
     */
    @OnClick(R.id.sendInput) void sendInput(){
        if(!etInput.getText().toString().trim().isEmpty()){
            sendMessage(etInput.getText().toString().trim());
            etInput.setText("");
            hideKeyboard();
            showInput.setVisibility(View.VISIBLE);
            llinputparent.setVisibility(View.GONE);
        }
        else {
            hideKeyboard();
        }
    }

    @OnClick(R.id.showInput) void countEdit(){
        showInput();
    }





    /**
     * Observers are registered here, before the view exists, and unregistered in onDestroy, so
     * they outlive any single view of this fragment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        registerObservers(true);
    }

    /**
     * With no arguments only a toast is shown. With no user id the loading cover shows a login
     * prompt and stops there. Otherwise the room id and app key are stored and the account fetch
     * begins.
     */
    private void initBundleDate(){
        Bundle bundle = getArguments();
        if(bundle==null){
            Toast.makeText(getActivity(),"初始化直播间失败",Toast.LENGTH_SHORT).show();
        }
        else
        {
            user_id=bundle.getString("user_id");
            live_id=bundle.getString("live_id");
            showLog("user_id="+user_id);
            if(user_id==null||user_id.isEmpty())
            {
                showErrorMessage("请登录后，再使用聊天室!");
            }
            else
            {
                roomId=bundle.getString("chatroom_id");
                appid=readAppKey(getActivity());
                getChatRoomAccount(user_id);
            }
        }

    }

    /**
     * Hides both the top bar and the input bar; they are shown again only when the online status
     * observer sees LOGINED for this room.
     */
    private void hiddenLayout(){
        top_layout.setVisibility(View.GONE);
        layout_bottom.setVisibility(View.GONE);

    }
    /**
     * The input bar is hidden in landscape and shown in portrait; the top bar is left unchanged.
     */
    public void screenChange(boolean landscape){
        if (landscape) {
            layout_bottom.setVisibility(View.GONE);
        } else {
            layout_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty user id hides the bars instead of calling the server.
     */
    private void getChatRoomAccount(String user_id){
        if(user_id==null||user_id.equals("")){
             hiddenLayout();
        }
        else {
            loadChatRoomAccount(user_id);
        }
    }

    /**
     * Attempt counter shared by loadChatRoomAccount, login and enterRoom. Each attempt increments
     * it, and a successful account fetch or login resets it to 0, so each stage gets up to three
     * tries. For example, three failed logins count 1, 2, 3, and at 3 the error is shown instead
     * of a fourth try.
     */
    int time=0;
    /**
     * Asks the app server for chat credentials. A status of "1" stores accid and token and moves
     * on to login; any other status retries until time reaches 3.
     */
    private void loadChatRoomAccount(final String user_id){
        time++;
        execute(new RetrofitTask() {
            @Override
            public void parameters(Map<String, String> params)
            {
                params.put("user_id", user_id);
            }

            @Override
            public Observable<ResponseBody> doInBackground(ApiService api)
            {
                return api.getChatAccount(params);
            }

            @Override
            public void postResponse(String response)
            {
                showLog("response="+response);
                Gson gson=new Gson();
                // The response is parsed into a generic map; status is compared through
                // String.valueOf, so it is matched by its text form.
                Map<String,Object> result=gson.fromJson(response,Map.class);
                if(String.valueOf(result.get("status")).equals("1")){
                    Map<String,String> info= (Map<String, String>) result.get("tokenInfo");
                    account=info.get("accid");
                    token=info.get("token");
                    time=0;
                    login();
                }
                else
                {
                    showLog("获取聊天室帐号失败");
                    // After the third failed fetch the error stays on the loading cover. The bars
                    // are hidden on every failure, including one that triggers a retry.
                    if(time>=3){
                        showErrorMessage("登录聊天室失败");
                    }
                    else
                    {
                        loadChatRoomAccount(user_id);
                    }
                    hiddenLayout();
                }

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are injected before initBundleDate runs, because the loading text and progress bar
        // it may touch must already be bound. hiddenLayout then keeps both bars hidden until the
        // room reports LOGINED.
        View view = inflater.inflate(R.layout.fragment_chatroom, container, false);
        ButterKnife.inject(this,view);
        initBundleDate();
        hiddenLayout();
        return  view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds the message list over localMessages; a tap on a row opens the copy menu for that
        // row's message.
        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        chatRoomMsgAdapter = new ChatRoomMsgAdapter(localMessages);
        chatRoomMsgAdapter.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                showOPrationMenu(view,position);
            }
        });
        recyclerView.setAdapter(chatRoomMsgAdapter);
        // Tapping the empty fragment area collapses an open input row and hides the keyboard.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
              if(llinputparent.getVisibility()==View.VISIBLE)
              {
                  showInput.setVisibility(View.VISIBLE);
                  llinputparent.setVisibility(View.GONE);
                  hideKeyboard();
              }

            }
        });

        etInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The send button's selected state follows whether the field holds any text, which
                // lets its drawable change appearance.
                if(s.length()>0)
                {
                    sendInput.setSelected(true);
                }
                else
                {
                    sendInput.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        // Registers the keyboard listener that resizes the list and collapses the input row when
        // the keyboard closes.
        softKeyboardListnenr();

        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);

    }

    /**
     * Builds a one-item popup whose item id is Menu.FIRST; the message is looked up by adapter
     * position, which matches the index in localMessages.
     */
    private void showOPrationMenu(View view,final int position)
    {
        final ChatRoomMessage message=localMessages.get(position);
        PopupMenu popupMenu=new PopupMenu(getActivity(),view);
        popupMenu.getMenu().add(Menu.FIRST,Menu.FIRST,1,"复制内容");
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                switch (item.getItemId())
                {
                    case Menu.FIRST:
                        copyToClipboard(message.getContent());
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Puts the text on the system clipboard as plain text labelled "text" and confirms with a
     * toast.
     */
    private void copyToClipboard(String text)
    {
        ClipboardManager clipboardManager= (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("text", text);
        clipboardManager.setPrimaryClip(myClip);
        toas("已经复制到剪贴板");
    }

    /**
     * Loads the first history page after entering the room: up to 100 messages older than the
     * anchor time, in the QUERY_OLD direction.
     */
    private void loadHistoryMessage(){
        long time;
        if (lastChatRoomMessage == null) {
            time = System.currentTimeMillis();
        }
        else {
            time = lastChatRoomMessage.getTime();
        }
        InvocationFuture<List<ChatRoomMessage>> invocationFuture = NIMClient.getService(ChatRoomService.class).pullMessageHistoryEx(roomId, time, 100, QueryDirectionEnum.QUERY_OLD);
        invocationFuture.setCallback(new RequestCallback<List<ChatRoomMessage>>() {
            @Override
            public void onSuccess(List<ChatRoomMessage> param)
            {
                if (param != null && !param.isEmpty()) {
                    // The page's last entry becomes the next anchor, so the following pull starts
                    // where this page ended.
                    lastChatRoomMessage = param.get(param.size() - 1);
                }
                if (param != null) {
                    List<ChatRoomMessage> data = new ArrayList<>();
                    for (ChatRoomMessage message : param) {
                        if (message.getMsgType() == MsgTypeEnum.text) {
                            // Only text messages are kept, and inserting each at index 0 reverses
                            // the order in which the page lists them.
                            data.add(0, message);
                        }
                    }
                    // an empty page means there is no older history left to pull
                    if(data.isEmpty() && !param.isEmpty()){
                        // This pull runs when the page had messages but none were text, so it
                        // fetches the next older page from the updated anchor. The current page's
                        // empty result is still added below.
                        loadHistoryMessage();
                    }
                    // The page goes in front of any messages already in the list, so live messages
                    // that arrived during the pull stay at the end.
                    localMessages.addAll(0, data);
                    chatRoomMsgAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailed(int code)
            {
            }

            @Override
            public void onException(Throwable exception)
            {
            }
        });
    }

    /**
     * Pull-to-refresh version of the history load; showRefreshing controls the spinner, and
     * recursive calls pass false.
     */
    private void loadMoreHistoryMessage(final boolean showRefreshing){
        mSwipeRefreshLayout.setRefreshing(showRefreshing);
     long time;
        if (lastChatRoomMessage == null) {
            time = System.currentTimeMillis();
        }
        else {
            time = lastChatRoomMessage.getTime();
        }
        InvocationFuture<List<ChatRoomMessage>> invocationFuture = NIMClient.getService(ChatRoomService.class).pullMessageHistoryEx(roomId, time, 100, QueryDirectionEnum.QUERY_OLD);
        invocationFuture.setCallback(new RequestCallback<List<ChatRoomMessage>>() {
            @Override
            public void onSuccess(List<ChatRoomMessage> param)
            {
                if (param != null && !param.isEmpty()) {
                    lastChatRoomMessage = param.get(param.size() - 1);
                }
                // Unlike loadHistoryMessage, an empty or null page is treated as the end of
                // history: it shows the "all loaded" toast and stops the spinner.
                if (param != null&&!param.isEmpty()) {
                    List<ChatRoomMessage> data = new ArrayList<>();
                    for (ChatRoomMessage message : param) {
                        if (message.getMsgType() == MsgTypeEnum.text) {
                            data.add(0, message);
                        }
                    }
                    // A page holding only non-text messages triggers another pull from the new
                    // anchor, with no spinner, while this page's empty result is still applied.
                    if(data.isEmpty()){
                        loadMoreHistoryMessage(false);
                    }
                    localMessages.addAll(0, data);
                    mSwipeRefreshLayout.setRefreshing(false);
                    chatRoomMsgAdapter.notifyDataSetChanged();
                }
                else {
                    toas("已加载全部");
                    mSwipeRefreshLayout.setRefreshing(false);
                    chatRoomMsgAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailed(int code)
            {
                // Failures and exceptions only stop the spinner and toast; the anchor keeps its
                // old value, so the next refresh asks for the same page.
                mSwipeRefreshLayout.setRefreshing(false);
                toas("加载失败");
            }

            @Override
            public void onException(Throwable exception)
            {
                mSwipeRefreshLayout.setRefreshing(false);
                toas("加载失败");
            }
        });
    }

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadMoreHistoryMessage(true);
        }
    };


    /**
     * Leaves the room and signs out of the SDK before the observers are removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        logoutChatRoom();
        registerObservers(false);
    }

    /**
     * One method serves both registration and removal through the register flag. The custom
     * attachment parser is registered on either call.
     */
    private  void  registerObservers(boolean  register){
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatus,register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver,register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg,register);
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
    }

    /**
     * Handles each message in a batch by type: notifications update room state, text is appended
     * to the list, and custom messages are ignored. An empty or null batch returns early.
     */
    Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            Log.i("chatlog","收到新消息");
            if (messages == null || messages.isEmpty()) {
                return;
            }
            for (ChatRoomMessage message : messages) {
                if(message.getMsgType()== MsgTypeEnum.notification)
                {
                    handldNotifacationMessage(message);
                }
                if(message.getMsgType()==MsgTypeEnum.text)
                {
                    addMessage(message);
                }
                if(message.getMsgType()==MsgTypeEnum.custom)
                {
                }
            }
        }
    };

    /**
     * Reacts only to status changes for this fragment's roomId; other rooms are ignored.
     */
    Observer<ChatRoomStatusChangeData> onlineStatus = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData chatRoomStatusChangeData) {
            if (chatRoomStatusChangeData.roomId.equals(roomId)) {
                if (chatRoomStatusChangeData.status == StatusCode.CONNECTING) {
                    showLog("连接聊天室中");
                } else if (chatRoomStatusChangeData.status == StatusCode.LOGINING) {
                    showLog("登录聊天室中");
                } else if (chatRoomStatusChangeData.status == StatusCode.LOGINED) {
                    showLog("登录聊天室成功");
                    // Reaching LOGINED is the only place the top and bottom bars become visible
                    // after hiddenLayout.
                    top_layout.setVisibility(View.VISIBLE);
                    layout_bottom.setVisibility(View.VISIBLE);
                } else if (chatRoomStatusChangeData.status == StatusCode.UNLOGIN) {
                    if (hasEnterSuccess) {
                        NIMClient.getService(ChatRoomService.class).getEnterErrorCode(roomId);
                    }
                } else if (chatRoomStatusChangeData.status == StatusCode.NET_BROKEN) {
                    // The network-lost toast is shown on each NET_BROKEN event for this room.
                    Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * On kick-out the user is told, the bars are hidden, and the message list, count and title are
     * cleared.
     */
    Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {
            showTipDialog("你已被被踢出聊天室");
            hiddenLayout();
            clearChatRoom();
        }
    };


    /**
     * Casts the attachment to a chat room notification and branches on its type. Room-wide changes
     * apply directly, while member mute and blacklist changes apply only when checkIfHasMyself
     * finds this account among the targets.
     */
    private void handldNotifacationMessage(ChatRoomMessage message)
    {
        ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
        if (attachment.getType() == NotificationType.ChatRoomInfoUpdated) {
            updateChatRoomInfo();
        } else if (attachment.getType() == NotificationType.ChatRoomRoomMuted) {
            changeChatRoomRoomMuted(true);
        } else if (attachment.getType() == NotificationType.ChatRoomRoomDeMuted) {
            changeChatRoomRoomMuted(false);
        } else if (attachment.getType() == NotificationType.ChatRoomMemberMuteAdd) {
            if (checkIfHasMyself(attachment)) {
                changeChatRoomRoomMemberMuted(true);
            }
        } else if (attachment.getType() == NotificationType.ChatRoomMemberMuteRemove) {
            if (checkIfHasMyself(attachment)) {
                changeChatRoomRoomMemberMuted(false);
            }
        } else if (attachment.getType() == NotificationType.ChatRoomMemberBlackAdd) {
            if (checkIfHasMyself(attachment)) {
                changeChatRoomRoomMemberBlack(true);
            }
        } else if (attachment.getType() == NotificationType.ChatRoomMemberBlackRemove) {
            if (checkIfHasMyself(attachment)) {
                changeChatRoomRoomMemberBlack(false);
            }
        }
        // Member join and exit are checked separately from the chain above. Each adjusts the
        // running count by one and republishes the total.
        if (attachment.getType() == NotificationType.ChatRoomMemberIn){
            onLineNum++;
            sendOnLineNum();
        }
        else  if(attachment.getType() == NotificationType.ChatRoomMemberExit){
            onLineNum--;
            sendOnLineNum();
        }
    }
    /**
     * Real online count, seeded from the room info and then moved by member in and exit
     * notifications.
     */
    private int onLineNum=0;
    /**
     * Extra count taken as text from the room extension's onLineVirtualNum; sendOnLineNum adds it
     * to onLineNum.
     */
    private  String strOnLineVirtualNum="0";
    /**
     * Called with the room's extension map. A null or empty map leaves the counts unpublished;
     * otherwise onLineVirtualNum is picked up when present and the total is sent.
     */
    private  void  checkChatRoomExt( Map<String,Object> ext){
        if(ext!=null&&!ext.isEmpty())
        {
            if(ext.containsKey("isPause"))
            {
                LivePlayNewActivity livePlayingActivity= (LivePlayNewActivity) getActivity();
            }
            if(ext.containsKey("onLineVirtualNum"))
            {
                strOnLineVirtualNum=String.valueOf(ext.get("onLineVirtualNum"));

            }
            sendOnLineNum();
        }
    }

    /**
     * Publishes the displayed total both as a SeeEvent on the default EventBus and in the count
     * label. For example, a virtual count of "120" and onLineNum of 5 give "参与人数:125".
     */
    private  void  sendOnLineNum( ){
        SeeEvent event=new SeeEvent();
        event.num=String.valueOf(Integer.parseInt(strOnLineVirtualNum)+onLineNum);
        EventBus.getDefault().post(event);
        num.setText("参与人数:" + String.valueOf(Integer.parseInt(strOnLineVirtualNum) + onLineNum));
        num.setVisibility(View.VISIBLE);
    }

    /**
     * The muted label reflects two flags: it is shown when either the whole room or this member is
     * muted, and hidden only when both are cleared. For example, lifting a room mute while the
     * member mute is still on keeps the label visible.
     */
    private void changeChatRoomRoomMuted(boolean muted) {
        Toast.makeText(getActivity(), muted ? "聊天室被禁言" : "聊天室解除禁言", Toast.LENGTH_SHORT).show();

        chatRoomRoomMuted = muted;
        if(muted)
        {
            this.muted.setVisibility(View.VISIBLE);
        }
        else
        {
            if(!chatRoomRoomMemberMuted)
            {
                this.muted.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirror of changeChatRoomRoomMuted for this member's own mute; the label hides only if the
     * room-wide mute is also off.
     */
    private void changeChatRoomRoomMemberMuted(boolean muted) {
        Toast.makeText(getActivity(), muted ? "您已被管理员禁言" : "您已被管理员解除禁言", Toast.LENGTH_SHORT).show();
        chatRoomRoomMemberMuted = muted;
        if(muted)
        {
            this.muted.setVisibility(View.VISIBLE);
        }
        else
        {
            if(!chatRoomRoomMuted)
            {
                this.muted.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The blacklist label is shown for true and hidden for false.
     */
    private void changeChatRoomRoomMemberBlack(boolean balck) {
        Toast.makeText(getActivity(), balck ? "您已被管理员拉黑" : "您已被管理员解除拉黑", Toast.LENGTH_SHORT).show();
        chatRoomRoomMemberBlack = balck;

        this.black.setVisibility(balck ? View.VISIBLE : View.GONE);
    }

    /**
     * Reports whether the chat account id from the credentials fetch is among the notification's
     * targets; null or empty targets give false.
     */
    private boolean checkIfHasMyself(ChatRoomNotificationAttachment attachment) {
        boolean hasSelf = false;
        ArrayList<String> targets = attachment.getTargets();
        if (targets != null && !targets.isEmpty()) {
            for (String target : targets) {
                if (account.equals(target)) {
                    hasSelf = true;
                    break;
                }
            }
        }
        return hasSelf;
    }


    /**
     * Reads the SDK app key from the manifest meta-data of this package. Any exception while
     * reading, including a missing meta-data bundle, is caught, and null is returned.
     */
    private static String readAppKey(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                return appInfo.metaData.getString("com.netease.nim.appKey");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Signs in to the SDK with the fetched accid, token and app key. Success resets the attempt
     * counter and enters the room; failures and exceptions hide the bars and retry until the
     * counter reaches 3.
     */
    private void login() {
        time++;
        LoginInfo info = new LoginInfo(account, token, appid);
        showLog("登录中...");
        loginRequest = NIMClient.getService(AuthService.class).login(info);
        loginRequest.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo  param)
            {
                showLog("登录成功");
                time=0;
                enterRoom();
            }

            @Override
            public void onFailed(int code)
            {
                showLog("登录失败 code = " + code);
                hiddenLayout();
                if(time>=3){
                    showErrorMessage("登录失败");
                }
                else {
                    login();
                }
            }

            @Override
            public void onException(Throwable exception)
            {
                showLog("登录异常");
                hiddenLayout();
                if(time>=3){
                    showErrorMessage("登录异常");
                }
                else {
                    login();
                }
            }
        });
    }

    /**
     * Fetches the current room info. It sets the marquee title to the announcement, resets the
     * real online count, and passes the extension on to update the virtual count. Failures are
     * ignored.
     */
    private void updateChatRoomInfo() {
        NIMClient.getService(ChatRoomService.class).fetchRoomInfo(roomId).setCallback(new RequestCallback<ChatRoomInfo>() {
            @Override
            public void onSuccess(ChatRoomInfo param) {
                tittle.setText(param.getAnnouncement());
                onLineNum=param.getOnlineUserCount();
                checkChatRoomExt(param.getExtension());
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * Joins the room. hasEnterSuccess is cleared first so the status observer does not act while
     * the join is in flight.
     */
    private void enterRoom()
    {
        time++;
        hasEnterSuccess = false;
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        enterRequest = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 3);
        enterRequest.setCallback(new RequestCallback<EnterChatRoomResultData>()
        {
            @Override
            public void onSuccess(EnterChatRoomResultData result)
            {
                // The member record is tagged with the room id before caching, then room info and
                // history are loaded and the loading cover is faded out.
                chatRoomInfo = result.getRoomInfo();
                ChatRoomMember member = result.getMember();
                member.setRoomId(chatRoomInfo.getRoomId());
                ChatRoomMemberCache.getInstance().saveMyMember(member);
                showLog("进入聊天室 成功");
                hasEnterSuccess = true;
                updateChatRoomInfo();
                dismissLoadingLayout();
                loadHistoryMessage();
            }

            @Override
            public void onFailed(int code)
            {
                showLog("进入聊天室 失败");
                // Code 13003, shown as a blacklist refusal, sets the blacklist flag and label and
                // stops without retrying. Code 404, shown as a missing room, also stops. Other
                // codes retry until the counter reaches 3.
                if(code==13003) {
                    showErrorMessage("你已被拉入黑名单，不能再进入");
                    chatRoomRoomMemberBlack = true;
                    black.setVisibility(View.VISIBLE);
                    hiddenLayout();
                }
                else
                {
                    if (code == 404) {
                        showErrorMessage("聊天室不存在");
                    }
                    else {
                        if(time>=3){
                            showErrorMessage("进入聊天室失败,code="+code);
                        }
                        else {
                            enterRoom();
                        }
                    }
                }
            }

            @Override
            public void onException(Throwable exception)
            {
                // An exception while entering is reported on the loading cover without a retry.
                showErrorMessage("进入聊天室异常");
            }
        });
    }

    /**
     * Stops the spinner and leaves the message on the loading cover, which stays visible.
     */
    private  void  showErrorMessage(String string)
    {
        progressBar.setVisibility(View.INVISIBLE);
        hintText.setText(string);
    }

    /**
     * Fades the loading cover to transparent over 500 ms and sets it to GONE when the fade ends,
     * so it no longer takes space or touches.
     */
    private void dismissLoadingLayout() {
        ViewCompat.animate(enterChatroomLayout).alpha(0f).setDuration(500).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {

            }

            @Override
            public void onAnimationEnd(View view) {
                enterChatroomLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(View view) {

            }
        }).start();
    }

    /**
     * Leaves the room, clears local state, then signs out of the SDK account that login signed in.
     */
    private void logoutChatRoom() {
        // 退出聊天室
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);

        // 清理资源
        clearChatRoom();

        // 注销聊天室账号
        NIMClient.getService(AuthService.class).logout();

    }

    /**
     * Empties the message list and hides the count label and title; the title is not shown again
     * by any code in this class.
     */
    public void clearChatRoom() {
        localMessages.clear();
        chatRoomMsgAdapter.notifyDataSetChanged();
        num.setVisibility(View.GONE);
        tittle.setVisibility(View.GONE);
    }

    /**
     * Does two things independently: it posts the comment to the app server, ignoring the
     * response, and sends it through the SDK.
     */
    public void sendMessage(final String message){
        //发通知服务器
        execute(new RetrofitTask() {
            @Override
            public void parameters(Map<String, String> params)
            {
                params.put("live_id", live_id);
                params.put("user_id", user_id);
                params.put("content", message);
            }

            @Override
            public Observable<ResponseBody> doInBackground(ApiService api)
            {
                return api.addLiveComment(params);
            }

            @Override
            public void postResponse(String response)
            {
            }
        });

        // The text message is built for this room, and it is appended locally only in the success
        // callback, so a failed send never shows up in the list.
        final ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId,message);

        NIMClient.getService(ChatRoomService.class).sendMessage(chatRoomMessage, true).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param)
            {
                showLog("消息发送成功");
                addMessage(chatRoomMessage);
            }

            @Override
            public void onFailed(int code) {
                // Code 13004 is shown as a personal mute and 13006 as a room-wide mute; any other
                // code is shown with its number.
                if (code == 13004) {
                    Toast.makeText(getActivity(), "用户被禁言", Toast.LENGTH_SHORT).show();
                } else if (code == 13006) {
                    Toast.makeText(getActivity(), "全体禁言", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "消息发送失败：code:" + code, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(getActivity(), "消息发送失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Appends a message and scrolls to it. When the list holds exactly 100 entries the oldest one,
     * at index 0, is removed first, so the count stays at 100.
     */
    private void addMessage(ChatRoomMessage chatRoomMessage) {
        if (localMessages.size() == 100) {
            this.localMessages.remove(0);

        }
        localMessages.add(chatRoomMessage);
        chatRoomMsgAdapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(chatRoomMsgAdapter.getItemCount() - 1);
    }

    /**
     * Opens the input row and keyboard only when checkIfCanSend allows it; otherwise its dialog
     * explains why.
     */
    private void showInput(){
        if(checkIfCanSend()){
            showInput.setVisibility(View.GONE);
            llinputparent.setVisibility(View.VISIBLE);
            llinputparent.requestFocus();
            showKeyboard();
        }

    }

    /**
     * Checks in a fixed order: room mute, then member mute, then blacklist. Only the first
     * matching reason is shown, and true is returned only when none applies.
     */
    private boolean checkIfCanSend() {
        boolean flag = false;
        if (chatRoomRoomMuted) {
            showTipDialog("聊天室全体已被禁言，现在不能发言!");
        } else if (chatRoomRoomMemberMuted) {
            showTipDialog("您已被禁言，现在不能发言!");
        } else if (chatRoomRoomMemberBlack) {
            showTipDialog("您已被拉黑，现在不能发言!");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * A simple dialog with a single dismiss button, used for refusals and the kick-out notice.
     */
    private void showTipDialog(String message) {
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void showKeyboard(){
        // The keyboard request runs 100 ms later through the handler, after the input row has been
        // made visible. It uses SHOW_FORCED on the edit field.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                InputMethodManager imManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imManager.showSoftInput(etInput,InputMethodManager.SHOW_FORCED); //强制显示键盘
            }
        },100);
    }

    /**
     * Hides the keyboard using the edit field's window token; this depends on the fragment being
     * attached, since getActivity is used.
     */
    public void hideKeyboard(){
        InputMethodManager imManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imManager.hideSoftInputFromWindow(etInput.getWindowToken(),0);
    }

    private  void softKeyboardListnenr()
    {
        // When the keyboard shows, the list shrinks to 200 dp. When it hides, the input row
        // collapses back to the showInput button and the list returns to 250 dp.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                dynamicChangeListviewH(200);
            }

            @Override
            public void keyBoardHide(int height) {
                showInput.setVisibility(View.VISIBLE);
                llinputparent.setVisibility(View.GONE);
                dynamicChangeListviewH(250);
            }
        });

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }


    /**
     * Sets a fixed list height, converting the dp value to pixels through DisplayUtil for this
     * activity.
     */
    private void dynamicChangeListviewH(int h) {
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = DisplayUtil.dip2px(getActivity(), h);
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * All log lines go to the "Chatlog" tag at info level. The incoming message observer logs
     * under "chatlog" instead.
     */
    private  void  showLog(String string){
        Log.i("Chatlog",string);
    }

}
