package com.velteto.accompanying.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velteto.accompanying.activity.MembersServer;
import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.utils.SPUtils;
import com.velteto.accompanying.live.activity.LiveActivity;
import com.velteto.accompanying.live.service.LiveRoomIMService;
import com.velteto.stubs.server.CompanyServer;
import com.tencent.imsdk.v2.V2TIMCloud;
import com.tencent.trtc.TRTCCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.widget.ListView;

import com.velteto.accompanying.base.model.livebean.ChatBean;
import com.velteto.accompanying.base.model.livebean.LiveChatBean;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;

/** The anchor's live room (LiveActivity, TRTCLiveFragment) against the stand-in server and the TRTC/IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LiveAnchorTest {
    private CompanyServer server;
    private ActivityController<LiveActivity> controller;
    private LiveActivity activity;

    @Before
    public void start() throws Exception {
        server = MembersServer.start();
        V2TIMCloud.reset();
        SPUtils.get().put(AppConfig.TOKEN, "live-token-1001");
        SPUtils.get().put(AppConfig.USERNAME, "张主播");
        controller = Robolectric.buildActivity(LiveActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LiveActivity.class).putExtra("live_id", 301)).setup();
        activity = controller.get();
        MembersServer.waitFor(() -> view(R.id.liveMessageLayout).getVisibility() == View.VISIBLE);
    }

    @After
    public void stop() {
        controller.destroy();
        TRTCCloud.destroySharedInstance();
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    JsonObject live(int id) {
        synchronized (server.data()) {
            for (JsonElement e : server.data().getAsJsonObject("members").getAsJsonObject("live").getAsJsonArray("lives"))
                if (e.getAsJsonObject().get("live_id").getAsInt() == id) return e.getAsJsonObject().deepCopy();
        }
        return null;
    }

    /** Sets the cover as the upload leaves it, fills the title and starts the stream. */
    void startLive(String title) throws Exception {
        java.lang.reflect.Field f = com.velteto.accompanying.live.fragment.TRTCLiveFragment.class.getDeclaredField("liveImageUrl");
        f.setAccessible(true);
        f.set(activity.getSupportFragmentManager().findFragmentById(R.id.liveContainer), server.url() + "/cover301.jpg");
        ((EditText) view(R.id.liveTitle)).setText(title);
        view(R.id.startPush).performClick();
    }

    @Test
    public void startStream() throws Exception {
        startLive("新品试穿");
        MembersServer.waitFor(() -> live(301).get("status").getAsInt() == 1 && V2TIMCloud.members("group_301").contains("im_1001"));
        JsonObject l = live(301);
        assertEquals("新品试穿", l.get("title").getAsString());
        assertEquals("1080x1920", l.get("width_height").getAsString());
        TRTCCloud trtc = TRTCCloud.sharedInstance(activity);
        assertEquals(880301, trtc.params().roomId);
        assertEquals("trtcsig-1001-880301", trtc.params().userSig);
        MembersServer.waitFor(() -> view(R.id.timeLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.selectedView).getVisibility());
    }

    @Test
    public void emptyTitleIsRefused() throws Exception {
        startLive("");
        assertEquals("直播标题不能为空", ((TextView) view(R.id.messageTv)).getText().toString());
        assertEquals(0, live(301).get("status").getAsInt());
    }

    /** Another user's IM client, logged in and (when groupId is given) in the group. */
    static V2TIMManager client(String account, String groupId) throws Exception {
        V2TIMManager c = V2TIMCloud.newClient();
        c.initSDK(RuntimeEnvironment.getApplication(), 0, new V2TIMSDKConfig(), null);
        c.login(account, "imsig-" + account, null);
        if (groupId != null) c.joinGroup(groupId, "", null);
        MembersServer.waitFor(() -> groupId == null ? account.equals(c.getLoginUser()) : V2TIMCloud.members(groupId).contains(account));
        return c;
    }

    @Test
    public void viewerChatReachesAnchor() throws Exception {
        startLive("新品试穿");
        MembersServer.waitFor(() -> V2TIMCloud.members("group_301").contains("im_1001"));
        V2TIMManager viewer = client("im_2001", "group_301");
        LiveChatBean.CustomInfo msg = new LiveChatBean.CustomInfo();
        msg.type = "TXT";
        msg.user_name = "小王";
        msg.msg = "衣服好看";
        viewer.sendGroupCustomMessage(new com.google.gson.Gson().toJson(msg).getBytes(), "group_301", 3, null);
        ListView list = (ListView) view(R.id.chatListView);
        MembersServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("小王   衣服好看", ((ChatBean) list.getAdapter().getItem(0)).message.toString());
    }

    @Test
    public void endStreamShowsSummary() throws Exception {
        startLive("新品试穿");
        MembersServer.waitFor(() -> live(301).get("status").getAsInt() == 1);
        view(R.id.bottomClose).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.centerButton).performClick();
        MembersServer.waitFor(() -> activity.findViewById(R.id.tv_people) != null
                && "2".equals(((TextView) view(R.id.tv_people)).getText().toString()));
        assertEquals(2, live(301).get("status").getAsInt());
        assertEquals("42", ((TextView) view(R.id.mailang)).getText().toString());
        assertEquals("2", ((TextView) view(R.id.pv)).getText().toString());
        assertTrue(!TRTCCloud.sharedInstance(activity).inRoom());
    }
}
