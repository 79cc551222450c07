package com.velteto.accompanying.activity.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.velteto.accompanying.base.utils.FileUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

/**
 * 旧版应用更新：下载安装包并打开安装（省流量更新为差分包）
 */
public class DownLoadDialog {

    private final Activity activity;
    private final String url;
    private final ProgressDialog dialog;
    private boolean pathUpdate;

    public DownLoadDialog(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.setMax(100);
    }

    public void setCountTv(String text) {
        dialog.setMessage(text);
    }

    public void setPathUpdate(boolean pathUpdate) {
        this.pathUpdate = pathUpdate;
    }

    public void showDialog() {
        dialog.show();
        EasyHttp.downLoad(url)
                .savePath(activity.getExternalFilesDir(null) + "/apk")
                .saveName(pathUpdate ? "velteto.patch" : "velteto.apk")
                .execute(new DownloadProgressCallBack<String>() {
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        dialog.setProgress(contentLength > 0 ? (int) (bytesRead * 100 / contentLength) : 0);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(String path) {
                        dialog.dismiss();
                        FileUtils.toInstallationAPK(activity, path);
                    }

                    @Override
                    public void onError(ApiException e) {
                        dialog.dismiss();
                        CommonUtil.showShortToast(activity, "下载失败，请重试");
                    }
                });
    }
}
