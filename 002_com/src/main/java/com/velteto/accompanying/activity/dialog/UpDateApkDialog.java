/*
 * Shows a screen-wide update prompt with a version line, a forced-update flag and one text row per
 * change item, then runs a download behind a progress bar. The views only exist after onCreate, so
 * setVersionInfo has to be called after the dialog is created. startDownloadTask picks the APK
 * path or the zipped JS bundle path from UpdateType. Both paths report to the same listener: code
 * 3 on failure when the update is forced and code 1 when it is optional, and code 4 after a bundle
 * is unpacked. The back key is swallowed and outside touches do not cancel, so neither of them
 * closes the dialog.
 */
package com.velteto.accompanying.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.base.listener.DialogClickListener;
import com.velteto.accompanying.base.net.uploadfile.UploadFileListener;
import com.velteto.accompanying.base.net.uploadfile.UploadFileUtil;
import com.velteto.accompanying.base.utils.BeautyUtils;
import com.velteto.accompanying.base.utils.FileUtils;
import com.velteto.accompanying.base.utils.LogS;

import java.io.File;

public class UpDateApkDialog extends Dialog implements View.OnClickListener {
    private TextView tv_cancle, tv_ok, tv_version, tv_title, tv_show_update;
    private LinearLayout ll_content;
    private RelativeLayout ll_up, ll_bar;
    /**
     * Receives the numeric result codes. The download callbacks call it without a null check, so
     * it must be set before a download starts.
     */
    DialogClickListener dialogClickListener;
    /**
     * True only when the isNeedUpdate argument of setVersionInfo is 2. It chooses code 3 over code
     * 1, and it decides whether a finished APK install also finishes the activity.
     */
    private boolean isNeedUpdate;
    private String describe;
    private String version;
    /**
     * One URL serves both the APK and the JS bundle. version doubles as the download file name, so
     * "1.2" becomes "1.2.apk" or "1.2.zip".
     */
    private String apkUrl;

    /**
     * Stays 0 until setVersionInfo runs, and 0 sends startDownloadTask down the JS bundle path.
     */
    private int UpdateType; //  更新的包类型： 1是apk包  其他是jsbundle包
    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    private ProgressBar mProgressBar;
    /**
     * Used to build the content rows, read colours, run the download and install calls, and it is
     * finished after a forced APK install.
     */
    private Activity mActivity;

    public UpDateApkDialog(Context context, Activity activity) {
        super(context);
        mActivity = activity;

    }

    /**
     * Views are only looked up here, so setVersionInfo, addContent and startDownloadTask fail with
     * a null view if they are called before the dialog is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_apk_layout);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_version = (TextView) findViewById(R.id.tv_version);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_up = (RelativeLayout) findViewById(R.id.ll_up);
        ll_bar = (RelativeLayout) findViewById(R.id.ll_bar);
        tv_show_update = (TextView) findViewById(R.id.tv_show_update);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        tv_cancle.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        initSizeView();
    }

    /**
     * An isNeedUpdate of 2 means forced and any other value means optional. Version "1.2" with
     * subVersion "3" shows as "1.2V3". ll_content is cleared first, so a second call replaces the
     * change list instead of appending to it.
     */
    public void setVersionInfo(String version, String subVersion, String describe, String apkUrl, int isNeedUpdate, int type) {
        this.isNeedUpdate = isNeedUpdate == 2;
        this.apkUrl = apkUrl;
        this.version = version;
        tv_title.setText("更新提示");
        tv_show_update.setText("是否需要强制更新：" + (this.isNeedUpdate ? "是" : "否"));
        tv_version.setText("最新版本：" + version + "V" + subVersion);
        ll_content.removeAllViews();
        addUpdateContent(describe);
        UpdateType = type;
    }


    /**
     * Splits on "&&", so "Fix login&&Faster start" gives two rows, and null or empty text adds
     * nothing. "A&&&&B" splits into "A", "" and "B", which adds an empty middle row.
     */
    public void addUpdateContent(String describe) {
        if (TextUtils.isEmpty(describe)) {
            return;
        }
        String[] list = describe.split("&&");
        for (int i = 0; i < list.length; i++) {
            addContent(list[i]);
        }
    }

    /**
     * Each item becomes a plain 13sp TextView appended below the earlier ones.
     */
    public void addContent(String str) {
        TextView tv_title_des = new TextView(mActivity);
        tv_title_des.setText(str);
        tv_title_des.setTextColor(mActivity.getResources().getColor(R.color.text_color1));
        tv_title_des.setTextSize(13);
        ll_content.addView(tv_title_des);
    }

    /**
     * setLayout runs last, so the window ends up screen-wide with a wrapped height even though
     * p.height was set to MATCH_PARENT.
     */
    private void initSizeView() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Swaps the prompt area for the progress area before the download begins. Only UpdateType 1
     * loads an APK; every other value loads a bundle.
     */
    public void startDownloadTask() {
        tv_title.setText("下载新版本");
        ll_up.setVisibility(View.GONE);
        ll_bar.setVisibility(View.VISIBLE);
        if (UpdateType == 1) {
            loadAPK();
        } else {
            loadJSBundle();
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel always dismisses and reports 3 when forced or 1 when optional. OK only reports 5
        // and leaves the dialog open; this handler starts no download itself.
        int id = v.getId();
        if (id == R.id.tv_cancle) {
            if (dialogClickListener != null) {
                if (isNeedUpdate) {
                    dialogClickListener.toDialogClick(3, "");
                } else {
                    dialogClickListener.toDialogClick(1, "");
                }
            }
            dismiss();
        } else if (id == R.id.tv_ok) {
            if (dialogClickListener != null) {
                dialogClickListener.toDialogClick(5, "");
            }
        }
    }

    public void loadAPK() {
        UploadFileUtil.loadApk(mActivity, apkUrl, version + ".apk", new UploadFileListener() {
            @Override
            public void success(String path) {
                LogS.i("==-  apksuccess   " + path);
                // On success the installer is launched before the dialog is dismissed. A forced
                // update then finishes the host activity, and an optional one reports 1.
                FileUtils.toInstallationAPK(mActivity, path);
                dismiss();
                if (isNeedUpdate) {
                    mActivity.finish();
                } else {
                    dialogClickListener.toDialogClick(1, "");
                }
            }

            @Override
            public void progress(float progress) {
                // Progress is truncated to an int, so 42.9 shows as 42.
                mProgressBar.setProgress((int) progress);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                // On failure the dialog stays open with the progress area showing; only the
                // listener is told, with 3 or 1.
                LogS.i("==- apkerror  " + errorMsg);
                if (isNeedUpdate) {
                    dialogClickListener.toDialogClick(3, "");

                } else {
                    dialogClickListener.toDialogClick(1, "");
                }

            }
        });
    }

    public void loadJSBundle() {
        UploadFileUtil.loadJSBundle(mActivity, apkUrl, version + ".zip", new UploadFileListener() {
            @Override
            public void success(String path) {
                File file = new File(path);
                // If the downloaded file is missing, nothing is reported and the dialog stays
                // open.
                if (file.exists()) {
                    LogS.i("==-  start  " + file.getPath() + "  " + FileUtils.getJsBundlePath(mActivity));

                    String result = BeautyUtils.unZipJSBundle(file.getPath(), FileUtils.getJsBundlePath(mActivity));
                    // An empty result from unZipJSBundle counts as failure: the zip is kept and
                    // the dialog stays open.
                    if (TextUtils.isEmpty(result)) {
                        if (isNeedUpdate) {
                            dialogClickListener.toDialogClick(3, "");
                        } else {
                            dialogClickListener.toDialogClick(1, "");
                        }
                    } else {
                        // A non-empty result deletes the zip, closes the dialog and sends code 4.
                        file.delete();
                        dismiss();
                        dialogClickListener.toDialogClick(4, "");
                    }
                }
            }

            @Override
            public void progress(float progress) {
                mProgressBar.setProgress((int) progress);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                if (isNeedUpdate) {
                    dialogClickListener.toDialogClick(3, "");

                } else {
                    dialogClickListener.toDialogClick(1, "");
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here means it never cancels the dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
