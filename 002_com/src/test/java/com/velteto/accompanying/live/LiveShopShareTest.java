package com.velteto.accompanying.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.tencent.imsdk.v2.V2TIMCloud;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.velteto.accompanying.activity.MembersServer;
import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.event.SkinRNEvent;
import com.velteto.accompanying.base.model.livebean.LiveChatBean;
import com.velteto.accompanying.base.utils.SPUtils;
import com.velteto.accompanying.live.activity.NewCompanyPlayActivity;
import com.velteto.accompanying.live.fragment.CompanyLiveRoomFragment;
import com.velteto.stubs.server.CompanyServer;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A company live room's products, cart and share, as the viewer lisi (token live-lisi, user 2001) sees room 101. */
@RunWith(RobolectricTestRunner.class)
public class LiveShopShareTest {
    /** WeChat's signing certificate, which the WeChat SDK checks on the installed WeChat app. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b30090603550406130238363112"
            + "3010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63"
            + "656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154"
            + "656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e"
            + "0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b30"
            + "0906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e313530"
            + "33060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564"
            + "313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e"
            + "742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902"
            + "818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86d"
            + "af56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e32"
            + "54c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c"
            + "8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481a"
            + "ac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389"
            + "a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    private CompanyServer server;
    private ActivityController<NewCompanyPlayActivity> controller;
    private final List<SkinRNEvent> toMainScreen = new ArrayList<>();

    /** What the room hands to the main (RN) screen, as MainActivity receives it. */
    @Subscribe
    public void onSkinRNEvent(SkinRNEvent event) {
        toMainScreen.add(event);
    }

    @Before
    public void viewerSignedIn() throws Exception {
        server = MembersServer.start();
        CompanyLiveRoomTest.signOutOfIm();
        SPUtils.get().put(AppConfig.TOKEN, "live-lisi");
        SPUtils.get().put(AppConfig.USERID, "2001");
        EventBus.getDefault().register(this);
    }

    @After
    public void leave() throws Exception {
        EventBus.getDefault().unregister(this);
        if (controller != null) controller.pause().stop().destroy();
        CompanyLiveRoomTest.signOutOfIm();
    }

    private JsonArray shop(String key) {
        return server.data().getAsJsonObject("members").getAsJsonObject("liveShop").getAsJsonArray(key);
    }

    /** Opens room 101 as its caller does and gives its room fragment once the anchor shows. */
    private Fragment room() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewCompanyPlayActivity.class).putExtra("live_id", 101);
        controller = Robolectric.buildActivity(NewCompanyPlayActivity.class, start).setup();
        NewCompanyPlayActivity a = controller.get();
        MembersServer.waitFor(() -> a.findViewById(R.id.anchorName) != null
                && "王经理".equals(((TextView) a.findViewById(R.id.anchorName)).getText().toString()));
        CompanyLiveRoomTest.openClickGuard();
        return a.getSupportFragmentManager().findFragmentById(R.id.liveRoomContainer).getChildFragmentManager().getFragments()
                .stream().filter(f -> f instanceof CompanyLiveRoomFragment).findFirst().get();
    }

    /** Taps a button of the room and gives the view of the sheet it opens. */
    private static View sheet(Fragment room, int button, String tag) throws Exception {
        room.getView().findViewById(button).performClick();
        MembersServer.waitFor(() -> room.getChildFragmentManager().findFragmentByTag(tag) != null
                && room.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return room.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    private View productSheet(Fragment room) throws Exception {
        View sheet = sheet(room, R.id.iv_product, "ProductDialog");
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        MembersServer.waitFor(() -> "去购物车 0".equals(((TextView) sheet.findViewById(R.id.goto_cart)).getText().toString())
                && list.findViewHolderForAdapterPosition(0) != null);
        CompanyLiveRoomTest.openClickGuard();
        return sheet;
    }

    @Test
    public void putsARoomProductInTheCartAndGoesToIt() throws Exception {
        View sheet = productSheet(room());
        ((RecyclerView) sheet.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.shopCar).performClick();

        TextView cart = sheet.findViewById(R.id.goto_cart);
        MembersServer.waitFor(() -> "去购物车 1".equals(cart.getText().toString()));
        assertEquals("{\"user_id\":\"2001\",\"spuCode\":\"P11\",\"count\":1,\"origin\":2,\"extId\":101}", shop("carts").get(0).toString());
        ShadowSettings.setCanDrawOverlays(true);
        cart.performClick();
        assertEquals(6, toMainScreen.get(0).code);
        assertEquals("101", toMainScreen.get(0).live_id);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void anEmptyCartIsNotOpened() throws Exception {
        View sheet = productSheet(room());
        sheet.findViewById(R.id.goto_cart).performClick();
        assertEquals("购物车里暂无商品", ShadowToast.getTextOfLatestToast());
        assertTrue(toMainScreen.isEmpty());
    }

    @Test
    public void theCardOfAProductTheAnchorShowsOpensItsDetail() throws Exception {
        Fragment room = room();
        MembersServer.waitFor(() -> V2TIMCloud.members("live-101").contains("im_2001"));
        LiveChatBean.CustomInfo show = new LiveChatBean.CustomInfo();
        show.type = "SHOW_COMMODITY";
        show.lc_id = 1012;
        LiveAnchorTest.client("im_9", "live-101").sendGroupCustomMessage(new Gson().toJson(show).getBytes(), "live-101", 3, null);

        View card = room.getView().findViewById(R.id.layout_skill);
        MembersServer.waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("洁面乳", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        ShadowSettings.setCanDrawOverlays(true);
        card.findViewById(R.id.rl_root).performClick();
        assertEquals(4, toMainScreen.get(0).code);
        assertEquals("P12", toMainScreen.get(0).data);
        assertTrue(controller.get().isFinishing());
    }

    /** The next intent sent to the WeChat app (the WeChat SDK hands a share to WeChat's entry activity), or null. */
    private static Intent sentToWeChat() {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && "com.tencent.mm".equals(i.getComponent().getPackageName())) return i;
        }
        return null;
    }

    @Test
    public void sharesTheRoomToAWeChatChat() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        sheet(room(), R.id.iv_share, "ShareDialog").findViewById(R.id.weixin_share).performClick();

        Intent[] sent = new Intent[1];
        MembersServer.waitFor(() -> sent[0] != null || (sent[0] = sentToWeChat()) != null);
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent[0].getExtras());
        assertEquals("livehome?live_id=101&userId=2001", shop("shares").get(0).getAsJsonObject().get("path").getAsString());
        assertEquals(shop("shares").get(0).getAsJsonObject().get("url").getAsString(), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("随行直播 - 【新品发布会】正在直播，邀请您速来围观", req.message.title);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
    }

    @Test
    public void withoutWeChatNothingIsShared() throws Exception {
        sheet(room(), R.id.iv_share, "ShareDialog").findViewById(R.id.weixin_share).performClick();
        MembersServer.waitFor(() -> "您的设备未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(sentToWeChat());
    }
}
