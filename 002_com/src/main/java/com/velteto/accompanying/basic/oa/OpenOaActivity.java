/*
 * Checks whether a companion app is installed and current, then either launches it or downloads
 * and installs its APK. A worker thread reads the installed versionCode, posts a signed request
 * for the latest version, and starts the download. Every UI effect is sent back as a numbered
 * message to the handler, which runs on the main thread because it is created with the activity.
 * The download callback passes the file to install, whose dialog either finishes the activity or
 * opens the package installer. Paths that launch, install, fail or are declined end in finish,
 * except a null launch intent in openOA, which leaves the activity open.
 */
package com.velteto.accompanying.basic.oa;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.velteto.accompanying.base.BuildConfigWapper;
import com.velteto.accompanying.basic.R;
import com.velteto.accompanying.basic.oa.utils.HttpUtil;
import com.velteto.accompanying.basic.oa.utils.MD5Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class OpenOaActivity extends AppCompatActivity {
    /**
     * Message codes: 1 carries a MsgObj to install, 2 shows obj as a toast and closes the
     * activity, 3 launches the installed app, and 4 puts obj into the status text. Returning false
     * lets the Handler's own handleMessage run as well, and the base version of that method does
     * nothing.
     */
    Handler handler=new Handler(msg->{
        switch (msg.what){
            case 1:
                MsgObj obj=(MsgObj)msg.obj;
                install(obj.file,obj.isUpdate);
                break;
            case 2:
                Toast.makeText(getApplicationContext(),String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 3:
                openOA();
                break;
            case 4:
                OpenOaActivity.this.textView.setText(String.valueOf(msg.obj));
                break;
        }
        return false;
    });
    /**
     * Runs the package scan and the blocking network calls off the main thread; downLoadOa is
     * reached from here, so the download also begins on this thread.
     */
    Thread thread=new Thread(){
        @Override
        public void run() {
            //检查是否安装
            int oaversion=checkIfInstallOANative();
            //检查最新的oaurl

            checkOAVersion(oaversion);
        }
    };
    TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_oa);
        // The status line is the layout's android.R.id.text1 view; message 4 writes download
        // status into it.
        textView=findViewById(android.R.id.text1);
        thread.start();
    }

    /**
     * Asks the version endpoint for the latest release and chooses among install, update and
     * launch.
     */
    private void checkOAVersion(final int oaversion) {
        String type="1";
        // nextInt(100) yields 0 to 99, so random is a string from "1" to "100".
        String random=(new Random().nextInt(100)+1)+"";
        // The signature input is type, random and the salt joined as strings, so with random 37
        // the MD5 is taken over "137" followed by the salt.
        String sign=type+random+"<SIGN_SALT>";
        sign= MD5Utils.getMD5String(sign);
        HashMap<String,String> param=new HashMap<>();
        param.put("type",type);
        param.put("random",random);
        param.put("sign",sign);
        // This call is synchronous on the worker thread; a null result is reported below as a
        // network failure.
        Map<String,String > map=HttpUtil.post(BuildConfigWapper.OA_VERSION_URL,param);
        Log.d("oa_check",String.valueOf(map));
        if(map!=null){
            if(map.get("Code").equals("200")){
                // -1 from the package scan means not installed, so the full package is fetched
                // from DownLoadUrl as a fresh install rather than from Url as an update.
                if(oaversion==-1){
                    downLoadOa( map.get("DownLoadUrl"),false,map.get("Version"));
                }else{
                    // The versions are compared as integers: with installed 12 and Version "15"
                    // the update branch runs, while an installed 15 or higher opens the app
                    // directly.
                    if(oaversion>=Integer.parseInt(map.get("Version"))){
                        //版本是最新的，啥都不干
                        handler.obtainMessage(3).sendToTarget();
                    }else{
                        //版本不是最新的
                        downLoadOa(map.get("Url"),true,map.get("Version"));
                    }
                }

            }else{
                // Any Code other than "200" shows the server's Msg as a toast and closes the
                // activity.
                Log.e(getClass().getName(),map.get("Msg"));
                handler.obtainMessage(2,map.get("Msg")).sendToTarget();
            }
        }else{
            handler.obtainMessage(2,"网络请求失败，请稍后重试").sendToTarget();
        }
    }

    private void downLoadOa(String downLoadUrl, final boolean isUpdate,String version) {
        // The status text is posted first, so the user sees it while the download runs.
        handler.obtainMessage(4,isUpdate?"正在下载OA办公更新包,请不要关闭此操作":"正在下载OA办公安装包,请不要关闭此操作").sendToTarget();
        // The file is saved as oa.apk under Velteto/Apps; isUpdate is captured so the finished
        // callback can choose the dialog wording.
        HttpUtil.downlaodFile(downLoadUrl, "Velteto" + File.separator + "Apps" + File.separator, "oa.apk", new HttpUtil.CallBack() {
            @Override
            public void countLength(int length) {
            }

            @Override
            public void progress(int progress) {

            }

            @Override
            public void finished(File file) {
                // Skips the install dialog when the activity is already closing, because showing a
                // dialog on a finishing activity can fail.
                if(isFinishing()){
                    return;
                }
                if(file!=null){
                    MsgObj obj=new MsgObj();
                    obj.file=file;
                    obj.isUpdate=isUpdate;
                    handler.obtainMessage(1,obj).sendToTarget();
                }else{
                    Log.e(getClass().getName(),"下载文件不存在");
                    handler.obtainMessage(2,"下载文件不存在").sendToTarget();
                }
            }

            @Override
            public void exception() {
                // A download error closes the activity with a toast, through the same message 2
                // used for server errors.
                handler.obtainMessage(2,"OA下载失败").sendToTarget();
            }
        });

    }
    /**
     * Bundles the downloaded file and the update flag so both fit into a single Message.obj.
     */
    static class MsgObj{
         File file;
         boolean isUpdate;
    }

    /**
     * Picks the dialog by isUpdate. Both dialogs are non-cancelable, so only their buttons dismiss
     * them, and the negative button finishes the activity.
     */
    private synchronized  void install(final File file, final boolean isUpdate){
        if(isUpdate){
            showUpDataDialog(file);
        }else{
            //直接安装
            showInstallNative(file);
        }
    }
    private void showUpDataDialog(final File file) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("OA办公新版本更新包已经为您准备好，是否现在更新？");
        builder.setCancelable(false);
        builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });
        builder.setPositiveButton("现在更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                installNative(file);
            }
        });
        builder.show();
    }
    private void showInstallNative(final File file) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("OA办公安装包已经下载完毕，是否现在安装？");
        builder.setCancelable(false);
        builder.setNegativeButton("暂不安装", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });
        builder.setPositiveButton("现在安装", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                installNative(file);
            }
        });
        builder.show();

    }
    private void installNative(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 24) { // 判读版本是否在7.0以上
                Uri apkUri = FileProvider.getUriForFile(this, "com.velteto.accompanying.activity.FileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
            }
            startActivity(intent);
            finish();
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "不支持打开此类型", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Scans every installed package for the target name, ignoring case. It returns that package's
     * versionCode, or -1 when the package is absent, which checkOAVersion treats as not installed.
     */
    private int checkIfInstallOANative() {
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if (packageInfo.packageName.equalsIgnoreCase("com.velteto.android.emalltone")) {
                return packageInfo.versionCode;
            }
        }
        return -1;
    }

    public void openOA(){
        // When called from the handler, this already runs on the main thread, so runOnUiThread
        // executes it at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.velteto.android.emalltone");
                    // A missing launch intent only shows a toast; the activity is not finished on
                    // this path.
                    if (intent == null) {
                        Toast.makeText(getApplicationContext(),"未获取到OA办公应用", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // NEW_TASK starts the app in its own task; CLEAR_TOP and RESET_TASK_IF_NEEDED
                    // bring an existing task back toward its launch state.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(intent);
                    finish();
                }catch (Exception e){
                    // Any exception falls back to an explicit launch of the app's splash activity.
                    openOAOther();
                }
            }
        });

    }
    private void openOAOther(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Names the target activity directly instead of relying on the package
                    // manager's launch-intent lookup.
                    ComponentName component = new ComponentName("com.velteto.android.emalltone","com.velteto.android.emalltone.ui.ActivitySplash");
                    Intent intent = new Intent();
                    intent.setComponent(component);
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(),"启动失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        try {
            // Exceptions from stopping the worker thread are only printed, so finish still applies
            // the exit transition.
            thread.stop();
        }catch (Exception e){
            e.printStackTrace();
        }
        // 0 means no enter animation for the screen underneath, while this activity fades out.
        overridePendingTransition(0,android.R.anim.fade_out);
    }
}
