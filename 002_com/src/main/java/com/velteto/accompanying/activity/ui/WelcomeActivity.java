/*
 * Startup screen that requires three runtime permissions and a network connection, then runs a
 * chain of asynchronous checks before it leaves. Once permissions pass, init calls
 * checkAppVersion, whose server answer feeds checkOAVersion. That method posts a signed request
 * for the OA package version and hands a Version object to checkDLVelteto. Depending on the
 * version numbers, the chain shows an app update download, goes through startLoad to update or
 * install the OA plugin, or reaches chehckInfNeedShowAdd, which caches ad data in shared
 * preferences and calls goMainActivity to pick the splash, ad or main screen. Request codes 11
 * (permission request) and 10 (settings screen) route the permission dialogs back into
 * checkPermission.
 */
package com.velteto.accompanying.activity.ui;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.morgoo.droidplugin.pm.PluginManager;
import com.velteto.accompanying.activity.BuildConfig;
import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.entity.AndroidVersion;
import com.velteto.accompanying.activity.entity.JumpData;
import com.velteto.accompanying.activity.entity.Version;
import com.velteto.accompanying.activity.request.ApiService;
import com.velteto.accompanying.activity.service.InstallOAService;
import com.velteto.accompanying.activity.ui.base.BaseActivity;
import com.velteto.accompanying.activity.ui.fragment.AddFragment;
import com.velteto.accompanying.activity.ui.fragment.SplashFragment;
import com.velteto.accompanying.activity.utils.CommonUtil;
import com.velteto.accompanying.activity.utils.Constants;
import com.velteto.accompanying.activity.utils.DownLoadDialog;
import com.velteto.accompanying.basic.oa.utils.MD5Utils;
import com.velteto.accompanying.activity.utils.OADownLoadDialog;
import com.velteto.accompanying.activity.utils.SharedPreferencesUtil;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Implements ServiceConnection, but both of its callbacks below are empty.
 */
public class WelcomeActivity extends BaseActivity implements ServiceConnection {
    /**
     * Splash image view, looked up in init only after permissions pass.
     */
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        setFullScreen();
        // Every path into the version chain starts here; if permissions are missing, init waits
        // for onRequestPermissionsResult.
        checkPermission();
    }

    /**
     * Shown when a permission was denied but can still be asked for in-app. The retry button
     * repeats the request with code 11, so the answer returns through onRequestPermissionsResult;
     * the exit button finishes the activity.
     */
    private void showCloseDialog(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("重新申请", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ActivityCompat.requestPermissions(WelcomeActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
            }
        }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).show();
    }

    /**
     * Shown when a denial can no longer be re-asked in-app. The confirm button opens this app's
     * system details page with request code 10, and onActivityResult runs checkPermission again
     * when the user returns.
     */
    private void showSettingDialog(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).setPositiveButton("是的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 10);
            }
        }).show();
    }

    /**
     * Below Android 6.0 permissions are granted at install, so init runs at once. Otherwise all
     * three must already be granted, or a single request with code 11 asks for them together.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            init();
        } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            init();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Slots follow the order of the requested permission array (coarse location, phone state,
        // storage), so index i marks the i-th answer as granted.
        boolean[] isSucess = {false, false, false};
        if (requestCode == 11) {
            // Stops at the first denial and shows one dialog; the denied slot stays false, so init
            // is skipped and the dialog decides what happens next. An empty permissions array, as
            // from a cancelled request, also leaves every slot false.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // True when the user denied without choosing never-ask-again, so asking again
                    // is possible; false means only the settings screen can grant the permission.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        showCloseDialog("抱歉因权限被拒绝，无法打开应用！");
                        break;
                    } else {
                        showSettingDialog("您已禁止申请权限，是否到系统设置里打开权限？");
                        break;
                    }
                } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    isSucess[i] = true;
                }
            }
            if (isSucess[0] && isSucess[1] && isSucess[2]) {
                init();
            }
        }

    }

    private void init() {
        imageView = (ImageView) findViewById(R.id.splash_iv);
        // A result of -1 from checkNetworkState counts as no connection; then only a toast is
        // shown and nothing advances until init is called again.
        if (CommonUtil.checkNetworkState(this)!=-1){
            checkAppVersion();
        }else {
            CommonUtil.showShortToast(getApplicationContext(), "抱歉,当前无网络连接,无法查看内容!");
        }
    }

    @Override
    public void netStatusConnection() {
        init();
    }

    private void setFullScreen() {
        // FLAG_FULLSCREEN is only set from KitKat up; on older releases the window is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }
    }

    /**
     * 检查新版本
     */
    public void checkAppVersion() {
        // Start of the check chain. A status of "1" carries a list whose first entry gives the app
        // download path and version, which go to checkOAVersion; any other status skips the
        // version checks and goes straight to the ad check.
        execute(new RetrofitTask() {
            @Override
            public void parameters(Map<String, String> params) {

            }

            @Override
            public Observable<ResponseBody> doInBackground(ApiService api) {
                return api.getVersion(params);
            }

            @Override
            public void postResponse(String response) {
                HashMap<String, Object> result = invoke(response, HashMap.class);
                if (String.valueOf(result.get("status")).equals("1")) {
                    List<Map<String, String>> hashMapList = (List<Map<String, String>>) (result.get("result"));
                    String path = String.valueOf(hashMapList.get(0).get("path"));
                    String version = (hashMapList.get(0).get("version"));
                    checkOAVersion(path, version);
                } else {
                    chehckInfNeedShowAdd();
                }
            }
        });
    }

    /**
     * Alternative version check that sends this build's VERSION_CODE under the key version_name.
     * If the server's version_name parses to a larger number, the update dialog is shown.
     * Otherwise full_url and version_name go to checkOAVersion, where checkDLVelteto repeats the
     * same comparison and, finding the number not larger, moves on to the OA check.
     */
    private void checkAndroidVersion() {
        execute(new RetrofitTask() {
            @Override
            public void parameters(Map<String, String> params) {
                params.put("version_name", String.valueOf(BuildConfig.VERSION_CODE));
            }

            @Override
            public Observable<ResponseBody> doInBackground(ApiService api) {
                return api.getAndroidVersion(params);
            }

            @Override
            public void postResponse(String response) {
                com.velteto.accompanying.activity.entity.Result result = invoke(response, com.velteto.accompanying.activity.entity.Result.class);
                if (result.isSucess()) {
                    // Integer.parseInt needs version_name to be a plain integer. For example, "12"
                    // against a local code of 10 shows the update dialog.
                    if (BuildConfig.VERSION_CODE < Integer.parseInt(result.version.version_name)) {
                        showUpDataDialog(result.version);
                    } else {
                        checkOAVersion(result.version.full_url, result.version.version_name);

                    }
                } else {
                    chehckInfNeedShowAdd();
                }
            }
        });
    }

    /**
     * Non-cancelable dialog. The full update downloads full_url; the data-saving update appears
     * only when path_url is non-empty and downloads it with path update mode on; cancel finishes
     * the activity. No button continues to the main screen.
     */
    private void showUpDataDialog(final AndroidVersion version) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("更新提示");
        builder.setMessage(version.description);
        builder.setNegativeButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                DownLoadDialog downLoadDialog = new DownLoadDialog(WelcomeActivity.this, version.full_url);
                downLoadDialog.setCountTv("正在更新...");
                downLoadDialog.showDialog();
            }
        });
        if (version.path_url != null && !version.path_url.isEmpty()) {
            builder.setPositiveButton("省流量更新", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    DownLoadDialog downLoadDialog = new DownLoadDialog(WelcomeActivity.this, version.path_url);
                    downLoadDialog.setCountTv("正在使用省流量更新更新...");
                    downLoadDialog.setPathUpdate(true);
                    downLoadDialog.showDialog();
                    dialog.dismiss();
                }
            });
        }
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();
    }

    private void checkOAVersion(final String path, final String ver) {

        // nextInt(100)+1 gives 1 to 100. For example, 42 makes the signed text "1" + "42" + the
        // fixed salt, and the same random value and type "1" are sent so the server can rebuild
        // the MD5.
        String random = "" + (new Random().nextInt(100) + 1);
        String sign = MD5Utils.getMD5String("1" + random + "SIGN_SALT_PLACEHOLDER");

        // Carries the app path and version from the caller plus the OA url and version filled in
        // from this response; checkDLVelteto receives it whether or not the request worked.
        final Version version = new Version();
        version.varApkUrl = path;
        version.varVerson = ver;

        RequestBody body = new FormBody.Builder()
                .add("type", "1")
                .add("random", random)
                .add("sign", sign)
                .build();
        final OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(Constants.OA_VERSION_URL)
                .post(body)
                .build();

        // Runs the blocking OkHttp call off the main thread. An IOException or an empty body
        // leaves str null, which onPostExecute treats as having no OA information.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                Call call = okHttpClient.newCall(request);
                String str = null;
                try {
                    Response response = call.execute();
                    ResponseBody body = response.body();
                    if (body != null) {
                        str = body.string();
                    }
                } catch (IOException e) {
                }
                return str;
            }

            @Override
            protected void onPostExecute(String str) {
                if (str != null) {
                    try {
                        // Parsing into a raw HashMap keeps Gson's own value types, so Code matches
                        // only when the JSON holds it as the string "200". Any parse, cast or
                        // missing-key error is caught, and the OA fields stay null.
                        HashMap<String, String> result = new Gson().fromJson(str, HashMap.class);
                        if (result.get("Code").equals("200")) {
                            version.varOAUrl = result.get("Url");
                            version.varOAVerson = result.get("Version");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Called outside the null check, so a failed request still moves on, with
                // varOAVerson left null.
                checkDLVelteto(version);
            }
        }.execute();
    }

    /**
     * Three outcomes in priority order. A remote app version above BuildConfig.VERSION_CODE shows
     * the download dialog and ends the chain there. A missing OA version goes to the ad check.
     * Otherwise the OA version and url go to startLoad.
     */
    private void checkDLVelteto(Version version) {
        // varVerson must parse as an integer; for example, remote "8" against local 7 triggers the
        // update.
        if (BuildConfig.VERSION_CODE < Integer.parseInt(version.varVerson)) {
            DownLoadDialog dialog = new DownLoadDialog(WelcomeActivity.this, version.varApkUrl);
            dialog.setCountTv("程序正在更新...");
            dialog.showDialog();
        } else if (version.varOAVerson == null) {
            chehckInfNeedShowAdd();
        } else {
            startLoad(Integer.parseInt(version.varOAVerson), version.varOAUrl);
        }
    }

    /**
     * 判断是否需要显示广告
     */
    public void chehckInfNeedShowAdd() {
        // When status is not "1", the flag writes are skipped and earlier stored values remain.
        // Every response ends in goMainActivity, which gets jump_url only when resp exists.
        execute(new RetrofitTask() {
            @Override
            public void parameters(Map<String, String> params) {
            }

            @Override
            public Observable<ResponseBody> doInBackground(ApiService api) {
                return api.getAdd(params);
            }

            @Override
            public void postResponse(String response) {
                com.velteto.accompanying.activity.entity.Result result = invoke(response, com.velteto.accompanying.activity.entity.Result.class);
                if (result.status.equals("1")) {
                    if (result.resp != null) {
                        SharedPreferencesUtil.put(getBaseContext(), "needShowAdd", true);
                        SharedPreferencesUtil.put(getBaseContext(), "addPicUrl", result.resp.cover_url);
                        // jump_url is stored as JSON text so it fits in a string preference.
                        SharedPreferencesUtil.put(getBaseContext(), "addJumpUrl", new Gson().toJson(result.resp.jump_url));

                    } else {
                        SharedPreferencesUtil.put(getBaseContext(), "needShowAdd", false);
                    }
                }

                goMainActivity(result.resp == null ? null : result.resp.jump_url);
            }
        });
    }

    /**
     * While isAlreadShowSplash is unset or false, SplashFragment is shown. Later, AddFragment
     * appears only when the stored needShowAdd is true and this call received jumpData; otherwise
     * NewMainActivity opens.
     */
    public void goMainActivity(JumpData jumpData) {
        boolean flag = (boolean) SharedPreferencesUtil.get(this, "isAlreadShowSplash", false);
        if (!flag) {
            SplashFragment.instence().show(getSupportFragmentManager(), "SplashFragment");
        } else {
            boolean needShow = (boolean) SharedPreferencesUtil.get(this, "needShowAdd", false);
            if (needShow && jumpData != null) {
                AddFragment.getInstence(jumpData).show(getSupportFragmentManager(), "AddFragment");
            } else {
                startActivityRight(NewMainActivity.class);
            }
        }
    }

    public void startActivityRight(Class<?> cls) {
        // Calling finish after starting the target keeps this screen off the back stack.
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), cls);
        startActivity(intent);
        finish();
    }

    /**
     * Looks for the OA package among the packages the plugin manager reports. results[0] means
     * found, and results[1] means newVersionCode exceeds the installed versionCode. For example, 5
     * against 3 opens the OA update dialog, while found but not newer goes to the ad check.
     */
    private void startLoad(final int newVersionCode, final String downLoadUrl) {

        new AsyncTask<Void, Void, Boolean[]>() {
            @Override
            protected Boolean[] doInBackground(Void... params) {
                // Boolean elements start as null, so every return path sets both slots; otherwise
                // unboxing in onPostExecute would fail.
                Boolean[] results = new Boolean[2];
                try {
                    List<PackageInfo> infos = PluginManager.getInstance().getInstalledPackages(0);
                    if (infos == null) {
                        results[0] = false;
                        results[1] = false;
                        return results;
                    }
                    // Look for the OA package among the installed plugins
                    for (PackageInfo info : infos) {
                        if (info.packageName.equals(Constants.oaPackegName)) {
                            results[0] = true;
                            if (newVersionCode > info.versionCode) {
                                results[1] = true;
                            } else {
                                results[1] = false;
                            }
                            return results;
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Reached when the package is not listed or the RemoteException was caught; both
                // cases count as not installed.
                results[0] = false;
                results[1] = false;
                return results;
            }

            @Override
            protected void onPostExecute(Boolean[] results) {
                if (results[0]) {
                    if (results[1]) {
                        OADownLoadDialog upDateDialog = new OADownLoadDialog(WelcomeActivity.this, true, downLoadUrl);
                        upDateDialog.showDialog();
                    } else {
                        chehckInfNeedShowAdd();
                    }
                } else {
                    // When the package is not installed, InstallOAService is started unless one is
                    // already running, and the chain continues to the ad check without waiting for
                    // the install.
                    if (!isServiceWork(InstallOAService.class.getName())) {
                        Intent intent = new Intent(WelcomeActivity.this, InstallOAService.class);
                        startService(intent);
                    }
                    chehckInfNeedShowAdd();
                }

            }
        }.execute();

    }

    /**
     * 判断服务是否存在.
     */
    public boolean isServiceWork(String serviceName) {
        // Compares full class names against at most 40 services returned by getRunningServices; an
        // empty list means not running.
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(40);
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String mName = myList.get(i).service.getClassName().toString();
            if (mName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 is the settings screen opened from showSettingDialog. Checking again lets init
        // run if the permissions were granted there, or asks for them again if not.
        if (requestCode == 10) {
            checkPermission();
        }
    }
}
