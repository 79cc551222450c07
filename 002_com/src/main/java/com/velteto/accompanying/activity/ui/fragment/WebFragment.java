/*
 * Hosts a web page in an X5 WebView and links it to native features. Page scripts call the object
 * registered as "velteto" with a JSON command, and JSInterface sends each action to a private
 * method that opens a screen, calls an SDK, touches local storage or makes an HTTP request.
 * Results go back to the page by loading javascript: URLs that call page functions such as
 * nativePostResult, locationSucess or androidUpLoadFinished. Results that arrive later come in as
 * EventBus events; the fragment registers for them in onCreate and unregisters in onDestroy.
 * Cookies from each finished page are copied into EasyHttp's common headers, so native requests
 * share the web session.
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
import android.webkit.JavascriptInterface;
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
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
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

/**
 * ServiceConnection is implemented so the fragment can register with PluginManager, and both of
 * its callbacks are empty. InputDialogFragment.InputCallBack receives the text typed in the native
 * keyboard dialog that openNativeKeyboard opens.
 */
public class WebFragment extends BaseFragment implements ServiceConnection ,InputDialogFragment.InputCallBack{
    /**
     * Shop list for the map screen. It stays null until loadAddressData gets a response, and is
     * then reused so later openMap commands skip the network request.
     */
    private ArrayList<Company> companyList;
    /**
     * Reload flag kept as text. openNewWindow copies the page's needReload value here, and
     * onResume reloads only when it equals "1". A command without that key stores "null", because
     * String.valueOf of a missing map entry gives that text, so no reload follows.
     */
    String needReload = "0";
    /**
     * Read from the arguments in onCreate. When false, WebViewClientImpl ignores progress, so the
     * loading dialog never appears.
     */
    boolean needShowProgress = false;
    /**
     * Shared header set. Its cookie entry is overwritten after each finished page and the set is
     * then handed to EasyHttp as common headers.
     */
    HttpHeaders headers = new HttpHeaders();

    /**
     * Created in onActivityCreated. onActivityResult forwards results to it only once it exists,
     * and shareWeChat uses it for the QQ and Qzone branches.
     */
    Tencent mTencent;
    /**
     * Listener passed to every QQ share and to the result forwarding in onActivityResult. All
     * three callbacks are empty, so share outcomes are not reported back to the page.
     */
    final IUiListener mIUiListener =  new IUiListener() {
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
     * Wraps a bundle built by the caller. onCreate and onActivityCreated read needShowProgress,
     * localUrl, statusBarColor, videoContentUrl, NotificationAction and currentUrl from it, so the
     * bundle should carry whichever of these the page needs.
     */
    public static WebFragment getInstence(Bundle bundle){
        WebFragment webFragment = new WebFragment();
        webFragment.setArguments(bundle);
        return webFragment;
    }

    /**
     * Builds the arguments for a single page. For example, getInstence(pageUrl, true) gives a
     * bundle whose currentUrl is loaded in onActivityCreated and whose needShowProgress turns on
     * the loading dialog.
     */
    public static WebFragment getInstence(String url,boolean  needShowProgress){
        WebFragment webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("currentUrl",url);
        bundle.putBoolean("needShowProgress",needShowProgress);
        webFragment.setArguments(bundle);
        return webFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here. Both getInstence factories call setArguments, so a
        // fragment made through them meets this.
        needShowProgress = getArguments().getBoolean("needShowProgress");
        // The registration lasts the whole fragment lifetime. Location, payment, login and
        // navigation events posted while another screen is on top still reach this page.
        EventBus.getDefault().register(this);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web,container,false);
        // Binds the webview field. Every later use of webView depends on this injection having run
        // first.
        ButterKnife.inject(this,view);
        return view;
    }

    /**
     * Target of the next photo upload. openDcmi sets it, and doUpload reads it after the picker
     * returns through onActivityResult.
     */
    String uploadUrl = "";
    /**
     * Request code the page sends with upLoadImage. It is echoed back to androidUpLoadFinished so
     * the page can tell uploads apart, and stays "1" until a command sets it.
     */
    String requsetCode = "1";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tencent result handling runs first and for every request code, so QQ share results are
        // dispatched even when the switch below matches nothing.
        if(mTencent!=null){
            Tencent.onActivityResultData(requestCode,resultCode,data,mIUiListener);
        }
        // Cancelled pickers and results without data are ignored, which leaves selected and
        // uploadUrl unchanged.
        if(resultCode==android.app.Activity.RESULT_OK&&data!=null){
            Bundle bundle = data.getExtras();
            switch (requestCode){
                case OPEN_DCMI_CODE:
                    // The picker returns the whole selection, so the list is replaced rather than
                    // appended to before the upload starts.
                    selected.clear();
                    selected.addAll((ArrayList<PhotoInfo>)
                            bundle.getSerializable(PhotoSelectBuilder.Companion.getRESULT_SELECTED()));
                    uploadImage();
                    break;
            }
        }
    }

    private void subscribeLive(){
        AlarmManager am = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
        Intent liveIntent = new Intent(getActivity(), AlarmReceiver.class);
        liveIntent.putExtra("url","http://live.example/player/test07.flv");
        liveIntent.putExtra("chatroom_id","18378574");
        liveIntent.putExtra("action","4001");
        liveIntent.putExtra("live_id","173");
        liveIntent.putExtra("user_id","9");
        liveIntent.putExtra("AlarmType",AlarmConfig.LIVE_SUB_REQUEST_CODE);
        PendingIntent pi = PendingIntent.getBroadcast(getActivity(),AlarmConfig.LIVE_SUB_REQUEST_CODE,liveIntent,0);
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE)+1);
        am.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),pi);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mTencent must exist before any share or activity result uses it.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",getContext());
        PluginManager.getInstance().addServiceConnection(this);
        // Created before the WebChromeClient is installed, because WebViewClientImpl shows and
        // dismisses this dialog while pages load.
        webViewDialogFragment = new WebViewDialogFragment(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes JSInterface to page scripts as window.velteto, so a page calls
        // velteto.open(json) or velteto.getData(json).
        webView.addJavascriptInterface(new JSInterface(), "velteto");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // A request whose URL fails UrlInterceptUtils.validUrl gets an empty response with
                // no MIME type, encoding or body, so that resource is not fetched. Valid URLs fall
                // through to normal loading.
                if(UrlInterceptUtils.validUrl(url)){
                    return super.shouldInterceptRequest(view, url);
                }else {
                    return new WebResourceResponse(null,null,null);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation stays inside this WebView and is remembered in currentUrl.
                // Returning true tells the WebView that the load was already handled here.
                currentUrl = url;
                view.loadUrl(currentUrl);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Copies the cookies the page now holds for this URL into the shared headers.
                // Later EasyHttp requests, such as nativePost, then carry the same session as the
                // page.
                String setCookie = CookieManager.getInstance().getCookie(url);
                headers.put("cookie",setCookie);
                EasyHttp.getInstance().addCommonHeaders(headers);
                super.onPageFinished(view, url);
            }

        });
        // Despite its name, this is a WebChromeClient and is used only to drive the loading
        // dialog.
        webView.setWebChromeClient(new WebViewClientImpl());
        // 2: no cache
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // DOM storage lets the page keep localStorage state between loads.
        webView.getSettings().setDomStorageEnabled(true);
        // The arguments choose the first page. localUrl wins, then videoContentUrl. Otherwise a
        // notification action may open another screen before currentUrl or the default home URL
        // loads here.
        Bundle bundle = getArguments();
        if(bundle.getString("localUrl")!=null){
            String localUrl = bundle.getString("localUrl");
            String statusBarColor = bundle.getString("statusBarColor");
            // Pages opened with localUrl also carry a status bar color. "#ffffff" takes the light
            // status bar path in changeStausBarColor.
            changeStausBarColor(statusBarColor);
            webView.loadUrl(localUrl);
        }else if(bundle.getString("videoContentUrl")!=null){
            String videoContentUrl = bundle.getString("videoContentUrl");
            webView.loadUrl(videoContentUrl);
        }else{
            // Device info supplies the driverId and model values that are appended as user_imei
            // and user_vendor on the URLs built in this branch.
            Map<String,String> info = CommonUtil.getDriveInfoMap(getActivity());
            String action = bundle.getString("NotificationAction");
            if(action!=null){
                // "4001" opens a live stream with the UserId saved by saveData. The player starts
                // on top of this fragment, and the page below still loads afterwards.
                if(action.equals("4001")){
                    String chatroom_id = bundle.getString("chatroom_id");
                    String url = bundle.getString("url");
                    String title = bundle.getString("title");
                    String live_id = bundle.getString("live_id");
                    String userId = (String) SharedPreferencesUtil.get(getActivity(),"UserId","");
                    startLive(title,live_id,url,userId,chatroom_id);
                }else if(action.equals("2002")){
                    String video_url = bundle.getString("video_url");
                    String videoDetailUrl = bundle.getString("videoDetailUrl");
                    openVideo(video_url,videoDetailUrl);
                }else {
                    // Any other action opens a new web screen for a page under Constants.WEBURL.
                    // The bundled url is followed directly by '&', so it needs its own query
                    // string: url "news.html?id=5" becomes
                    // WEBURL/news.html?id=5&user_agent=0&user_imei=…&user_vendor=….
                    String urlPath = Constants.WEBURL+"/"+bundle.getString("url")+"&user_agent="+0+"&user_imei="+info.get("driverId")+"&user_vendor="+info.get("model");
                    Log.i("devlog","urlPath="+urlPath);
                    newWebActivity(urlPath,"#ffffff",false);
                }
            }

            // Runs whether or not a notification action was handled, so this branch always loads a
            // page here: the given currentUrl, or else the home URL with user_agent 0 and the
            // device identifiers.
            if(bundle.getString("currentUrl")!=null){
                currentUrl = bundle.getString("currentUrl");
                webView.loadUrl(currentUrl);
            }else {
                webView.loadUrl(Constants.WEBURL+ "?user_agent=" + 0 + "&user_imei=" + info.get("driverId") + "&user_vendor=" + info.get("model"));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // needReload is "1" only when the last openNewWindow command asked for it. Returning from
        // that window therefore refreshes this page, and reLoad sets the flag back to "0".
        if(needReload.equals("1")){
            reLoad();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    private final class JSInterface{

        /**
         * Command entry point. The page passes JSON such as
         * {"action":"copyToClipboard","text":"abc"}, which Gson parses into a generic map before
         * the switch picks a handler by action. Fields are read with String.valueOf, so an absent
         * field arrives as the text "null", not as Java null. Unknown actions, JSON without an
         * action key, and null or empty input do nothing.
         */
        @JavascriptInterface
        public void open(String json){
            if(json!=null&&!json.isEmpty()) {
                Log.i("Devlog","json="+json);
                Map<String,Object> result = new Gson().fromJson(json, Map.class);
                if(result.containsKey("action")){
                    String action = String.valueOf(result.get("action"));

                    switch (action){

                        case "copyToClipboard":
                            String text = String.valueOf(result.get("text"));
                            copyToClipboard(text);
                            break;
                        case "nativePost":
                            String requestCode = String.valueOf(result.get("requestCode"));
                            // params is cast straight from the parsed map, so the page must send
                            // it as a JSON object whose values are strings.
                            Map<String,String> params = (Map<String, String>) result.get("params");
                            String postUrl = String.valueOf(result.get("postUrl"));
                            nativePost(requestCode,postUrl,params);
                            break;

                        case "nativePay":
                            String type = String.valueOf(result.get("type"));
                            String dealer_no = String.valueOf(result.get("dealer_no"));
                            String transfer_amount = String.valueOf(result.get("transfer_amount"));
                            nativePay(type,dealer_no,transfer_amount);
                            break;

                        case "openBySystem":
                            String url = String.valueOf(result.get("url"));
                            openBySystem(url);
                            break;
                        case "parsePic":
                            // The base64 text goes unchanged to the QR decoder in parsePic.
                            String base64 = String.valueOf(result.get("base64"));
                            parsePic(base64);
                            break;

                        case "shake":
                            shake(String.valueOf(result.get("url")), String.valueOf(result.get("dp_id")));
                            break;

                        case "scanner":
                            scanner();
                            break;

                        case "logonOut":
                            logonOut();
                            break;
                        case "location":

                            // The key is read as spelled, "requstCode". Its value is echoed back
                            // in locationSucess so the page can match the reply to its request.
                            String requstCode = String.valueOf(result.get("requstCode"));
                            location(requstCode);
                            break;

                        case "applyActivity":

                            // Stores a step-counting activity record and starts StepService.
                            // activityStart allows only one record per user_id.
                            String user_id = String.valueOf(result.get("user_id"));
                            String activity_id = String.valueOf(result.get("activity_id"));
                            String actTimeStart = String.valueOf(result.get("actTimeStart"));
                            String actTimeEnd = String.valueOf(result.get("actTimeEnd"));
                            activityStart(user_id,activity_id,actTimeStart,actTimeEnd);
                            break;
                        case "modifyChatIcon":
                            String icon = String.valueOf(result.get("icon"));
                            modifyChatIcon(icon);
                            break;
                        case "modifyChatName":
                            String userNmae = String.valueOf(result.get("userName"));
                            modifyChatName(userNmae);
                            break;

                        case "openMap":
                            openMapActivuty();
                            break;
                        case "reLoad":
                            reLoad();
                            break;
                        case "playVideo":
                            String videoURL = String.valueOf(result.get("videoURL"));
                            String videoContentUrl = String.valueOf(result.get("videoContentUrl"));
                            openVideo(videoURL,videoContentUrl);
                            break;
                        case "openLives":
                            String title = String.valueOf(result.get("title"));
                            String live_id = String.valueOf(result.get("live_id"));
                            String flvUrl = String.valueOf(result.get("flvUrl"));
                            String userId = String.valueOf(result.get("user_id"));
                            String chatroom_id = String.valueOf(result.get("chatroom_id"));
                            startLive(title,live_id,flvUrl,userId,chatroom_id);
                            break;

                        case "saveData":
                            String key = "UserId";
                            // This action stores only the UserId field. saveData also registers
                            // that value as the push alias.
                            String UserId = String.valueOf(result.get("UserId"));
                            saveData(key,UserId);
                            break;

                        case "upLoadImage":
                            // The upload target and the echo code are stored before the picker
                            // opens, because the upload itself runs later from onActivityResult.
                            // maxNum limits the selection and defaults to "1".
                            String uploadUrl = String.valueOf(result.get("uploadUrl"));
                            requsetCode = String.valueOf(result.get("request"));
                            String maxNum = "1";
                            if(result.containsKey("maxNum")){
                                maxNum = String.valueOf(result.get("maxNum"));
                            }
                            openDcmi(uploadUrl,maxNum);
                            break;

                        case "saveImage":
                            String imageUrl = String.valueOf(result.get("imageUrl"));
                            saveImage(imageUrl);
                            break;

                        case "shareWeChat":
                            // type picks the destination in shareWeChat: "1" and "2" go to WeChat,
                            // "3" goes to QQ, and anything else goes to Qzone. weiBoURL is used as
                            // the shared link for all of them.
                            String shareType = String.valueOf(result.get("type"));
                            String weiBoURL = String.valueOf(result.get("weiBoURL"));
                            String image = String.valueOf(result.get("image"));
                            String shareTitle = String.valueOf(result.get("title"));
                            String content = String.valueOf(result.get("content"));
                            shareWeChat(shareType,shareTitle,content,image,weiBoURL);
                            break;
                        case "openLiveRecord":
                            String fUrl = String.valueOf(result.get("flvUrl"));
                            String liveItemId = String.valueOf(result.get("liveItemId"));
                            String uId = String.valueOf(result.get("user_id"));
                            String tittle = String.valueOf(result.get("title"));
                            startLiveRecord(fUrl,liveItemId,uId,tittle);
                            break;
                        case "openOA":
                            checkOaItem();
                            break;
                        case "openPinZhi365":
                            checkPinZhiItem();
                            break;
                        case "openZhiMaiYouPin":
                            checkZmyp();
                            break;
                        case "openNewWindow":
                            String data = String.valueOf(result.get("localUrl"));
                            String statusBarColor = String.valueOf(result.get("statusBarColor"));
                            // x5 becomes true whenever the key is present, whatever its value;
                            // {"x5":false} still gives true.
                            boolean x5 = false;
                            try {
                                if(result.containsKey("x5")){
                                    x5 = true;
                                }
                                // Kept so that onResume can reload this page after the new window
                                // closes, provided the value is "1".
                                needReload = String.valueOf(result.get("needReload"));
                            }catch (Exception e){
                                needReload = "0";
                            }

                            newWebActivity(data,statusBarColor,x5);
                            break;
                        case "openDD":
                            checkDD();
                            break;
                        case "wechatLogin":
                            registWechat();
                            break;
                        case "closeWindow":
                            closeWindow();
                            break;
                        case "openNativeKeyboard":
                            // defult and maxNum are handed to InputDialogFragment. The typed text
                            // comes back through finishedInput.
                            String defult = String.valueOf(result.get("defult"));
                            String maxLength = String.valueOf(result.get("maxNum"));
                            openNativeKeyboard(defult,maxLength);
                            break;
                    }

                }

            }
        }

        @JavascriptInterface
        public String getData(String param) {
            if(param!=null&&!param.isEmpty()){
                Log.i("Devlog","param="+param);
                Map<String,String> paramData = new Gson().fromJson(param, Map.class);
                if(paramData.containsKey("action")) {
                    String action = String.valueOf(paramData.get("action"));
                    switch (action) {
                        case "getDriverInfo":
                            return CommonUtil.getDriveInfo(getActivity());

                        case "getStep":
                            return getTodayNum();

                        case "getNativeVersion":
                            return BuildConfig.VERSION_NAME;

                    }
                }

                return "";
            }
            // Only null or empty input reaches this point. The page then gets the four-character
            // text "null" after a toast.
            showToast("命令错误");
                return "null";
        }

    }

    /**
     * Puts plain text on the system clipboard under the label "text" and confirms with a toast.
     */
    private void copyToClipboard(String text){
        ClipboardManager clipboardManager = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("text", text);
        clipboardManager.setPrimaryClip(myClip);
        showToast("已经复制到剪贴板");
    }

    /**
     * Pure white takes the light-bar path so the status icons can turn dark. Any other color is
     * parsed on the UI thread. A value that Color.parseColor cannot read, such as "red1", throws
     * inside the try, and the bar keeps its current color.
     */
    public void changeStausBarColor(final String color){
        String whiteColor = "#ffffff";
        if(color.equals(whiteColor)){
            tryChangeStausBarColor();
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // setStatusBarColor exists from API 21, so older devices keep the default bar
                    // color.
                    if(Build.VERSION.SDK_INT >= 21){
                        Window window = getActivity().getWindow();
                        window.setStatusBarColor(Color.parseColor(color));
                    }
                }catch (Exception e){
                }

            }
        });
    }

    /**
     * From API 23, a white bar is paired with SYSTEM_UI_FLAG_LIGHT_STATUS_BAR so the icons become
     * dark. Earlier versions fall back to gray "#cccccc" through changeStausBarColor. That color
     * is not white, so the call does not loop back here.
     */
    public void tryChangeStausBarColor(){
        try{
            if(Build.VERSION.SDK_INT >= 23){
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getActivity().getWindow().setStatusBarColor(Color.WHITE);
                return;
            }
            changeStausBarColor("#cccccc");
        }catch (Exception e){
            return;
        }
    }

    /**
     * Request code passed to the photo picker and matched again in onActivityResult.
     */
    private final static int OPEN_DCMI_CODE = 1001;

    /**
     * Passing the current selected list preselects those photos. maxNum must parse as a plain
     * integer; for example, "3" allows up to three photos.
     */
    private void openDcmi(String upLoadurl,String maxNum) {
        uploadUrl = upLoadurl;
        new PhotoSelectBuilder().
                selected(selected).
                maxSelect(Integer.parseInt(maxNum)).
                openWithFragment(this,OPEN_DCMI_CODE);
    }

    /**
     * Scans every installed package and compares names without regard to case, so the cost grows
     * with the number of installed apps. The launch helpers below use it to choose between
     * starting an app and opening its download page.
     */
    public boolean isAvilible(Context context, String packageName){
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for(int i = 0; i < pinfo.size(); i++){
            String pn = pinfo.get(i).packageName;
            if(pn.equalsIgnoreCase(packageName)){
                return true;
            }
        }
        return false;
    }

    /**
     * 唤起滴滴
     */
    private void checkDD(){
        // If the package is missing, a web download page opens through ACTION_VIEW. If it is
        // installed, its launcher intent starts in a new task, and a null launcher intent is
        // ignored.
        if (!isAvilible(getActivity(), "com.sdu.didi.psnger")){
            Uri uri=Uri.parse("http://app.qq.com/#id=detail&appid=100884080");
            Intent intent=new Intent(Intent.ACTION_VIEW,uri);
            startActivity(intent);
        }else{
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.sdu.didi.psnger");
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * 唤起zmyp
     */
    private void checkZmyp() {
        // Same install-or-download choice as checkDD, for a different package.
        if (!isAvilible(getActivity(), "com.pinzhi365.wxshop")){
            Uri uri=Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.pinzhi365.wxshop");
            Intent intent=new Intent(Intent.ACTION_VIEW,uri);
            startActivity(intent);
        }else{
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.pinzhi365.wxshop");
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }
    /**
     * 唤起品智e购
     */
    private void checkPinZhiItem() {
        // Same install-or-download choice, for another package.
        if (!isAvilible(getActivity(), "com.pinzhi.activity")){
            Uri uri=Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.pinzhi.activity");
            Intent intent=new Intent(Intent.ACTION_VIEW,uri);
            startActivity(intent);
        }else{
            Intent  intent  =  getActivity().getPackageManager().getLaunchIntentForPackage("com.pinzhi.activity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void checkIfNeedUpdataOa() {
    }

    /**
     * 唤起Oa办公
     */
    private void checkOaItem() {
        // While InstallOAService is listed as running, the launch is refused with a wait message.
        // Otherwise openOA tries to start the app at once.
        if (isServiceWork(getActivity(), InstallOAService.class.getName())) {
            showToast("OA办公正在初始化,请稍候再试...");
            return;
        }
        openOA();
    }

    /**
     * 唤起OA
     */
    private void openOA(){

        PackageManager pm = getActivity().getPackageManager();
        // Looks up the launcher activity of the package named in Constants.oaPackegName. A null
        // intent means no launchable activity was found, which is shown through toas and logged.
        Intent intent = pm.getLaunchIntentForPackage(Constants.oaPackegName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.i("devlog","start " + Constants.oaPackegName + "@" + intent);
            startActivity(intent);
        } else {
            toas("OA办公打开失败");
            Log.e("devlog","pm " + pm.toString() + " no find intent " + Constants.oaPackegName);
        }
    }

    private void openVideo(String videoURL,String videoContentUrl) {
        // A null or empty video URL stops here with a toast. The detail URL is passed on unchecked
        // and may be the text "null" when the page omitted it.
        if(videoURL==null||videoURL.isEmpty()){
            showToast("视频地址无效");
            return;
        }
        Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
        intent.putExtra("videoURL",videoURL);
        intent.putExtra("videoContentUrl",videoContentUrl);
        startActivity(intent);
    }

    private void showToast(String msg){
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * Prefers primary external storage when it is mounted or not removable, and otherwise uses the
     * app cache directory. The separator plus "/AppFiles" yields a doubled slash, as in
     * "/storage/emulated/0//AppFiles", which the file system reads as one slash.
     */
    public String getDiskCacheDir() {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = Environment.getExternalStorageDirectory().getPath();
        } else {
            cachePath = getActivity().getCacheDir().getPath();
        }
        return cachePath+ File.separator+"/AppFiles";
    }

    /**
     * An empty or null URL stops with a toast. Otherwise the image is downloaded into
     * getDiskCacheDir()/image under a name made from the current millisecond count plus ".jpg".
     */
    private void saveImage(final String imageUrl){
        if(imageUrl==null||imageUrl.isEmpty()){
            showToast("图片路径错误");
            return;
        }

        execute(new DownLoadTask() {
            @Override
            String fileName() {
                return System.currentTimeMillis()+".jpg";
            }

            @Override
            String savePath() {
                return getDiskCacheDir()+"/image";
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
                }catch (FileNotFoundException e){
                    e.printStackTrace();
                }
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file:///sdcard/AppFiles/")));
            }
        });
    }

    private void shareWeChat(final String type,String tittle,String content,String image,String shareUrl){
        // WeChat types require the WeChat client to be installed. The app id is registered with
        // the client before each request.
        if(type.equals("1")||type.equals("2")){
            if (!isAvilible(getActivity(), "com.tencent.mm")){
                showToast("请先安装微信!");
            }else {
                IWXAPI api;
                api = WXAPIFactory.createWXAPI(getActivity(),"YOUR_WECHAT_APP_ID",false);
                api.registerApp("YOUR_WECHAT_APP_ID");
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = tittle;
                msg.description = content;

                // The thumbnail comes from a bundled drawable scaled to 200×200. The image
                // argument is used only by the QQ branches.
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.wechat_icon);
                Bitmap sizeBitmap = Bitmap.createScaledBitmap(thumb,200,200,true);
                msg.setThumbImage(sizeBitmap);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // shareWeChat passes a millisecond string here, so the transaction id is two
                // millisecond counts run together.
                req.transaction = buildTransaction(String.valueOf(System.currentTimeMillis()));
                req.message = msg;
                // "1" sends the link to a chat session; "2" posts it to the timeline scene.
                req.scene = type.equals("1") ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
            }
        }else {
            if (!isAvilible(getActivity(), "com.tencent.mobileqq")){
                showToast("请先安装QQ!");
            }else {
                final Bundle params = new Bundle();
                // "3" shares to QQ with one imageUrl string. Any other type outside the WeChat
                // ones shares to Qzone, which takes the image as a one-element list.
                if(type.equals("3")){
                    params.putInt("req_type", 1);
                    params.putString("title",tittle);
                    params.putString("summary",content);
                    params.putString("targetUrl",shareUrl);
                    params.putString("imageUrl",image);
                    params.putString("cflag", "其它附加功能");

                    // Share calls go through the UI thread because shareWeChat is reached from the
                    // JavaScript thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTencent.shareToQQ( getActivity(), params, mIUiListener);
                        }
                    });

                }
                else {
                    params.putInt("req_type", 1);
                    params.putString("title", tittle);
                    params.putString("summary",content);
                    params.putString("targetUrl",shareUrl);
                    ArrayList<String> imgUrlList = new ArrayList<String>();
                    imgUrlList.add(image);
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
    }

    // 生成唯一请求标识
    private String buildTransaction(final String type) {
        // Appends the current millisecond count to type, so "abc" gives "abc" followed by the
        // digits. A null type gives just the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Packs the live-stream details into extras for LivePlayNewActivity. The title goes under the
     * key "tittle", spelled as written, while startLiveRecord uses "title".
     */
    private void startLive(String title,String live_id,String flvUrl,String user_id,String chatroom_id){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("tittle", title);
        bundle.putString("live_id", live_id);
        bundle.putString("flvUrl",flvUrl);
        bundle.putString("user_id",user_id);
        bundle.putString("chatroom_id",chatroom_id);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), LivePlayNewActivity.class);
        startActivity(intent);
    }
    private void startLiveRecord(String flvUrl,String liveItemId,String user_id,String tittle){
        // A missing liveItemId stops the launch with a toast. The other fields pass through as
        // given, possibly as the text "null".
        if(liveItemId==null||liveItemId.isEmpty()){
            showToast("视频地址无效");
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("flvUrl",flvUrl);
        bundle.putString("liveItemId",liveItemId);
        bundle.putString("user_id",user_id);
        bundle.putString("title",tittle);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), LiveRecordActivity.class);
        startActivity(intent);
    }

    /**
     * Loading dialog that WebViewClientImpl shows and dismisses. It is created in
     * onActivityCreated.
     */
    WebViewDialogFragment webViewDialogFragment;
    /**
     * Last URL loaded inside the WebView. It is set by shouldOverrideUrlLoading or taken from the
     * currentUrl argument.
     */
    String currentUrl;

    @InjectView(R.id.webview)
    WebView webView;

    @Override
    public void finishedInput(String result) {
        sendInputToJs(result);
    }

    /**
     * Kept in a field because the runnable in openNativeKeyboard shows the dialog after the method
     * has returned.
     */
    InputDialogFragment inputDialogFragment ;

    private void openNativeKeyboard(String defult,String maxNum){
        // The dialog is created and wired on the calling thread, then shown on the UI thread
        // through the child fragment manager.
        inputDialogFragment = InputDialogFragment.instence(defult,maxNum);
        inputDialogFragment.inputCallBack = this;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                inputDialogFragment.show(getChildFragmentManager(), InputDialogFragment.class.getName());
            }
        });
    }

    private static String jsEscape(String s){
        // Makes text safe inside a quoted JavaScript string. Backslashes are doubled first, so the
        // backslashes added by the later replacements are not doubled again. For example, it's
        // becomes it\'s and a line break becomes \n. A null input stays null.
        return s == null ? null : s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    private void sendInputToJs(final String content){
        // escape the text so it stays inside the JavaScript string literal
        final String escaped = content == null ? null
                : content.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:receiveNativeInput('"+ escaped +"')");
            }
        });
    }

    public void reLoad(){
        // Clears needReload and reloads the page on the UI thread. It is reached from the reLoad
        // command on the JavaScript thread and from onResume.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                needReload = "0";
                webView.reload();
            }
        });
    }

    /**
     * Calls the page's global openBottomSheet function on the UI thread. It is public so a host
     * screen can trigger it.
     */
    public void openBottomSheet() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:openBottomSheet()");
            }
        });
    }

    private void newWebActivity(String data,String statusBarColor,boolean x5){
        // A null or empty URL does nothing. Otherwise NewMainActivity opens with the URL, status
        // bar color and x5 flag as extras.
        if(data==null||data.isEmpty()){
            return;
        }
        Intent intent = new Intent(getActivity(),NewMainActivity.class);
        intent.putExtra("localUrl",data);
        intent.putExtra("statusBarColor",statusBarColor);
        intent.putExtra("x5",x5);
        startActivity(intent);

    }
    private void closeWindow(){
        // Finishes the whole host activity, not only this fragment.
        getActivity().finish();
    }


    /**
     * Photos chosen for the pending upload. The list is passed to the picker as a preselection,
     * filled in onActivityResult and cleared after a completed upload.
     */
    private ArrayList<PhotoInfo> selected = new ArrayList<>();

    private void uploadImage() {
        // An empty selection stops with a toast before any network work.
        if(selected==null||selected.isEmpty()){
            showToast("图片文件获取失败");
            return;
        }

        doUpload();
    }

    private void doUpload(){

        // Posts the selected photos to the URL the page gave in upLoadImage. On completion,
        // requsetCode and the response body go to androidUpLoadFinished, and the list is emptied
        // so the next picker starts with nothing selected. An error is only logged, so the
        // selection is kept.
        execute(uploadUrl,new UpLoadTask() {
            @Override
            ArrayList<PhotoInfo> files() {
                return selected;
            }

            @Override
            void onError(String message) {
                Log.i("devlog","onError = "+message );
            }

            @Override
            void onCompleted(String body) {
                Log.i("devlog","body="+body);

                Log.i("devlog","onCompleted");
                webView.loadUrl("javascript:androidUpLoadFinished('"+requsetCode+"','"+body+"')");

                selected.clear();
            }
        });
    }

    private void cleanCacheFoler(){
        File file = new File("/sdcard/AppFiles/image/");
        if(file.exists()&&file.isDirectory()){
            for(File cFile : file.listFiles()){
                cFile.delete();
            }
        }
    }


    /**
     * A single dialog, created on first use by showProgressDialog and then reused.
     */
    private ProgressDialog progressDialog;

    private void nativePay(String type,String dealer_no,String transfer_amount){
        // Passes the dealer number, amount and payment type to PayMainActivity under NUM, MONEY
        // and PAYTYPE. A PaySucess event, when one is posted, is relayed to the page by paySucess.
        Intent intent = new Intent(getActivity(), PayMainActivity.class);
        intent.putExtra("NUM",dealer_no);
        intent.putExtra("MONEY",transfer_amount);
        intent.putExtra("PAYTYPE",type);
        startActivity(intent);
    }

    /**
     * Sends the params as form parameters through EasyHttp, whose common headers carry the page
     * cookies. Both callbacks switch to the UI thread before calling nativePostResult with the
     * page's requestCode.
     */
    private void nativePost(final String requestCode,String url, Map<String, String> params) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        EasyHttp.post(url).params(httpParams).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(final ApiException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On error, the message is escaped into a quoted string, so the page gets
                        // nativePostResult('7','message').
                        webView.loadUrl("javascript:nativePostResult('"+requestCode+"','"+jsEscape(e.getMessage())+"')");
                    }
                });
            }

            @Override
            public void onSuccess(final String response) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success, the body is inserted without quotes, so a JSON response
                        // reaches the page as an object: nativePostResult('7',{"ok":1}).
                        webView.loadUrl("javascript:nativePostResult('"+requestCode+"',"+response+")");
                    }
                });
            }
        });
    }
    private void location(final String requsetCode){
        // Each request creates its own AMap client with address lookup turned on.
        final AMapLocationClient mlocationClient = new AMapLocationClient(getActivity());
        final AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mLocationOption.setNeedAddress(true);
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                Log.i("devlog","amapLocation="+amapLocation);
                // The first non-null result is posted as a LocationSucess event, and the client is
                // then stopped and destroyed, so the 2000 ms interval brings no further fixes. A
                // result with a non-zero error code is still posted, and locationSucess decides
                // what the page sees.
                if(amapLocation != null){

                    LocationSucess sucess = new LocationSucess();
                    sucess.amapLocation = amapLocation;
                    sucess.requsetCode = requsetCode;
                    EventBus.getDefault().post(sucess);
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                    if(amapLocation.getErrorCode() == 0){
                        //定位成功回调信息，设置相关消息
                        amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                        amapLocation.getLatitude();//获取纬度
                        amapLocation.getLongitude();//获取经度
                        amapLocation.getAccuracy();//获取精度信息

                    }
                }
            }
        });
        //设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setInterval(2000);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Subscribe
    public void locationSucess(final LocationSucess sucess){
        // An error code of 0 means the fix succeeded. The page then gets the escaped address;
        // otherwise it gets a fixed failure message. The requsetCode is echoed either way, and the
        // call runs through runOnUiThread because EventBus delivers on the posting thread.
        if(sucess.amapLocation.getErrorCode() == 0){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:locationSucess('"+sucess.requsetCode+"','"+jsEscape(sucess.amapLocation.getAddress())+"')");
                }
            });
        }else{
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:locationSucess('"+sucess.requsetCode+"','获取地理位置信息失败')");
                }
            });
        }

    }

    @Subscribe
    public void paySucess(final PaySucess sucess){
        // Passes the payment event's ta_id to the page's paySucess function on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:paySucess('"+sucess.ta_id+"')");
            }
        });
    }

    private void saveData(String key, String value) {

        // Only the "UserId" key also becomes a push alias of type "sx". The callback logs the same
        // line whether or not the alias was added. The value is stored in shared preferences for
        // every key.
        if(key.equals("UserId")){
            //首先初始化友盟推送信息
            PushAgent mPushAgent;
            mPushAgent=PushAgent.getInstance(getActivity());
            mPushAgent.addAlias(value, "sx", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    Log.i("devlog","add Alias sucess" );
                }
            });
        }
        SharedPreferencesUtil.put(getActivity(), key, value);

    }

    private void openBySystem(String url){
        // Hands the URL to whichever app handles ACTION_VIEW for it.
        Uri uri = Uri.parse(url);
        Intent intent= new Intent(Intent.ACTION_VIEW,uri);
        startActivity(intent);
    }

    private void modifyChatName(String name){
        // Updates the chat nickname through the NIM user service. The outcome is only logged.
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        fields.put(UserInfoFieldEnum.Name, name);

        NIMClient.getService(UserService.class).updateUserInfo(fields)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        Log.i("devlog","MODIFY NAME Success");
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.i("devlog","MODIFY NAME failed code="+code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Log.i("devlog","MODIFY NAME exception = "+exception.getMessage() );
                    }
                });
    }

    private void modifyChatIcon(String icon){
        // Updates the chat avatar with no callback, so the page is not told whether the update
        // worked.
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>();
        fields.put(UserInfoFieldEnum.AVATAR, icon);
        NIMClient.getService(UserService.class).updateUserInfo(fields);
    }

    private void logonOut(){
        // Logging out deletes every stored Activity row and clears all shared preferences,
        // including UserId. It then stops StepService, and any exception from stopping the service
        // is ignored.
        ActivityDao activityDao = BaseApplication.getInstance().getDaoSession().getActivityDao();
        activityDao.deleteAll();
        SharedPreferencesUtil.clear(getActivity());
        try{
            Intent intent = new Intent(getActivity(), StepService.class);
            getActivity().stopService(intent);
        }catch (Exception e){

        }
    }


    private void scanner(){
        // Opens the scanner screen.
        Intent intent = new Intent(getActivity(),ScannerActivity.class);
        startActivity(intent);
    }

    private void shake(String url, String dp_id){
        // Opens the shake screen with the page's url and dp_id.
        Intent intent = new Intent(getActivity(), ShakeActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("dp_id", dp_id);
        startActivity(intent);
    }

    private void parsePic(final String base64) {
        // The QR decode runs in doInBackground. postResult replies only while the host activity is
        // not finishing.
        execute(new SyncTask<com.google.zxing.Result>() {
            @Override
            public com.google.zxing.Result doInBackground() {
                return CodeUtils.analyzeBytes(base64);
            }

            @Override
            public void postResult(com.google.zxing.Result result) {

                if(!getActivity().isFinishing()){
                    StringBuilder sb = new StringBuilder();
                    if(result!=null){
                        // A decoded text such as abc gives {'code':'1','msg':'abc'}, and a failed
                        // decode gives code '0'. That whole string is escaped again and passed
                        // inside quotes, so androidParseResult receives it as one string.
                        sb.append("{'code':'1','msg':'");
                        sb.append(jsEscape(result.getText())).append("'}");

                    }else {
                        sb.append("{'code':'0','msg':'图片非二维码图片'}");
                    }
                    webView.loadUrl("javascript:androidParseResult('"+jsEscape(sb.toString())+"')");
                }

            }

        });
    }
    private String getTodayNum(){
        // Today's date in yyyy-MM-dd form, in the default time zone, is the key for the step
        // query. The first matching StepData gives the count, "0" is used when none match, and the
        // count is also shown as a toast.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd" );
        String TODAY = sdf.format( date );
        String num = "0";
        StepDataDao stepDataDao = BaseApplication.getInstance().getDaoSession().getStepDataDao();
        List<StepData> stepDataList = stepDataDao.queryBuilder().where(StepDataDao.Properties.Today.eq(TODAY)).list();
        if(stepDataList!=null&&!stepDataList.isEmpty()){
            num  =  stepDataList.get(0).getStep();
        }
        showToast(num);
        return num;
    }

    private void activityStart(String user_id,String activity_id,String actTimeStart,String actTimeEnd){
        // Keeps one record per user. If any stored Activity already has this user_id, nothing
        // changes. Otherwise the record is inserted and StepService is started if it is not
        // running.
        ActivityDao activityDao = BaseApplication.getInstance().getDaoSession().getActivityDao();
        List<Activity> activities = activityDao.queryBuilder().list();
        if(activities!=null&&!activities.isEmpty()){
            for(Activity activity : activities){
                if(activity.getUser_id().equals(user_id)){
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
        startServiceForStrategy();
    }

    private void registWechat() {
        // Sets BaseApplication.bindWechatBySelf before the auth request is sent. The user info
        // later arrives as a WechatLoginEvent and reaches the page through callJSFun.
        BaseApplication.bindWechatBySelf = true;
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(),"YOUR_WECHAT_APP_ID",false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }

    @Subscribe
    public void callJSFun(WechatLoginEvent event){
        // Builds an object literal with single quotes and passes it without quotes, so
        // androidWechatLogin receives an object with open_id, nick_name, header_image and sex.
        // nick_name goes through jsEscape.
        if(event!=null){
            try{
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("{'open_id':'").append(event.open_id).append("',");
                stringBuilder.append("'nick_name':'").append(jsEscape(String.valueOf(event.nick_name))).append("',");
                stringBuilder.append("'header_image':'").append(event.header_image).append("',");
                stringBuilder.append("'sex':'").append(event.sex).append("'");
                stringBuilder.append("}");
                webView.loadUrl("javascript:androidWechatLogin(" + stringBuilder.toString() + ")");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Subscribe
    public void jumpDrawList(JumpDrawList event){
        // Loads the prize record page into this WebView with the same user_agent and device
        // parameters as the home URL.
        if(event!=null){
            try{
                Map<String,String> info = CommonUtil.getDriveInfoMap(getActivity());
                webView.loadUrl(Constants.WEBURL+"/prizeRecord.html?user_agent=0&user_imei="+info.get("driverId")+"&user_vendor="+info.get("model"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Subscribe
    public void loadCustomUrl(final CustomUrlEvent event){
        // Loads the event's URL into this WebView on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(event.url);
            }
        });
    }

    class WebViewClientImpl extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only active when the fragment was created with needShowProgress. A value of 100
            // means the page has finished loading; any lower value shows the dialog again.
            if(!needShowProgress){return;}
            if(webViewDialogFragment!=null && !getActivity().isFinishing()){
                if(newProgress==100){
                    Log.i("devlog", "LOAD FINISH TIME = " + System.currentTimeMillis());
                    webViewDialogFragment.dismiss();
                }else {
                    Log.i("devlog", "LOAD TIME = " + System.currentTimeMillis());
                    webViewDialogFragment.show();
                }
                super.onProgressChanged(view, newProgress);
            }
        }
    }







    private void openMapActivuty(){
        // A non-empty cached list opens the map at once. A null or empty list triggers a fresh
        // fetch first.
        if(companyList!=null&&!companyList.isEmpty()){
            Intent intent = new Intent(getActivity(), MapActivity.class);
            intent.putParcelableArrayListExtra("companyList",companyList);
            startActivity(intent);
        }else {
            loadAddressData();
        }
    }

    private void loadAddressData(){
        // Shows a non-cancelable dialog, fetches the shop addresses, and opens the map when the
        // response is parsed.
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
                com.velteto.accompanying.activity.entity.Result result = invoke(response,com.velteto.accompanying.activity.entity.Result.class);
                // A response with no result list gives an empty list, and the map still opens.
                // Because the list is empty, the next openMap fetches again.
                if(result.result!=null){
                    companyList = result.result;
                }else {
                    companyList =new ArrayList<>();
                }
                Intent intent = new Intent(getActivity(), MapActivity.class);
                intent.putParcelableArrayListExtra("companyList",companyList);
                startActivity(intent);
            }

        });
    }

    private void showProgressDialog(String message){
        // Reuses one dialog and makes it non-cancelable, so only dismissProgress closes it.
        if(progressDialog==null){
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    private void setProgressMsg(String msg){
        if(progressDialog!=null){
            progressDialog.setMessage(msg);
        }
    }
    private void dismissProgress(){
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    private void startServiceForStrategy(){
        // Starts StepService only when it is not already running.
        if (!isServiceWork(getActivity(), StepService.class.getName())) {
            setupService(true);
        }else{//StepService服务在运行
            setupService(false);
        }
    }

    private void setupService(boolean flag) {
            Intent intent = new Intent(getActivity(), StepService.class);
            if(flag) {
                getActivity().startService(intent);
            }
    }

    /**
     * Checks at most 40 running services and compares class names exactly. On newer Android
     * versions, this call reports only the app's own services, and that includes the two service
     * classes checked in this fragment.
     */
    public boolean isServiceWork(Context mContext, String serviceName) {
        //方式一：ActivityManager 获取service的方式来进行判断
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> myList = myManager.getRunningServices(40);
        if (myList.size() > 0) {
            for (int i = 0; i < myList.size(); i++) {
                String mName = myList.get(i).service.getClassName().toString();
                if (mName.equals(serviceName)) {
                    isWork = true;
                    break;
                }
            }
            return isWork;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // The plugin connection is removed first. The WebView is then cleared and destroyed, and
        // the EventBus unregister stops further events from calling page functions.
        PluginManager.getInstance().removeServiceConnection(this);
        super.onDestroy();
        webView.removeAllViews();
        webView.destroy();
        EventBus.getDefault().unregister(this);
    }

}
