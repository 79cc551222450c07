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
import com.tencent.imsdk.v2.V2TIMSignalingListener;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;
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
        resetClicks();
        SPUtils.get().put(AppConfig.TOKEN, "live-token-1001");
        SPUtils.get().put(AppConfig.USERNAME, "张主播");
        controller = Robolectric.buildActivity(LiveActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LiveActivity.class).putExtra("live_id", 301)).setup();
        activity = controller.get();
        MembersServer.waitFor(() -> view(R.id.liveMessageLayout).getVisibility() == View.VISIBLE);
    }

    /**
     * The clock starts over in each test: a last click time kept from an earlier test reads as a double click, and
     * ButterKnife's re-enabling post may not have run on an earlier test's looper.
     */
    static void resetClicks() throws Exception {
        java.lang.reflect.Field click = com.velteto.accompanying.base.utils.CheckTextUtil.class.getDeclaredField("lastClickTime");
        click.setAccessible(true);
        click.set(null, Long.MIN_VALUE / 2);
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    @After
    public void stop() throws Exception {
        controller.destroy();
        resetClicks();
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

    /** The other anchor (1002, live in room 880302): in its TRTC room, answering invitations with accept or reject. */
    void otherAnchorAnswers(boolean accept) throws Exception {
        TRTCCloudDef.TRTCParams p = new TRTCCloudDef.TRTCParams();
        p.userId = "1002";
        p.roomId = 880302;
        p.userSig = "trtcsig-1002-880302";
        new TRTCCloud(activity).enterRoom(p, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        V2TIMManager other = client("im_1002", null);
        other.signaling().addSignalingListener(new V2TIMSignalingListener() {
            @Override
            public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
                int type = new com.google.gson.JsonParser().parse(data).getAsJsonObject().get("type").getAsInt();
                String answer = "{\"type\":" + type + ",\"status\":0,\"userInfo\":{\"userId\":\"1002\",\"userName\":\"李主播\","
                        + "\"liveId\":\"302\",\"imAccount\":\"im_1002\",\"roomId\":\"880302\"}}";
                if (accept) other.signaling().accept(inviteID, answer, null);
                else other.signaling().reject(inviteID, answer, null);
            }
        });
    }

    /** Opens the room list with the given button and picks the first room. */
    void pickRoom(int button) throws Exception {
        MembersServer.waitFor(() -> "im_1001".equals(V2TIMManager.getInstance().getLoginUser()));
        view(button).performClick();
        androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager().findFragmentById(R.id.liveContainer)
                .getChildFragmentManager();
        MembersServer.waitFor(() -> {
            DialogFragment d = (DialogFragment) fm.findFragmentByTag("SelectRoomListDialog");
            return d != null && d.getDialog() != null && ((RecyclerView) d.getDialog().findViewById(R.id.roomRecyclerview)).getAdapter() != null;
        });
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag("SelectRoomListDialog");
        RecyclerView rooms = dialog.getDialog().findViewById(R.id.roomRecyclerview);
        clickRow(rooms, 0);
    }

    @Test
    public void pkRequestAccepted() throws Exception {
        startLive("新品试穿");
        MembersServer.waitFor(() -> live(301).get("status").getAsInt() == 1);
        otherAnchorAnswers(true);
        pickRoom(R.id.pk);
        TXCloudVideoView remote = (TXCloudVideoView) view(R.id.liveView2);
        MembersServer.waitFor(() -> "1002".equals(remote.getShowing()) && server.data().getAsJsonObject("members").getAsJsonObject("live").getAsJsonArray("pks").size() == 1);
        assertEquals("【李主播】同意了您PK请求", ((TextView) view(R.id.bottomMessageTv)).getText().toString());
        assertEquals(4, LiveRoomIMService.getInstance().getCurrentStatus());
    }

    @Test
    public void linkMicRequestRejected() throws Exception {
        startLive("新品试穿");
        MembersServer.waitFor(() -> live(301).get("status").getAsInt() == 1);
        otherAnchorAnswers(false);
        pickRoom(R.id.linkMic);
        TextView message = (TextView) view(R.id.bottomMessageTv);
        MembersServer.waitFor(() -> "【李主播】拒绝了您连麦请求".equals(message.getText().toString()));
        assertEquals(0, LiveRoomIMService.getInstance().getCurrentStatus());
        assertEquals(null, ((TXCloudVideoView) view(R.id.liveView2)).getShowing());
    }

    /** Lays a list out and clicks the root of its row at position. */
    static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rootView).performClick();
    }

    <T extends androidx.fragment.app.Fragment> T child(androidx.fragment.app.Fragment parent, Class<T> type) throws Exception {
        MembersServer.waitFor(() -> parent.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return type.cast(parent.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    @Test
    public void beautyAndFilterReachVideo() throws Exception {
        androidx.fragment.app.Fragment live = activity.getSupportFragmentManager().findFragmentById(R.id.liveContainer);
        view(R.id.ll_beautySettings).performClick();
        com.velteto.accompanying.live.dialog.BeautySettingDialog dialog = child(live, com.velteto.accompanying.live.dialog.BeautySettingDialog.class);
        com.velteto.accompanying.live.fragment.BeautyFragment beauty = child(dialog, com.velteto.accompanying.live.fragment.BeautyFragment.class);
        clickRow(beauty.getView().findViewById(R.id.styleRecyclerview), 3);
        ((android.widget.SeekBar) beauty.getView().findViewById(R.id.aiSeekBar)).setProgress(6);
        dialog.getDialog().findViewById(R.id.filter).performClick();
        com.velteto.accompanying.live.fragment.FilterFragment filter = child(dialog, com.velteto.accompanying.live.fragment.FilterFragment.class);
        clickRow(filter.getView().findViewById(R.id.styleRecyclerview), 1);
        java.util.Map<String, Object> set = TRTCCloud.sharedInstance(activity).getBeautyManager().values();
        assertEquals(6f, set.get("WhitenessLevel"));
        assertTrue(set.get("Filter") instanceof android.graphics.Bitmap);
    }

    /** The device's music library: one song at path. */
    public static class MusicLibrary extends com.velteto.accompanying.basic.sv.ShortVideoTest.MediaLibrary {
        static String path;

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            cursor.addRow(new Object[]{path, "4096", "春天.mp3", "小林"});
            return cursor;
        }
    }

    /** A view of the dialog's own layout (its rows, laid out first, hold the same placeholder ids). */
    static View top(androidx.fragment.app.Fragment dialog, int id) {
        android.view.ViewGroup root = (android.view.ViewGroup) dialog.getView();
        for (int i = 0; i < root.getChildCount(); i++) if (root.getChildAt(i).getId() == id) return root.getChildAt(i);
        return null;
    }

    @Test
    public void backgroundMusicPlaysAndStops() throws Exception {
        MusicLibrary.path = java.io.File.createTempFile("song", ".mp3").getPath();
        Robolectric.setupContentProvider(MusicLibrary.class, "media");
        androidx.fragment.app.Fragment live = activity.getSupportFragmentManager().findFragmentById(R.id.liveContainer);
        view(R.id.ll_bgmSettings).performClick();
        com.velteto.accompanying.live.dialog.BGMSettingDialog bgm = child(live, com.velteto.accompanying.live.dialog.BGMSettingDialog.class);
        top(bgm, R.id.selectedMusic).performClick();
        RecyclerView songs = child(bgm, com.velteto.accompanying.live.dialog.SelectAudioDialog.class).getDialog().findViewById(R.id.audioRecyclerview);
        MembersServer.waitFor(() -> songs.getAdapter() != null);
        clickRow(songs, 0);
        com.tencent.liteav.audio.TXAudioEffectManager music = TRTCCloud.sharedInstance(activity).getAudioEffectManager();
        assertEquals(MusicLibrary.path, music.playing().get(0).path);
        assertEquals("春天.mp3", ((TextView) top(bgm, R.id.bgmName)).getText().toString());
        top(bgm, R.id.stop).performClick();
        assertTrue(music.playing().isEmpty());
        assertEquals("选择歌曲>", ((TextView) top(bgm, R.id.bgmName)).getText().toString());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = com.velteto.accompanying.basic.sv.ShadowNumericAddress.class)
    public void coverIsPickedAndUploaded() throws Exception {
        com.velteto.lib.rolmexselectfile.modle.PhotoInfo photo = new com.velteto.lib.rolmexselectfile.modle.PhotoInfo();
        photo.setPhotoPath(java.io.File.createTempFile("cover", ".jpg").getPath());
        java.nio.file.Files.write(java.nio.file.Paths.get(photo.getPhotoPath()), new byte[1024]);
        view(R.id.liveImage).performClick();
        org.robolectric.shadows.ShadowActivity picker = org.robolectric.Shadows.shadowOf(activity);
        picker.receiveResult(picker.getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("mSelectPhotoList", new java.util.ArrayList<>(java.util.Arrays.asList(photo))));
        Object live = activity.getSupportFragmentManager().findFragmentById(R.id.liveContainer);
        MembersServer.waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(live, "liveImageUrl") != null);
        ((EditText) view(R.id.liveTitle)).setText("新品试穿");
        view(R.id.startPush).performClick();
        MembersServer.waitFor(() -> live(301).get("status").getAsInt() == 1);
        JsonObject stored = server.data().getAsJsonObject("members").getAsJsonObject("shortVideo").getAsJsonArray("objects").get(0).getAsJsonObject();
        assertEquals(1024, stored.get("size").getAsInt());
        assertTrue(stored.get("key").getAsString().matches("members-oss/code2/1001/\\w+_liveImage.jpg"));
        assertTrue(live(301).get("cover").getAsString().endsWith(stored.get("key").getAsString()));
    }

    @Test
    public void beautyVipIsBoughtOnlyWhenPaid() throws Exception {
        // a locked effect (BeautyUpFragment.showChoosePay, see LiveAnchorMoreTest) asks for the VIP so; the sheet shows the points
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.velteto.accompanying.base.event.ShowChooseVipEvent());
        MembersServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("TopUpChoosePayDialog") != null);
        DialogFragment choose = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TopUpChoosePayDialog");
        MembersServer.waitFor(() -> "500".equals(((TextView) choose.getDialog().findViewById(R.id.ymb_num)).getText().toString()));
        RecyclerView plans = choose.getDialog().findViewById(R.id.rv_choose_vip);
        MembersServer.waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() == 2);
        plans.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        plans.layout(0, 0, 1000, 3000);
        plans.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_cover).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("300麦粒", ((TextView) pay.findViewById(R.id.tv_num)).getText().toString());
        pay.findViewById(R.id.tv_ok).performClick();
        MembersServer.waitFor(() -> "支付未完成".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("", server.data().getAsJsonObject("members").getAsJsonObject("live").getAsJsonArray("anchors").get(0).getAsJsonObject().get("vip_end").getAsString());
        server.data().getAsJsonObject("members").getAsJsonObject("cashier").getAsJsonObject("billing").addProperty("paid", true);
        pay.findViewById(R.id.tv_ok).performClick();
        MembersServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("TopUpChoosePayDialog") == null);
        assertEquals(java.time.LocalDate.now().plusDays(30).toString(), server.data().getAsJsonObject("members").getAsJsonObject("live")
                .getAsJsonArray("anchors").get(0).getAsJsonObject().get("vip_end").getAsString());
    }
}
