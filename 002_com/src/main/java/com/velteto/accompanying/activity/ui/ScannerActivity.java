package com.velteto.accompanying.activity.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;

import com.velteto.accompanying.activity.event.CustomUrlEvent;
import com.velteto.accompanying.activity.ui.base.BaseActivity;
import com.velteto.accompanying.base.utils.CameraUtils;
import com.velteto.rolmexscanner.activity.CodeUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.nio.file.Files;

/**
 * 扫一扫：从相册选二维码图片识别，识别出的地址交给 H5 页面打开（CustomUrlEvent）
 */
public class ScannerActivity extends BaseActivity {

    private static final int CODE_GALLERY_REQUEST = 160;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(CameraUtils.getSelectPhotoIntent(), CODE_GALLERY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_GALLERY_REQUEST && resultCode == RESULT_OK && data != null) {
            String path = Build.VERSION.SDK_INT > 19 ? CameraUtils.getImageOnKitKatPath(data, this)
                    : CameraUtils.getImageBeforeKitKatPath(data, this);
            com.google.zxing.Result result = null;
            try {
                result = path == null ? null : CodeUtils.analyzeBytes(Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.DEFAULT));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result == null) {
                toast("图片非二维码图片");
            } else {
                CustomUrlEvent event = new CustomUrlEvent();
                event.url = result.getText();
                EventBus.getDefault().post(event);
            }
        }
        finish();
    }
}
