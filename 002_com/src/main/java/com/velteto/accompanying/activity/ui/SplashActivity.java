/*
 * Serves as the startup screen. It shows a privacy dialog until the stored consent flag is set;
 * once the flag is set, it fetches the version list. The first Android entry that qualifies opens
 * an update dialog. Otherwise, and also on a request error, the screen moves to MainActivity after
 * a delay and forwards any "data" extra. Clicks on the dialog either continue, remember an ignored
 * sub-version, close the screen or start a download, and the dialog is hidden on pause and shown
 * again on resume.
 */
package com.velteto.accompanying.activity.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.dialog.ShowPrivacyDialog;
import com.velteto.accompanying.activity.dialog.UpDateApkDialog;
import com.velteto.accompanying.base.activity.NewBaseActivity;
import com.velteto.accompanying.base.app.BaseApplication;
import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.listener.DialogClickListener;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.model.bean.VersionInfo;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.LogS;
import com.velteto.accompanying.base.utils.SPUtils;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * Splash
 */
public class SplashActivity extends NewBaseActivity {

    /**
     * Created on the first showUpdateDialog call and reused for later calls.
     */
    private UpDateApkDialog mUpDateApkDialog;
    /**
     * Built only once, so the lambda keeps the subVersion argument from the call that created it.
     */
    private DialogClickListener dialogClickListener;
    private VersionInfo currVersionInfo;
    /**
     * True only between onPause dismissing a visible dialog and onResume showing it again.
     */
    private boolean dialogPaused;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The flag defaults to false, so on a first launch the version request is skipped here and
        // the privacy dialog is shown instead.
        if (SPUtils.get().getBoolean(AppConfig.SHOWPRI, false)) {
            getUpdateVersionInfo();
        } else {
            ShowPrivacyDialog.getInstance(1).show(getSupportFragmentManager(), "ShowPrivacyDialog");
        }
    }

    public void getUpdateVersionInfoDialog() {
        // The request runs 400 ms later on the main thread, queued through the icon view.
        findViewById(R.id.iv_icon).postDelayed(new Runnable() {
            @Override
            public void run() {
                getUpdateVersionInfo();
            }
        }, 400);
    }

    //请求app版本信息
    public void getUpdateVersionInfo() {
        LogS.i("Net==- getUpdateVersionInfo   ");
        execute(new ActivityTask<List<VersionInfo>>() {

            @Override
            public Observable<Result<List<VersionInfo>>> doInBackground(Map<String, Object> params, ApiService api) {
                return api.getVersionInfo();
            }

            @Override
            public void postResult(Result<List<VersionInfo>> result) {
                // An unsuccessful result, a null or empty list, or no qualifying entry all fall
                // through to toActivity at the end.
                if (result.success()) {
                    if (result.data != null && !result.data.isEmpty()) {
                        for (int i = 0; i < result.data.size(); i++) {
                            VersionInfo vs = result.data.get(i);
                            // Only entries with platform 1 are checked, and the return statements
                            // make the first match win.
                            if (vs != null && vs.platform == 1) {
                                // A type 1 entry triggers a full update when
                                // CheckTextUtil.isNeedUpDateAPK accepts its version against the
                                // fixed string.
                                if (vs.type == 1
                                        && CheckTextUtil.isNeedUpDateAPK(vs.version, "7.56.150")) {       //整个版本更新
                                    currVersionInfo = vs;
                                    showUpdateDialog();
                                    return;
                                } else if (!TextUtils.isEmpty(vs.androidBigPckUrl)
                                        && CheckTextUtil.isNeedUpDateAPK(vs.version, "7.56.150")) { //整个包更新
                                    currVersionInfo = vs;
                                    // The updateBig flag makes showUpdateDialog pass
                                    // androidBigPckUrl and type 1 instead of url and vs.type.
                                    currVersionInfo.updateBig = true;
                                    showUpdateDialog();
                                    return;
                                } else if (vs.type == 2) {             //子版本更新
                                    // A stored value of 0, which means unset, is treated as 150;
                                    // for example, subVersion "152" gives 152 > 150 and shows the
                                    // dialog, while a non-numeric subVersion parses to 0 and shows
                                    // nothing.
                                    int index = SPUtils.get().getInt(AppConfig.subVersion, 0);
                                    if (index == 0) {
                                        index = 150;
                                    }
                                    int newIndex = 0;
                                    try {
                                        newIndex = Integer.parseInt(vs.subVersion);
                                    } catch (Exception e) {
                                        newIndex = 0;
                                    }
                                    // Once the user ignores 152 (clickType 4 stores it), an entry
                                    // with 152 no longer triggers, because 152 > 152 is false.
                                    if (newIndex > index) {
                                        currVersionInfo = vs;
                                        showUpdateDialog();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                //跳转的MainActivity
                toActivity();
            }

            @Override
            public void errorResult(int code, String msg) {
                // A failed request still moves on to the main screen.
                toActivity();
            }
        });
    }

    /**
     * 跳转的MainActivity
     */

    private void toActivity() {
        findViewById(R.id.iv_icon).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 500 ms delay can outlast the activity, so a destroyed splash starts nothing.
                if (isDestroyed()) return;
                // The payload goes into BaseApplication.pushInfoStr only when it is non-empty, but
                // it is forwarded as an extra even when it is null.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("data"))) {
                    BaseApplication.pushInfoStr = getIntent().getStringExtra("data");
                }

                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putExtra("data", getIntent().getStringExtra("data"));
                startActivity(intent);
                // Finishing here keeps the splash screen out of the back stack behind
                // MainActivity.
                finish();
            }
        }, 500);
    }

    private void showUpdateDialog() {
        if (currVersionInfo != null) {
            showUpdateDialog(currVersionInfo.version, currVersionInfo.subVersion,
                    currVersionInfo.describe, currVersionInfo.updateBig ? currVersionInfo.androidBigPckUrl : currVersionInfo.url,
                    currVersionInfo.isUpdate,currVersionInfo.updateBig ? 1 : currVersionInfo.type);
        }else{
            // When no version was chosen, the splash closes instead of showing a dialog.
            finish();
        }
    }

    private void startDownloadTask() {
        if (mUpDateApkDialog != null) {
            // This does nothing if the dialog was never created.
            mUpDateApkDialog.startDownloadTask();
        }
    }


    public void showUpdateDialog(String versionStr, String subVersion, String describeStr, String apkUrlStr, int isNeedUpdateNum, int type) {
        if (mUpDateApkDialog == null) {
            mUpDateApkDialog = new UpDateApkDialog(this, this);
        }
        if (dialogClickListener == null) {
            // The clickType values mean: 1 continue to MainActivity, 2 do nothing, 3 close the
            // splash, 4 ignore this sub-version and continue, 5 download.
            dialogClickListener = (clickType, clickData) -> {
                LogS.i("==-  start " + clickType + "  " + clickData);
                if (clickType == 1) {
                    toActivity();
                } else if (clickType == 2) {
                    //无操作
                } else if (clickType == 3) {
                    finish();
                } else if (clickType == 4) {
                    //忽略次版本
                    int version = 0;
                    try {
                        // If parsing fails, the stored sub-version stays unchanged and the flow
                        // still continues.
                        version = Integer.parseInt(subVersion);

                        SPUtils.get().put(AppConfig.subVersion, version);
                    } catch (Exception e) {
                        version = 0;
                    }
                    toActivity();

                } else if (clickType == 5) {
                    //更新
                    checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "下载新版本需要存储权限", () -> {
                        // The download starts only inside the callback passed to checkPermission
                        // for storage write access.
                        startDownloadTask();
                    });
                }
            };
        }

        // The dialog is shown before setVersionInfo and the listener are applied, and showing is
        // skipped while finishing, though both setters still run.
        if(!isFinishing())mUpDateApkDialog.show();

        mUpDateApkDialog.setVersionInfo(versionStr, subVersion, describeStr, apkUrlStr, isNeedUpdateNum, type);
        mUpDateApkDialog.setDialogClickListener(dialogClickListener);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the activity is finishing, the dialog is left as it is and dialogPaused stays
        // false, so it is not shown again.
        if(mUpDateApkDialog!=null && !isFinishing() && mUpDateApkDialog.isShowing()) {
            mUpDateApkDialog.dismiss();
            dialogPaused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dialogPaused && mUpDateApkDialog != null && !isFinishing()) {
            // The flag is cleared before showing, so each pause leads to at most one reshow.
            dialogPaused = false;
            mUpDateApkDialog.show();
        }
    }
}
