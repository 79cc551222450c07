/*
 * Final publish step for a short video: it shows the cover, takes a title, lets the user preview
 * the video or pick another cover, and then uploads and publishes. Publishing is a chain of
 * callbacks. uploadVideo asks the server for upload info, uploadVideoToOss sends the video to OSS,
 * its success uploads the cover using the same UpLoadFileInfo object, and that success calls
 * publicShortVideo with both resulting URLs. videoUrl and coverUrl are fields filled by those
 * callbacks and read at the end, so the steps must keep this order. The progress overlay keeps
 * every input disabled from the start of the video upload until an error or the final server
 * reply.
 */
package com.velteto.accompanying.basic.sv;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velteto.accompanying.base.activity.NewBaseActivity;
import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.event.PublicShortVideoSuccess;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.model.bean.UpLoadFileInfo;
import com.velteto.accompanying.base.net.AliyunOss;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.LogS;
import com.velteto.accompanying.base.utils.SPUtils;
import com.velteto.accompanying.base.utils.ScreenUtils;
import com.velteto.accompanying.base.utils.ToastUtils;
import com.velteto.accompanying.base.widget.ProgressView;
import com.velteto.accompanying.basic.R;
import com.velteto.accompanying.basic.R2;
import com.velteto.accompanying.basic.sv.cover.VideoCoverActivity;

import io.reactivex.Observable;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class PublicShortVideoActivity extends NewBaseActivity {

    @BindView(R2.id.statusBarView)
    View statusBarView;

    @BindView(R2.id.backImage)
    AppCompatImageView backImage;

    @BindView(R2.id.coverImage)
    AppCompatImageView coverImage;

    @BindView(R2.id.title)
    EditText title;

    @BindView(R2.id.progressView)
    ProgressView progressView;

    @BindView(R2.id.progressMessage)
    TextView progressMessage;

    @BindView(R2.id.progressLayout)
    RelativeLayout progressLayout;

    @BindView(R2.id.selectCover)
    TextView selectCover;

    @BindView(R2.id.publicButton)
    TextView publicButton;

    /**
     * Local files from the Intent; coverPath is replaced when VideoCoverActivity returns a new
     * cover.
     */
    private String videoPath;
    private String coverPath;

    /**
     * Remote URLs set by the OSS success callbacks, and both are read by publicShortVideo at the
     * end of the chain.
     */
    private String videoUrl;
    private String coverUrl;
    private long duration;
    /**
     * Read as a long extra with default 0 and forwarded unchanged to VideoCoverActivity.
     */
    private long name;
    /**
     * Sent as widthHeight in the publish request exactly as it was received.
     */
    private String width_height;

    @OnClick(R2.id.backImage)
    void backImageClick() {
        finish();
    }

    @OnClick(R2.id.coverImage)
    void coverImageClick() {
        Intent intent = new Intent(this, PreviewWaitPublicVideoActivity.class);
        intent.putExtra("videoPath", videoPath);
        startActivity(intent);
    }

    @OnClick(R2.id.selectCover)
    void selectCoverClick() {
        // Request code 10086 must match the check in onActivityResult, which reads the chosen
        // cover back from the CoverPath extra.
        Intent intent = new Intent(this, VideoCoverActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("name", name);
        startActivityForResult(intent, 10086);
    }

    @OnClick(R2.id.publicButton)
    void publicButtonClick() {
        // Starts the chain; inputs are disabled only once uploadVideoToOss runs, after the
        // upload-info reply arrives.
        uploadVideo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_public;
    }

    private void initScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight(this);
        statusBarView.setLayoutParams(layoutParams);
    }

    @Override
    public void init(Bundle bundle) {
        initScreen();
        videoPath = getIntent().getStringExtra("videoPath");
        coverPath = getIntent().getStringExtra("coverPath");
        width_height = getIntent().getStringExtra("width_height");
        name = getIntent().getLongExtra("name", 0);
        duration = getIntent().getLongExtra("duration", 0);
        // Requires the coverPath extra, because a null path makes the File constructor throw.
        coverImage.setImageURI(Uri.fromFile(new File(coverPath)));
    }

    private void uploadVideo() {
        // Length is measured after trimming, so 100 characters is the most accepted;
        // publicShortVideo later sends this same trimmed text.
        if (title.getText().toString().trim().length() > 100) {
            showToast("标题内容过长");
            return;
        }
        // Joins the stored user id, "_" and the tail of videoPath starting one character before
        // its last dot; for "/v/abc.mp4" the dot is at 6, substring(5) gives "c.mp4", and the name
        // is "<uid>_c.mp4".
        final String videoName = SPUtils.get().getString(AppConfig.USERID) + "_" +
                videoPath.substring(videoPath.lastIndexOf(".") - 1);
        if (TextUtils.isEmpty(videoName)) return;
        execute(new ActivityTask<UpLoadFileInfo>() {
            @Override
            public Observable<Result<UpLoadFileInfo>> doInBackground(Map<String, Object> params, ApiService api) {
                params.put("fileName", videoName);
                params.put("code", 3);
                // params is serialized to a JSON body with the shared Gson instance before it is
                // sent.
                return api.getUploadInfo(RequestBody.create(
                        MediaType.parse("application/json"),
                        CheckTextUtil.getGson().toJson(params)));
            }

            @Override
            public void postResult(Result<UpLoadFileInfo> result) {
                // Continues only on code 200 with data; the returned info gets the local path, the
                // built name and type 3, and is then passed to the OSS upload.
                if (result.code == 200 && result.data != null) {
                    UpLoadFileInfo data = result.data;
                    data.filePath = videoPath;
                    data.fileName = videoName;
                    data.type = 3;
                    uploadVideoToOss(data);
                } else {
                    // The overlay has not been shown yet, so the inputs stay enabled after this
                    // failure.
                    ToastUtils.showToast(result.message);
                }
            }

            @Override
            public void errorResult(int code, String message) {
                ToastUtils.showToast(message);
            }
        });
    }

    private void uploadVideoToOss(final UpLoadFileInfo upLoadFileInfo) {
        // The overlay and disabled inputs start here and last until an error callback or the
        // publish reply dismisses them.
        showProgressLayout();
        AliyunOss.upload(upLoadFileInfo, new AliyunOss.AliyunOssListener() {
            @Override
            public void success(String url) {
                LogS.i("Net=   视频URL = " + url);
                videoUrl = url;
                // The same UpLoadFileInfo is reused for the cover, so its video path, name and
                // type are overwritten from here on.
                uploadCoverToOss(upLoadFileInfo);
            }

            @Override
            public void progress(float progress) {
               // Progress arrives as a fraction: 0.437f becomes (int) 43.7 = 43 and is shown as
               // "43" above the label.
               int currentProgress = (int) (progress * 100);
               setProgressMessage(currentProgress, String.format(Locale.CHINESE,
                       "%d\n上传视频", currentProgress));
            }

            @Override
            public void error(int status, String message) {
                LogS.i("Net=   error =  " + message);
                showToast("视频上传失败");
                // Closing the overlay re-enables every input, so the user can press publish again
                // and restart the whole chain.
                dismissProgressLayout();
            }
        });
    }

    private void uploadCoverToOss(final UpLoadFileInfo upLoadFileInfo) {
        // Switches the shared info object to the cover: type 8, the current coverPath, and the
        // fixed name "videoImage".
        upLoadFileInfo.type = 8;
        upLoadFileInfo.filePath = coverPath;
        upLoadFileInfo.fileName = "videoImage";
        upLoadFileInfo.type = 8;
        AliyunOss.upload(upLoadFileInfo, new AliyunOss.AliyunOssListener() {
            @Override
            public void success(String url) {
                LogS.i("Net=   封面URL = " + url);
                coverUrl = url;
                // Shows 100 with the publishing label while the final server request runs.
                setProgressMessage(100,"正在发布");
                publicShortVideo();
            }

            @Override
            public void progress(float progress) {
                LogS.i("Net=   视频上传进度 = " + progress);
                // Same conversion as the video step: 0.5f shows "50" with the cover label.
                int currentProgress = (int) (progress * 100);
                setProgressMessage(currentProgress, String.format(Locale.CHINESE,
                        "%d\n上传封面", currentProgress));
            }

            @Override
            public void error(int status, String message) {
                LogS.i("Net=   error = " + message);
                // This failure only closes the overlay, with no toast.
                dismissProgressLayout();
            }
        });
    }

    private void setProgressMessage(int progress, String message) {
        // Always moves to the UI thread, so callers on any thread can use it to update the
        // progress views.
        runOnUiThread(() -> {
            progressView.setProgress(progress);
            progressMessage.setText(message);
        });
    }

    /**
     * Every control disabled here is re-enabled in dismissProgressLayout, so the two lists must
     * stay in step.
     */
    private void showProgressLayout() {
        progressLayout.setVisibility(View.VISIBLE);
        backImage.setEnabled(false);
        title.setEnabled(false);
        publicButton.setEnabled(false);
        coverImage.setEnabled(false);
        selectCover.setEnabled(false);
    }

    private void dismissProgressLayout() {
        progressLayout.setVisibility(View.GONE);
        backImage.setEnabled(true);
        title.setEnabled(true);
        publicButton.setEnabled(true);
        coverImage.setEnabled(true);
        selectCover.setEnabled(true);
    }

    private void publicShortVideo() {
        // Captured before execute, so doInBackground sends the title as it was at this point.
        final String titleText = title.getText().toString().trim();
        execute(new ActivityTask<Object>() {
            @Override
            public Observable<Result<Object>> doInBackground(Map<String, Object> params, ApiService api) {
                params.put("cover", coverUrl);
                params.put("videoUrl", videoUrl);
                params.put("title", titleText);
                params.put("duration", duration);
                params.put("widthHeight", width_height);
                return api.publicShortVideo(RequestBody.create(
                        MediaType.parse("application/json"),
                        CheckTextUtil.getGson().toJson(params)));
            }

            @Override
            public void postResult(Result<Object> result) {
                // The overlay closes on any server reply; on 200 the success event is posted and
                // the screen finishes, and otherwise the message is shown and the inputs are
                // usable again.
                dismissProgressLayout();
                if (result.code == 200) {
                    showToast(result.message);
                    EventBus.getDefault().post(new PublicShortVideoSuccess());
                    finish();
                } else {
                    showToast(result.message);
                }
            }

            @Override
            public void errorResult(int code, String message) {
                dismissProgressLayout();
                showToast(message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks are needed: a cancelled picker, another request, or a missing Intent
        // leaves the current cover unchanged.
        if (resultCode == RESULT_OK && requestCode == 10086 && data != null) {
            // The new path replaces coverPath, so the next cover upload sends this file, and Glide
            // shows it center-cropped in the preview.
            coverPath = data.getStringExtra("CoverPath");
            Glide.with(this).load(coverPath).centerCrop().into(coverImage);
        }
    }
}
