/*
 * Hosts a web page in a WebView and bridges it to native screens for payment, photo picking and ID
 * card capture. The page URL comes from the "url" intent extra, and its host decides which links
 * stay inside the WebView. Page scripts call methods on the object registered as "android". Those
 * calls start native screens, and the results come back through onActivityResult or an EventBus
 * payment event. Each result is then pushed into the page by loading a "javascript:" URL that
 * calls a named page function. The EventBus registration made in init is released in onDestroy.
 */
package com.velteto.accompanying.basic.oa;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.velteto.accompanying.base.BuildConfigWapper;
import com.velteto.accompanying.base.activity.NewBaseActivity;
import com.velteto.accompanying.base.listener.DialogClickListener;
import com.velteto.accompanying.base.model.bean.SubminOrderInfo;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.LogS;
import com.velteto.accompanying.base.utils.SPUtils;
import com.velteto.accompanying.base.utils.ToastUtils;
import com.velteto.accompanying.basic.R;
import com.velteto.accompanying.basic.R2;
import com.velteto.lib.rolmexselectfile.PhotoSelectBuilder;
import com.velteto.lib.rolmexselectfile.modle.PhotoInfo;
import com.velteto.paysdk.model.PayDataInfo;
import com.velteto.paysdk.model.PayFinish;
import com.velteto.paysdk.utils.VeltetoPayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * @description: 东方路web页面
 */
public class OaRoadWebActivity extends NewBaseActivity implements DialogClickListener {

    /**
     * Request codes tell apart the three kinds of result that onActivityResult handles; each must
     * be distinct.
     */
    private static final int CODE_TO_INTEGRATE_FOR_RESULT = 101;
    private static final int CODE_TO_SELECT_PHOTO = 10086;
    private static final int CODE_TO_IDCARD_RESULT = 10088;

    @BindView(R2.id.webView)
    WebView webView;

    @BindView(R2.id.downloadText)
    TextView downloadText;

    @BindView(R2.id.progressView)
    LinearLayout progressView;

    /**
     * Starts empty and is replaced in init; its host is compared against each clicked link to
     * decide whether the link stays in the WebView.
     */
    private String webUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_oa_road_web;
    }

    //OAWeb提交原始单
    public void toSubminOrder(Activity mActivity , String data) {
        try {
            // Any parse or mapping failure, including malformed JSON from the page, falls into the
            // catch and only shows a toast; a null result from Gson skips payment silently.
            SubminOrderInfo orderInfo = CheckTextUtil.getGson().fromJson(data, SubminOrderInfo.class);
            if ( orderInfo != null ) {
                PayDataInfo payDataInfo = new PayDataInfo();
                payDataInfo.userId = orderInfo.user_id;
                payDataInfo.source = orderInfo.source;
                payDataInfo.pay_amount = orderInfo.pay_amount;
                payDataInfo.back_url = orderInfo.back_url;
                payDataInfo.ch_way = orderInfo.ch_way;
                payDataInfo.order_no = orderInfo.order_no;
                payDataInfo.user_oa = orderInfo.user_oa;
                payDataInfo.deep_color = orderInfo.deep_color;
                payDataInfo.shallow_color = orderInfo.shallow_color;
                payDataInfo.pay_source = orderInfo.pay_source;
                payDataInfo.user_type = orderInfo.user_type;
                payDataInfo.sysid = orderInfo.sysid;
                payDataInfo.extra_flag = orderInfo.extra_flag;
                //配置固定参数
                payDataInfo.flag = 51;
                payDataInfo.signKey = BuildConfigWapper.PAY_SIGNKEY;
                payDataInfo.privateKey = BuildConfigWapper.PAY_PRIVATEKEY;
                payDataInfo.wxAppId ="";

                //根据APi选择测试环境还是正式环境
                VeltetoPayUtils.setIsProduct(BuildConfigWapper.DEBUG);
                VeltetoPayUtils.goPayPage(mActivity, payDataInfo, BuildConfigWapper.PAY_SX_API);
            }
        }catch ( Exception e) {
            ToastUtils.showToast("数据异常");
        }
    }

    //收银台返回值
    @Subscribe
    public void payRel( PayFinish payInfo ) {
        // Only events whose code is 51 reach the page, matching the flag set in toSubminOrder.
        if ( payInfo != null && payInfo.code == 51) {
            // The message is concatenated without quotes, so the page evaluates it as a JavaScript
            // expression, not as a string literal.
            webView.loadUrl("javascript:eastRoadPayResult("+payInfo.message+")");
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Registering here lets payRel receive PayFinish events while the activity is alive;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        webUrl = getIntent().getStringExtra("url");
        //换背景
        progressView.setBackgroundResource(R.mipmap.oa_road_bg);
        initData();
        //Web视图
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressView.setVisibility(View.VISIBLE);
                LogS.i("==- onPageStarted :   OaRoadWebActivity");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressView.setVisibility(View.GONE);
                LogS.i("==- onPageFinished :   OaRoadWebActivity");
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                LogS.i("==- shouldOverrideUrlLoading :   OaWebActivity url=" + url);
                // Because && binds tighter than ||, this reads as tel: links, or http(s) links to
                // another host. For example, with webUrl on a.com, a link to b.com/x goes to an
                // external app, while a link to a.com/y is loaded in place below.
                if (url.startsWith("tel:") || url.startsWith("http") && !TextUtils.equals(request.getUrl().getHost(), Uri.parse(webUrl).getHost())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // Loading the URL here and returning true keeps every remaining link inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Map<String, String> requestHeaders = request.getRequestHeaders();
                return super.shouldInterceptRequest(view, request);
            }
        });
        //支持File上传
        webView.setWebChromeClient(new WebChromeClient(){
            @TargetApi(21)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The callback is kept so onActivityResult can answer it; the WebView waits for
                // onReceiveValue before it can show another chooser.
                filePickCallback = filePathCallback;
                PhotoSelectBuilder selectBuilder = new PhotoSelectBuilder();
                //设置样式
                selectBuilder.setThemeId(2);
                //最多选择
                selectBuilder.maxSelect(1);
                //设置是否拍照
                selectBuilder.setCamera(false);
                selectBuilder.setCrop(false);
                //跳转并传入requestCode
                selectBuilder.open(OaRoadWebActivity.this, CODE_TO_SELECT_PHOTO);
                return true;
            }
        });
        //WebView的配置
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT > 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    public void initData() {
        // The interface is added before loadUrl so the page that is loaded next can see the
        // "android" object.
        webView.addJavascriptInterface(new WebInterface(), "android");
        webView.loadUrl(webUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and only leaves the activity when the history is
        // empty.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init so the bus no longer holds this activity after it
        // is gone.
        EventBus.getDefault().unregister(this);
        webView.destroy();
    }

    /**
     * js调用Android方法接口
     */
    class WebInterface {

        /**
         * h5 调用关闭网页
         */
        @JavascriptInterface
        public void jsFinished() {
            OaRoadWebActivity.this.finish();
        }

        //参数为空时提示
        @JavascriptInterface
        public void downloadImgs(String data) {
            // Only an empty or null argument has an effect here, showing a toast.
            if (data == null || data.isEmpty()) {
                showToast("参数有误");
            }
        }

        @JavascriptInterface
        public void takeIdcardImage( String data) {
            LogS.i("==- takeIdcardImage " + data );
            // The page's data string is passed through unchanged; the result returns via
            // onActivityResult with CODE_TO_IDCARD_RESULT.
            Intent intent = new Intent(OaRoadWebActivity.this, IDCardActivity.class);
            intent.putExtra("data", data);
            startActivityForResult(intent, CODE_TO_IDCARD_RESULT);
        }

        //对比版本
        @JavascriptInterface
        public void version( String newVersion ) {
            // The stored version defaults to empty, so the first call with any non-empty version
            // counts as new and clears the cache.
            String oldVersion = SPUtils.get().getString("VERSION_ROAD", "");
            LogS.i("Net==-  新版本："+newVersion + "旧版本："+oldVersion);
            if ( !oldVersion.equals(newVersion)) {
                SPUtils.get().put("VERSION_ROAD", newVersion);
                //清除缓存
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.clearCache(true);
                        webView.reload();
                        LogS.i("Net==-抢出缓存");
                    }
                });
            }
        }

        @JavascriptInterface
        public void eastRoadPay( String data ) {
            LogS.i("Net==- eastRoadPa~~~  " + data);
            // Hands the raw JSON to toSubminOrder, which opens the payment page; the outcome comes
            // back later through payRel.
            toSubminOrder(OaRoadWebActivity.this, data);
        }
    }

    //文件方法回调
    private ValueCallback<Uri[]> filePickCallback;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch handles one request code. Only the ID card branch also checks for RESULT_OK,
        // so the other two run for cancelled results too.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_TO_INTEGRATE_FOR_RESULT) {
            if ( data != null) {
                Bundle resultBundle = data.getExtras();
                if (resultBundle == null) {
                    return;
                }
                // When result_type matches neither success nor failure, nothing is sent to the
                // page.
                if (resultBundle.getInt("result_type") == CodeUtils.RESULT_SUCCESS) {
                    //返回成功
                    String result = resultBundle.getString("result_string");
                    // "edit" is sent as an empty string. Any other result is escaped by
                    // JSONObject.quote into a JavaScript string literal, so a"b becomes "a\"b".
                    if ( "edit".equals(result) ) {
                        webView.loadUrl("javascript:getQrCodeString('')");

                    }else {
                        webView.loadUrl("javascript:getQrCodeString(" + JSONObject.quote(result) + ")");
                    }
                } else if (resultBundle.getInt("result_type") == CodeUtils.RESULT_FAILED) {
                    //返回二维码格式错误
                    ToastUtils.showToast("数据错误");
                }
            }else {
                ToastUtils.showToast("数据为空");
            }
        }else if(requestCode == CODE_TO_SELECT_PHOTO) { //选择文件回调
            if (filePickCallback != null) {
                // A cancelled or empty pick still answers the callback with an empty array, so the
                // page's file input does not stay waiting.
                if (data == null) {
                    filePickCallback.onReceiveValue(new Uri[]{});
                    return;
                }
                List<PhotoInfo> list = (ArrayList<PhotoInfo>) data.getExtras().getSerializable("mSelectPhotoList"); //图片信息
                if (list == null || list.isEmpty()) {
                    filePickCallback.onReceiveValue(new Uri[]{});
                    return;
                }
                //回传file的地址
                List<Uri> fileUriList = new ArrayList<>();
                for (PhotoInfo pictureInfo : list) {
                    fileUriList.add(Uri.fromFile(new File(pictureInfo.getPhotoPath())));
                }
                filePickCallback.onReceiveValue(fileUriList.toArray(new Uri[0]));
            }
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == CODE_TO_IDCARD_RESULT) {
            if (data != null && data.hasExtra("data")){
                //参数传给H5
                webView.loadUrl("javascript:getIdcardImg('" + data.getStringExtra("data") + "')");
            }
        }
    }

    @Override
    public void toDialogClick(int type, String flag) {
        // Only the "finish" flag closes the activity; the type argument is not used.
        if ( "finish".equals(flag)) {
            finish();
        }
    }
}
