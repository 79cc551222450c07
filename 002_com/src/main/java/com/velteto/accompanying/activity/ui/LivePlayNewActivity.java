/*
 * Shows a live stream with its chat room next to it and lets the viewer share the stream. onCreate
 * reads the intent extras, builds a VideoPlayFragment for the stream URL and a
 * NewChatRoomFragment, and adds both in one transaction. The player calls back into this activity:
 * screenChange swaps the chat container against the player's count layout, and btnClick opens a
 * bottom-sheet menu. Each menu button calls shareLive with a code from "1" to "5" to pick WeChat
 * chat, WeChat timeline, QQ, Qzone or the clipboard. QQ share results return through
 * onActivityResult, which needs mTencent from onCreate, and SeeEvent posts push the viewer count
 * into the player.
 */
package com.velteto.accompanying.activity.ui;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.event.SeeEvent;
import com.velteto.accompanying.activity.ui.base.BaseActivity;
import com.velteto.accompanying.activity.chat.NewChatRoomFragment;
import com.velteto.accompanying.activity.utils.Constants;
import com.velteto.comman.play.VideoPlayFragment;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class LivePlayNewActivity extends BaseActivity  implements VideoPlayFragment.ScreenChangeLintener{

    /**
     * Assigned in initFragment. setSeeNum and screenChange use it without a null check, so they
     * rely on initFragment having run.
     */
    VideoPlayFragment videoPlayFragment;
    NewChatRoomFragment fragment;
    /**
     * QQ SDK handle. It is made once in onCreate and shared by shareLive and onActivityResult.
     */
    Tencent mTencent;
    RelativeLayout llBottomSheet;
    /**
     * Controls the share sheet. It starts hidden and only showShareDialog expands it.
     */
    BottomSheetBehavior bottomSheetBehavior;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_new);
        // Created before the fragments exist, so it is ready before any share button can be
        // tapped.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        initFragment();
        llBottomSheet = (RelativeLayout) findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(llBottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Landscape is judged only by the requested orientation. Only SCREEN_ORIENTATION_LANDSCAPE
        // counts, so other landscape modes go down the portrait path and call finish.
        // super.onKeyDown still runs in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean isLand = false;
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                isLand = true;
            }

            if (!isLand) {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initFragment(){
        Intent intent = getIntent();
        if(intent==null){
            initFragment();
            return;
        }
        // A missing stream URL becomes "" before it reaches the player. The other extras pass on
        // as they are and may be null.
        String flvUrl = intent.getStringExtra("flvUrl");
        if(flvUrl==null) flvUrl = "";
        String tittle = intent.getStringExtra("tittle");
        String roomId = intent.getStringExtra("chatroom_id");
        String live_id = intent.getStringExtra("live_id");
        String user_id = intent.getStringExtra("user_id");
        // shareLive reads the same flvUrl extra again to build the m3u8 link.
        videoPlayFragment = VideoPlayFragment.Companion.getInstence(flvUrl, true, true, true);
        videoPlayFragment.setScreenChangeLintener(this);
        fragment = NewChatRoomFragment.getInstence(tittle,user_id,roomId,live_id);
        // Both fragments go in a single transaction so they attach together. commit() is
        // asynchronous, so they are not attached yet when this method returns.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.liveContainer,videoPlayFragment);
        transaction.add(R.id.container,fragment);
        transaction.commit();
    }





    @Override
    public void screenChange(boolean flag) {
        // When flag is true, the chat container is shown and the player's count layout is hidden.
        // When flag is false, it is the other way round.
        if(flag){
            findViewById(R.id.container).setVisibility(View.VISIBLE);
            videoPlayFragment.setNumLayout(View.GONE);
        }else{
            findViewById(R.id.container).setVisibility(View.GONE);
            videoPlayFragment.setNumLayout(View.VISIBLE);
        }
    }

    /**
     * EventBus handler. It forwards the viewer count in each SeeEvent to the player's count text.
     */
    @Subscribe
    public void setSeeNum(SeeEvent event){
        videoPlayFragment.setNumText(event.num);
    }


    @Override
    public void onBackPressed() {
        // With no player the press is consumed and nothing happens. In landscape, back rotates the
        // player instead of leaving.
        if(videoPlayFragment!=null){
            if(videoPlayFragment.isLandscape()){
                videoPlayFragment.cheangeScreen();
            }else{
                super.onBackPressed();
            }
        }
    }

    @Override
    public void btnClick(int type) {
        showShareDialog();
    }

    /**
     * Puts the text on the system clipboard as plain text, then shows a toast.
     */
    private void copyToClipboard(String text) {
        android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        clipboardManager.setPrimaryClip(clipData);
        toast("已经复制到剪贴板");
    }

    /**
     * Builds one share URL from the WEBURL page, the live_id extra and an m3u8 link.
     * String.replace changes every "flv" in the URL, so ".../live/a.flv" becomes
     * ".../live/a.m3u8". The "tittle" extra is used as the description, not the title.
     */
    private void shareLive(String type) {
        String flvUrl = getIntent().getStringExtra("flvUrl");
        if(flvUrl==null) flvUrl = "";
        String m3u8Url = flvUrl.replace("flv", "m3u8");
        String tittle = "示例直播";
        String content = getIntent().getStringExtra("tittle");
        String image = Constants.WEBURL + "/images/logos.png";
        // The live id is joined into the query without encoding. The stream URL is encoded.
        String shareUrl = Constants.WEBURL + "/liveSoonDetailsShare.html?live_id=" + getIntent().getStringExtra("live_id") + "&m3u8Url=" + Uri.encode(m3u8Url);
        // "5" copies, and "1" or "2" go to WeChat. Any other code goes to QQ, where "3" shares to
        // a friend and anything else to Qzone.
        if (type.equals("5")) {
            copyToClipboard(shareUrl);
        } else if (type.equals("1") || type.equals("2")) {
            // Checks the installed package list first, so a missing app gives a toast and no SDK
            // call.
            if (!isAvilible(this, "com.tencent.mm")) {
                toast("请先安装微信!");
            } else {
                // A new API object is created and registered on every share.
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
                api.registerApp("YOUR_WECHAT_APP_ID");
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = shareUrl;
                WXMediaMessage msg = new WXMediaMessage(webpageObject);
                msg.title = tittle;
                msg.description = content;
                // The bundled icon is scaled to 200×200 and used as the message thumbnail.
                Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.wechat_icon);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
                msg.setThumbImage(thumbBmp);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The prefix is already a timestamp and buildTransaction appends another one. For
                // example, "123" becomes "123" followed by the current millis.
                req.transaction = buildTransaction(String.valueOf(System.currentTimeMillis()));
                req.message = msg;
                // "1" sends to a chat session. "2" is the only other code that reaches this line
                // and sends to the timeline.
                req.scene = type.equals("1") ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

                api.sendReq(req);
            }
        } else {
            if (!isAvilible(this, "com.tencent.mobileqq")) {
                toast("请先安装QQ!");
            } else {
                // req_type is set to 1, with title, summary, target URL and image for the QQ
                // share.
                Bundle params = new Bundle();
                if (type.equals("3")) {
                    params.putInt("req_type", 1);
                    params.putString("title", tittle);
                    params.putString("summary", content);
                    params.putString("targetUrl", shareUrl);
                    params.putString("imageUrl", image);
                    params.putString("cflag", "其它附加功能");
                    // The result comes back later through onActivityResult to mIUiListener.
                    mTencent.shareToQQ(this, params, mIUiListener);
                } else {
                    //QQ空间
                    params.putInt("req_type", 1);
                    params.putString("title", tittle);
                    params.putString("summary", content);
                    params.putString("targetUrl", shareUrl);
                    ArrayList<String> imgUrlList = new ArrayList<>();
                    imgUrlList.add(image);
                    // Qzone takes the image as a list, unlike the single imageUrl string used for
                    // QQ.
                    params.putStringArrayList("imageUrl", imgUrlList);

                    mTencent.shareToQzone(this, params, mIUiListener);
                }

            }
        }

    }

    /**
     * With null it returns the current millis alone. Otherwise it appends the millis to the given
     * prefix.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Scans every installed package and compares names without regard to case. It returns true on
     * the first match.
     */
    public boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }

    /**
     * One listener serves QQ and Qzone shares and the results forwarded from onActivityResult, so
     * each outcome shows the same toasts.
     */
    final IUiListener mIUiListener = new IUiListener() {
        @Override
        public void onCancel() {
            toast("取消分享");
        }

        @Override
        public void onComplete(Object response) {
            toast("分享成功");
        }

        @Override
        public void onError(UiError e) {
            toast("分享失败");
        }
    };

    /**
     * Listeners are set again on every call, and each replaces the one before. Every button hides
     * the sheet before acting, and cancel only hides it.
     */
    private void showShareDialog() {
        findViewById(R.id.share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                shareLive("1");
            }
        });

        findViewById(R.id.share_wechat_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                shareLive("2");
            }
        });

        findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                shareLive("3");
            }
        });

        findViewById(R.id.share_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                shareLive("4");
            }
        });

        findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                shareLive("5");
            }
        });

        findViewById(R.id.share_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        // Expanded after all listeners are attached.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

    }

    /**
     * Passes the result on to the QQ SDK so mIUiListener gets the share outcome.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mTencent != null) {
            mTencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        }
    }
}
