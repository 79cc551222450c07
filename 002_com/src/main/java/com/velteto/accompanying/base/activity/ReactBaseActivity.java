package com.velteto.accompanying.base.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.velteto.accompanying.base.dialog.ShowPermissionDialog;

/**
 * React Native 页面的基类：生命周期交给 ReactActivityDelegate，并为原生模块和 Fragment 提供权限申请
 */
public abstract class ReactBaseActivity extends AppCompatActivity {

    private ReactActivityDelegate mDelegate;

    /**
     * JS 端注册的组件名
     */
    protected abstract String getMainComponentName();

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate = createReactActivityDelegate();
        mDelegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDelegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDelegate.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!mDelegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    protected final ReactInstanceManager getReactInstanceManager() {
        return mDelegate.getReactInstanceManager();
    }

    public void checkPermission(String permission, String typeDescribe, ShowPermissionDialog.PermissionCallback callback) {
        checkPermission(permission, typeDescribe, callback, null);
    }

    /**
     * 已有权限直接回调，否则先说明用途再申请；拒绝时回调 failCallback
     */
    public void checkPermission(String permission, String typeDescribe, ShowPermissionDialog.PermissionCallback callback,
                                ShowPermissionDialog.PermissionFailCallback failCallback) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.call();
        } else {
            new ShowPermissionDialog(this, permission, typeDescribe, callback, failCallback)
                    .show(getSupportFragmentManager(), "ShowPermissionDialog");
        }
    }
}
