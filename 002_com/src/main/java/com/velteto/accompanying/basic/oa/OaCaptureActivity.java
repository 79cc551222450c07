package com.velteto.accompanying.basic.oa;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.velteto.accompanying.base.activity.NewBaseActivity;
import com.velteto.accompanying.base.utils.CameraUtils;
import com.velteto.accompanying.basic.R;

/**
 * 扫一扫：识别图片中的二维码（相册选图或拍照），或手动输入（返回 edit）
 */
public class OaCaptureActivity extends NewBaseActivity {
    private static final int CODE_GALLERY_REQUEST = 160;

    @Override
    public int getLayoutId() {
        return R.layout.activity_oa_capture;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_album).setOnClickListener(v -> checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "识别相册中的二维码需要读取相册", () -> startActivityForResult(CameraUtils.getSelectPhotoIntent(), CODE_GALLERY_REQUEST)));
        findViewById(R.id.tv_edit).setOnClickListener(v -> back(CodeUtils.RESULT_SUCCESS, "edit"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_GALLERY_REQUEST && resultCode == RESULT_OK) {
            String path = Build.VERSION.SDK_INT > 19 ? CameraUtils.getImageOnKitKatPath(data, this)
                    : CameraUtils.getImageBeforeKitKatPath(data, this);
            String text = path == null ? null : decode(BitmapFactory.decodeFile(path));
            back(text == null ? CodeUtils.RESULT_FAILED : CodeUtils.RESULT_SUCCESS, text == null ? "" : text);
        }
    }

    private static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }

    private void back(int type, String text) {
        Bundle bundle = new Bundle();
        bundle.putInt(CodeUtils.RESULT_TYPE, type);
        bundle.putString(CodeUtils.RESULT_STRING, text);
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
