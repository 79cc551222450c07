/*
 * Hosts a web page in a WebView and lets that page drive native features through a JavaScript
 * bridge registered as "velteto". The page calls open(json) or getData(json) with an "action" key.
 * Each action goes to a private helper that starts a screen, shares, uploads, locates, stores data
 * or posts a request. Results go back to the page by loading "javascript:" URLs that call page
 * functions such as androidUpLoadFinished, nativePostResult or locationSucess. The arguments
 * Bundle, read in onActivityCreated, picks the first page to load. EventBus is registered in
 * onCreate and unregistered in onDestroy, and it feeds location, payment, login and URL events
 * back into the page.
 */
package com.velteto.accompanying.activity.ui.fragment;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.morgoo.droidplugin.pm.PluginManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.velteto.accompanying.activity.BuildConfig;
import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.base.app.BaseApplication;
import com.velteto.accompanying.activity.entity.Activity;
import com.velteto.accompanying.activity.entity.Company;
import com.velteto.accompanying.activity.event.CustomUrlEvent;
import com.velteto.accompanying.activity.event.JumpDrawList;
import com.velteto.accompanying.activity.event.LocationSucess;
import com.velteto.accompanying.activity.event.PaySucess;
import com.velteto.accompanying.activity.event.WechatLoginEvent;
import com.velteto.accompanying.activity.live.AlarmConfig;
import com.velteto.accompanying.activity.live.AlarmReceiver;
import com.velteto.accompanying.activity.pay.PayMainActivity;
import com.velteto.accompanying.activity.request.ApiService;
import com.velteto.accompanying.activity.service.InstallOAService;
import com.velteto.accompanying.activity.step.mode.StepData;
import com.velteto.accompanying.activity.step.service.StepService;
import com.velteto.accompanying.activity.ui.LivePlayNewActivity;
import com.velteto.accompanying.activity.ui.LiveRecordActivity;
import com.velteto.accompanying.activity.ui.MapActivity;
import com.velteto.accompanying.activity.ui.NewMainActivity;
import com.velteto.accompanying.activity.ui.ScannerActivity;
import com.velteto.accompanying.activity.ui.ShakeActivity;
import com.velteto.accompanying.activity.ui.VideoPlayActivity;
import com.velteto.accompanying.activity.utils.CommonUtil;
import com.velteto.accompanying.activity.utils.Constants;
import com.velteto.accompanying.activity.utils.SharedPreferencesUtil;
import com.velteto.accompanying.activity.utils.UrlInterceptUtils;
import com.velteto.accompanying.activity.view.WebViewDialogFragment;
import com.velteto.lib.rolmexselectfile.PhotoSelectBuilder;
import com.velteto.lib.rolmexselectfile.modle.PhotoInfo;
import com.velteto.rolmexscanner.activity.CodeUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.privezo.greendaodemo.greendao.gen.ActivityDao;
import com.privezo.greendaodemo.greendao.gen.StepDataDao;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Implements ServiceConnection so it can be registered with PluginManager, and InputCallBack so
 * InputDialogFragment can hand typed text back to the page.
 */
public class CoreWebFragment extends BaseFragment implements ServiceConnection, InputDialogFragment.InputCallBack {

    /**
     * Bound by ButterKnife in onCreateView, so it is null until then; every method that touches it
     * must run after onCreateView.
     */
    @InjectView(R.id.webview)
    WebView webView;

    /**
     * Holds the last URL this fragment loaded. It is set from the arguments and again on every
     * navigation caught in shouldOverrideUrlLoading.
     */
    String currentUrl;

    /**
     * String flag: "1" makes onResume reload the page, and reLoad sets it back to "0". The
     * openNewWindow action sets it from the page's needReload field, so the page refreshes when
     * the user returns from the new window.
     */
    String needReload = "0";

    /**
     * Read from the arguments in onCreate; it decides whether WebViewClientImpl shows the loading
     * dialog.
     */
    boolean needShowProgress = false;

    /**
     * After each page finishes, this map holds that page's cookies and is given to EasyHttp as
     * common headers, so native requests such as nativePost carry the page's session.
     */
    HttpHeaders headers = new HttpHeaders();
    /**
     * Created in onActivityCreated; used for the QQ and QZone shares and for forwarding activity
     * results.
     */
    Tencent mTencent;
    /**
     * Its callbacks are empty, so share outcomes are received but ignored.
     */
    final IUiListener mIUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    };
    /**
     * Target of the next upload. It is set by the upLoadImage action and read by doUpload after
     * the photo picker returns.
     */
    String uploadUrl = "";
    /**
     * Echoed back to the page in androidUpLoadFinished so the page can match an upload result to
     * its request; it defaults to "1".
     */
    String requsetCode = "1";

    /**
     * Photos chosen in the picker. They are passed back in as the preselection, replaced on each
     * picker result and cleared after a successful upload.
     */
    private ArrayList<PhotoInfo> selected = new ArrayList<>();
    /**
     * Request code for the photo picker; onActivityResult reacts only to this code.
     */
    private static final int OPEN_DCMI_CODE = 1001;

    /**
     * Created lazily by showProgressDialog and reused for later calls.
     */
    private ProgressDialog progressDialog;

    /**
     * Takes a ready Bundle; onActivityCreated reads the keys localUrl, statusBarColor,
     * videoContentUrl, NotificationAction and currentUrl from it.
     */
    public static CoreWebFragment getInstence(Bundle bundle) {
        CoreWebFragment coreWebFragment = new CoreWebFragment();
        coreWebFragment.setArguments(bundle);
        return coreWebFragment;
    }




    /**
     * Builds arguments holding only the start URL and the progress flag, so onActivityCreated goes
     * to its final branch and loads currentUrl.
     */
    public static CoreWebFragment getInstence(String  currentUrl,boolean needShowProgress) {
        CoreWebFragment coreWebFragment = new CoreWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("currentUrl",currentUrl);
        bundle.putBoolean("needShowProgress",needShowProgress);
        coreWebFragment.setArguments(bundle);
        return coreWebFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on arguments set by one of the factories; getBoolean gives false when the key is
        // absent.
        needShowProgress = getArguments().getBoolean("needShowProgress");
        // Registering here lets the @Subscribe methods receive events for the whole life of the
        // fragment; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_core_web, container, false);
        // Binds the webView field from the inflated layout; the WebView is configured later in
        // onActivityCreated.
        ButterKnife.inject(this, view);
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so the Tencent SDK can deliver QQ share results to mIUiListener,
        // whatever the request code.
        if (mTencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        }

        // Only a successful result that carries data is handled; a cancelled picker leaves the
        // selection and uploadUrl unchanged.
        if (resultCode == android.app.Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case OPEN_DCMI_CODE:
                    selected.clear();
                    // Replaces the old selection with the picker's result list, then starts the
                    // upload to the uploadUrl saved when the picker was opened.
                    selected.addAll((ArrayList) bundle.getSerializable(PhotoSelectBuilder.Companion.getRESULT_SELECTED()));
                    uploadImage();
                    break;
                default:
                    break;
            }
        }
    }



    /**
     * Schedules a broadcast to AlarmReceiver with fixed live-stream extras, due in about one
     * minute.
     */
    private void subscribeLive(){
        AlarmManager am = (AlarmManager) getActivity().getSystemService(getActivity().ALARM_SERVICE);
        Intent intent = new Intent(getActivity(), AlarmReceiver.class);
        intent.putExtra("url", "http://media.example/player/test07.flv");
        intent.putExtra("chatroom_id", "18378574");
        intent.putExtra("action","4001");
        intent.putExtra("live_id","173");
        intent.putExtra("user_id","9");
        intent.putExtra("AlarmType",AlarmConfig.LIVE_SUB_REQUEST_CODE);
        // Flag 0 reuses a matching PendingIntent if one exists, and AlarmManager.set with an equal
        // PendingIntent replaces the earlier alarm.
        PendingIntent pi = PendingIntent.getBroadcast(getActivity(), AlarmConfig.LIVE_SUB_REQUEST_CODE, intent, 0);
        Calendar calendar = Calendar.getInstance();
        // Seconds are not touched, so at 10:15:42 the alarm is due at 10:16:42. Calendar is
        // lenient, so minute 59 plus 1 rolls into the next hour.
        calendar.set(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DAY_OF_MONTH), calendar.get(calendar.HOUR_OF_DAY), calendar.get(calendar.MINUTE)+1);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);


    }





    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One Tencent instance per created view; later shares and onActivityResult use it.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
        // Registered here and removed in onDestroy; the connection callbacks at the end of the
        // class do nothing.
        PluginManager.getInstance().addServiceConnection(this);
        // The loading dialog that WebViewClientImpl shows and dismisses as progress changes.
        webViewDialogFragment = new WebViewDialogFragment(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the bridge as window.velteto.open(...) and
        // window.velteto.getData(...).
        webView.addJavascriptInterface(new JSInterface(), "velteto");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Requests that fail UrlInterceptUtils.validUrl get an empty response instead of
                // going to the network, so the page sees no content for them.
                return UrlInterceptUtils.validUrl(url) ? super.shouldInterceptRequest(view, url) : new WebResourceResponse(null, null, null);
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every navigation inside this WebView and records it in currentUrl.
                // Returning true after loadUrl stops the WebView's own handling, so the URL is not
                // loaded twice.
                currentUrl = url;
                view.loadUrl(currentUrl);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Copies the finished page's cookies into the shared headers and re-registers them
                // with EasyHttp, so native calls use the latest session. getCookie returns null
                // when the URL has no cookies.
                String setCookie = CookieManager.getInstance().getCookie(url);
                headers.put("cookie", setCookie);
                EasyHttp.getInstance().addCommonHeaders(headers);
                super.onPageFinished(view, url);
            }


        });
        // Despite its name this is a WebChromeClient, used only for load progress.
        webView.setWebChromeClient(new WebViewClientImpl());
        // Every load goes to the network instead of the cache, and DOM storage is on so the pages
        // can use localStorage.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        Bundle bundle = getArguments();

        // The start page is chosen in this order: localUrl (with its status bar color), then
        // videoContentUrl, and otherwise the notification and default branch below.
        if (bundle.getString("localUrl") != null) {
            String localUrl = bundle.getString("localUrl");
            String statusBarColor = bundle.getString("statusBarColor");
            changeStausBarColor(statusBarColor);
            webView.loadUrl(localUrl);
        } else if (bundle.getString("videoContentUrl") != null) {
            String videoContentUrl = bundle.getString("videoContentUrl");
            webView.loadUrl(videoContentUrl);
        } else {
            // The driverId and model entries are added to the web URLs below as user_imei and
            // user_vendor.
            Map<String, String> info = CommonUtil.getDriveInfoMap(getActivity());
            String action = bundle.getString("NotificationAction");
            // A notification action opens its own screen on top of this one. "4001" opens the live
            // player with the UserId saved by saveData, "2002" opens the video player, and any
            // other value opens a new web window. This fragment's own page still loads afterwards.
            if (action != null) {
                if (action.equals("4001")) {
                    String chatroom_id = bundle.getString("chatroom_id");
                    String url = bundle.getString("url");
                    String title = bundle.getString("title");
                    String live_id = bundle.getString("live_id");
                    String userId = (String) SharedPreferencesUtil.get(getActivity(), "UserId", "");
                    startLive(title, live_id, url, userId, chatroom_id);
                } else if (action.equals("2002")) {
                    String video_url = bundle.getString("video_url");
                    String videoDetailUrl = bundle.getString("videoDetailUrl");
                    openVideo(video_url, videoDetailUrl);
                } else {
                    // The added parameters start with "&", so the url extra must already carry a
                    // query string. For example "news.html?id=5" becomes
                    // WEBURL/news.html?id=5&user_agent=0&user_imei=….
                    String urlPath = Constants.WEBURL + "/" + bundle.getString("url") + "&user_agent=0&user_imei=" + info.get("driverId") + "&user_vendor=" + info.get("model");
                    Log.i("solmelix", "urlPath=" + urlPath);
                    newWebActivity(urlPath, "#ffffff", false);
                }
            }


            // An explicit currentUrl wins. Otherwise the home page loads with the device
            // parameters as a fresh "?" query.
            if (bundle.getString("currentUrl") != null) {
                currentUrl = bundle.getString("currentUrl");
                webView.loadUrl(currentUrl);
            } else {
                webView.loadUrl(Constants.WEBURL + "?user_agent=0&user_imei=" + info.get("driverId") + "&user_vendor=" + info.get("model"));
            }

        }

    }

    WebViewDialogFragment webViewDialogFragment;

    /**
     * Shows the dialog on every progress update below 100 and dismisses it at 100. Nothing happens
     * when needShowProgress is false or the activity is finishing.
     */
    class WebViewClientImpl extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (needShowProgress && webViewDialogFragment != null && !getActivity().isFinishing()) {
                if (newProgress == 100) {
                    Log.i("solmelix", "LOAD FINISH TIME = " + System.currentTimeMillis());
                    webViewDialogFragment.dismiss();
                } else {
                    Log.i("solmelix", "LOAD TIME = " + System.currentTimeMillis());
                    webViewDialogFragment.show();
                }
                super.onProgressChanged(view, newProgress);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the page once after a window opened with needReload "1"; reLoad sets the flag
        // back to "0" so later resumes do not reload again.
        if (needReload.equals("1")) {
            reLoad();
        }
    }

    private final class JSInterface {
        @JavascriptInterface
        public void open(String json) {
            if (json != null && !json.isEmpty()) {
                Log.i("Solmelix", "json=" + json);
                Gson gson = new Gson();
                // Gson turns JSON numbers into Double, so numeric fields must be sent as strings:
                // maxNum "3" stays "3", while 3 becomes "3.0". Missing keys become the text "null"
                // through String.valueOf.
                Map<String, Object> result = gson.fromJson(json, Map.class);
                if (result.containsKey("action")) {
                    String action = String.valueOf(result.get("action"));

                    // An action with no matching case is ignored with no reply to the page.
                    switch (action) {
                        case "openNativeKeyboard":
                            // The page must use the key "defult" as spelled here.
                            String defult = String.valueOf(result.get("defult"));
                            String maxNum = String.valueOf(result.get("maxNum"));
                            openNativeKeyboard(defult, maxNum);
                            break;
                        case "playVideo":
                            String videoURL = String.valueOf(result.get("videoURL"));
                            String videoContentUrl = String.valueOf(result.get("videoContentUrl"));
                            openVideo(videoURL, videoContentUrl);
                            break;
                        case "openLives":
                            String title = String.valueOf(result.get("title"));
                            String live_id = String.valueOf(result.get("live_id"));
                            String flvUrl = String.valueOf(result.get("flvUrl"));
                            String userId = String.valueOf(result.get("user_id"));
                            String chatroom_id = String.valueOf(result.get("chatroom_id"));
                            startLive(title, live_id, flvUrl, userId, chatroom_id);
                            break;
                        case "openLiveRecord":
                            String fUrl = String.valueOf(result.get("flvUrl"));
                            String liveItemId = String.valueOf(result.get("liveItemId"));
                            String uId = String.valueOf(result.get("user_id"));
                            String tittle = String.valueOf(result.get("title"));
                            startLiveRecord(fUrl, liveItemId, uId, tittle);
                            break;
                        case "openMap":
                            openMapActivuty();
                            break;
                        case "closeWindow":
                            closeWindow();
                            break;
                        case "openPinZhi365":
                            checkPinZhiItem();
                            break;
                        case "openZhiMaiYouPin":
                            checkZmyp();
                            break;
                        case "openOA":
                            checkOaItem();
                            break;
                        case "saveImage":
                            String imageUrl = String.valueOf(result.get("imageUrl"));
                            saveImage(imageUrl);
                            break;
                        case "shareWeChat":
                            String type = String.valueOf(result.get("type"));
                            String shareUrl = String.valueOf(result.get("weiBoURL"));
                            String image = String.valueOf(result.get("image"));
                            String shareTitle = String.valueOf(result.get("title"));
                            String content = String.valueOf(result.get("content"));
                            shareWeChat(type, shareTitle, content, image, shareUrl);
                            break;
                        case "openDD":
                            checkDD();
                            break;
                        case "wechatLogin":
                            registWechat();
                            break;
                        case "openNewWindow":
                            String data = String.valueOf(result.get("localUrl"));
                            String statusBarColor = String.valueOf(result.get("statusBarColor"));
                            // x5 becomes true whenever the key is present, even if its value is
                            // false.
                            boolean x5 = false;
                            if (result.containsKey("x5")) {
                                x5 = true;
                            }
                            try {
                                // A missing needReload key gives the text "null", which onResume
                                // treats like "0".
                                needReload = String.valueOf(result.get("needReload"));
                            } catch (Exception e) {
                                needReload = "0";
                            }

                            newWebActivity(data, statusBarColor, x5);
                            break;
                        case "upLoadImage":
                            // Both values are kept in fields because the upload runs later, after
                            // the picker returns through onActivityResult.
                            uploadUrl = String.valueOf(result.get("uploadUrl"));
                            requsetCode = String.valueOf(result.get("request"));
                            // Defaults to one photo when the page sends no maxNum.
                            String max = "1";
                            if (result.containsKey("maxNum")) {
                                max = String.valueOf(result.get("maxNum"));
                            }
                            openDcmi(uploadUrl, max);
                            break;
                        case "applyActivity":
                            String user_id = String.valueOf(result.get("user_id"));
                            String activity_id = String.valueOf(result.get("activity_id"));
                            String actTimeStart = String.valueOf(result.get("actTimeStart"));
                            String actTimeEnd = String.valueOf(result.get("actTimeEnd"));
                            activityStart(user_id, activity_id, actTimeStart, actTimeEnd);
                            break;
                        case "reLoad":
                            reLoad();
                            break;
                        case "logonOut":
                            logonOut();
                            break;
                        case "saveData":
                            // Always stored under UserId, which makes saveData also register the
                            // push alias.
                            String key = "UserId";
                            String UserId = String.valueOf(result.get("UserId"));
                            saveData(key, UserId);
                            break;
                        case "modifyChatName":
                            String userNmae = String.valueOf(result.get("userName"));
                            modifyChatName(userNmae);
                            break;
                        case "modifyChatIcon":
                            String icon = String.valueOf(result.get("icon"));
                            modifyChatIcon(icon);
                            break;
                        case "parsePic":
                            String base64 = String.valueOf(result.get("base64"));
                            parsePic(base64);
                            break;
                        case "location":
                            String requstCode = String.valueOf(result.get("requstCode"));
                            location(requstCode);
                            break;
                        case "openBySystem":
                            String url = String.valueOf(result.get("url"));
                            openBySystem(url);
                            break;
                        case "scanner":
                            scanner();
                            break;
                        case "shake":
                            shake(String.valueOf(result.get("url")), String.valueOf(result.get("dp_id")));
                            break;
                        case "nativePost":
                            String  requestCode  = String.valueOf(result.get("requestCode"));
                            // The nested JSON object comes in as a Gson map. The cast is
                            // unchecked, so numeric values inside it are still Double at runtime.
                            Map<String,String> params = (Map<String,String>) result.get("params");
                            String postUrl = String.valueOf(result.get("postUrl"));
                            nativePost(requestCode,postUrl,params);
                            break;
                        case "nativePay":
                            String pType = String.valueOf(result.get("type"));
                            String dealerNo  = String.valueOf(result.get("dealer_no"));
                            String transferAmount = String.valueOf(result.get("transfer_amount"));
                            nativePay(pType,dealerNo,transferAmount);
                            break;
                        case "copyToClipboard":
                            String text  = String.valueOf(result.get("text"));
                            copyToClipboard(text);
                            break;
                    }
                }
            }
        }

        @JavascriptInterface
        public String getData(String param) {
            if (param != null && !param.isEmpty()) {
                Log.i("Solmelix", "param=" + param);
                Gson gson = new Gson();
                Map<String, String> paramData = gson.fromJson(param, Map.class);
                if (paramData.containsKey("action")) {
                    String action = String.valueOf(paramData.get("action"));
                    switch (action) {
                        case "getStep":
                            // Also shows the step count as a toast.
                            return getTodayNum();
                        case "getDriverInfo":
                            return CommonUtil.getDriveInfo(getActivity());
                        case "getNativeVersion":
                            return BuildConfig.VERSION_NAME;
                    }
                }
            } else {
                showToast("命令错误");
                return "null";
            }
            return "";
        }
    }


    private void copyToClipboard(String text){
        ClipboardManager clipboardManager =(ClipboardManager)getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
        // The clip is labeled "text"; only the plain text goes on the clipboard.
        ClipData myClip = ClipData.newPlainText("text",text);
        clipboardManager.setPrimaryClip(myClip);
        showToast("已经复制到剪贴板");
    }


    public void changeStausBarColor(String color) {
        String whiteColor = "#ffffff";
        // Only the exact string "#ffffff" takes the light-bar path. Any other value is parsed with
        // Color.parseColor, and a bad color string is dropped silently by the catch.
        if (color.equals(whiteColor)) {
            tryChangeStausBarColor();
        } else {
            // Posted to the UI thread because the openNewWindow path can reach here from the
            // bridge thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Window window = getActivity().getWindow();
                            window.setStatusBarColor(Color.parseColor(color));
                        }

                    } catch (Exception e) {

                    }
                }
            });
        }
    }



    public void tryChangeStausBarColor() {
        try {
            // On Android M and above the bar turns white with dark icons. Below M dark icons are
            // not supported, so the bar falls back to gray; "#cccccc" is not white, so this does
            // not loop back here.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getActivity().getWindow().setStatusBarColor(Color.WHITE);
            } else {
                changeStausBarColor("#cccccc");
            }
        } catch (Exception e) {

        }
    }



    private void openDcmi(String upLoadurl, String maxNum) {
        uploadUrl = upLoadurl;
        // The current selection is passed as the preselection. A maxNum that is not a plain
        // integer, such as "3.0", makes Integer.parseInt throw. The result comes back in
        // onActivityResult under OPEN_DCMI_CODE.
        new PhotoSelectBuilder()
                .selected(selected)
                .maxSelect(Integer.parseInt(maxNum))
                .openWithFragment(this, OPEN_DCMI_CODE);

    }

    public boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        // Checks every installed package by name, ignoring case, and stops at the first match.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }


    private void checkDD() {
        // If the app is missing, a download page opens in the browser; otherwise its launch intent
        // starts in a new task.
        if (!isAvilible(getActivity(), "com.sdu.didi.psnger")) {
            Uri uri = Uri.parse("http://app.qq.com/#id=detail&appid=100884080");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else {
            Intent it = getActivity().getPackageManager().getLaunchIntentForPackage("com.sdu.didi.psnger");
            if (it != null) {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
            }
        }
    }


    /**
     * Same install-or-launch flow as checkDD, for a different package.
     */
    private void checkZmyp() {
        if (!isAvilible(getActivity(), "com.pinzhi365.wxshop")) {
            Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.pinzhi365.wxshop");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else {
            Intent it = getActivity().getPackageManager().getLaunchIntentForPackage("com.pinzhi365.wxshop");
            if (it != null) {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
            }
        }
    }


    /**
     * Same install-or-launch flow for another package.
     */
    private void checkPinZhiItem() {
        if (!isAvilible(getActivity(), "com.pinzhi.activity")) {
            Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.pinzhi.activity");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else {
            Intent it = getActivity().getPackageManager().getLaunchIntentForPackage("com.pinzhi.activity");
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        }
    }


    private void checkOaItem() {
        // While InstallOAService is running, the user is told to wait and nothing is launched.
        if (isServiceWork(getActivity(), InstallOAService.class.getName())) {
            showToast("OA办公正在初始化,请稍候再试...");
        } else {
            openOA();
        }

    }


    private void checkIfNeedUpdataOa() {
    }


    private void openOA() {
        PackageManager packageManager = getActivity().getPackageManager();
        // The package to launch comes from Constants.oaPackegName; when it has no launch intent
        // the user gets a failure toast and the lookup is logged.
        Intent it = packageManager.getLaunchIntentForPackage(Constants.oaPackegName);
        if (it != null) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.i("solmelix", "start " + Constants.oaPackegName + "@" + it);
            startActivity(it);
        } else {
            toas("OA办公打开失败");
            Log.e("solmelix", "pm " + packageManager.toString() + " no find intent "+ Constants.oaPackegName);
        }
    }


    private void openVideo(String videoURL, String videoContentUrl) {
        // A null or empty address shows a toast instead of opening the player.
        if (videoURL == null || videoURL.isEmpty()) {
            showToast("视频地址无效");
        } else {
            Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
            intent.putExtra("videoURL", videoURL);
            intent.putExtra("videoContentUrl", videoContentUrl);
            startActivity(intent);
        }

    }



    private void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }


    public String getDiskCacheDir() {
        String cachePath;
        // App cache is used only when external storage is both not mounted and removable;
        // otherwise the external storage root is used.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()) {
            cachePath = getActivity().getCacheDir().getPath();
        } else {
            cachePath = Environment.getExternalStorageDirectory().getPath();
        }
        // The separator is followed by "/Velteto", so the path has a double slash, e.g.
        // "/storage/emulated/0//Velteto". java.io.File accepts this.
        return cachePath + File.separator + "/Velteto";
    }

    private void saveImage(final String imageUrl) {
        if (imageUrl == null || imageUrl.isEmpty()) {
            showToast("图片路径错误");
            return;
        }
        // DownLoadTask saves the image as a millisecond-timestamp .jpg under the cache folder's
        // image subfolder. On success the copy is added to the MediaStore image gallery and a
        // media scan is broadcast.
        execute(new DownLoadTask() {
            @Override
            String fileName() {
                return System.currentTimeMillis() + ".jpg";
            }

            @Override
            String savePath() {
                return getDiskCacheDir() + "/image";
            }

            @Override
            String downLoadUrl() {
                return imageUrl;
            }

            @Override
            String onError(String message) {
                return "保存失败";
            }

            @Override
            void onSucess(String path) {
                showToast("保存成功");
                try {
                    MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), path, fileName(), null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file:///sdcard/Velteto/")));
            }
        });
    }

    private void shareWeChat(String type, String tittle, String content, String image, String shareUrl) {
        // The type picks the target: "1" WeChat chat, "2" WeChat timeline, "3" QQ, anything else
        // QZone. The needed app must be installed first, or a toast is shown and nothing is sent.
        if (type.equals("1") || type.equals("2")) {
            boolean exists = isAvilible(getActivity(), "com.tencent.mm");
            if (!exists) {
                showToast("请先安装微信!");
                return;
            }
        } else {
            boolean exists = isAvilible(getActivity(), "com.tencent.mobileqq");
            if (!exists) {
                showToast("请先安装QQ!");
                return;
            }
        }

        if (type.equals("1") || type.equals("2")) {
            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
            api.registerApp("YOUR_WECHAT_APP_ID");
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;     //分享的地址
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = tittle;
            msg.description = content;
            // The WeChat thumbnail is always the bundled icon scaled to 200x200; the page's image
            // value is used only for the QQ and QZone shares.
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.wechat_icon);
            int size = 200;
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, size, size, true);
            msg.setThumbImage(thumbBmp);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The argument is itself a timestamp, so the transaction is two millisecond values
            // joined together, unique for each call.
            req.transaction = buildTransaction(String.valueOf(System.currentTimeMillis()));
            req.message = msg;
            // Type "1" goes to a chat session and "2" to the timeline.
            req.scene = type.equals("1") ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        } else {
            final Bundle params;
            if (type.equals("3")) {
                params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", tittle);
                params.putString("summary", content);
                params.putString("targetUrl", shareUrl);
                params.putString("imageUrl", image);
                params.putString("cflag", "其它附加功能");
                // The Tencent share is posted to the UI thread because this method runs on the
                // bridge thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTencent.shareToQQ(getActivity(), params, mIUiListener);
                    }
                });
            } else {
                params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", tittle);
                params.putString("summary", content);
                params.putString("targetUrl", shareUrl);
                ArrayList<String> imgUrlList = new ArrayList<>();
                imgUrlList.add(image);
                // QZone takes a list of image URLs, so the single image is wrapped in a
                // one-element list.
                params.putStringArrayList("imageUrl", imgUrlList);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTencent.shareToQzone(getActivity(), params, mIUiListener);
                    }
                });
            }
        }
    }

    private String buildTransaction(final String type) {
        // With a null type the id is just the current time in milliseconds; otherwise the time is
        // added after the type.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    private void startLive(String title, String live_id, String flvUrl, String
            user_id, String chatroom_id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The title goes under the key "tittle", spelled as written here.
        bundle.putString("tittle", title);
        bundle.putString("live_id", live_id);
        bundle.putString("flvUrl", flvUrl);
        bundle.putString("user_id", user_id);
        bundle.putString("chatroom_id",chatroom_id);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), LivePlayNewActivity.class);
        startActivity(intent);
    }


    private void startLiveRecord(String flvUrl, String liveItemId, String user_id, String title) {
        // Only liveItemId is checked; flvUrl is passed on as given.
        if (liveItemId == null || liveItemId.isEmpty()) {
            showToast("视频地址无效");
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("flvUrl", flvUrl);
            bundle.putString("liveItemId", liveItemId);
            bundle.putString("user_id", user_id);
            bundle.putString("title", title);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), LiveRecordActivity.class);
            startActivity(intent);
        }

    }



    @Override
    public void finishedInput(String result) {
        // Called by InputDialogFragment when the user finishes typing; the text goes straight back
        // to the page.
        sendInputToJs(result);
    }

    InputDialogFragment inputDialogFragment;

    private void openNativeKeyboard(String defult, String maxNum) {
        // The callback is set before the dialog is shown so finishedInput reaches this fragment.
        // The show call is posted to the UI thread because the bridge thread cannot show
        // fragments.
        inputDialogFragment = InputDialogFragment.instence(defult, maxNum);
        inputDialogFragment.inputCallBack = CoreWebFragment.this;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                inputDialogFragment.show(getChildFragmentManager(), InputDialogFragment.class.getName());
            }
        });

    }


    private static String jsEscape(String s) {
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not doubled again. For example it's becomes it\'s, and a newline becomes \n. Null stays
        // null.
        return s == null ? null : s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    private void sendInputToJs(final String content) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // quote the text so that quotes or line breaks in it cannot break the script
                webView.loadUrl("javascript:receiveNativeInput(" + JSONObject.quote(content) + ")");
            }
        });

    }

    public void reLoad() {
        // Clears the flag and reloads on the UI thread; both onResume and the page's reLoad action
        // call this.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                needReload = "0";
                webView.reload();
            }
        });

    }

    /**
     * Asks the page to run its openBottomSheet function; it runs on the UI thread, so callers on
     * other threads can use it.
     */
    public void openBottomSheet() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:openBottomSheet()");
            }
        });

    }

    private void newWebActivity(String data, String statusBarColor, boolean x5) {
        // An empty or null URL is ignored. Otherwise the extras use the same keys that
        // onActivityCreated reads in its localUrl branch.
        if (data == null || data.isEmpty()) {
            return;
        }
        Intent intent = new Intent(getActivity(), NewMainActivity.class);
        intent.putExtra("localUrl", data);
        intent.putExtra("statusBarColor", statusBarColor);
        intent.putExtra("x5", x5);
        startActivity(intent);
    }

    private void closeWindow() {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    private void uploadImage() {
        // Guards against a picker result with no photos before any request is made.
        if (selected == null || selected.isEmpty()) {
            showToast("图片文件获取失败");
            return;
        }
        doUpload();
    }

    private void doUpload() {
        // UpLoadTask sends the selected photos to uploadUrl. On success the page's request code
        // and the response body go to androidUpLoadFinished, and the selection is cleared so the
        // next picker opens empty. On error the failure is only logged and the selection is kept.
        execute(uploadUrl, new UpLoadTask() {
            @Override
            ArrayList<PhotoInfo> files() {
                return selected;
            }

            @Override
            void onError(String message) {
                Log.i("solmelix", "onError = " + message);
            }

            @Override
            void onCompleted(String body) {
                Log.i("solmelix", "body=" + body);
                Log.i("solmelix", "onCompleted");
                webView.loadUrl("javascript:androidUpLoadFinished('" + requsetCode + "','" + body + "')");
                selected.clear();
            }
        });
    }


    private void cleanCacheFoler() {
        // Deletes only the files directly inside this fixed folder; deleting a subfolder that
        // still has files fails with no error.
        File file = new File("/sdcard/Velteto/image/");
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for (File cFile : files) {
                cFile.delete();
            }
        }

    }


    /**
     * Maps the bridge fields to the extras NUM, MONEY and PAYTYPE; the payment result comes back
     * later as a PaySucess event.
     */
    private void nativePay(String type ,String dealer_no,String transfer_amount){
        Intent intent = new Intent(getActivity(), PayMainActivity.class);
        intent.putExtra("NUM",dealer_no);
        intent.putExtra("MONEY",transfer_amount);
        intent.putExtra("PAYTYPE",type);
        startActivity(intent);
    }

    private void nativePost(String requestCode,String url,Map<String,String> params){
        HttpParams  httpParams = new HttpParams();
        httpParams.put(params);
         // EasyHttp sends the cookie headers set in onPageFinished with this post. The page's
         // requestCode is echoed in both callbacks so it can match the reply.
         EasyHttp.post(url).params(httpParams).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The error message is quoted as a JavaScript string literal.
                        webView.loadUrl("javascript:nativePostResult('"+requestCode +"',"+JSONObject.quote(e.getMessage())+")");
                    }
                });

            }

            @Override
            public void onSuccess(final String response) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The response goes in unquoted, so the server body reaches the page as a
                        // JavaScript value, for example a JSON object.
                        webView.loadUrl("javascript:nativePostResult('"+requestCode +"',"+response+")");
                    }
                });
            }
        });
    }



    private void location(final String requsetCode) {
        // A new client is made for each request and stopped and destroyed after the first non-null
        // callback, so each call gives one result.
        AMapLocationClient mlocationClient = new AMapLocationClient(getActivity());
        //初始化定位参数
        final AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // Asking for the address fills getAddress, which locationSucess sends to the page.
        mLocationOption.setNeedAddress(true);
        //设置定位监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                Log.i("solmelix", "amapLocation=" + amapLocation);
                if (amapLocation != null) {
                    LocationSucess sucess = new LocationSucess();
                    sucess.amapLocation = amapLocation;
                    sucess.requsetCode = requsetCode;
                    // The result goes through EventBus to locationSucess, carrying the page's
                    // request code so the reply can be matched.
                    EventBus.getDefault().post(sucess);
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                    if (amapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                        amapLocation.getLatitude();//获取纬度
                        amapLocation.getLongitude();//获取经度
                        amapLocation.getAccuracy();//获取精度信息
                    }
                }
            }
        });
//设置定位模式为Hight_Accuracy高精度模式，Battery_Saving低功耗模式，Device_Sensors仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // Asks for a fix every 2000 ms in battery-saving mode; the first non-null result stops the
        // client.
        mLocationOption.setInterval(2000);

        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Subscribe
    public void locationSucess(final LocationSucess sucess) {
        // Error code 0 means success, and the escaped address is sent. Any other code sends a
        // fixed failure message under the same request code.
        if (sucess.amapLocation.getErrorCode() == 0) {
            // EventBus delivers on the posting thread by default, so the WebView call is moved to
            // the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:locationSucess('" + sucess.requsetCode + "','" + jsEscape(sucess.amapLocation.getAddress()) + "')");
                }
            });

        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:locationSucess('" + sucess.requsetCode + "','获取地理位置信息失败')");
                }
            });

        }

    }


    @Subscribe
    public void paySucess(final PaySucess sucess) {
        // Passes the transfer id from the payment event to the page's paySucess function on the UI
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:paySucess('" + sucess.ta_id + "')");
            }
        });

    }


    private void saveData(String key, String value) {
        // The UserId also becomes a Umeng push alias of type "sx"; the callback only logs.
        if (key.equals("UserId")) {
            final PushAgent mPushAgent = PushAgent.getInstance(getActivity());
            mPushAgent.addAlias(value, "sx", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    Log.i("solmelix", "add Alias sucess");
                }
            });
        }

        // Stored in SharedPreferences; the notification branch of onActivityCreated later reads
        // UserId back from here.
        SharedPreferencesUtil.put(getActivity(), key, value);
    }


    private void openBySystem(String url) {
        // Starts whichever app handles the URL; Android throws ActivityNotFoundException when no
        // app can handle it.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }


    private void modifyChatName(String name) {
        // Updates only the NIM name field; the callback logs success, the failure code or the
        // exception.
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        fields.put(UserInfoFieldEnum.Name, name);
        NIMClient.getService(UserService.class).updateUserInfo(fields)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        Log.i("solmelix", "MODIFY NAME Success");
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.i("solmelix", "MODIFY NAME failed code=" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Log.i("solmelix", "MODIFY NAME exception = " + exception.getMessage());
                    }
                });

    }

    /**
     * Same update for the avatar field, sent without a callback, so its outcome is not observed.
     */
    private void modifyChatIcon(String icon) {
        Map<UserInfoFieldEnum, Object> fields = new HashMap();
        fields.put(UserInfoFieldEnum.AVATAR, icon);
        NIMClient.getService(UserService.class).updateUserInfo(fields);
    }

    private void logonOut() {
        ActivityDao activityDao = BaseApplication.getInstance().getDaoSession().getActivityDao();
        // Logging out clears stored activities and all preferences, including UserId, then stops
        // the step service. Any exception from stopService is ignored.
        activityDao.deleteAll();
        SharedPreferencesUtil.clear(getActivity());
        try {
            Intent intent = new Intent(getActivity(), StepService.class);
            getActivity().stopService(intent);
        } catch (Exception e) {

        }
    }

    private void scanner() {
        // Opens the scanner screen with no extras.
        Intent intent = new Intent(getActivity(), ScannerActivity.class);
        startActivity(intent);
    }

    private void shake(String url, String dp_id) {
        // Passes the page's url and dp_id to the shake screen.
        Intent intent = new Intent(getActivity(), ShakeActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("dp_id", dp_id);
        startActivity(intent);
    }


    private void parsePic(final String base64) {
        // The QR image is decoded from base64 in the background; postResult runs afterwards and
        // does nothing if the activity is finishing.
        execute(new SyncTask<com.google.zxing.Result>() {
            @Override
            public com.google.zxing.Result doInBackground() {
                return CodeUtils.analyzeBytes(base64);
            }

            @Override
            public void postResult(com.google.zxing.Result result) {
                if (getActivity().isFinishing()) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                if (result != null) {
                    // The text is escaped twice: once inside the single-quoted JSON-like text and
                    // again when that whole text is wrapped as a string argument. The page
                    // therefore receives, for example, {'code':'1','msg':'a\'b'} as one string.
                    sb.append("{'code':'1'").append(",").append("'msg':").append("'").append(jsEscape(result.getText())).append("'}");
                } else {
                    sb.append("{'code':'0'").append(",").append("'msg':").append("'").append("图片非二维码图片").append("'}");
                }
                webView.loadUrl("javascript:androidParseResult('" + jsEscape(sb.toString()) + "')");
            }
        });
    }


    private String getTodayNum() {
        Date date = new java.util.Date();
        // Today's key uses the device's local date in yyyy-MM-dd form, which must match the format
        // stored in StepData.today.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String TODAY = sdf.format(date);
        String num = "0";
        StepDataDao stepDataDao = BaseApplication.getInstance().getDaoSession().getStepDataDao();
        List<StepData> stepDataList = stepDataDao.queryBuilder().where(StepDataDao.Properties.Today.eq(TODAY)).list();
        if (stepDataList != null && !stepDataList.isEmpty()) {
            // The first row for today is used; with no row the count stays "0".
            num = stepDataList.get(0).getStep();
        }
        showToast(num);
        return num;
    }


    private void activityStart(String user_id, String activity_id, String actTimeStart, String actTimeEnd) {
        // Any stored activity for the same user_id ends the call, whatever its activity_id, so
        // each user has at most one stored activity.
        ActivityDao activityDao = BaseApplication.getInstance().getDaoSession().getActivityDao();
        List<Activity> activities = activityDao.queryBuilder().list();
        if (activities != null && !activities.isEmpty()) {
            for (Activity activity : activities) {
                if (activity.getUser_id().equals(user_id)) {
                    return;
                }
            }
        }
        Activity activity = new Activity();
        activity.setUser_id(user_id);
        activity.setActivity_id(activity_id);
        activity.setActTimeStart(actTimeStart);
        activity.setActTimeEnd(actTimeEnd);
        activityDao.insert(activity);
        // After a new activity is inserted, the step service is started if it is not already
        // running.
        startServiceForStrategy();
    }

    private void registWechat() {
        // The flag on BaseApplication is set before the request is sent; the login result comes
        // back later as a WechatLoginEvent handled by callJSFun.
        BaseApplication.bindWechatBySelf = true;
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }

    @Subscribe
    public void callJSFun(WechatLoginEvent event) {
        if (event != null) {
            try {
                StringBuilder stringBuilder = new StringBuilder();
                // Builds a single-quoted object literal that is passed as a value, not a string;
                // only nick_name goes through jsEscape.
                stringBuilder.append("{'open_id':'").append(event.open_id).append("',");
                stringBuilder.append("'nick_name':'").append(jsEscape(String.valueOf(event.nick_name))).append("',");
                stringBuilder.append("'header_image':'").append(event.header_image).append("',");
                stringBuilder.append("'sex':'").append(event.sex).append("'}");
                webView.loadUrl("javascript:androidWechatLogin(" + stringBuilder.toString() + ")");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Subscribe
    public void jumpDrawList(JumpDrawList event) {
        if (event != null) {
            try {
                Map<String, String> info = CommonUtil.getDriveInfoMap(getActivity());
                // Loads the prize record page in this WebView with the same device parameters as
                // the home page.
                webView.loadUrl(Constants.WEBURL + "/prizeRecord.html" + "?user_agent=0&user_imei="+info.get("driverId") + "&user_vendor=" + info.get("model"));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Subscribe
    public void loadCustomUrl(final CustomUrlEvent event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Loads the event's URL in this WebView on the UI thread.
                webView.loadUrl(event.url);
            }
        });
    }


    /**
     * Cache for the map screen. After one successful load, openMap reuses it; an empty server
     * result is stored as an empty list, so the next call fetches again.
     */
    private ArrayList<Company> companyList;

    private void openMapActivuty() {
        if (companyList == null || companyList.isEmpty()) {
            loadAddressData();
        } else {
            Intent intent = new Intent(getActivity(), MapActivity.class);
            intent.putParcelableArrayListExtra("companyList", companyList);
            startActivity(intent);
        }
    }

    private void loadAddressData() {
        // The dialog cannot be cancelled, so it stays until dismissProgress in postResponse.
        showProgressDialog("正在初始化地图中...");
        execute(new RetrofitTask() {
            @Override
            public void parameters(Map<String, String> params) {

            }

            @Override
            public Observable<ResponseBody> doInBackground(ApiService api) {
                return api.getShopAddress();
            }

            @Override
            public void postResponse(String response) {
                dismissProgress();
                // A null result field is replaced by an empty list, so MapActivity always gets a
                // non-null list.
                com.velteto.accompanying.activity.entity.Result result = invoke(response, com.velteto.accompanying.activity.entity.Result.class);
                if (result.result != null) {
                    companyList = result.result;
                } else {
                    companyList = new ArrayList<Company>();
                }
                Intent intent = new Intent(getActivity(), MapActivity.class);
                intent.putParcelableArrayListExtra("companyList", companyList);
                startActivity(intent);
            }
        });
    }


    private void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        // The one dialog is reused, so a later call only changes its message.
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }


    private void setProgressMsg(String msg) {
        if (progressDialog != null) {
            progressDialog.setMessage(msg);
        }
    }



    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    private void startServiceForStrategy() {
        // StepService is started only when isServiceWork does not find it; setupService(false)
        // does nothing.
        boolean isServiceRunning = false;
        isServiceRunning = isServiceWork(getActivity(), StepService.class.getName());
        if (!isServiceRunning) {
            setupService(true);
        } else {
            setupService(false);
        }
    }

    private void setupService(boolean flag) {
        Intent intent = new Intent(getActivity(), StepService.class);
        if (flag) {
            getActivity().startService(intent);
        }
    }


    public boolean isServiceWork(Context mContext, String serviceName) {
        // Compares class names with the first 40 running services returned by ActivityManager; an
        // empty list means false.
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext
                .getSystemService(mContext.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(40);
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String mName = myList.get(i).service.getClassName().toString();
            if (mName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }




    @Override
    public void onDestroy() {
        // Removes the plugin connection, destroys the WebView, and unregisters from EventBus so no
        // more events reach the fragment.
        PluginManager.getInstance().removeServiceConnection(this);
        super.onDestroy();
        webView.removeAllViews();
        webView.destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * No-op; the interface is implemented only so PluginManager can hold this fragment as a
     * connection.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
