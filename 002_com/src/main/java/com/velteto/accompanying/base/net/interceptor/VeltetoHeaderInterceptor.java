package com.velteto.accompanying.base.net.interceptor;

import android.os.Build;
import android.text.TextUtils;

import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.model.bean.PhoneInfo;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.SPUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公共请求头：登录 token（Bearer）与设备信息
 */
public class VeltetoHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String token = SPUtils.get().getString(AppConfig.TOKEN);
        if (!TextUtils.isEmpty(token)) {
            builder.header("Authorization", token.startsWith("Bearer") ? token : "Bearer " + token);
        }
        builder.header("phoneInfo", CheckTextUtil.getGson().toJson(getPhoneInfo()));
        return chain.proceed(builder.build());
    }

    private PhoneInfo getPhoneInfo() {
        PhoneInfo info = new PhoneInfo();
        info.appVersion = "7.56.150";
        int subVersion = SPUtils.get().getInt(AppConfig.subVersion, 0);
        info.appSubVersion = subVersion == 0 ? 150 : subVersion;
        info.osVersion = Build.VERSION.SDK_INT;
        info.unitType = 1;  //1 安卓
        info.deviceModel = Build.MODEL;
        return info;
    }
}
