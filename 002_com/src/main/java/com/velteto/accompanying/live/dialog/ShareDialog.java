/*
 * Builds a bottom sheet that shares one live broadcast to a WeChat chat, to WeChat Moments, or as
 * a copied link. Every share button ends in getWechatInfo, which posts the user id, live id and a
 * share path to the server. It then branches on a scene code: "101" copies the returned text, "0"
 * builds a mini-program card, and any other code sends a webpage message. The chat button first
 * fetches an oakey through getRecommend and forwards it as the recommend argument. The LiveDetail
 * is put into the fragment arguments by getInstance and read back in onCreate, so every handler
 * relies on that order.
 */
package com.velteto.accompanying.live.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.velteto.accompanying.base.app.BaseApplication;
import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.fragment.NewBaseBottomSheetDialogFragment;
import com.velteto.accompanying.base.model.bean.LiveDetail;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.model.bean.ShareInfo;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.ImageUtils;
import com.velteto.accompanying.base.utils.SPUtils;
import com.velteto.accompanying.base.utils.ToastUtils;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The execute/FragmentTask request helper and the getTheme, getLayoutId and init hooks overridden
 * below come from NewBaseBottomSheetDialogFragment.
 */
public class ShareDialog extends NewBaseBottomSheetDialogFragment {

    /**
     * Set once in onCreate from the "liveDetail" argument; it is null when no LiveDetail was
     * stored, which is why the Moments and link handlers test it first.
     */
    private LiveDetail liveDetail;

    /**
     * init hides and disables this row when liveDetail.img equals "shareImg"; the binding's unbind
     * sets the field back to null.
     */
    @BindView(R2.id.lianjie_share)
    LinearLayout lianjie_share;
    /**
     * init always makes this row invisible and disabled, so its dismiss handler cannot be reached
     * by a tap.
     */
    @BindView(R2.id.jubao_share)
    LinearLayout jubao_share;

    @OnClick(R2.id.close)
    void closeClick() {
        dismiss();
    }

    @OnClick(R2.id.weixin_share)
    void weixin_share() {
        // Chat sharing needs an oakey first, so it goes through getRecommend, which continues with
        // scene "1".
        getRecommend();
    }

    @OnClick(R2.id.pengyouquan_share)
    void pengyouquan_share() {
        if (liveDetail != null) {
            // Moments sharing skips the oakey step and passes an empty recommend; scene "2"
            // reaches the webpage branch, and because it is not "1" share() picks the timeline
            // scene.
            getWechatInfo(SPUtils.get().getString(AppConfig.USERID), liveDetail.live_id + "", "2", "");
        }
    }

    @OnClick(R2.id.lianjie_share)
    void lianjie_share() {
        // Requires a non-empty pull_url, although the text copied in the "101" branch is
        // result.data from the server, not pull_url.
        if (liveDetail != null && !TextUtils.isEmpty(liveDetail.pull_url)) {
            getWechatInfo(SPUtils.get().getString(AppConfig.USERID), liveDetail.live_id + "", "101", "");
        }
    }

    @OnClick(R2.id.jubao_share)
    void jubao_share() {
        dismiss();
    }

    // 获取分享用的 oakey，再发起微信好友分享
    private void getRecommend() {
        execute(new FragmentTask<String>() {
            @Override
            public Observable<Result<String>> doInBackground(final Map<String, Object> params, ApiService api) {
                // The base params map is sent unchanged as the JSON body; this task adds no fields
                // of its own.
                return api.getShareOaKey(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params)));
            }

            @Override
            public void postResult(Result<String> result) {
                // Needs code 200 and non-null data; the oakey string becomes recommend with scene
                // "1". Any other response only shows the server message.
                if (result.code == 200 && result.data != null) {
                    String data = result.data;
                    getWechatInfo(SPUtils.get().getString(AppConfig.USERID), liveDetail.live_id + "", "1", data);

                } else {
                    ToastUtils.showToast(result.message);
                }
            }

            @Override
            public void errorResult(int code, String message) {
                ToastUtils.showToast(message);
            }
        });
    }

    /**
     * recommend is read only in the mini-program branch; for "101" the liveDetail fields are never
     * touched, and for every other scene the title and content come from liveDetail.
     */
    private void getWechatInfo(String userId, String liveId, String scene, String recommend) {
        // Example: userId "u1" and liveId "42" give "livehome?live_id=42&userId=u1".
        String path = "livehome?live_id=" + liveId + "&userId=" + userId;
        execute(new FragmentTask<Object>() {
            @Override
            public Observable<Result<Object>> doInBackground(final Map<String, Object> params, ApiService api) {
                // userId, liveId and path are captured from the enclosing call; type is sent as
                // the number 1 and shareId carries the live id.
                params.put("userId", userId);
                params.put("type", 1);
                params.put("shareId", liveId);
                params.put("path", path);
                return api.getWechatShareInfo(RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params)));
            }

            @Override
            public void postResult(Result<Object> result) {
                if (result.code == 200 && result.data != null) {
                    // The literal goes first in equals, so this test never throws; the copied text
                    // is whatever result.data gives from toString.
                    if ("101".equals(scene)) {
                        CheckTextUtil.copyToClipboard(getActivity(), result.data.toString());
                        ToastUtils.showToast("邀请链接已复制到剪切板");
                        dismiss();
                    } else {
                        // Here equals is called on scene itself, so a null scene would throw;
                        // every caller in this class passes a literal.
                        if (scene.equals("0")) {
                            //微信小程序
                            ShareInfo shareInfo = new ShareInfo();
                            shareInfo.url = result.data.toString();
                            // Example: live_id 42 and recommend "abc" give
                            // "pagesLive/liveRoom/index?liveId=42&oakey=abc".
                            shareInfo.path = "pagesLive/liveRoom/index?liveId=" + liveDetail.live_id + "&oakey=" + recommend; //小程序path
                            shareInfo.title = "直播：" + liveDetail.title;
                            shareInfo.des = "直播：" + liveDetail.content;
                            shareInfo.imgeUrl = liveDetail.cover;
                            shareMicroApp(shareInfo);
                        } else {
                            String title = "随行直播 - 【" + liveDetail.title + "】正在直播，邀请您速来围观";
                            String description = "【" + liveDetail.title + "】正在直播，快来一起看~";
                            // The server's data string is used as the webpage URL of the message.
                            share(result.data.toString(), title, description, scene);
                        }
                    }
                } else {
                    ToastUtils.showToast(result.message);
                }
            }

            @Override
            public void errorResult(int code, String message) {
                ToastUtils.showToast(message);
            }
        });
    }

    /**
     * Sends a webpage card with the launcher icon as its thumbnail. When WeChat is not installed
     * it only toasts and closes the dialog.
     */
    private void share(String webpageUrl, String title, String description, String scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), "YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            showToast("您的设备未安装微信客户端");
            dismiss();
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // The app is registered with the IWXAPI before sendReq is called.
        api.registerApp("YOUR_WECHAT_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The page URL doubles as the transaction id, so repeated shares of the same link carry
        // the same id.
        req.transaction = webpage.webpageUrl;
        req.message = msg;
        // Only "1" maps to a chat session; every other value, "2" included, goes to the timeline.
        req.scene = scene.equals("1") ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
        // The dialog closes right after sendReq, without waiting for any reply from WeChat.
        dismiss();
    }

    /**
     * Sends the launcher icon itself as an image message, with a 120x120 scaled copy as its
     * thumbnail.
     */
    private void shareImage(String path, String scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), "YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            showToast("您的设备未安装微信客户端");
            dismiss();
            return;
        }
        api.registerApp("YOUR_WECHAT_APP_ID");
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        //设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
        // The full bitmap is recycled only after createScaledBitmap has produced the thumbnail;
        // thumbData then receives the thumbnail's bytes.
        bmp.recycle();
        msg.thumbData = ImageUtils.bmpToByteArray(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Yields "img" followed by the current time in milliseconds.
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scene.equals("1") ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
        dismiss();
    }

    /***
     * 以小程序卡片的形式分享到微信会话
     *
     * @param shareInfo
     */
    public void shareMicroApp(final ShareInfo shareInfo) {
        // Unlike share, this method neither registers the app nor dismisses the dialog, both when
        // WeChat is missing and after sending.
        final IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), "YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast("您的设备未安装微信客户端");
            return;
        }
        // The work runs on a new thread because the cover is read through a blocking URL stream.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //初始化一个小程序对象
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                //兼容低版本的网页链接
                miniProgramObj.webpageUrl = shareInfo.url;
                //正式版:0，测试版:1，体验版:2
                miniProgramObj.miniprogramType = 1;
                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 填小程序原始id
                miniProgramObj.path = shareInfo.path;            //拉起小程序页面的可带参路径
                //小程序消息
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);

                msg.title = shareInfo.title;
                msg.description = shareInfo.des;

                Bitmap bmp = null;
                try {
                    URL url = new URL(shareInfo.imgeUrl);
                    InputStream in = url.openStream();
                    try {
                        bmp = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    bmp = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.ic_launcher);
                }
                if (bmp == null) {
                    bmp = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.ic_launcher);
                }
                // The thumbnail is always 120x120, whatever the cover's aspect ratio, and the
                // source bitmap is recycled once it has been scaled.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
                bmp.recycle();
                msg.setThumbImage(thumbBmp);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("miniProgram");
                req.message = msg;
                // Mini-program cards always go to the chat session scene, never to the timeline.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
            }
        }).start();
    }


    private String buildTransaction(final String type) {
        // A null type gives only the milliseconds string; otherwise the type is prefixed, as in
        // "miniProgram" followed by the milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static ShareDialog getInstance(LiveDetail liveDetail) {

        ShareDialog fragment = new ShareDialog();
        Bundle args = new Bundle();
        // onCreate reads the same "liveDetail" key, so the two strings must stay equal.
        args.putSerializable("liveDetail", liveDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getInstance always sets the arguments; a ShareDialog built any other way would have none
        // here.
        liveDetail = (LiveDetail) getArguments().getSerializable("liveDetail");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }
        super.show(manager, tag);
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                final View decorView = window.getDecorView();
                if (decorView != null) {
                    int visibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    decorView.setSystemUiVisibility(visibility);
                    decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // The incoming visibility value is overwritten, so every change
                            // re-applies fullscreen, layout-stable, layout-fullscreen and
                            // immersive-sticky.
                            visibility = View.SYSTEM_UI_FLAG_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                            decorView.setSystemUiVisibility(visibility);
                        }
                    });
                }
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }

    @Override
    public void onStart() {
        // This runs on every start, so the full-screen size and the immersive flags are set again
        // whenever the dialog becomes visible.
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetSendGift;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share;
    }

    /**
     * Holds one of the Surface.ROTATION_* values of the default display, read when init runs.
     */
    private int mobileRotation;

    @Override
    public void init(Bundle savedInstanceState) {

        mobileRotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();

        jubao_share.setVisibility(View.INVISIBLE);
        jubao_share.setEnabled(false);

        // The literal goes first in equals, so a null img is simply treated as no match; a null
        // liveDetail also leaves the link row visible.
        if (liveDetail != null && "shareImg".equals(liveDetail.img)) {
            lianjie_share.setVisibility(View.INVISIBLE);
            lianjie_share.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
