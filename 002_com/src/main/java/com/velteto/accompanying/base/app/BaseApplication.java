package com.velteto.accompanying.base.app;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.privezo.greendaodemo.greendao.gen.DaoMaster;
import com.privezo.greendaodemo.greendao.gen.DaoSession;
import com.velteto.accompanying.activity.app.CrashHandler;
import com.velteto.accompanying.activity.rnpackage.VeltetoReactPackage;
import com.velteto.accompanying.base.BuildConfigWapper;
import com.velteto.accompanying.base.model.bean.UserBean;
import com.velteto.accompanying.base.utils.FileUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 应用入口：崩溃日志、小米推送、RN 宿主
 */
public class BaseApplication extends Application implements ReactApplication {

    private static final String MI_APP_ID = "YOUR_MI_APP_ID";
    private static final String MI_APP_KEY = "YOUR_MI_APP_KEY";

    private static BaseApplication instance;
    //通知栏点击带来的推送数据，RN 页面启动后读取
    public static String pushInfoStr;
    public static UserBean userBean;
    public static boolean bindWechatBySelf;
    //收到的通知条数
    private int MSG_PUSH_NUM;
    //旧版计步活动与步数（greenDAO）
    private DaoSession daoSession;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return BuildConfigWapper.DEBUG;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new VeltetoReactPackage());
        }

        //热更新下载的 jsbundle 优先，没有时用 assets 中的
        @Override
        protected String getJSBundleFile() {
            File bundle = new File(FileUtils.getJsBundlePath(BaseApplication.this), "index.android.bundle");
            return bundle.exists() ? bundle.getPath() : null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CrashHandler.getInstance().register(this);
        MiPushClient.registerPush(this, MI_APP_ID, MI_APP_KEY);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    public void setMSG_PUSH_NUM() {
        MSG_PUSH_NUM++;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "velteto-db").getWritableDb()).newSession();
        }
        return daoSession;
    }
}
