/*
 * Process-wide handler for uncaught exceptions. It appends each crash to a per-day log file on
 * external storage, then passes the crash on to the handler that was the default before it.
 * register installs the single instance from getInstance and stores the Context, which the
 * system-info header needs to read the process name. Crash entries go after a header that is
 * written once per new file.
 */
package com.velteto.accompanying.activity.app;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    /**
     * Timestamp written on each crash entry. DAY_FORMAT below gives the yyyyMMdd part of the file
     * name, so all crashes of one day share one file.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat(
            "yyyyMMdd");

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final CrashHandler sMyCrashHandler = new CrashHandler();
    /** 系统默认的UncaughtException处理类 */
    private Thread.UncaughtExceptionHandler mOldHandler;
    /** 程序的Context对象 */
    private Context mContext;

    /**
     * 获取CrashHandler实例
     */
    public static CrashHandler getInstance() {
        return sMyCrashHandler;
    }

    /** 初始化 */
    public void register(Context context) {
        if (context != null) {
            Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
            // Skipping when this is already the default keeps mOldHandler from pointing at this
            // object, which would make uncaughtException call itself over and over.
            if (current != this) {
                mOldHandler = current;
                // 只设置一次
                Thread.setDefaultUncaughtExceptionHandler(this);
            }
            // The Context is replaced on every call with a non-null Context, even when the handler
            // was already installed.
            mContext = context;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaughtException", ex);

        PrintWriter pw = null;
        try {
            // 生成文件名称
            Date time = new Date();
            // Only the day goes into the file name; the full time is written inside the entry.
            String timeStr = DAY_FORMAT.format(time);

            File file = new File(
                    Environment.getExternalStorageDirectory(),
                    String.format(
                            "Velteto/%s/CrashLog/CrashLog_%s.log",
                            "VeltetoApp", timeStr)
            );

            // 判断是否存在文件夹,不存在则创建
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // The check runs a second time, so a failed first mkdirs gets one more try before the
            // file is opened.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            // the writer creates the file, so check before opening it
            boolean isNewFile = !file.exists();
            // Opened in append mode, so a later crash on the same day is added after the earlier
            // entries.
            FileWriter fw = new FileWriter(file, true);
            pw = new PrintWriter(fw);

            // The system-info header goes only at the top of a day's new file.
            if (isNewFile) {
                try {
                    pw.println("----------------------------------------System Infomation-----------------------------------");
                    pw.println("VersionCode:28");
                    pw.println("VersionName:28");
                    pw.println("Flavor:product");
                    pw.println("Debug:false");
                    pw.println("imei:" + getIMEI(mContext));
                    // If getProcessName throws, for example because register was never called, the
                    // catch below adds fallback lines; the lines already printed stay in the file.
                    pw.println("ProcessName:" + getProcessName());
                    pw.println("version:" + Build.VERSION.CODENAME);
                    pw.println("api level:" + Build.VERSION.SDK_INT);
                    pw.println("board:" + Build.BOARD);
                    pw.println("product:" + Build.PRODUCT);
                    pw.println("model:" + Build.MODEL);
                    pw.println("brand:" + Build.BRAND);
                    pw.println("device:" + Build.DEVICE);
                    pw.println("display:" + Build.DISPLAY);
                    pw.println("bootloader:" + Build.BOOTLOADER);
                    pw.println("fingerprint:" + Build.FINGERPRINT);
                } catch (Exception e) {
                    pw.println("VersionCode:-1");
                    pw.println("VersionName:null");
                    pw.println("Debug:Unkown");
                }
            }

            pw.println("\n");
            pw.println("\n");
            pw.println("Date:" + SIMPLE_DATE_FORMAT.format(time));
            pw.println("----------------------------------Exception---------------------------------------");
            // Each entry holds the date, the exception message, and then the full stack trace.
            pw.println("----------------------------Exception message:" + ex.getLocalizedMessage());
            pw.println("----------------------------\n\n\n");
            ex.printStackTrace(pw);

        } catch (Throwable e1) {
            Log.e(TAG, "记录uncaughtException", e1);
        } finally {
            if (pw != null) {
                try {
                    pw.flush();
                    pw.close();
                } catch (Exception e2) {
                }
            }

            // Running this in finally lets the previous handler act whether or not the write
            // worked; with no previous handler, nothing more happens here.
            if (mOldHandler != null) {
                mOldHandler.uncaughtException(thread, ex);
            }
        }
    }

    private String getIMEI(Context l_Context) {
        return "test";
    }

    /**
     * Finds this process's name by matching its pid among the running app processes and returns
     * null if none matches. It needs the mContext set by register.
     */
    public String getProcessName() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (info.pid == android.os.Process.myPid()) {
                return info.processName;
            }
        }

        return null;
    }
}
