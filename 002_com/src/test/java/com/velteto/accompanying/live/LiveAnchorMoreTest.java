package com.velteto.accompanying.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMCloud;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.trtc.TRTCCloud;
import com.velteto.accompanying.activity.MembersServer;
import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.utils.SPUtils;
import com.velteto.accompanying.live.activity.LiveActivity;
import com.velteto.accompanying.live.dialog.BeautySettingDialog;
import com.velteto.accompanying.live.dialog.CameraSettingDialog;
import com.velteto.accompanying.live.fragment.BeautyUpFragment;
import com.velteto.accompanying.live.fragment.LivePushFragment;
import com.velteto.stubs.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** More of the anchor's jobs (older RTMP push, camera settings, effects tabs) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LiveAnchorMoreTest {
    private CompanyServer server;
    private ActivityController<LiveActivity> controller;
    private LiveActivity activity;

    @Before
    public void start() throws Exception {
        server = MembersServer.start();
        V2TIMCloud.reset();
        LiveAnchorTest.resetClicks();
        SPUtils.get().put(AppConfig.TOKEN, "live-token-1001");
        SPUtils.get().put(AppConfig.USERNAME, "张主播");
    }

    /** Opens the anchor's room 301 as its caller does: type 1 is the older RTMP push. */
    void open(int type) {
        controller = Robolectric.buildActivity(LiveActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LiveActivity.class).putExtra("live_id", 301).putExtra("type", type)).setup();
        activity = controller.get();
    }

    @After
    public void stop() throws Exception {
        controller.destroy();
        LiveAnchorTest.resetClicks();
        TRTCCloud.destroySharedInstance();
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    Fragment live() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.liveContainer);
    }

    <T extends Fragment> T child(Fragment parent, Class<T> type) throws Exception {
        MembersServer.waitFor(() -> parent.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return type.cast(parent.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    int status(int id) {
        synchronized (server.data()) {
            for (JsonElement e : server.data().getAsJsonObject("members").getAsJsonObject("live").getAsJsonArray("lives"))
                if (e.getAsJsonObject().get("live_id").getAsInt() == id) return e.getAsJsonObject().get("status").getAsInt();
        }
        return -1;
    }

    @Test
    public void rtmpPushStartsAndEnds() throws Exception {
        open(1);
        V2TXLivePusherImpl pusher = (V2TXLivePusherImpl) ((LivePushFragment) live()).livePusher;
        assertTrue(pusher.frontCamera());
        view(R.id.startPush).performClick();
        MembersServer.waitFor(() -> status(301) == 1 && "结束".equals(((TextView) view(R.id.startPush)).getText().toString()));
        assertEquals("rtmp://127.0.0.1/live/stream_301", pusher.pushUrl());
        view(R.id.startPush).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("暂时离开", ((TextView) dialog.findViewById(R.id.rightButton)).getText().toString());
        dialog.findViewById(R.id.centerButton).performClick();
        MembersServer.waitFor(() -> activity.isFinishing());
        assertEquals(2, status(301));
        assertNull(pusher.pushUrl());
    }

    @Test
    public void cameraSettingsSwitchCamera() throws Exception {
        open(0);
        MembersServer.waitFor(() -> view(R.id.liveMessageLayout).getVisibility() == View.VISIBLE);
        view(R.id.ll_cameraSettings).performClick();
        CameraSettingDialog dialog = child(live(), CameraSettingDialog.class);
        assertTrue(TRTCCloud.sharedInstance(activity).isFrontCamera());
        dialog.getDialog().findViewById(R.id.back).performClick();
        assertFalse(TRTCCloud.sharedInstance(activity).isFrontCamera());
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.screenConfigLayout).getVisibility());
        dialog.getDialog().findViewById(R.id.front).performClick();
        assertTrue(TRTCCloud.sharedInstance(activity).isFrontCamera());
    }

    /** Opens the beauty settings and their effects tab (served by live_supper_effect) and taps its first effect. */
    void tapEffect(boolean vip) throws Exception {
        open(0);
        MembersServer.waitFor(() -> view(R.id.liveMessageLayout).getVisibility() == View.VISIBLE
                && SPUtils.get().getBoolean(AppConfig.IS_VIP, false) == vip);
        view(R.id.ll_beautySettings).performClick();
        BeautySettingDialog dialog = child(live(), BeautySettingDialog.class);
        View tab = dialog.getDialog().findViewById(R.id.dynamiceffect);
        MembersServer.waitFor(() -> tab.getVisibility() == View.VISIBLE);
        tab.performClick();
        BeautyUpFragment effects = child(dialog, BeautyUpFragment.class);
        assertEquals("动效设置", ((TextView) effects.getView().findViewById(R.id.tv_title)).getText().toString());
        LiveAnchorTest.clickRow(effects.getView().findViewById(R.id.styleRecyclerview), 1);
    }

    @Test
    public void effectIsDownloadedAndApplied() throws Exception {
        server.data().getAsJsonObject("members").getAsJsonObject("live").getAsJsonArray("anchors").get(0).getAsJsonObject()
                .addProperty("vip_end", "2099-12-31");
        tapEffect(true);
        java.util.Map<String, Object> set = TRTCCloud.sharedInstance(activity).getBeautyManager().values();
        MembersServer.waitFor(() -> set.get("MotionTmpl") != null);
        String path = (String) set.get("MotionTmpl");
        assertEquals("{\"name\": \"heart\"}", new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path, "template.json")), "UTF-8"));
        assertEquals(path, SPUtils.get().getString("2-11"));
    }

    @Test
    public void lockedEffectAsksForVip() throws Exception {
        tapEffect(false);
        MembersServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("TopUpChoosePayDialog") != null);
        assertNull(TRTCCloud.sharedInstance(activity).getBeautyManager().values().get("MotionTmpl"));
        assertNull(live().getChildFragmentManager().findFragmentByTag("BeautySettingDialog"));
    }
}
