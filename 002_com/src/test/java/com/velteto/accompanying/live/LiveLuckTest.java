package com.velteto.accompanying.live;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMCloud;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.velteto.accompanying.activity.MembersServer;
import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.utils.SPUtils;
import com.velteto.accompanying.live.activity.NewCompanyPlayActivity;
import com.velteto.accompanying.live.dialog.LiveWinDialog;
import com.velteto.accompanying.live.dialog.SendCompanyMessageDialog;
import com.velteto.accompanying.live.fragment.CompanyLiveRoomFragment;
import com.velteto.accompanying.live.widget.FallingSurfaceView;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The company room's prize games: lucky draw, lucky bag, red-packet rain and coupons; the live console posts to the IM group. */
@RunWith(RobolectricTestRunner.class)
public class LiveLuckTest {
    private CompanyServer server;
    private ActivityController<NewCompanyPlayActivity> controller;
    private NewCompanyPlayActivity a;

    @Before
    public void viewerSignedIn() throws Exception {
        server = MembersServer.start();
        CompanyLiveRoomTest.signOutOfIm();
        SPUtils.get().put(AppConfig.TOKEN, "live-lisi");
    }

    @After
    public void leave() throws Exception {
        if (controller != null) controller.pause().stop().destroy();
        CompanyLiveRoomTest.signOutOfIm();
    }

    private JsonObject luck(String list) {
        return server.data().getAsJsonObject("members").getAsJsonObject("liveLuck").getAsJsonArray(list).get(0).getAsJsonObject();
    }

    private JsonObject viewer() {
        return server.data().getAsJsonObject("members").getAsJsonObject("live").getAsJsonArray("anchors").get(2).getAsJsonObject();
    }

    private JsonObject room() {
        return server.data().getAsJsonObject("members").getAsJsonObject("live").getAsJsonArray("lives").get(2).getAsJsonObject();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Opens company room 101 and waits until the viewer is in its IM group. */
    private void open() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewCompanyPlayActivity.class).putExtra("live_id", 101);
        controller = Robolectric.buildActivity(NewCompanyPlayActivity.class, start).setup();
        a = controller.get();
        MembersServer.waitFor(() -> V2TIMCloud.members("live-101").contains("im_2001"));
    }

    /** The live console's notice to the room's IM group. */
    private void console(String type, String key, int id) throws Exception {
        V2TIMManager c = V2TIMCloud.newClient();
        c.initSDK(RuntimeEnvironment.getApplication(), 0, new V2TIMSDKConfig(), null);
        c.login("console", "imsig-console", null);
        c.joinGroup("live-101", "", null);
        MembersServer.waitFor(() -> V2TIMCloud.members("live-101").contains("console"));
        JsonObject msg = new JsonObject();
        msg.addProperty("type", type);
        if (key != null) msg.addProperty(key, id);
        c.sendGroupCustomMessage(msg.toString().getBytes(), "live-101", 3, null);
    }

    private Fragment roomFragment() {
        return a.getSupportFragmentManager().findFragmentById(R.id.liveRoomContainer).getChildFragmentManager().getFragments()
                .stream().filter(f -> f instanceof CompanyLiveRoomFragment).findFirst().get();
    }

    private View dialogView(String tag) throws Exception {
        MembersServer.waitFor(() -> roomFragment().getChildFragmentManager().findFragmentByTag(tag) != null
                && roomFragment().getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return roomFragment().getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    private void tap(int id) throws Exception {
        CompanyLiveRoomTest.openClickGuard();
        a.findViewById(id).performClick();
    }

    /** The prize window (LiveWinDialog) once its first page shows. */
    private Dialog prize() throws Exception {
        MembersServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LiveWinDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_win_name) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static long sent(String path) {
        return ShadowLog.getLogsForTag("LogS").stream().filter(l -> l.msg.contains("--> POST") && l.msg.contains(path)).count();
    }

    private static long answers(String path) {
        return ShadowLog.getLogsForTag("LogS").stream().filter(l -> l.msg.contains("<-- 200") && l.msg.contains(path)).count();
    }

    /** The room's draw check shows the draw's icon; the nine-grid opens with the viewer's chances left. */
    private View openTheNineGrid(String chances) throws Exception {
        open();
        MembersServer.waitFor(() -> a.findViewById(R.id.luckDrawImageView).getVisibility() == View.VISIBLE);
        tap(R.id.luckDrawImageView);
        View grid = dialogView("NineLuckDrawDialog");
        MembersServer.waitFor(() -> ("您还有 " + chances + " 次抽奖机会").equals(text(grid, R.id.luckDrawNum))
                && ((ViewGroup) grid.findViewById(R.id.luckMonkeyView)).getChildCount() == 9);
        return grid;
    }

    @Test
    public void drawsTheNineGridToItsPrize() throws Exception {
        for (JsonElement item : luck("draws").getAsJsonArray("items")) {
            item.getAsJsonObject().addProperty("item_prob", item.getAsJsonObject().get("lli_id").getAsInt() == 78 ? 1 : 0);
        }
        View grid = openTheNineGrid("2");
        grid.findViewWithTag("StartButton").performClick();

        Fragment nine = roomFragment().getChildFragmentManager().findFragmentByTag("NineLuckDrawDialog");
        MembersServer.waitFor(() -> nine.getChildFragmentManager().findFragmentByTag("LuckDrawResultDialog") != null
                && nine.getChildFragmentManager().findFragmentByTag("LuckDrawResultDialog").getView() != null);
        View result = nine.getChildFragmentManager().findFragmentByTag("LuckDrawResultDialog").getView();
        assertEquals("麦粒 x 50", text(result, R.id.message));
        assertEquals("已放入我的麦粒中", text(result, R.id.hint));
        assertEquals("您还有 1 次抽奖机会", text(grid, R.id.luckDrawNum));
        assertEquals(78, luck("draws").getAsJsonArray("records").get(0).getAsJsonObject().get("lli_id").getAsInt());
        assertEquals(150, viewer().get("points").getAsInt());
    }

    @Test
    public void aDrawWithNoChanceLeftIsRefused() throws Exception {
        for (int i = 0; i < 2; i++) {
            JsonObject drawn = new JsonObject();
            drawn.addProperty("user_id", "2001");
            drawn.addProperty("lli_id", 73);
            luck("draws").getAsJsonArray("records").add(drawn);
        }
        View grid = openTheNineGrid("0");
        grid.findViewWithTag("StartButton").performClick();
        assertEquals("抽奖机会已用完~~", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sent("live/live_luck_draw"));
        assertEquals(2, luck("draws").getAsJsonArray("records").size());
    }

    @Test
    public void aRoomWithoutADrawHidesTheDrawIcon() throws Exception {
        luck("draws").addProperty("is_start", 0);
        open();
        MembersServer.waitFor(() -> answers("live/get_live_luck_draw") == 1);
        assertEquals(View.GONE, a.findViewById(R.id.luckDrawImageView).getVisibility());
    }

    private View openLuckyBag() throws Exception {
        luck("fuBags").addProperty("draw_at", now() + 60);
        open();
        console("START_FU_BAG", "lfb_id", 5);
        MembersServer.waitFor(() -> a.findViewById(R.id.rl_fu).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.fu_time).getVisibility() == View.VISIBLE);
        tap(R.id.rl_fu);
        View bag = dialogView("LiveFuDialog");
        assertEquals("发送评论：主播好", text(bag, R.id.tv_ping));
        return bag;
    }

    @Test
    public void joinsTheLuckyBagByCommentingAndWinsItsPoints() throws Exception {
        View bag = openLuckyBag();
        assertEquals("去发表评论", text(bag, R.id.send));
        CompanyLiveRoomTest.openClickGuard();
        bag.findViewById(R.id.send).performClick();
        MembersServer.waitFor(() -> SendCompanyMessageDialog.getInstance().getView() != null
                && "主播好".equals(((EditText) SendCompanyMessageDialog.getInstance().getView().findViewById(R.id.etInput)).getText().toString()));
        CompanyLiveRoomTest.openClickGuard();
        SendCompanyMessageDialog.getInstance().getView().findViewById(R.id.send).performClick();
        MembersServer.waitFor(() -> room().has("messages"));
        // the chat and bag dialogs close once the message is in; each closing cancels the app's calls in flight
        MembersServer.waitFor(() -> !SendCompanyMessageDialog.getInstance().isAdded() && SendCompanyMessageDialog.getInstance().getView() == null
                && roomFragment().getChildFragmentManager().findFragmentByTag("LiveFuDialog") == null);

        luck("fuBags").addProperty("draw_at", now());
        long sent = sent("live/liveFuBag"), got = answers("live/liveFuBag");
        console("FUBAG_RESULT", null, 0);
        // the bag's dialog closes 300 ms after the draw call starts, cancelling the app's calls in flight: the looper's
        // clock waits here for the answer, as a phone's real clock does
        MembersServer.waitFor(() -> sent("live/liveFuBag") > sent);
        for (int i = 0; i < 300 && answers("live/liveFuBag") == got; i++) Thread.sleep(20);
        Dialog won = prize();
        assertEquals("恭喜抽中麦粒", text(won, R.id.tv_win_name));
        assertEquals("30", text(won, R.id.tv_maili_num));
        assertEquals(130, viewer().get("points").getAsInt());
    }

    @Test
    public void aViewerWhoHasJoinedTheBagIsNotSentToCommentAgain() throws Exception {
        JsonObject said = new JsonObject();
        said.addProperty("user_id", "2001");
        said.addProperty("msg", "主播好");
        JsonArray messages = new JsonArray();
        messages.add(said);
        room().add("messages", messages);
        View bag = openLuckyBag();
        assertEquals("参与成功 等待开奖", text(bag, R.id.send));
        CompanyLiveRoomTest.openClickGuard();
        bag.findViewById(R.id.send).performClick();
        assertEquals("已参与福袋 等待开奖", ShadowToast.getTextOfLatestToast());
        assertEquals(1, room().getAsJsonArray("messages").size());
    }

    /** Starts the rain from the console and taps the first packet that falls. */
    private void tapARedPacket(String countShown) throws Exception {
        luck("redPacks").addProperty("end_at", now() + 60);
        open();
        console("START_RED", null, 0);
        MembersServer.waitFor(() -> countShown.equals(((TextView) a.findViewById(R.id.tv_re_packet_count)).getText().toString()));
        ViewGroup rain = a.findViewById(R.id.rl_re_packet);
        MembersServer.waitFor(() -> rain.getChildCount() == 1);
        FallingSurfaceView packets = (FallingSurfaceView) rain.getChildAt(0);
        java.lang.reflect.Field f = FallingSurfaceView.class.getDeclaredField("packets");
        f.setAccessible(true);
        @SuppressWarnings("unchecked") List<RectF> falling = (List<RectF>) f.get(packets);
        MembersServer.waitFor(() -> !falling.isEmpty());
        float x, y;
        synchronized (falling) {
            x = falling.get(0).centerX();
            y = falling.get(0).centerY();
            packets.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        }
    }

    @Test
    public void opensAPacketOfTheRedPacketRain() throws Exception {
        tapARedPacket("剩余2次");
        Dialog won = prize();
        assertEquals("恭喜抽中麦粒", text(won, R.id.tv_win_name));
        assertEquals("5", text(won, R.id.tv_maili_num));
        assertEquals(105, viewer().get("points").getAsInt());
        assertEquals("剩余1次", ((TextView) a.findViewById(R.id.tv_re_packet_count)).getText().toString());
    }

    @Test
    public void aPacketPastTheViewersOpensIsRefused() throws Exception {
        for (int i = 0; i < 2; i++) {
            JsonObject opened = new JsonObject();
            opened.addProperty("user_id", "2001");
            luck("redPacks").getAsJsonArray("opens").add(opened);
        }
        tapARedPacket("剩余0次");
        assertEquals("抽奖次数已经用完", text(prize(), R.id.tv_win_name));
        assertEquals(100, viewer().get("points").getAsInt());
    }

    private Dialog couponsShown() throws Exception {
        open();
        console("START_COUPON", "lcs_id", 21);
        MembersServer.waitFor(() -> a.findViewById(R.id.rl_juan).getVisibility() == View.VISIBLE);
        tap(R.id.rl_juan);
        return prize();
    }

    @Test
    public void grabsTheRoomsCoupons() throws Exception {
        Dialog coupons = couponsShown();
        assertEquals("20.00", text(coupons, R.id.coupon_price));
        assertEquals("一键抢券", text(coupons, R.id.tv_win));
        coupons.findViewById(R.id.tv_win).performClick();
        MembersServer.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, viewer().getAsJsonArray("liveCoupons").size());
        assertEquals(9, luck("coupons").get("stock").getAsInt());
    }

    @Test
    public void couponsAlreadyGrabbedCannotBeGrabbedAgain() throws Exception {
        JsonArray mine = new JsonArray();
        mine.add(luck("coupons").getAsJsonArray("couponList").get(0).deepCopy());
        viewer().add("liveCoupons", mine);
        Dialog coupons = couponsShown();
        assertEquals("已抢到", text(coupons, R.id.tv_win));
        coupons.findViewById(R.id.tv_win).performClick();
        assertEquals(10, luck("coupons").get("stock").getAsInt());
    }
}
