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
}
