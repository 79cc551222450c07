package com.velteto.accompanying.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velteto.accompanying.activity.entity.Activity;
import com.velteto.accompanying.activity.live.AlarmReceiver;
import com.velteto.accompanying.activity.step.service.StepService;
import com.velteto.accompanying.activity.ui.AddWebActivity;
import com.velteto.accompanying.activity.ui.LivePlayNewActivity;
import com.velteto.accompanying.activity.ui.MapActivity;
import com.velteto.accompanying.activity.ui.NewMainActivity;
import com.velteto.accompanying.activity.ui.ScannerActivity;
import com.velteto.accompanying.activity.ui.WelcomeActivity;
import com.velteto.accompanying.activity.ui.WifiStatusActivity;
import com.velteto.accompanying.activity.ui.fragment.ChatManagerFragment;
import com.velteto.accompanying.activity.ui.fragment.InputDialogFragment;
import com.velteto.accompanying.activity.utils.Constants;
import com.velteto.accompanying.activity.utils.SharedPreferencesUtil;
import com.velteto.accompanying.base.app.BaseApplication;
import com.velteto.lib.rolmexselectfile.PhotoSelectBuilder;
import com.velteto.lib.rolmexselectfile.modle.PhotoInfo;
import com.velteto.lib.rolmexselectfile.ui.ActivityPhotoSelect;
import com.velteto.stubs.server.CompanyServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The H5 shell's other bridge helpers (its JS object "velteto"), live reminders, staff messages and the offline screen. */
@RunWith(RobolectricTestRunner.class)
public class OldHelpersTest {
    private CompanyServer server;
    private NewMainActivity main;
    private WebView web;

    @Before
    public void start() throws Exception {
        server = MembersServer.start();
    }

    private JsonObject oldApi() {
        return server.data().getAsJsonObject("members").getAsJsonObject("oldApi");
    }

    private void shell() {
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        web = main.findViewById(R.id.webview);
    }

    /** What the page's script does: velteto.open(json). */
    private void js(String json) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("velteto");
        Method open = bridge.getClass().getMethod("open", String.class);
        open.setAccessible(true);
        open.invoke(bridge, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String page() {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** A QR picture of the text; zxing's reader misses a few drawings (about 1 in 300), so the first level of correction it reads is taken. */
    private static byte[] qr(String text) throws Exception {
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (ErrorCorrectionLevel level : ErrorCorrectionLevel.values()) {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200, Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, level));
            for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            try {
                new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, img.getRGB(0, 0, 200, 200, null, 0, 200)))));
                break;
            } catch (NotFoundException e) {
                // the next level draws the text another way
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static File file(byte[] bytes) throws Exception {
        File f = File.createTempFile("pic", ".png");
        Files.write(f.toPath(), bytes);
        return f;
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void inputPostPictureCodeAndLocationAnswerThePage() throws Exception {
        shell();
        js("{\"action\":\"openNativeKeyboard\",\"defult\":\"\",\"maxNum\":\"20\"}");
        DialogFragment input = (DialogFragment) main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentByTag(InputDialogFragment.class.getName());
        View box = input.getDialog().findViewById(R.id.inputEdit).getRootView();
        box.findViewById(R.id.send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) box.findViewById(R.id.inputEdit)).setText("我的\"留言\"");
        box.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:receiveNativeInput(\"我的\\\"留言\\\"\")", page());

        js("{\"action\":\"nativePost\",\"requestCode\":\"7\",\"postUrl\":\"" + Constants.URL_DOMAIN
                + "get_chat_account.json\",\"params\":{\"user_id\":\"9\"}}");
        MembersServer.waitFor(() -> page().startsWith("javascript:nativePostResult('7',"));
        assertTrue(page(), page().contains("\"accid\":\"velteto_9\""));

        js("{\"action\":\"parsePic\",\"base64\":\"data:image/png;base64," + Base64.encodeToString(qr(Constants.WEBURL + "/shop.html"), Base64.NO_WRAP) + "\"}");
        MembersServer.waitFor(() -> page().startsWith("javascript:androidParseResult"));
        assertEquals("javascript:androidParseResult('{\\'code\\':\\'1\\',\\'msg\\':\\'" + Constants.WEBURL + "/shop.html\\'}')", page());

        js("{\"action\":\"location\",\"requstCode\":\"3\"}");
        MembersServer.waitFor(() -> page().startsWith("javascript:locationSucess"));   // no position fix yet
        assertEquals("javascript:locationSucess('3','获取地理位置信息失败')", page());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = main.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.4605);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        js("{\"action\":\"location\",\"requstCode\":\"4\"}");
        MembersServer.waitFor(() -> page().startsWith("javascript:locationSucess('4'"));
        assertEquals("javascript:locationSucess('4','北京市朝阳区建国路1号')", page());
    }

    /** The device's geocoder, which knows the fix's address (Robolectric's keeps its answer per Geocoder object). */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "北京市朝阳区建国路1号");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void aPickedPhotoIsUploadedAndItsAddressHandedToThePage() throws Exception {
        shell();
        js("{\"action\":\"upLoadImage\",\"uploadUrl\":\"" + Constants.URL_DOMAIN + "upload_image.json\",\"request\":\"2\"}");
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ActivityPhotoSelect.class.getName(), picker.getComponent().getClassName());
        PhotoInfo photo = new PhotoInfo();
        photo.setPhotoPath(file(qr("photo")).getAbsolutePath());
        ArrayList<PhotoInfo> chosen = new ArrayList<>();
        chosen.add(photo);
        shadowOf(main).receiveResult(picker, android.app.Activity.RESULT_OK,
                new Intent().putExtra(PhotoSelectBuilder.Companion.getRESULT_SELECTED(), chosen));
        MembersServer.waitFor(() -> page().startsWith("javascript:androidUpLoadFinished"));
        JsonObject stored = oldApi().getAsJsonArray("uploads").get(0).getAsJsonObject();
        assertEquals("javascript:androidUpLoadFinished('2','" + server.url() + "/old/image/" + stored.get("name").getAsString() + "')", page());
    }

    @Test
    public void shopMapListsTheServersShops() throws Exception {
        shell();
        js("{\"action\":\"openMap\"}");
        MembersServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent map = shadowOf(main).getNextStartedActivity();
        MapActivity shops = Robolectric.buildActivity(MapActivity.class, map).setup().get();
        ListView list = shops.findViewById(R.id.shop_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("北京  朝阳区建国路1号  010-85550001", list.getAdapter().getItem(0));
    }

    @Test
    public void aScannedCodeOpensInThePageAndAPlainPictureIsRefused() throws Exception {
        shell();
        js("{\"action\":\"scanner\"}");
        for (byte[] picture : new byte[][]{qr(Constants.WEBURL + "/coupon.html"), Base64.decode("iVBORw0KGgo=", Base64.DEFAULT)}) {
            Intent open = picture.length > 8 ? shadowOf(main).getNextStartedActivity() : new Intent(main, ScannerActivity.class);
            assertEquals(ScannerActivity.class.getName(), open.getComponent().getClassName());
            ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, open).setup().get();
            Intent gallery = shadowOf(scanner).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, gallery.getAction());
            shadowOf(scanner).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file(picture))));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(scanner.isFinishing());
        }
        assertEquals("图片非二维码图片", ShadowToast.getTextOfLatestToast());
        assertEquals(Constants.WEBURL + "/coupon.html", page());
    }

    @Test
    public void logoutForgetsTheUserAndTheStepActivity() throws Exception {
        shell();
        Application app = RuntimeEnvironment.getApplication();
        js("{\"action\":\"saveData\",\"UserId\":\"9\"}");
        js("{\"action\":\"applyActivity\",\"user_id\":\"9\",\"activity_id\":\"A1\",\"actTimeStart\":\"2026-12-01\",\"actTimeEnd\":\"2026-12-31\"}");
        assertEquals("9", SharedPreferencesUtil.get(app, "UserId", ""));
        assertEquals(StepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, BaseApplication.getInstance().getDaoSession().getActivityDao().count());

        js("{\"action\":\"logonOut\"}");
        assertEquals("", SharedPreferencesUtil.get(app, "UserId", ""));
        assertEquals(0, BaseApplication.getInstance().getDaoSession().getActivityDao().count());
        assertEquals(StepService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void advertPageShowsItsAddressAndBackGoesHome() {
        AddWebActivity ad = Robolectric.buildActivity(AddWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddWebActivity.class)
                .putExtra("url", Constants.WEBURL + "/ad.html")).setup().get();
        assertEquals(Constants.WEBURL + "/ad.html", shadowOf((WebView) ad.findViewById(R.id.webview)).getLastLoadedUrl());
        ad.onBackPressed();
        assertEquals(NewMainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void liveReminderNotifiesAndOpensTheLiveRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent alarm = new Intent(app, AlarmReceiver.class)   // as subscribeLive sets the alarm
                .putExtra("url", "http://media.example/player/test07.flv").putExtra("chatroom_id", "18378574")
                .putExtra("action", "4001").putExtra("live_id", "173").putExtra("user_id", "9").putExtra("AlarmType", 1314);
        new AlarmReceiver().onReceive(app, alarm);
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("直播提醒", shadowOf(shown).getContentTitle().toString());
        assertEquals("XXX直播即将开始", shadowOf(shown).getContentText().toString());

        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        NewMainActivity opened = Robolectric.buildActivity(NewMainActivity.class, tap).setup().get();
        Intent live = shadowOf(opened).getNextStartedActivity();
        assertEquals(LivePlayNewActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("http://media.example/player/test07.flv", live.getStringExtra("flvUrl"));
        assertEquals("18378574", live.getStringExtra("chatroom_id"));
    }

    @Test
    public void staffMessagesOfALiveAreListed() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ChatManagerFragment.getInstence("173")).commitNow();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        MembersServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("今晚八点准时开播", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void aLostNetworkOpensTheOfflineScreenWhoseRetryStartsAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("抱歉,当前无网络连接,无法查看内容!", ShadowToast.getTextOfLatestToast());
        NewMainActivity second = Robolectric.buildActivity(NewMainActivity.class).setup().get();   // a second open screen
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));   // and a second loss
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(welcome).getNextStartedActivity();
        assertEquals(WifiStatusActivity.class.getName(), opened.getComponent().getClassName());
        assertNull(shadowOf(welcome).getNextStartedActivity());   // one offline screen
        assertNull(shadowOf(second).getNextStartedActivity());

        shadowOf(network).setActiveNetworkInfo(connected);   // the network is back: nothing more opens
        WifiStatusActivity offline = Robolectric.buildActivity(WifiStatusActivity.class, opened).setup().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(welcome).getNextStartedActivity());
        offline.findViewById(R.id.btn).performClick();
        assertTrue(offline.isFinishing());
        MembersServer.waitFor(() -> welcome.getSupportFragmentManager().findFragmentByTag("SplashFragment") != null);
    }
}
