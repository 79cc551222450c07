package com.velteto.accompanying.activity.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.RemoteException;

import com.morgoo.droidplugin.pm.PluginManager;
import com.velteto.accompanying.activity.ui.WelcomeActivity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

/**
 * OA 插件更新：下载新版 OA 安装包并装入插件，之后启动页继续（广告 / 首页）
 */
public class OADownLoadDialog {

    private final Activity activity;
    private final String url;
    private final ProgressDialog dialog;

    public OADownLoadDialog(Activity activity, boolean cancelable, String url) {
        this.activity = activity;
        this.url = url;
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(cancelable);
        dialog.setMax(100);
        dialog.setMessage("OA办公正在更新...");
    }

    public void showDialog() {
        dialog.show();
        EasyHttp.downLoad(url)
                .savePath(activity.getFilesDir() + "/Apps")
                .saveName("oa.apk")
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
                        try {
                            if (PluginManager.getInstance().installPackage(path, 0) != 1) {
                                CommonUtil.showShortToast(activity, "OA办公安装失败");
                            }
                        } catch (RemoteException e) {
                            CommonUtil.showShortToast(activity, "OA办公安装失败");
                        }
                        goOn();
                    }

                    @Override
                    public void onError(ApiException e) {
                        dialog.dismiss();
                        CommonUtil.showShortToast(activity, "下载失败，请重试");
                        goOn();
                    }
                });
    }

    private void goOn() {
        if (activity instanceof WelcomeActivity) {
            ((WelcomeActivity) activity).chehckInfNeedShowAdd();
        }
    }
}
