package com.velteto.accompanying.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.morgoo.droidplugin.pm.PluginManager;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.unionpay.UPPayAssistEx;
import com.velteto.accompanying.activity.entity.Activity;
import com.velteto.accompanying.activity.pay.PayMainActivity;
import com.velteto.accompanying.activity.service.InstallOAService;
import com.velteto.accompanying.activity.step.mode.StepData;
import com.velteto.accompanying.activity.step.service.StepService;
import com.velteto.accompanying.activity.step.service.UploadStepService;
import com.velteto.accompanying.activity.ui.LivePlayNewActivity;
import com.velteto.accompanying.activity.ui.LiveRecordActivity;
import com.velteto.accompanying.activity.ui.NewMainActivity;
import com.velteto.accompanying.activity.ui.WelcomeActivity;
import com.velteto.accompanying.activity.utils.Constants;
import com.velteto.accompanying.activity.ui.ShakeActivity;
import com.velteto.accompanying.activity.ui.VideoPlayActivity;
import com.velteto.accompanying.activity.ui.WebActivity;
import com.velteto.accompanying.activity.utils.SharedPreferencesUtil;
import com.velteto.accompanying.base.app.BaseApplication;
import com.velteto.stubs.server.CompanyServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

/** The older H5 shell's screens, each started by the intent its caller sends, on the stand-in server's older API. */
@RunWith(RobolectricTestRunner.class)
public class OldShellTest {
    private CompanyServer server;

    @Before
    public void start() throws Exception {
        server = MembersServer.start();
    }

    private JsonObject oldApi() {
        return server.data().getAsJsonObject("members").getAsJsonObject("oldApi");
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for an alert with this message and returns it. */
    private static AlertDialog alert(String message) throws InterruptedException {
        MembersServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static PayMainActivity pay(String dealer, String money) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayMainActivity.class)
                .putExtra("NUM", dealer).putExtra("MONEY", money).putExtra("PAYTYPE", "3");
        return Robolectric.buildActivity(PayMainActivity.class, intent).setup().get();
    }

    private PayMainActivity pay;

    /** The page's nativePay call for 100 to dealer D1001, up to the UnionPay control; returns the stored transfer. */
    private JsonObject transferToTheUnionPayControl(NewMainActivity main) throws Exception {
        js(main, "{\"action\":\"nativePay\",\"type\":\"3\",\"dealer_no\":\"D1001\",\"transfer_amount\":\"100\"}");
        pay = Robolectric.buildActivity(PayMainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AlertDialog confirm = alert("请确认会员和名字后，点击下一步");
        assertEquals("张三", text(pay, R.id.realname));
        assertEquals("0.60", text(pay, R.id.foundage_fee));
        assertEquals("100.60", text(pay, R.id.real_fee));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertFalse(pay.findViewById(R.id.nextStep).isEnabled());
        ((CheckBox) pay.findViewById(R.id.userIdCheck)).setChecked(true);
        ((CheckBox) pay.findViewById(R.id.nameCheck)).setChecked(true);
        pay.findViewById(R.id.nextStep).performClick();

        MembersServer.waitFor(() -> oldApi().getAsJsonArray("transfers").size() == 1);
        JsonObject transfer = oldApi().getAsJsonArray("transfers").get(0).getAsJsonObject();
        MembersServer.waitFor(() -> UPPayAssistEx.calls().contains("startPay " + transfer.get("transOrdId").getAsString() + " 00"));
        assertEquals("unpaid", transfer.get("state").getAsString());
        assertEquals("100.00", transfer.get("transfer_amount").getAsString());
        return transfer;
    }

    /** The UnionPay control returns to the transfer screen with its answer, and the user confirms the alert. */
    private void controlAnswers(String payResult, String alert) throws Exception {
        shadowOf(pay).callOnActivityResult(10, android.app.Activity.RESULT_OK, new Intent().putExtra("pay_result", payResult));
        alert(alert).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MembersServer.waitFor(pay::isFinishing);
    }

    private static String page(NewMainActivity main) {
        return shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void aPaidDealerTransferIsReportedToThePage() throws Exception {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        JsonObject transfer = transferToTheUnionPayControl(main);
        oldApi().getAsJsonObject("billing").addProperty("paid", true);   // the card was charged
        controlAnswers("success", "转账成功");
        assertEquals("paid", transfer.get("state").getAsString());
        MembersServer.waitFor(() -> page(main).equals("javascript:paySucess('" + transfer.get("ta_id").getAsString() + "')"));
    }

    @Test
    public void aCancelledTransferIsNotReportedPaid() throws Exception {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        JsonObject transfer = transferToTheUnionPayControl(main);
        controlAnswers("cancel", "取消转账");
        assertEquals("cancel", transfer.get("state").getAsString());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page(main).startsWith("javascript:paySucess"));
    }

    @Test
    public void unknownDealerOffersRetry() throws Exception {
        pay("D9999", "100");
        alert("获取交易信息失败，请重试");
        assertTrue(oldApi().getAsJsonArray("transfers").isEmpty());
    }

    /** The page's velteto.open(json) on a started H5 shell. */
    private static void js(NewMainActivity main, String json) throws Exception {
        Object bridge = shadowOf((WebView) main.findViewById(R.id.webview)).getJavascriptInterface("velteto");
        Method open = bridge.getClass().getMethod("open", String.class);
        open.setAccessible(true);
        open.invoke(bridge, json);
    }

    /** The page's shake call opens the draw for a user at this place (the device's position fix). */
    private static ShakeActivity shake(double latitude, double longitude) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.put(app, "UserId", "9");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(locations).setProviderEnabled(provider, true);
            Location fix = new Location(provider);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setAccuracy(30);
            fix.setTime(System.currentTimeMillis());
            shadowOf(locations).simulateLocation(fix);
        }
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        js(main, "{\"action\":\"shake\",\"url\":\"get_draw_info.json\",\"dp_id\":\"DP1\"}");
        return Robolectric.buildActivity(ShakeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void shakingAtTheDrawsPlaceDrawsAPrize() throws Exception {
        ShakeActivity shake = shake(39.9100, 116.3990);
        MembersServer.waitFor(() -> shake.findViewById(R.id.draw_num).getVisibility() == View.VISIBLE);
        assertEquals("今天您还可摇 2 次", text(shake, R.id.draw_num));

        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[]{21, 3, 9.8f}).build());
        MembersServer.waitFor(() -> shake.getSupportFragmentManager().findFragmentByTag("DrawResultFragment") != null);
        JsonObject drawn = oldApi().getAsJsonArray("drawRecords").get(0).getAsJsonObject();
        View result = ((DialogFragment) shake.getSupportFragmentManager().findFragmentByTag("DrawResultFragment")).getDialog()
                .findViewById(R.id.numText).getRootView();
        assertEquals("您今天还有 1 次摇奖机会", ((TextView) result.findViewById(R.id.numText)).getText().toString());
        boolean won = drawn.get("is_prize").getAsString().equals("1");
        assertEquals(won ? View.VISIBLE : View.GONE, result.findViewById(R.id.luck_layout).getVisibility());
        assertEquals(drawn.get("prize_name").getAsString(), ((TextView) result.findViewById(R.id.luckName)).getText().toString());
        assertEquals("今天您还可摇 1 次", text(shake, R.id.draw_num));
    }

    @Test
    public void shakingFarFromTheDrawsPlaceIsRefused() throws Exception {
        ShakeActivity shake = shake(31.2304, 121.4737);
        MembersServer.waitFor(() -> "抱歉，您不在活动范围内，请移动至2公里范围内".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, shake.findViewById(R.id.draw_num).getVisibility());
        assertTrue(oldApi().getAsJsonArray("drawRecords").isEmpty());
    }

    @Test
    public void stepsOfAStartedActivityAreCountedSavedAndUploadedAtTheAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        Activity walk = new Activity(null, "9", "A1", day.format(new Date(now - 86400000L)), day.format(new Date(now + 86400000L)));
        BaseApplication.getInstance().getDaoSession().getActivityDao().insert(walk);   // as the H5 sign-up stores it
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        StepService service = Robolectric.buildService(StepService.class, new Intent(app, StepService.class)).create().startCommand(0, 1).get();

        for (int total : new int[]{1000, 1500}) shadowOf(sensors).sendSensorEventToListeners(steps(counter, total));
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(R.string.app_name);
        assertEquals("今日步数：500", shadowOf(shown).getContentText().toString());
        assertEquals(R.string.app_name, shadowOf(service).getLastForegroundNotificationId());   // the service runs in the foreground
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(shown.getChannelId()));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);   // the first save stores today's row
        shadowOf(sensors).sendSensorEventToListeners(steps(counter, 1600));
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        StepData today = BaseApplication.getInstance().getDaoSession().getStepDataDao().queryBuilder().unique();
        assertEquals("600", today.getStep());

        shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadStepService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(UploadStepService.class, upload).create().startCommand(0, 1);
        MembersServer.waitFor(() -> oldApi().getAsJsonArray("steps").size() == 1);
        assertEquals(600, oldApi().getAsJsonArray("steps").get(0).getAsJsonObject().get("steps").getAsInt());
    }

    @Test
    public void stepsSavedEarlierTodayGoOnAfterTheServiceRestarts() {
        Application app = RuntimeEnvironment.getApplication();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        BaseApplication.getInstance().getDaoSession().getActivityDao().insert(
                new Activity(null, "9", "A1", day.format(new Date(now - 86400000L)), day.format(new Date(now + 86400000L))));
        BaseApplication.getInstance().getDaoSession().getStepDataDao().insert(new StepData(null, day.format(new Date(now)), "800"));
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        Robolectric.buildService(StepService.class, new Intent(app, StepService.class)).create().startCommand(0, 1);

        for (int total : new int[]{1000, 1500}) shadowOf(sensors).sendSensorEventToListeners(steps(counter, total));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("1300", BaseApplication.getInstance().getDaoSession().getStepDataDao().queryBuilder().unique().getStep());
    }

    @Test
    public void theStepServiceStopsBeforeItsActivityStarts() {
        Application app = RuntimeEnvironment.getApplication();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        BaseApplication.getInstance().getDaoSession().getActivityDao().insert(
                new Activity(null, "9", "A1", day.format(new Date(now + 86400000L)), day.format(new Date(now + 2 * 86400000L))));
        SensorManager sensors = app.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        StepService service = Robolectric.buildService(StepService.class, new Intent(app, StepService.class)).create().startCommand(0, 1).destroy().get();   // as logout stops it
        assertFalse(shadowOf(sensors).hasListener(service));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(0, BaseApplication.getInstance().getDaoSession().getStepDataDao().count());   // no save after the stop
    }

    @Test
    public void aStepServiceStartedBeforeItsActivitySetsItsUploadOnceTheStartDayHasCome() {
        Application app = RuntimeEnvironment.getApplication();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        Activity walk = new Activity(null, "9", "A1", day.format(new Date(now + 86400000L)), day.format(new Date(now + 2 * 86400000L)));
        BaseApplication.getInstance().getDaoSession().getActivityDao().insert(walk);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        ServiceController<StepService> service = Robolectric.buildService(StepService.class, new Intent(app, StepService.class)).create().startCommand(0, 1);
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());

        walk.setActTimeStart(day.format(new Date(now - 86400000L)));   // the start day has come
        BaseApplication.getInstance().getDaoSession().getActivityDao().update(walk);
        service.startCommand(0, 2);
        assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }

    private static SensorEvent steps(Sensor counter, int total) {
        return SensorEventBuilder.newBuilder(counter, new float[]{total}).build();
    }

    @Test
    public void replayShowsItsCommentsAndTakesANewOne() throws Exception {
        Bundle extras = new Bundle();   // as the H5 shell's startLiveRecord sends them
        extras.putString("flvUrl", "");
        extras.putString("liveItemId", "173");
        extras.putString("user_id", "9");
        extras.putString("title", "直播回放");
        LiveRecordActivity replay = Robolectric.buildActivity(LiveRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveRecordActivity.class).putExtras(extras)).setup().get();
        MembersServer.waitFor(() -> replay.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) replay.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        assertEquals("讲得很好", commentAt(replay, 0));

        replay.findViewById(R.id.send).performClick();
        assertEquals("请先输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) replay.findViewById(R.id.inputEdit)).setText("想看下一期");
        replay.findViewById(R.id.send).performClick();
        MembersServer.waitFor(() -> ((RecyclerView) replay.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        assertEquals("想看下一期", commentAt(replay, 0));
        assertEquals(2, oldApi().getAsJsonArray("comments").size());
    }

    private static String commentAt(android.app.Activity a, int position) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.comment_content)).getText().toString();
    }

    @Test
    public void oldStartChecksTheVersionsAndOpensTheH5ShellAfterTheGuide() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        MembersServer.waitFor(() -> welcome.getSupportFragmentManager().findFragmentByTag("SplashFragment") != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();   // the OA plugin isn't installed
        assertEquals(InstallOAService.class.getName(), install.getComponent().getClassName());
        Robolectric.buildService(InstallOAService.class, install).create().startCommand(0, 1);   // it installs the asset oa.apk
        MembersServer.waitFor(() -> oaPlugin() != null);
        assertEquals(105, oaPlugin().versionCode);
        Dialog guide = ((DialogFragment) welcome.getSupportFragmentManager().findFragmentByTag("SplashFragment")).getDialog();
        ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(welcome.isFinishing());
        assertEquals(NewMainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, SharedPreferencesUtil.get(welcome, "isAlreadShowSplash", false));
    }

    /** The OA plugin as the DroidPlugin stand-in lists it, or null. */
    private static PackageInfo oaPlugin() {
        try {
            for (PackageInfo p : PluginManager.getInstance().getInstalledPackages(0)) {
                if (p.packageName.equals(Constants.oaPackegName)) return p;
            }
        } catch (RemoteException e) {
            throw new AssertionError(e);
        }
        return null;
    }

    @After
    public void forgetTheOaPlugin() throws Exception {   // the plugin stand-in's installs outlive a test
        Field installed = PluginManager.class.getDeclaredField("installed");
        installed.setAccessible(true);
        ((List<?>) installed.get(PluginManager.getInstance())).clear();
    }

    @Test
    public void anOlderOaPluginIsUpdatedAndTheStartGoesOnAsAfterAFailedDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildService(InstallOAService.class, new Intent(app, InstallOAService.class)).create().startCommand(0, 1);
        MembersServer.waitFor(() -> oaPlugin() != null);
        oaPlugin().versionCode = 104;   // the device holds an older OA than the server's 105

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        MembersServer.waitFor(() -> welcome.getSupportFragmentManager().findFragmentByTag("SplashFragment") != null);
        assertEquals(105, oaPlugin().versionCode);   // downloaded from the stand-in and installed

        String built = System.getProperty("oa.apk");
        File junk = File.createTempFile("junk", ".apk");
        Files.write(junk.toPath(), "no package".getBytes(StandardCharsets.UTF_8));
        String[][] sent = {{built + ".missing", "下载失败，请重试"}, {junk.getPath(), "OA办公安装失败"}};   // no package to send, a broken one
        for (String[] server : sent) {
            oaPlugin().versionCode = 104;
            System.setProperty("oa.apk", server[0]);
            try {
                WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
                MembersServer.waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("SplashFragment") != null);
            } finally {
                System.setProperty("oa.apk", built);
            }
            assertEquals(server[1], ShadowToast.getTextOfLatestToast());
            assertEquals(104, oaPlugin().versionCode);
        }
    }

    @Test
    public void h5ShellLoadsTheHomePageAndItsBridgeOpensScreensAndTheOaPlugin() throws Exception {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        WebView web = main.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(Constants.WEBURL + "?user_agent=0&user_imei="));
        Object bridge = shadowOf(web).getJavascriptInterface("velteto");
        Method open = bridge.getClass().getMethod("open", String.class);
        open.setAccessible(true);

        open.invoke(bridge, "{\"action\":\"openLiveRecord\",\"liveItemId\":\"173\",\"user_id\":\"9\",\"title\":\"回放\",\"flvUrl\":\"\"}");
        Intent replay = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveRecordActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("173", replay.getStringExtra("liveItemId"));

        open.invoke(bridge, "{\"action\":\"openOA\"}");
        assertEquals("OA办公打开失败", ShadowToast.getTextOfLatestToast());
        ComponentName oa = new ComponentName(Constants.oaPackegName, "com.velteto.android.oa.activity.LoginActivity");
        ShadowPackageManager pm = shadowOf(main.getPackageManager());
        pm.addActivityIfNotPresent(oa);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(oa, launcher);
        open.invoke(bridge, "{\"action\":\"openOA\"}");
        assertEquals(Constants.oaPackegName, shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void liveRoomSignsIntoItsChatRoomShowsOthersMessagesAndSendsOne() throws Exception {
        NimCloud.rooms.put("18378574", new ChatRoomInfo("18378574", "直播间", "欢迎来到直播间"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LivePlayNewActivity.class)   // as startLive sends it
                .putExtra("flvUrl", "http://media.example/player/test07.flv").putExtra("tittle", "新品发布")
                .putExtra("chatroom_id", "18378574").putExtra("live_id", "173").putExtra("user_id", "9");
        LivePlayNewActivity live = Robolectric.buildActivity(LivePlayNewActivity.class, start).setup().get();
        MembersServer.waitFor(() -> NimCloud.entered.contains("18378574"));
        assertEquals("velteto_9", NimCloud.account);

        NimCloud.deliver(ChatRoomMessageBuilder.createMessage("18378574", MsgTypeEnum.text, "主播好", null, "velteto_10", "李四", null));
        RecyclerView chat = live.findViewById(R.id.recycler_view);
        MembersServer.waitFor(() -> chat.getAdapter().getItemCount() == 1);

        ((EditText) live.findViewById(R.id.etInput)).setText("想买这款");
        live.findViewById(R.id.sendInput).performClick();
        MembersServer.waitFor(() -> chat.getAdapter().getItemCount() == 2 && oldApi().getAsJsonArray("comments").size() == 2);
        ChatRoomMessage sent = NimCloud.history("18378574").get(1);
        assertEquals("想买这款", sent.getContent());
        assertEquals("velteto_9", sent.getFromAccount());
    }

    @Test
    public void aMemberWithoutANicknameChatsAsAnonymous() throws Exception {
        NimCloud.rooms.put("18378575", new ChatRoomInfo("18378575", "直播间", "欢迎来到直播间"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LivePlayNewActivity.class)
                .putExtra("flvUrl", "http://media.example/player/test07.flv").putExtra("tittle", "新品发布")
                .putExtra("chatroom_id", "18378575").putExtra("live_id", "173").putExtra("user_id", "9");
        LivePlayNewActivity live = Robolectric.buildActivity(LivePlayNewActivity.class, start).setup().get();
        MembersServer.waitFor(() -> NimCloud.entered.contains("18378575"));

        NimCloud.deliver(ChatRoomMessageBuilder.createMessage("18378575", MsgTypeEnum.text, "主播好", null, "velteto_10", null, "http://images.example/view/10.png"));
        RecyclerView chat = live.findViewById(R.id.recycler_view);
        MembersServer.waitFor(() -> chat.getAdapter().getItemCount() == 1);
        chat.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        chat.layout(0, 0, 1080, 1920);
        assertEquals("匿名用户: 主播好", ((TextView) chat.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chatroom_msg_text)).getText().toString());
    }

    @Test
    public void videoPlaysWithItsH5DescriptionBelowAndAWebPageOpens() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)   // as openVideo sends it
                .putExtra("videoURL", "http://media.example/view/v1.mp4").putExtra("videoContentUrl", "video/1.html");
        VideoPlayActivity video = Robolectric.buildActivity(VideoPlayActivity.class, start).setup().get();
        com.tencent.smtt.sdk.WebView web = video.findViewById(R.id.webview);
        assertEquals(Constants.WEBURL + "/video/1.html", web.getUrl());
        View controls = ((com.devbrackets.android.exomedia.ui.widget.VideoView) video.findViewById(R.id.videoContainer).findViewById(R.id.videoView)).getVideoControls();
        for (int y : new int[]{100, 80, 40}) {   // a brightness drag up the player's left half; the player sits 400 px down the screen
            MotionEvent touch = MotionEvent.obtain(0, y, y == 100 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y + 400, 0);
            touch.offsetLocation(0, -400);
            controls.dispatchTouchEvent(touch);
        }
        assertTrue(video.getWindow().getAttributes().screenBrightness > 0.5f);

        WebActivity page = Robolectric.buildActivity(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", Constants.WEBURL + "/news.html")).setup().get();
        assertEquals(Constants.WEBURL + "/news.html", ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webview)).getUrl());
    }
}
