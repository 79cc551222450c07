package com.velteto.accompanying.live;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import androidx.recyclerview.widget.RecyclerView;

import com.velteto.accompanying.activity.MembersServer;
import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.model.livebean.LiveChatBean;
import com.velteto.accompanying.base.utils.SPUtils;
import com.tencent.imsdk.v2.V2TIMCloud;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.velteto.accompanying.live.activity.NewLivePlayActivity;
import com.velteto.accompanying.live.dialog.SendMessageDialog;
import com.velteto.accompanying.live.fragment.LiveDialogFragment;
import com.velteto.accompanying.live.fragment.LiveViewFragment;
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
import org.robolectric.shadows.ShadowToast;

import com.velteto.paysdk.NewVeltetoPayActivity;
import com.velteto.paysdk.model.PayDataInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** A personal anchor's room, seen by the viewer lisi (live 304 of 李主播). */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    private CompanyServer server;
    private ActivityController<NewLivePlayActivity> controller;

    @Before
    public void viewerSignedIn() throws Exception {
        server = MembersServer.start();
        reset();
        SPUtils.get().put(AppConfig.TOKEN, "live-lisi");
        SPUtils.get().put(AppConfig.USERID, "2001");
    }

    @After
    public void leave() throws Exception {
        if (controller != null) controller.pause().stop().destroy();
        reset();
    }

    /** IM sign-in, the click guards and the cashier's setup outlive a test (see CompanyLiveRoomTest, CashierTest). */
    private static void reset() throws Exception {
        CompanyLiveRoomTest.signOutOfIm();
        TRTCCloud.destroySharedInstance();
        java.lang.reflect.Field f = com.velteto.paysdk.net.PayRetrofitManager.class.getDeclaredField("instance");   // the cashier keeps its first init
        f.setAccessible(true);
        f.set(null, null);
    }

    private NewLivePlayActivity open(int liveId) throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewLivePlayActivity.class).putExtra("live_id", liveId);
        controller = Robolectric.buildActivity(NewLivePlayActivity.class, start).setup();
        NewLivePlayActivity a = controller.get();
        MembersServer.waitFor(() -> a.findViewById(R.id.anchorName) != null && "李主播".equals(((TextView) a.findViewById(R.id.anchorName)).getText().toString()));
        return a;
    }

    @Test
    public void watchesAPersonalAnchorsRoom() throws Exception {
        NewLivePlayActivity a = open(304);

        TXCloudVideoView video = a.findViewById(R.id.videoView);
        assertEquals("http://127.0.0.1:9/live/304.m3u8", video.getShowing());
        MembersServer.waitFor(() -> a.findViewById(R.id.tipLayout).getVisibility() == View.GONE);
        assertEquals("✚关注", ((TextView) a.findViewById(R.id.follow)).getText().toString());
    }

    private JsonObject room() {
        return server.data().getAsJsonObject("members").getAsJsonObject("live").getAsJsonArray("lives").get(5).getAsJsonObject();
    }

    /** The view of the fragment (a dialog) shown under the tag, looked for through the room's nested fragments. */
    private static View shown(FragmentManager fm, String tag) {
        for (Fragment f : fm.getFragments()) {
            View v = tag.equals(f.getTag()) ? f.getView() : shown(f.getChildFragmentManager(), tag);
            if (v != null) return v;
        }
        return null;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void clocksIn() throws Exception {
        NewLivePlayActivity a = open(304);
        a.findViewById(R.id.iv_clock).performClick();
        MembersServer.waitFor(() -> shown(a.getSupportFragmentManager(), "ClockDialog") != null
                && "点我打卡".equals(text(shown(a.getSupportFragmentManager(), "ClockDialog"), R.id.tv_clock)));

        shown(a.getSupportFragmentManager(), "ClockDialog").findViewById(R.id.rl_btn).performClick();
        MembersServer.waitFor(() -> "我知道了".equals(text(shown(a.getSupportFragmentManager(), "ClockDialog"), R.id.tv_clock)));
        assertEquals("2001", room().getAsJsonArray("clocks").get(0).getAsString());
    }

    private JsonObject viewer() {
        return server.data().getAsJsonObject("members").getAsJsonObject("live").getAsJsonArray("anchors").get(2).getAsJsonObject();
    }

    /** From the gift dialog's button (R.id.recharge or R.id.exchange) to the dialog it opens, a product picked. */
    private View pickProduct(NewLivePlayActivity a, int button, String tag, int row) throws Exception {
        FragmentManager fm = a.getSupportFragmentManager();
        Thread.sleep(500);   // a user's next tap comes after the room's double-tap guard (500 ms, wall clock)
        a.findViewById(R.id.iv_gift).performClick();
        MembersServer.waitFor(() -> shown(fm, "SendGiftDialog") != null   // its gifts have come
                && ((androidx.viewpager.widget.ViewPager) shown(fm, "SendGiftDialog").findViewById(R.id.viewPager)).getAdapter() != null);
        shown(fm, "SendGiftDialog").findViewById(button).performClick();
        MembersServer.waitFor(() -> shown(fm, tag) != null && ((RecyclerView) shown(fm, tag).findViewById(R.id.recyclerView)) != null
                && ((RecyclerView) shown(fm, tag).findViewById(R.id.recyclerView)).getChildCount() > row);
        ((RecyclerView) shown(fm, tag).findViewById(R.id.recyclerView)).getChildAt(row).findViewById(R.id.root).performClick();
        return shown(fm, tag);
    }

    @Test
    public void exchangesMailangForPoints() throws Exception {
        NewLivePlayActivity a = open(304);
        View exchange = pickProduct(a, R.id.exchange, "ExchangeDialog", 0);
        assertEquals("300", text(exchange, R.id.mailang));

        exchange.findViewById(R.id.recharge).performClick();
        MembersServer.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(200, viewer().get("mailang").getAsInt());
        assertEquals(110, viewer().get("points").getAsInt());
    }

    @Test
    public void notEnoughMailangIsNotExchanged() throws Exception {
        NewLivePlayActivity a = open(304);
        pickProduct(a, R.id.exchange, "ExchangeDialog", 1).findViewById(R.id.recharge).performClick();
        assertEquals("麦浪不足", ShadowToast.getTextOfLatestToast());
        assertEquals(300, viewer().get("mailang").getAsInt());
    }

    /** Unpaid (billing) first, then paid: the cashier pays the points order from the viewer's wallet. */
    @Test
    public void topsUpPointsThroughTheCashier() throws Exception {
        NewLivePlayActivity a = open(304);
        for (boolean paid : new boolean[]{false, true}) {
            server.data().getAsJsonObject("members").getAsJsonObject("cashier").getAsJsonObject("billing").addProperty("paid", paid);
            pickProduct(a, R.id.recharge, "RechargeDialog", 0).findViewById(R.id.recharge).performClick();
            MembersServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
            Intent cashier = shadowOf(a).getNextStartedActivity();
            assertEquals(NewVeltetoPayActivity.class.getName(), cashier.getComponent().getClassName());
            PayDataInfo pay = (PayDataInfo) cashier.getBundleExtra("bundle").getSerializable("PayDataInfo");
            JsonObject order = viewer().getAsJsonArray("pointOrders").get(paid ? 1 : 0).getAsJsonObject();
            assertEquals(order.get("order_no").getAsString(), pay.order_no);
            assertEquals(6.0f, pay.pay_amount, 0);
            assertEquals("2001", pay.userId);
            assertEquals("OA2001", pay.user_oa);
            assertNotEquals("", pay.back_url);   // the cashier takes an empty return address for a failed start

            NewVeltetoPayActivity payPage = Robolectric.buildActivity(NewVeltetoPayActivity.class, cashier).setup().get();
            MembersServer.waitFor(() -> payPage.findViewById(R.id.payWay9).getVisibility() == View.VISIBLE && payPage.findViewById(R.id.walletLayout) != null);
            payPage.findViewById(R.id.walletLayout).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();   // ButterKnife takes one tap per main-looper turn
            payPage.findViewById(R.id.btnPay).performClick();
            MembersServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.input) != null);
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.input)).setText("135790");
            ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
            MembersServer.waitFor(payPage::isFinishing);
            assertEquals(paid ? 1 : 0, order.get("status").getAsInt());
            assertEquals(paid ? 160 : 100, viewer().get("points").getAsInt());
        }
    }

    private EditText chatInput(NewLivePlayActivity a) throws Exception {
        MembersServer.waitFor(() -> V2TIMCloud.members("group_304").contains("im_2001"));
        a.findViewById(R.id.showInput).performClick();
        android.view.inputmethod.InputMethodManager keyboard = (android.view.inputmethod.InputMethodManager)
                a.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        MembersServer.waitFor(() -> SendMessageDialog.messageDialog.getView() != null && shadowOf(keyboard).isSoftInputVisible());
        return SendMessageDialog.messageDialog.getView().findViewById(R.id.etInput);
    }

    private static String line(ListView chat, int row) {
        return ((TextView) chat.getAdapter().getView(row, null, chat).findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void chatsInTheRoomsGroup() throws Exception {
        NewLivePlayActivity a = open(304);
        chatInput(a).setText("主播好");
        SendMessageDialog.messageDialog.getView().findViewById(R.id.send).performClick();

        MembersServer.waitFor(() -> room().has("messages"));
        assertEquals("主播好", room().getAsJsonArray("messages").get(0).getAsJsonObject().get("msg").getAsString());
        assertEquals(1, V2TIMCloud.messages("group_304").size());
        ListView chat = a.findViewById(R.id.lvmessage);
        assertEquals(1, chat.getAdapter().getCount());

        V2TIMManager anchor = LiveAnchorTest.client("im_1002", "group_304");
        LiveChatBean.CustomInfo msg = new LiveChatBean.CustomInfo();
        msg.type = "TXT";
        msg.msg = "欢迎";
        msg.user_name = "李主播";
        anchor.sendGroupCustomMessage(new com.google.gson.Gson().toJson(msg).getBytes(), "group_304", 3, null);
        MembersServer.waitFor(() -> chat.getAdapter().getCount() == 2);
        assertEquals("李主播   欢迎", line(chat, 1));
    }

    @Test
    public void anEmptyChatMessageIsNotSent() throws Exception {
        NewLivePlayActivity a = open(304);
        chatInput(a).setText("");
        SendMessageDialog.messageDialog.getView().findViewById(R.id.send).performClick();
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, V2TIMCloud.messages("group_304").size());
        assertEquals(0, ((ListView) a.findViewById(R.id.lvmessage)).getAdapter().getCount());
    }

    @Test
    public void theViewerIsCountedInAndOut() throws Exception {
        open(304);
        MembersServer.waitFor(() -> room().has("online") && room().getAsJsonArray("online").size() == 1);
        assertEquals("2001", room().getAsJsonArray("views").get(0).getAsJsonObject().get("user_id").getAsString());

        controller.pause().stop().destroy();
        controller = null;
        MembersServer.waitFor(() -> room().getAsJsonArray("online").size() == 0);
    }

    /**
     * The viewer closes the room while its detail is on its way: the answer lands on the closed screen and is dropped.
     * The viewer goes Home instead: the answer lands on the stopped screen, and the room shows on the way back.
     */
    @Test
    public void aRoomLeftBeforeItsDetailArrivesStaysClosedOrShowsOnReturn() throws Exception {
        java.util.List<Throwable> errors = new java.util.ArrayList<>();
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(errors::add);   // an answer's failure on the main thread lands here
        try {
            NewLivePlayActivity a;
            synchronized (server.data()) {   // the stand-in answers once the screen is up
                controller = Robolectric.buildActivity(NewLivePlayActivity.class,
                        new Intent(RuntimeEnvironment.getApplication(), NewLivePlayActivity.class).putExtra("live_id", 304)).setup();
                a = controller.get();
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            for (int i = 0; i < 500 && shadowOf(android.os.Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);   // the answer is queued
            a.onBackPressed();
            controller.pause().stop().destroy();
            controller = null;
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals("[]", errors.toString());

            synchronized (server.data()) {
                controller = Robolectric.buildActivity(NewLivePlayActivity.class,
                        new Intent(RuntimeEnvironment.getApplication(), NewLivePlayActivity.class).putExtra("live_id", 304)).setup();
                a = controller.get();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                controller.pause().stop();   // Home
            }
            for (int i = 0; i < 500 && shadowOf(android.os.Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idle();   // the detail lands on the stopped screen
            assertEquals("[]", errors.toString());
            controller.restart().resume();
            NewLivePlayActivity back = a;
            MembersServer.waitFor(() -> back.getSupportFragmentManager().findFragmentById(R.id.liveRoomContainer) instanceof LiveDialogFragment
                    && "李主播".equals(((TextView) back.findViewById(R.id.anchorName)).getText().toString()));
            assertEquals(false, a.isFinishing());
        } finally {
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void theEndPageFollowsTheAnchor() throws Exception {
        room().addProperty("push_status", 3);
        NewLivePlayActivity a = open(304);
        TextView follow = a.findViewById(R.id.follow);
        assertEquals("✚关注", follow.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.gonghui).getVisibility());

        follow.performClick();
        MembersServer.waitFor(() -> "已关注".equals(follow.getText().toString()));
        assertEquals("1002", viewer().getAsJsonArray("follows").get(0).getAsString());
    }

    @Test
    public void linksMicWithTheAnchorAndPlaysOnAfter() throws Exception {
        TRTCCloudDef.TRTCParams p = new TRTCCloudDef.TRTCParams();
        p.userId = "1002";
        p.roomId = 880304;
        p.userSig = "trtcsig-1002-880304";
        TRTCCloud anchor = new TRTCCloud(RuntimeEnvironment.getApplication());
        anchor.enterRoom(p, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        NewLivePlayActivity a = open(304);

        a.findViewById(R.id.linkMic).performClick();
        TRTCCloud mine = TRTCCloud.sharedInstance(a);
        MembersServer.waitFor(() -> mine.inRoom() && "1002".equals(((TXCloudVideoView) a.findViewById(R.id.liveView2)).getShowing()));
        assertEquals("2001", mine.params().userId);
        assertEquals(880304, mine.params().roomId);
        assertEquals("local", ((TXCloudVideoView) a.findViewById(R.id.liveView)).getShowing());

        anchor.exitRoom();   // the anchor ends the link: its video goes, the viewer leaves the TRTC room and plays the stream again
        MembersServer.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.liveViewContainer) instanceof LiveViewFragment
                && a.findViewById(R.id.videoView) != null);
        assertEquals(false, mine.inRoom());
        assertEquals("http://127.0.0.1:9/live/304.m3u8", ((TXCloudVideoView) a.findViewById(R.id.videoView)).getShowing());
    }
}
