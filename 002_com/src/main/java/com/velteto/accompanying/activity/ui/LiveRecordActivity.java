/*
 * Plays the recorded replay of a live session and shows its comments. onCreate reads the intent
 * extras and calls getPlayUrl, which asks the server for the record list through
 * execute(RetrofitTask). Only a successful, non-empty response fills records and runs
 * setPlayUrlData. That method builds the player for the first record and a LiveCommentFragment.
 * With several records it also gives the player's controller a selection list, where changeSelect
 * swaps the URL. Until that response arrives videoPlayFragment is null, which onBackPressed
 * checks. Sharing works like the live screen, but it uses the flvUrl extra and a fixed
 * description.
 */
package com.velteto.accompanying.activity.ui;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.adapter.LiveRecordAdapter;
import com.velteto.accompanying.activity.entity.LiveRecord;
import com.velteto.accompanying.activity.entity.Result;
import com.velteto.accompanying.activity.request.ApiService;
import com.velteto.accompanying.activity.ui.base.BaseActivity;
import com.velteto.accompanying.activity.ui.fragment.LiveCommentFragment;
import com.velteto.accompanying.activity.utils.Constants;
import com.velteto.comman.play.Cotroller;
import com.velteto.comman.play.VideoPlayFragment;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class LiveRecordActivity extends BaseActivity implements VideoPlayFragment.ScreenChangeLintener {

    /**
     * Stays null until a successful record response runs setPlayUrlData.
     */
    VideoPlayFragment videoPlayFragment;
    LiveCommentFragment commentFragment;
    /**
     * URL of the record now playing. It starts as the first record and changes in changeSelect.
     */
    String currentPlayUrl;
    Tencent mTencent;
    RelativeLayout llBottomSheet;
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * This list was passed to the adapter in onCreate. postResponse refills this same object
     * rather than replacing it.
     */
    List<LiveRecord> records = new ArrayList<>();
    LiveRecordAdapter adapter;

    /**
     * These start as "", but Bundle.getString returns null for a missing key, so after initBundle
     * they may be null.
     */
    String flvUrl = "";
    String liveItemId = "";
    String user_id = "";
    String tittle = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_record);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        adapter = new LiveRecordAdapter(records);
        initBundle();
        llBottomSheet = (RelativeLayout) findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(llBottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }


    /**
     * Loads nothing unless the intent and its extras both exist. The title comes from the "title"
     * key.
     */
    private void initBundle(){
        Intent intent = getIntent();
        if(intent!=null){
            Bundle bundle = intent.getExtras();
            if(bundle!=null){
               flvUrl = bundle.getString("flvUrl");
               liveItemId = bundle.getString("liveItemId");
               user_id = bundle.getString("user_id");
               tittle = bundle.getString("title");
               // Starts the request as soon as the extras are read, and liveItemId may be null
               // here.
               getPlayUrl(liveItemId);
            }
        }
    }

    private void getPlayUrl(final String liveId){
        execute(new RetrofitTask() {
            @Override
            public void parameters(Map<String, String> params) {
               // The record id from liveItemId is sent under the key live_id.
               params.put("live_id",liveId);
            }

            @Override
            public Observable<ResponseBody> doInBackground(ApiService api) {
                return api.getLiveRecord(params);
            }

            @Override
            public void postResponse(String response) {
                // The parsed result is logged as JSON before it is checked.
                Result result = invoke(response, Result.class);
                Log.i("solmelix", "Gson = " + new Gson().toJson(result));
                // A failed or empty response is dropped silently, so the list and the screen stay
                // as they were.
                if (result.isSucess()) {
                    if(result.records!=null&&!result.records.isEmpty()){
                        // Clear, then add, so records holds only this response, with no duplicates
                        // from earlier loads.
                        records.clear();
                        records.addAll(result.records);
                        setPlayUrlData();
                    }
                }
            }
        });
    }

    private void setPlayUrlData(){
        // Always starts with record 0. postResponse guarantees the list is not empty here.
        currentPlayUrl = records.get(0).live_record_url;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The last flag is false here, where the live screen passes true.
        videoPlayFragment = VideoPlayFragment.Companion.getInstence(currentPlayUrl,true,true,false);
        videoPlayFragment.setScreenChangeLintener(this);
        commentFragment = LiveCommentFragment.getInstence(user_id,liveItemId);
        transaction.add(R.id.videoContainer,videoPlayFragment);
        transaction.add(R.id.container,commentFragment);
        transaction.commit();
        // The selection list is installed only when there is more than one record. For example, 3
        // records give the controller the adapter.
        if(records.size()!=1){
            // Null-checked. If the controller is not available, no selection list is installed and
            // only record 0 plays.
            Cotroller cotroller = videoPlayFragment.getVController();
            if(cotroller!=null){
                cotroller.setWithAdapter(true);
                cotroller.setSeletionAdapter(adapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        changeSelect(position);
                    }
                });
            }
        }
    }

    /**
     * Tapping the record already selected does nothing. Otherwise the highlight moves, the list
     * redraws and the player loads records.get(position).
     */
    private void changeSelect(int position){
        if(position==adapter.selectPosiotn) return;
        adapter.setSelectPosiotn(position);
        adapter.notifyDataSetChanged();
        currentPlayUrl = records.get(position).live_record_url;
        videoPlayFragment.setVideoUrl(currentPlayUrl);
    }

    @Override
    public void onBackPressed() {
        // the player only exists once the record list has loaded
        if(videoPlayFragment!=null&&videoPlayFragment.isLandscape()){
            videoPlayFragment.cheangeScreen();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void screenChange(boolean flag) {
        // When flag is true, the comment container is shown, and when flag is false it is hidden.
        // This screen has no count layout to toggle.
        if(flag){
            findViewById(R.id.container).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.container).setVisibility(View.GONE);

        }
    }

    @Override
    public void btnClick(int type) {
        showShareDialog();
    }


    private void copyToClipboard(String text) {
        android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        clipboardManager.setPrimaryClip(clipData);
        toast("已经复制到剪贴板");
    }

    /**
     * Shares the flvUrl extra, not currentPlayUrl, so the link points to the same video whichever
     * record is selected.
     */
    private void shareLive(String type) {
        String content = "直播回放";
        String image = Constants.WEBURL +"/images/logos.png";
        // Only the video URL is encoded; liveItemId goes into the query as it is.
        String shareUrl = Constants.WEBURL + "/share_dialBackDetails.html?live_id=" + liveItemId+ "&video_url="+Uri.encode(flvUrl);
        if (type.equals("5")) {
            copyToClipboard(shareUrl);
        } else if (type.equals("1") || type.equals("2")) {
            // Checks for the WeChat package before building a request.
            if (!isAvilible(this, "com.tencent.mm")) {
            toast("请先安装微信!");
        } else {
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
            api.registerApp("YOUR_WECHAT_APP_ID");
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            // The title is the "title" extra, and the description is always the fixed replay text.
            msg.title = tittle;
            msg.description = content;
            Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.wechat_icon);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
            msg.setThumbImage(thumbBmp);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The result is a timestamp followed by another timestamp.
            req.transaction = buildTransaction(String.valueOf(System.currentTimeMillis()));
            req.message = msg;
            // "1" sends to a chat session and "2" to the timeline.
            req.scene = type.equals("1") ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

            api.sendReq(req);
        }
        } else {
            // Any code other than 1, 2 or 5 lands here. "3" goes to QQ and the rest to Qzone.
            if (!isAvilible(this, "com.tencent.mobileqq")) {
                toast("请先安装QQ!");
            } else {
                Bundle params = new Bundle();
                if (type.equals("3")) {
                    params.putInt("req_type", 1);
                    params.putString("title", tittle);
                    params.putString("summary", content);
                    params.putString("targetUrl", shareUrl);
                    params.putString("imageUrl", image);
                    params.putString("cflag", "其它附加功能");
                    // The outcome arrives through onActivityResult and mIUiListener.
                    mTencent.shareToQQ(this, params, mIUiListener);
                } else {
                    //QQ空间
                    params.putInt("req_type", 1);
                    params.putString("title", tittle);
                    params.putString("summary", content);
                    params.putString("targetUrl", shareUrl);
                    ArrayList<String> imgUrlList = new ArrayList<>();
                    imgUrlList.add(image);
                    // Qzone expects a list of image URLs, here holding one entry.
                    params.putStringArrayList("imageUrl", imgUrlList);

                    mTencent.shareToQzone(this, params, mIUiListener);
                }

            }
        }

    }

    /**
     * With null it returns the millis alone, otherwise the prefix followed by the millis.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * A linear, case-insensitive search through every installed package.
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
     * One shared listener, so QQ and Qzone results show the same toasts.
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
     * Listeners are attached again on each open, and every share button hides the sheet before it
     * shares.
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
        // The sheet expands only after every button has its listener.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

    }


    /**
     * Forwards results to the QQ SDK, which calls mIUiListener with the outcome.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mTencent != null) {
            mTencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        }
    }
}
