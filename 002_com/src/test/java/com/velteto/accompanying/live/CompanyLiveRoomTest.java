package com.velteto.accompanying.live;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import com.google.gson.JsonObject;
import com.velteto.accompanying.activity.MembersServer;
import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.SPUtils;
import com.tencent.imsdk.v2.V2TIMCloud;
import com.velteto.accompanying.live.activity.NewCompanyPlayActivity;
import com.velteto.accompanying.live.dialog.SendCompanyMessageDialog;
import com.velteto.accompanying.live.fragment.CompanyLiveRoomFragment;
import com.velteto.accompanying.live.fragment.CompanyVodRoomFragment;
import com.velteto.accompanying.live.service.LiveRoomIMService;
import com.velteto.accompanying.live.widget.OnlyPlayView;
import com.velteto.accompanying.base.BuildConfigWapper;
import com.velteto.stubs.server.CompanyServer;
import com.velteto.stubs.server.MembersLiveBarrage;
import com.velteto.paysdk.NewVeltetoPayActivity;
import com.velteto.paysdk.model.PayDataInfo;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompanyLiveRoomTest {
    private CompanyServer server;
    private ActivityController<NewCompanyPlayActivity> controller;

    @Before
    public void viewerSignedIn() throws Exception {
        server = MembersServer.start();
        signOutOfIm();
        SPUtils.get().put(AppConfig.TOKEN, "live-lisi");
    }

    @After
    public void leave() throws Exception {
        if (controller != null) controller.pause().stop().destroy();
        signOutOfIm();
    }

    /**
     * The IM service and its SDK stand-in outlive a test: the next one signs in afresh. So does the bindings' click
     * guard, which a tap shuts until the main looper runs again (a test that ends first leaves it shut).
     */
    static void signOutOfIm() throws Exception {
        openClickGuard();
        LiveRoomIMService.getInstance().release();
        V2TIMCloud.reset();
        SPUtils.get().put("im_account", "");
        SPUtils.get().put("im_sig", "");
    }

    /** The bindings' guard and the room's double-tap guard (which compares with the test clock, starting near 0). */
    static void openClickGuard() throws Exception {
        java.lang.reflect.Field f = DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
        f = CheckTextUtil.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(null, -1000);
    }

    private JsonObject room() {
        return server.data().getAsJsonObject("members").getAsJsonObject("live").getAsJsonArray("lives").get(2).getAsJsonObject();
    }

    private NewCompanyPlayActivity open(int liveId) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewCompanyPlayActivity.class).putExtra("live_id", liveId);
        controller = Robolectric.buildActivity(NewCompanyPlayActivity.class, start).setup();
        return controller.get();
    }

    private static String text(NewCompanyPlayActivity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    @Test
    public void watchesACompanyLiveRoom() throws Exception {
        NewCompanyPlayActivity a = open(101);

        MembersServer.waitFor(() -> "王经理".equals(text(a, R.id.anchorName)));
        assertEquals("新品八折", text(a, R.id.tv_roll));
        assertEquals("✚关注", text(a, R.id.follow));
        OnlyPlayView video = a.findViewById(R.id.video_view);
        MediaItem playing = video.getPlayer().getCurrentMediaItem();
        assertEquals(room().get("pull_url").getAsString(), playing.localConfiguration.uri.toString());
        ExoPlayer first = (ExoPlayer) video.getPlayer();
        MembersServer.waitFor(() -> video.getPlayer() != first);   // the stream fails, and the room plays it anew
        assertTrue(first.isReleased());
        MembersServer.waitFor(() -> room().has("online") && room().getAsJsonArray("online").size() == 1);
        assertEquals("2001", room().getAsJsonArray("views").get(0).getAsJsonObject().get("user_id").getAsString());

        openClickGuard();
        a.findViewById(R.id.iv_close).performClick();
        assertTrue(a.isFinishing());
        controller.pause().stop().destroy();
        controller = null;
        assertTrue(((ExoPlayer) video.getPlayer()).isReleased());
        MembersServer.waitFor(() -> room().getAsJsonArray("online").size() == 0);
    }

    @Test
    public void followsTheAnchor() throws Exception {
        NewCompanyPlayActivity a = open(101);
        MembersServer.waitFor(() -> "✚关注".equals(text(a, R.id.follow)));

        a.findViewById(R.id.follow).performClick();
        MembersServer.waitFor(() -> "已关注".equals(text(a, R.id.follow)));
        assertEquals("9", server.data().getAsJsonObject("members").getAsJsonObject("live").getAsJsonArray("anchors").get(2)
                .getAsJsonObject().getAsJsonArray("follows").get(0).getAsString());
    }

    @Test
    public void aRoomThatDoesNotExistClosesWithItsMessage() throws Exception {
        NewCompanyPlayActivity a = open(999);
        MembersServer.waitFor(a::isFinishing);
        assertEquals("直播间不存在", ShadowToast.getTextOfLatestToast());
    }

    private EditText chatInput(NewCompanyPlayActivity a) throws Exception {
        MembersServer.waitFor(() -> "王经理".equals(text(a, R.id.anchorName)));
        a.findViewById(R.id.tv_input).performClick();
        MembersServer.waitFor(() -> SendCompanyMessageDialog.getInstance().getView() != null);
        return SendCompanyMessageDialog.getInstance().getView().findViewById(R.id.etInput);
    }

    @Test
    public void sendsAChatMessage() throws Exception {
        NewCompanyPlayActivity a = open(101);
        chatInput(a).setText("主播好");
        SendCompanyMessageDialog.getInstance().getView().findViewById(R.id.send).performClick();

        MembersServer.waitFor(() -> room().has("messages"));
        assertEquals("主播好", room().getAsJsonArray("messages").get(0).getAsJsonObject().get("msg").getAsString());
        RecyclerView chat = a.findViewById(R.id.rc_message);
        assertEquals(1, chat.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyOrBannedChatMessageIsNotSent() throws Exception {
        NewCompanyPlayActivity a = open(101);
        chatInput(a).setText("");
        View send = SendCompanyMessageDialog.getInstance().getView().findViewById(R.id.send);
        send.performClick();
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());

        ((EditText) SendCompanyMessageDialog.getInstance().getView().findViewById(R.id.etInput)).setText("来赌博吧");
        openClickGuard();
        send.performClick();
        MembersServer.waitFor(() -> "内容含有敏感词".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!room().has("messages"));
    }

    private JsonObject viewer() {
        return server.data().getAsJsonObject("members").getAsJsonObject("live").getAsJsonArray("anchors").get(2).getAsJsonObject();
    }

    /** Opens the gift sheet from the room and picks the first gift (鲜花, 10 points). */
    private View pickFlowers(NewCompanyPlayActivity a) throws Exception {
        MembersServer.waitFor(() -> "王经理".equals(text(a, R.id.anchorName)));
        openClickGuard();
        a.findViewById(R.id.iv_gift).performClick();
        Fragment pager = a.getSupportFragmentManager().findFragmentById(R.id.liveRoomContainer);
        Fragment room = pager.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CompanyLiveRoomFragment).findFirst().get();
        MembersServer.waitFor(() -> room.getChildFragmentManager().findFragmentByTag("SendGiftDialog") != null
                && room.getChildFragmentManager().findFragmentByTag("SendGiftDialog").getView() != null);
        View sheet = room.getChildFragmentManager().findFragmentByTag("SendGiftDialog").getView();
        MembersServer.waitFor(() -> {
            RecyclerView grid = sheet.findViewById(R.id.recyclerView);
            return grid != null && grid.findViewHolderForAdapterPosition(0) != null;
        });
        ((RecyclerView) sheet.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root).performClick();
        return sheet;
    }

    @Test
    public void sendsAGiftPaidWithPoints() throws Exception {
        View sheet = pickFlowers(open(101));
        assertEquals("麦粒：100", ((TextView) sheet.findViewById(R.id.cost)).getText().toString());
        openClickGuard();
        sheet.findViewById(R.id.send).performClick();

        MembersServer.waitFor(() -> viewer().get("points").getAsInt() == 90);
        assertEquals(1, room().getAsJsonArray("gifts").get(0).getAsJsonObject().get("gift_id").getAsInt());
    }

    @Test
    public void aGiftThePointsDoNotCoverIsRefused() throws Exception {
        viewer().addProperty("points", 5);
        View sheet = pickFlowers(open(101));
        openClickGuard();
        sheet.findViewById(R.id.send).performClick();

        assertEquals("麦粒不够", ShadowToast.getTextOfLatestToast());
        assertEquals(5, viewer().get("points").getAsInt());
        assertEquals(0, room().getAsJsonArray("gifts").size());
    }

    /** 充值 in the gift sheet: the points order goes to the cashier (billing stays unpaid here) for the signed-in member. */
    @Test
    public void topsUpPointsThroughTheCashier() throws Exception {
        SPUtils.get().put(AppConfig.USERID, "2001");
        NewCompanyPlayActivity a = open(101);
        View sheet = pickFlowers(a);
        openClickGuard();
        sheet.findViewById(R.id.recharge).performClick();
        MembersServer.waitFor(() -> roomFragment(a).getChildFragmentManager().findFragmentByTag("RechargeDialog") != null
                && ((RecyclerView) roomFragment(a).getChildFragmentManager().findFragmentByTag("RechargeDialog").getView().findViewById(R.id.recyclerView)) != null
                && ((RecyclerView) roomFragment(a).getChildFragmentManager().findFragmentByTag("RechargeDialog").getView().findViewById(R.id.recyclerView)).getChildCount() > 0);
        View recharge = roomFragment(a).getChildFragmentManager().findFragmentByTag("RechargeDialog").getView();
        RecyclerView products = recharge.findViewById(R.id.recyclerView);
        assertNotEquals(products.getHeight(), products.getChildAt(0).getHeight());   // a product's row is as high as its content, not the list
        assertTrue(!recharge.findViewById(R.id.recharge).isEnabled());   // 充值 waits for a product
        products.getChildAt(0).findViewById(R.id.root).performClick();
        openClickGuard();
        recharge.findViewById(R.id.recharge).performClick();

        MembersServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(a).getNextStartedActivity();
        assertEquals(NewVeltetoPayActivity.class.getName(), cashier.getComponent().getClassName());
        PayDataInfo pay = (PayDataInfo) cashier.getBundleExtra("bundle").getSerializable("PayDataInfo");
        assertEquals(viewer().getAsJsonArray("pointOrders").get(0).getAsJsonObject().get("order_no").getAsString(), pay.order_no);
        assertEquals(6.0f, pay.pay_amount, 0);
        assertEquals("2001", pay.userId);
    }

    @Test
    public void anEndedRoomShowsItsSummary() throws Exception {
        NewCompanyPlayActivity a = open(103);
        MembersServer.waitFor(() -> "直播时长  01:30:15".equals(text(a, R.id.tv_see_time)));
        assertEquals("王经理", text(a, R.id.anchorName));
        assertEquals("8", text(a, R.id.tv_zan_num));
        assertEquals("2", text(a, R.id.tv_ping_num));
    }

    private Fragment roomFragment(NewCompanyPlayActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.liveRoomContainer).getChildFragmentManager().getFragments()
                .stream().filter(f -> f instanceof CompanyLiveRoomFragment).findFirst().get();
    }

    @Test
    public void reportsTheRoomOnlyWithAReasonAndADescription() throws Exception {
        NewCompanyPlayActivity a = open(101);
        MembersServer.waitFor(() -> "王经理".equals(text(a, R.id.anchorName)));
        a.findViewById(R.id.iv_more).performClick();
        MembersServer.waitFor(() -> roomFragment(a).getChildFragmentManager().findFragmentByTag("MoreDialog") != null);
        openClickGuard();
        roomFragment(a).getChildFragmentManager().findFragmentByTag("MoreDialog").getView().findViewById(R.id.warningLayout).performClick();
        MembersServer.waitFor(() -> roomFragment(a).getChildFragmentManager().findFragmentByTag("WarningDialog") != null);
        View form = roomFragment(a).getChildFragmentManager().findFragmentByTag("WarningDialog").getView();
        View commit = form.findViewById(R.id.closeBtn);
        assertTrue(!commit.isEnabled());

        RecyclerView reasons = form.findViewById(R.id.warningRecyclerView);
        MembersServer.waitFor(() -> reasons.findViewHolderForAdapterPosition(0) != null);
        reasons.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(!commit.isEnabled());
        ((EditText) form.findViewById(R.id.warningText)).setText("内容不实");
        assertTrue(commit.isEnabled());
        openClickGuard();
        commit.performClick();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    private static String barrage;

    @Test
    public void watchesAReplayAndJoinsItsBarrage() throws Exception {
        if (barrage == null) barrage = MembersLiveBarrage.start(server);
        BuildConfigWapper.LIVE_SOCKET_URL = barrage;
        NewCompanyPlayActivity a = open(102);

        MembersServer.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.liveRoomContainer) != null
                && a.getSupportFragmentManager().findFragmentById(R.id.liveRoomContainer).getChildFragmentManager().getFragments()
                .stream().anyMatch(f -> f instanceof CompanyVodRoomFragment && f.getView() != null));
        MediaItem playing = ((OnlyPlayView) a.findViewById(R.id.video_view)).getPlayer().getCurrentMediaItem();
        assertEquals("http://127.0.0.1:9/live/102.mp4", playing.localConfiguration.uri.toString());
        JsonObject replay = server.data().getAsJsonObject("members").getAsJsonObject("live").getAsJsonArray("lives").get(3).getAsJsonObject();
        MembersServer.waitFor(() -> replay.has("barrageViewers"));
        assertEquals("2001", replay.getAsJsonArray("barrageViewers").get(0).getAsString());
        // the player reports its position each second; the server replays the chat up to it (only time 0 at 0:00)
        RecyclerView chat = a.findViewById(R.id.rc_message);
        MembersServer.waitFor(() -> chat.getAdapter().getItemCount() > 0);
        RecyclerView.Adapter adapter = chat.getAdapter();
        RecyclerView.ViewHolder line = adapter.createViewHolder(chat, 0);
        adapter.bindViewHolder(line, 0);
        assertEquals("张三   开场了", ((TextView) line.itemView.findViewById(R.id.message)).getText().toString());
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void showsTheRoomsProducts() throws Exception {
        NewCompanyPlayActivity a = open(101);
        MembersServer.waitFor(() -> "王经理".equals(text(a, R.id.anchorName)));
        openClickGuard();
        a.findViewById(R.id.iv_product).performClick();
        MembersServer.waitFor(() -> roomFragment(a).getChildFragmentManager().findFragmentByTag("ProductDialog") != null
                && roomFragment(a).getChildFragmentManager().findFragmentByTag("ProductDialog").getView() != null);
        View sheet = roomFragment(a).getChildFragmentManager().findFragmentByTag("ProductDialog").getView();
        MembersServer.waitFor(() -> "全部商品2".equals(((TextView) sheet.findViewById(R.id.message)).getText().toString()));
        assertEquals(3, ((RecyclerView) sheet.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
