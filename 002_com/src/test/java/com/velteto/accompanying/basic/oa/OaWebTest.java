package com.velteto.accompanying.basic.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velteto.accompanying.activity.MembersServer;
import com.velteto.accompanying.base.BuildConfigWapper;
import com.velteto.accompanying.base.dialog.ShowPicDialog;
import com.velteto.accompanying.basic.R;
import com.velteto.paysdk.NewVeltetoPayActivity;
import com.velteto.paysdk.model.PayDataInfo;
import com.velteto.stubs.server.CompanyServer;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.core.content.FileProvider;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;
import javax.imageio.ImageIO;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The OA web screens against the stand-in OA web pages. WebView runs no script here: the test does what the page's script does. */
@RunWith(RobolectricTestRunner.class)
public class OaWebTest {
    static final byte[] PNG = png();
    private final OkHttpClient http = new OkHttpClient();
    private CompanyServer server;

    @Before
    public void start() throws Exception {
        server = MembersServer.start();
        forgetFileProviderRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return out.toByteArray();
    }

    /** FileProvider keeps its roots in a static cache; each test has new app folders. */
    static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private String get(String url) throws Exception {
        return http.newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /** What the login page's script posts. */
    private JsonObject login(String user, String password) throws Exception {
        FormBody form = new FormBody.Builder().add("userId", user).add("password", password).build();
        String body = http.newCall(new Request.Builder().url(server.url() + "/oa/api/login").post(form).build()).execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject();
    }

    static String lastUrl(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The OA web screen as loginSuccess opens it, for zhangsan. */
    OaWebActivity openOaWeb() throws Exception {
        String pageUrl = login("zhangsan", "123456").getAsJsonObject("Data").get("pageURL").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OaWebActivity.class).putExtra("type", 0).putExtra("url", pageUrl);
        return Robolectric.buildActivity(OaWebActivity.class, intent).setup().get();
    }

    static OaWebActivity.WebInterface bridge(OaWebActivity a) {
        return (OaWebActivity.WebInterface) shadowOf(a.webView).getJavascriptInterface("android");
    }

    private String dataAttr(String page, String name) {
        Matcher m = Pattern.compile("data-" + name + "=\"([^\"]*)\"").matcher(page);
        assertTrue(m.find());
        return m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    @Test
    public void loginPageLogsInAndOpensTheOaWebScreen() throws Exception {
        OaLoginActivity loginScreen = Robolectric.buildActivity(OaLoginActivity.class).setup().get();
        assertEquals(BuildConfigWapper.OA_LOGIN_URL, lastUrl(loginScreen.webView));
        assertTrue(get(BuildConfigWapper.OA_LOGIN_URL).contains("android.loginSuccess"));
        OaLoginActivity.WebInterface page = (OaLoginActivity.WebInterface) shadowOf(loginScreen.webView).getJavascriptInterface("android");

        assertEquals("账号或密码错误", login("zhangsan", "wrong").get("Message").getAsString());
        page.loginSuccess("");
        assertEquals("参数有误", ShadowToast.getTextOfLatestToast());
        assertFalse(loginScreen.isFinishing());

        String pageUrl = login("zhangsan", "123456").getAsJsonObject("Data").get("pageURL").getAsString();
        page.loginSuccess("{\"pageURL\":\"" + pageUrl + "\"}");
        assertTrue(loginScreen.isFinishing());
        Intent next = shadowOf(loginScreen).getNextStartedActivity();
        assertEquals(OaWebActivity.class.getName(), next.getComponent().getClassName());
        OaWebActivity web = Robolectric.buildActivity(OaWebActivity.class, next).setup().get();
        assertEquals(pageUrl, lastUrl(web.webView));
        assertTrue(get(pageUrl).contains("欢迎，张三"));
    }

    @Test
    public void avatarFromTheAlbumIsUploadedAndHandedToThePage() throws Exception {
        OaWebActivity web = openOaWeb();
        File png = new File(web.getExternalCacheDir(), "head.png");
        Files.write(png.toPath(), PNG);
        File text = new File(web.getExternalCacheDir(), "note.png");
        Files.write(text.toPath(), "not an image".getBytes());

        for (File picked : new File[]{text, png}) {
            bridge(web).takeUserHeadImage("");
            ShowPicDialog dialog = (ShowPicDialog) ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.tv_pick).performClick();
            Intent album = shadowOf(web).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, album.getAction());
            shadowOf(web).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            if (picked == text) MembersServer.waitFor(() -> "只能上传 jpg、png 图片".equals(ShadowToast.getTextOfLatestToast()));
        }
        MembersServer.waitFor(() -> lastUrl(web.webView).startsWith("javascript:getUserHeadImage('"));
        String path = lastUrl(web.webView).replaceAll("^javascript:getUserHeadImage\\('(.*)'\\)$", "$1");
        assertTrue(path.startsWith(server.url() + "/oa/upload/") && path.endsWith("head.png"));
        assertEquals(1, server.data().getAsJsonObject("members").getAsJsonObject("oaWeb").getAsJsonArray("uploads").size());
    }

    @Test
    public void cameraPhotoIsUploadedWhenTheLoginScreenWasRecreatedMeanwhile() throws Exception {
        ActivityController<OaLoginActivity> screen = Robolectric.buildActivity(OaLoginActivity.class).setup();
        ((OaLoginActivity.WebInterface) shadowOf(screen.get().webView).getJavascriptInterface("android")).takeUserHeadImage("");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take).performClick();
        Intent camera = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(screen.get().getExternalCacheDir(), output.getLastPathSegment()).toPath(), PNG);   // the camera's photo
        screen.recreate();   // the system recreated the screen while the camera app was open
        shadowOf(screen.get()).receiveResult(camera, Activity.RESULT_OK, new Intent());

        MembersServer.waitFor(() -> lastUrl(screen.get().webView).startsWith("javascript:getUserHeadImage('"));
        assertEquals(1, server.data().getAsJsonObject("members").getAsJsonObject("oaWeb").getAsJsonArray("uploads").size());
    }

    @Test
    public void cameraPermissionAskedBeforeTheLoginScreenWasRecreatedIsGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<OaLoginActivity> screen = Robolectric.buildActivity(OaLoginActivity.class).setup();
        ((OaLoginActivity.WebInterface) shadowOf(screen.get().webView).getJavascriptInterface("android")).takeUserHeadImage("");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take).performClick();
        screen.recreate();   // the phone was turned while the dialog asked for the camera
        Dialog asking = ShadowDialog.getLatestDialog();
        assertEquals("相机权限", ((TextView) asking.findViewById(R.id.tv_content)).getText().toString());
        asking.findViewById(R.id.tv_ok).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(asking.isShowing());
    }

    @Test
    public void idCardPhotoIsTakenUploadedAndHandedToThePage() throws Exception {
        OaWebActivity web = openOaWeb();
        bridge(web).takeIdcardImage("{\"side\":1}");
        Intent toIdCard = shadowOf(web).getNextStartedActivityForResult().intent;
        IDCardActivity idCard = Robolectric.buildActivity(IDCardActivity.class, toIdCard).setup().get();
        idCard.findViewById(R.id.tv_take).performClick();
        Intent camera = shadowOf(idCard).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(idCard.getExternalCacheDir(), output.getLastPathSegment()).toPath(), PNG);   // the camera's photo
        shadowOf(idCard).receiveResult(camera, Activity.RESULT_OK, new Intent());

        MembersServer.waitFor(idCard::isFinishing);
        Intent result = shadowOf(idCard).getResultIntent();
        shadowOf(web).receiveResult(toIdCard, shadowOf(idCard).getResultCode(), result);
        assertEquals("javascript:getIdcardImg('" + result.getStringExtra("data") + "')", lastUrl(web.webView));
        assertEquals(PNG.length, http.newCall(new Request.Builder().url(result.getStringExtra("data")).build()).execute().body().bytes().length);
    }

    @Test
    public void scannedCodeReachesThePageAsText() throws Exception {
        OaWebActivity web = openOaWeb();
        bridge(web).qrCodeScan("");
        Intent scan = shadowOf(web).getNextStartedActivityForResult().intent;
        Bundle code = new Bundle();
        code.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
        code.putString(CodeUtils.RESULT_STRING, "张三's shop");
        shadowOf(web).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtras(code));
        assertEquals("javascript:getQrCodeString(\"张三's shop\")", lastUrl(web.webView));
    }

    /** What the WebView asks its client when the page follows a link. */
    private static void follow(WebView webView, String url) {
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request);
    }

    @Test
    public void linksToOtherSitesOpenInTheBrowser() throws Exception {
        Intent toRoad = new Intent(RuntimeEnvironment.getApplication(), OaRoadWebActivity.class).putExtra("url", server.url() + "/oa/login");
        OaRoadWebActivity road = Robolectric.buildActivity(OaRoadWebActivity.class, toRoad).setup().get();
        OaLoginActivity login = Robolectric.buildActivity(OaLoginActivity.class).setup().get();
        OaWebActivity web = openOaWeb();
        Activity[] screens = {road, login, web};
        WebView[] pages = {road.webView, login.webView, web.webView};
        for (int i = 0; i < screens.length; i++) {
            String shown = lastUrl(pages[i]);
            follow(pages[i], "https://example.com/news");
            assertEquals("https://example.com/news", shadowOf(screens[i]).getNextStartedActivity().getDataString());
            assertEquals(shown, lastUrl(pages[i]));
            follow(pages[i], server.url() + "/oa/news");
            assertNull(shadowOf(screens[i]).getNextStartedActivity());
        }
    }

    @Test
    public void downloadedFileShowsInTheDownloadList() throws Exception {
        OaWebActivity web = openOaWeb();
        String page = get(lastUrl(web.webView));
        bridge(web).download(dataAttr(page, "file"));
        MembersServer.waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));

        bridge(web).downloadList("");
        Intent toList = shadowOf(web).getNextStartedActivity();
        OaLoadFileListActivity list = Robolectric.buildActivity(OaLoadFileListActivity.class, toList).setup().get();
        ListView files = list.findViewById(R.id.lv_files);
        assertEquals(1, files.getAdapter().getCount());
        assertEquals("2026年度经销商手册.pdf", files.getAdapter().getItem(0));
        shadowOf(files).performItemClick(0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(list).getNextStartedActivity().getAction());
    }

    /** A tap. ButterKnife's DebouncingOnClickListener takes one tap per main-looper turn; its re-enable may be
     *  left in an earlier test's looper, which Robolectric resets. */
    private static void tap(View v) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        v.performClick();
    }

    @Test
    public void anOaOrderIsPaidInTheCashierAndTheResultReachesThePage() throws Exception {
        JsonObject cashier = server.data().getAsJsonObject("members").getAsJsonObject("cashier");
        cashier.getAsJsonObject("billing").addProperty("paid", true);   // billing answers unpaid unless a test says paid
        OaWebActivity web = openOaWeb();
        String home = lastUrl(web.webView);
        bridge(web).internationOrderPay(dataAttr(get(home), "order"));
        Intent toCashier = shadowOf(web).getNextStartedActivity();
        PayDataInfo order = (PayDataInfo) toCashier.getBundleExtra("bundle").getSerializable("PayDataInfo");
        assertEquals("GJ20260101001", order.order_no);

        NewVeltetoPayActivity pay = Robolectric.buildActivity(NewVeltetoPayActivity.class, toCashier).setup().get();
        View payWay9 = pay.findViewById(com.velteto.paysdk.R.id.payWay9);
        MembersServer.waitFor(() -> payWay9.findViewById(com.velteto.paysdk.R.id.walletLayout) != null);   // the channels have come
        tap(payWay9.findViewById(com.velteto.paysdk.R.id.walletLayout));
        tap(pay.findViewById(com.velteto.paysdk.R.id.btnPay));
        MembersServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(com.velteto.paysdk.R.id.input) != null);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(com.velteto.paysdk.R.id.input)).setText("246810");
        ShadowDialog.getLatestDialog().findViewById(com.velteto.paysdk.R.id.sure).performClick();
        MembersServer.waitFor(pay::isFinishing);

        assertEquals("javascript:internationOrderPayResult({\"code\":200,\"message\":\"ok\"})", lastUrl(web.webView));
        assertFalse(get(home).contains("GJ20260101001"));
    }
}
