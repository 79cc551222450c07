package com.velteto.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velteto.accompanying.activity.MembersServer;
import com.velteto.accompanying.activity.wxapi.WXPayEntryActivity;
import com.velteto.accompanying.activity.wxapi.WeChatLoginTest;
import com.velteto.accompanying.base.BuildConfigWapper;
import com.velteto.paysdk.net.PayRetrofitManager;
import com.velteto.paysdk.model.PayDataInfo;
import com.velteto.paysdk.model.PayEvent;
import com.velteto.paysdk.model.PayFinish;
import com.velteto.paysdk.utils.VeltetoPayUtils;
import com.velteto.stubs.server.CompanyServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The cashier as the OA web screens open it (VeltetoPayUtils.goPayPage), against the stand-in pay server. */
@RunWith(RobolectricTestRunner.class)
public class CashierTest {
    private CompanyServer server;
    private final List<PayFinish> finishes = new ArrayList<>();

    public class Opener {
        @Subscribe
        public void payRel(PayFinish finish) {
            finishes.add(finish);
        }
    }

    private final Opener opener = new Opener();

    @Before
    public void start() throws Exception {
        server = MembersServer.start();
        EventBus.getDefault().register(opener);
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");   // a tap left pending by an earlier test
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Field cashier = PayRetrofitManager.class.getDeclaredField("instance");   // the first init in this JVM (an OA order's) stays
        cashier.setAccessible(true);
        cashier.set(null, null);
    }

    @After
    public void stop() {
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(opener);
    }

    private JsonObject cashier() {
        return server.data().getAsJsonObject("members").getAsJsonObject("cashier");
    }

    private JsonObject account() {
        return cashier().getAsJsonArray("accounts").get(0).getAsJsonObject();
    }

    private JsonObject lastTrade() {
        JsonArray trades = cashier().getAsJsonArray("trades");
        return trades.get(trades.size() - 1).getAsJsonObject();
    }

    private void billingPaid() {
        cashier().getAsJsonObject("billing").addProperty("paid", true);
    }

    private NewVeltetoPayActivity open(String chWay) throws Exception {
        return open(chWay, 100f);
    }

    /** Opens the cashier for order MO1 as an OA web page's order does, and waits for its pay ways. */
    private NewVeltetoPayActivity open(String chWay, float amount) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayDataInfo info = new PayDataInfo();
        info.pay_amount = amount;
        info.order_no = "MO1";
        info.userId = "M1001";
        info.user_oa = "zhangsan";
        info.user_type = "1";
        info.sysid = cashier().getAsJsonArray("merchants").get(0).getAsJsonObject().get("sysid").getAsString();
        info.signKey = BuildConfigWapper.PAY_SIGNKEY;
        info.privateKey = BuildConfigWapper.PAY_PRIVATEKEY;
        info.deep_color = "#F4340D";
        info.shallow_color = "#FD7255";
        info.pay_source = "oa";
        info.back_url = "http://127.0.0.1/back";
        info.source = "1";
        info.extra_flag = "";
        info.ch_way = chWay;
        info.flag = 52;
        VeltetoPayUtils.goPayPage(host, info, BuildConfigWapper.PAY_SX_API);
        Intent intent = shadowOf(host).getNextStartedActivity();
        NewVeltetoPayActivity pay = Robolectric.buildActivity(NewVeltetoPayActivity.class, intent).setup().get();
        MembersServer.waitFor(() -> !pay.getSupportFragmentManager().getFragments().isEmpty());
        return pay;
    }

    /** A user's tap: ButterKnife's DebouncingOnClickListener takes one tap per main-looper turn. */
    private static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    private static View in(Activity a, int container, int id) {
        return a.findViewById(container).findViewById(id);
    }

    private static void waitForToast(String text) throws Exception {
        MembersServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types into the latest dialog's field and presses its button. */
    private static void dialog(int field, String value, int button) throws Exception {
        MembersServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(field) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(field)).setText(value);
        d.findViewById(button).performClick();
    }

    private static View row(Activity a, int list, int index) throws Exception {
        RecyclerView rv = a.findViewById(list);
        MembersServer.waitFor(() -> rv.getChildCount() > index);
        return rv.getChildAt(index);
    }

    @Test
    public void offersTheStoredPayWaysOfTheOrder() throws Exception {
        NewVeltetoPayActivity pay = open("");
        for (int id : new int[]{R.id.payWay1, R.id.payWay2And3, R.id.payWay4And5, R.id.payWay6And7, R.id.payWay8, R.id.payWay9, R.id.payWay98And99}) {
            assertEquals(View.VISIBLE, pay.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, in(pay, R.id.payWay4And5, R.id.wechatLayout).getVisibility());
        assertEquals("工商银行(3445)", ((TextView) row(pay, R.id.recycler_view, 0).findViewById(R.id.tv_card_name)).getText().toString());
        MembersServer.waitFor(() -> "快捷支付 ￥100.00".equals(((TextView) pay.findViewById(R.id.btnPay)).getText().toString()));

        NewVeltetoPayActivity only = open("2,3");
        assertEquals(View.GONE, only.findViewById(R.id.payWay1).getVisibility());
        click(only.findViewById(R.id.btnPay));
        waitForToast("请选择支付方式");
    }

    @Test
    public void closesWhenThePageSendsNoOrder() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayDataInfo info = new PayDataInfo();
        info.signKey = BuildConfigWapper.PAY_SIGNKEY;
        info.privateKey = BuildConfigWapper.PAY_PRIVATEKEY;
        VeltetoPayUtils.goPayPage(host, info, BuildConfigWapper.PAY_SX_API);
        NewVeltetoPayActivity pay = Robolectric.buildActivity(NewVeltetoPayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(pay.isFinishing());
        waitForToast("支付异常");
    }

    @Test
    public void bindsACardWithItsSmsCodeAndUnbindsIt() throws Exception {
        NewVeltetoPayActivity pay = open("1");
        click(pay.findViewById(R.id.ll));
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.et_name)).setText("张三");
        ((TextView) add.findViewById(R.id.et_id_card)).setText("110101199001011234");
        ((TextView) add.findViewById(R.id.et_bank_num)).setText("6217000010001234567");
        ((TextView) add.findViewById(R.id.et_phone)).setText("13800000001");
        add.findViewById(R.id.tv_add).performClick();
        MembersServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CheckPaySMSBottomDialog);
        Dialog sms = ShadowDialog.getLatestDialog();
        ((TextView) sms.findViewById(R.id.et_sms)).setText("000000");
        sms.findViewById(R.id.tv_pay).performClick();
        waitForToast("验证码错误");
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.beauty_iv_progress_img) != null));

        JsonArray cards = cashier().getAsJsonArray("cards");
        ((TextView) sms.findViewById(R.id.et_sms)).setText(cards.get(1).getAsJsonObject().get("sms_code").getAsString());
        sms.findViewById(R.id.tv_pay).performClick();
        MembersServer.waitFor(() -> cards.get(1).getAsJsonObject().get("active").getAsBoolean());
        assertEquals("银行卡(4567)", ((TextView) row(pay, R.id.recycler_view, 1).findViewById(R.id.tv_card_name)).getText().toString());

        row(pay, R.id.recycler_view, 1).findViewById(R.id.rl_pay_visa).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        MembersServer.waitFor(() -> cards.size() == 1);
    }

    /** With the only card unbound, the pay button leaves the cashier open instead of paying with a card that is gone. */
    @Test
    public void payingAfterUnbindingTheOnlyCardKeepsTheCashierOpen() throws Exception {
        NewVeltetoPayActivity pay = open("1");
        row(pay, R.id.recycler_view, 0).findViewById(R.id.rl_pay_visa).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        RecyclerView list = pay.findViewById(R.id.recycler_view);
        MembersServer.waitFor(() -> list.getAdapter().getItemCount() == 0);
        click(pay.findViewById(R.id.btnPay));
        assertFalse(pay.isFinishing());
    }

    /** Pays with the bound card: unpaid until the test sets billing paid, then PayFinish 200 reaches the opener. */
    @Test
    public void paysByCardOnlyWhenBillingSaysPaid() throws Exception {
        for (boolean paid : new boolean[]{false, true}) {
            if (paid) billingPaid();
            NewVeltetoPayActivity pay = open("1");
            row(pay, R.id.recycler_view, 0);
            Dialog before = ShadowDialog.getLatestDialog();
            click(pay.findViewById(R.id.btnPay));
            MembersServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CheckPaySMSBottomDialog && ShadowDialog.getLatestDialog() != before);
            dialog(R.id.et_sms, lastTrade().get("sms_code").getAsString(), R.id.tv_pay);
            MembersServer.waitFor(pay::isFinishing);
            PayFinish finish = finishes.get(finishes.size() - 1);
            assertEquals(52, finish.code);
            assertEquals(paid ? "{\"code\":200,\"message\":\"ok\"}" : "{\"code\":0,\"message\":\"fail\"}", finish.message);
            assertEquals(paid ? "paid" : "submitted", lastTrade().get("status").getAsString());
        }
    }

    @Test
    public void weChatAndAlipayLeaveTheOrderUnpaid() throws Exception {
        NewVeltetoPayActivity pay = open("2,3");
        click(in(pay, R.id.payWay2And3, R.id.alipayLayout));
        click(pay.findViewById(R.id.btnPay));
        MembersServer.waitFor(pay::isFinishing);
        assertEquals("{\"code\":0,\"message\":\"fail\"}", finishes.get(0).message);
        assertEquals("3", lastTrade().get("way").getAsString());
        assertEquals("unpaid", lastTrade().get("status").getAsString());

        NewVeltetoPayActivity wx = open("2,3");
        click(in(wx, R.id.payWay2And3, R.id.wechatLayout));
        click(wx.findViewById(R.id.btnPay));
        waitForToast("系统未检测到微信，请安装微信后重试");
        EventBus.getDefault().post(new PayEvent(101, "openid-1"));   // WeChat's sign-in answer
        MembersServer.waitFor(() -> "2".equals(lastTrade().get("way").getAsString()));
        assertEquals("openid-1", lastTrade().get("openid").getAsString());
        assertEquals("unpaid", lastTrade().get("status").getAsString());
    }

    /** WeChat's pay answer through WXPayEntryActivity: cancelled leaves the cashier open, paid finishes it. */
    @Test
    public void weChatPayAnswerFinishesTheCashierWhenPaid() throws Exception {
        NewVeltetoPayActivity pay = open("2,3");
        for (int errCode : new int[]{BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_OK}) {
            PayResp resp = new PayResp();
            resp.errCode = errCode;
            Robolectric.buildActivity(WXPayEntryActivity.class, WeChatLoginTest.fromWeChat(WXPayEntryActivity.class, resp)).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(errCode == BaseResp.ErrCode.ERR_OK, pay.isFinishing());
        }
        assertEquals("{\"code\":200,\"message\":\"ok\"}", finishes.get(finishes.size() - 1).message);
    }

    @Test
    public void paysByScannedCodeWhenBillingSaysPaid() throws Exception {
        NewVeltetoPayActivity pay = open("5");
        click(in(pay, R.id.payWay4And5, R.id.alipayLayout));
        Intent intent = shadowOf(pay).getNextStartedActivity();
        VeltetoPayQRActivity qr = Robolectric.buildActivity(VeltetoPayQRActivity.class, intent).setup().get();
        MembersServer.waitFor(() -> ((ImageView) qr.findViewById(R.id.ivQR)).getDrawable() != null);
        click(qr.findViewById(R.id.btnPayed));
        waitForToast("订单未支付");

        billingPaid();
        click(qr.findViewById(R.id.btnPayed));
        MembersServer.waitFor(pay::isFinishing);
        assertEquals("{\"code\":200,\"message\":\"ok\"}", finishes.get(0).message);
        assertEquals("5", lastTrade().get("way").getAsString());
    }

    @Test
    public void mixesWalletWithAlipayWithinBalanceAndPassword() throws Exception {
        NewVeltetoPayActivity pay = open("7,9");
        click(pay.findViewById(R.id.qbLayout));
        dialog(R.id.input, "500", R.id.sure);
        waitForToast("预存货款额度超过最高可用额度，已调整为最大额度");
        click(in(pay, R.id.payWay6And7, R.id.alipayLayout));
        click(pay.findViewById(R.id.btnPay));
        waitForToast("混合支付时预存货款金额必须小于支付金额");

        click(pay.findViewById(R.id.qbLayout));
        dialog(R.id.input, "40", R.id.sure);
        click(pay.findViewById(R.id.btnPay));
        dialog(R.id.input, "111111", R.id.sure);
        waitForToast("二级密码错误");
        click(pay.findViewById(R.id.btnPay));
        dialog(R.id.input, "246810", R.id.sure);
        MembersServer.waitFor(pay::isFinishing);
        assertEquals("40.00", lastTrade().get("wallet_amount").getAsString());
        assertEquals("60.00", lastTrade().get("other_amount").getAsString());
        assertEquals("unpaid", lastTrade().get("status").getAsString());
    }

    /** A wallet amount with cents can still be changed in its whole part. */
    @Test
    public void changesTheWholePartOfAWalletAmountWithCents() throws Exception {
        NewVeltetoPayActivity pay = open("7,9");
        click(pay.findViewById(R.id.qbLayout));
        dialog(R.id.input, "40.25", R.id.sure);
        click(pay.findViewById(R.id.qbLayout));
        TextView input = ShadowDialog.getLatestDialog().findViewById(R.id.input);
        assertEquals("40.25", input.getText().toString());
        input.getEditableText().replace(0, 1, "3");
        assertEquals("30.25", input.getText().toString());
    }

    /** WeChat + wallet: the wallet part asks for the second password; WeChat's sign-in answer sends the mixed pay. */
    @Test
    public void mixesWalletWithWeChatOnlyWithTheSecondPassword() throws Exception {
        NewVeltetoPayActivity pay = open("6,9");
        click(in(pay, R.id.payWay6And7, R.id.wechatLayout));
        click(pay.findViewById(R.id.qbLayout));
        dialog(R.id.input, "40", R.id.sure);
        for (String pwd : new String[]{"111111", "246810"}) {
            click(pay.findViewById(R.id.btnPay));
            dialog(R.id.input, pwd, R.id.sure);
            waitForToast("系统未检测到微信，请安装微信后重试");
            EventBus.getDefault().post(new PayEvent(101, "openid-1"));   // WeChat's sign-in answer
            if (pwd.equals("111111")) waitForToast("二级密码错误");
        }
        MembersServer.waitFor(() -> mixedWithWeChat().size() == 1);   // cashiers left open by other tests answer WeChat too
        JsonObject trade = mixedWithWeChat().get(0).getAsJsonObject();
        assertEquals("9", trade.get("wallet_type").getAsString());
        assertEquals("40.00", trade.get("wallet_amount").getAsString());
        assertEquals("60.00", trade.get("other_amount").getAsString());
    }

    private JsonArray mixedWithWeChat() {
        JsonArray mixed = new JsonArray();
        for (com.google.gson.JsonElement t : cashier().getAsJsonArray("trades")) {
            if ("6".equals(t.getAsJsonObject().get("way").getAsString())) mixed.add(t);
        }
        return mixed;
    }

    @Test
    public void paysFromWalletOrGrantWithTheSecondPassword() throws Exception {
        NewVeltetoPayActivity pay = open("8,9");
        click(in(pay, R.id.payWay9, R.id.walletLayout));
        click(pay.findViewById(R.id.btnPay));
        dialog(R.id.input, "111111", R.id.sure);
        waitForToast("二级密码错误");
        assertTrue(pay.isFinishing());
        assertEquals("300.00", account().getAsJsonArray("wallets").get(0).getAsJsonObject().get("balance").getAsString());

        billingPaid();
        NewVeltetoPayActivity grant = open("8,9");
        click(row(grant, R.id.recyclerview, 0));
        click(grant.findViewById(R.id.btnPay));
        dialog(R.id.input, "246810", R.id.sure);
        MembersServer.waitFor(grant::isFinishing);
        assertEquals("{\"code\":200,\"message\":\"ok\"}", finishes.get(1).message);
        assertEquals("400.00", account().getAsJsonArray("auths").get(0).getAsJsonObject().get("auth_money").getAsString());
    }

    /** An amount with cents is shown as it is charged (33.30, not its float's 33.29...). */
    @Test
    public void showsAndChargesAnAmountWithCents() throws Exception {
        billingPaid();
        NewVeltetoPayActivity pay = open("9", 33.3f);
        assertEquals("33.30", ((TextView) pay.findViewById(R.id.payNumStart)).getText() + "" + ((TextView) pay.findViewById(R.id.payNumEnd)).getText());
        click(in(pay, R.id.payWay9, R.id.walletLayout));
        assertEquals("预存货款 ￥33.30", ((TextView) pay.findViewById(R.id.btnPay)).getText().toString());

        click(pay.findViewById(R.id.btnPay));
        dialog(R.id.input, "246810", R.id.sure);
        MembersServer.waitFor(pay::isFinishing);
        assertEquals("33.30", lastTrade().get("wallet_amount").getAsString());
        assertEquals("266.70", account().getAsJsonArray("wallets").get(0).getAsJsonObject().get("balance").getAsString());
    }

    @Test
    public void deductsPointsAndVouchersWithinMaxPay() throws Exception {
        billingPaid();
        NewVeltetoPayActivity pay = open("9,98,99");
        click(pay.findViewById(R.id.jfLayout));
        dialog(R.id.input, "25", R.id.sure);
        click(pay.findViewById(R.id.djqLayout));
        dialog(R.id.input, "10", R.id.sure);
        waitForToast("当前订单最大可抵扣额度：30.00");
        click(in(pay, R.id.payWay9, R.id.walletLayout));
        assertEquals("预存货款 ￥70.00", ((TextView) pay.findViewById(R.id.btnPay)).getText().toString());

        click(pay.findViewById(R.id.btnPay));
        dialog(R.id.input, "246810", R.id.sure);
        MembersServer.waitFor(pay::isFinishing);
        assertEquals("25.00", account().get("points").getAsString());
        assertEquals("25.00", account().get("vouchers").getAsString());
        assertEquals("230.00", account().getAsJsonArray("wallets").get(0).getAsJsonObject().get("balance").getAsString());
    }
}
