package com.velteto.accompanying.activity.service;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.morgoo.droidplugin.pm.PluginManager;
import com.velteto.accompanying.activity.utils.Constants;
import com.velteto.accompanying.activity.utils.FileUtils;
import com.velteto.accompanying.basic.oa.utils.MD5Utils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.utils.HttpLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class InstallOAService extends IntentService {
    public InstallOAService() {
        super("InstallOAService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                initOA();
            }
        }).run();
    }

    private void checkOAVersion(int oaVersion){
        int random = new Random().nextInt(100) + 1;
        String str = "1" + random + "SIGN_SALT_PLACEHOLDER";
        String sign = MD5Utils.getMD5String(str);

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("random", random + "");
        params.put("sign", sign);
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        EasyHttp.post(Constants.OA_VERSION_URL)
                .connectTimeout(5)
                .params(httpParams)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        initOA();
                    }

                    @Override
                    public void onSuccess(String s) {
                        Gson gson = new Gson();
                        HashMap<String, String> result = gson.fromJson(s, HashMap.class);
                        if (result.get("Code").equals("200")){
                            if (oaVersion < Integer.parseInt(result.get("Version"))){
                                updataOa(result.get("Url"));
                            }
                        }else {
                            initOA();
                        }
                    }
                });
    }

    private void updataOa(String url){
        String downLoadPath = getFilesDir() + "Apps";
        EasyHttp.downLoad(url)
                .savePath(downLoadPath)
                .saveName("oa.apk")
                .execute(new DownloadProgressCallBack<String>() {
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        int progress = (int) (bytesRead * 100 / contentLength);
                        HttpLog.e(progress + "% ");
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(String path) {
                        try {
                            install(new File(path));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }

    private synchronized void install(File file){
        try {
            if (PluginManager.getInstance().installPackage(file.getAbsolutePath(), 0) == -100001) {
                Toast.makeText(this, "安装失败", Toast.LENGTH_SHORT).show();
            } else {
                parseApk(file);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void parseApk(File file) {
        if (!file.exists() || !file.getPath().toLowerCase().endsWith(".apk")) {
            file.delete();
            return;
        }

        PackageInfo packageInfo = null;
        PackageManager pm = getPackageManager();
        packageInfo = pm.getPackageArchiveInfo(file.getPath(), 0);

        if (packageInfo != null) {
            file.delete();
        }
    }

    private int checkIfInstallOA(){
        int version = 0;
        try {
            List<PackageInfo> packageInfos = PluginManager.getInstance().getInstalledPackages(0);
            if (packageInfos != null) {
                for (PackageInfo packageInfo : packageInfos) {
                    if (packageInfo.packageName.equals(Constants.oaPackegName)){
                        version = packageInfo.versionCode;
                        break;
                    }
                }
            }
        } catch (RemoteException e) {}
        return version;
    }

    private void openOA() {
        ComponentName componetName = new ComponentName(Constants.oaPackegName,"com.velteto.android.oa.activity.LoginActivity");
        Intent intent = new Intent();
        intent.setComponent(componetName);
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }

    private void initOA(){
        Log.i("solmelix", "start install oa");
        try {
            List<PackageInfo> packageInfos = PluginManager.getInstance().getInstalledPackages(0);
            if (packageInfos != null) {
                for (PackageInfo packageInfo : packageInfos) {
                    if (packageInfo.packageName.equals(Constants.oaPackegName)){
                        Log.i("solmelix", "oa already install");
                        return;
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        File rootPath = new File(getFilesDir(), "Apps");
        if(! rootPath.exists()){
            rootPath.mkdir();
        }
        File oaApkFile = new File(rootPath, "oa.apk");
        if(oaApkFile.exists()){
            oaApkFile.delete();
        }
        try {
            FileUtils.copyAssetsToSD(this, "oa.apk", oaApkFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (oaApkFile.exists()) {
            try {
                if (PluginManager.getInstance().installPackage(oaApkFile.getAbsolutePath(), 0) == 1) {
                    PackageInfo packageInfo = null;
                    PackageManager pm = getPackageManager();
                    packageInfo = pm.getPackageArchiveInfo(oaApkFile.getPath(), 0);

                    if (packageInfo != null) {
                        Log.i("solmelix", "install oa sucessed");
                        oaApkFile.delete();
                    }
                } else {
                    Log.i("solmelix", "install oa error");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }else {
            Log.i("solmelix", "oa file not exist");
        }

    }
}
