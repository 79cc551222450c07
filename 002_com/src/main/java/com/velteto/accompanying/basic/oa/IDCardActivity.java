package com.velteto.accompanying.basic.oa;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.velteto.accompanying.base.BuildConfigWapper;
import com.velteto.accompanying.base.activity.NewBaseActivity;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.utils.CameraUtils;
import com.velteto.accompanying.base.utils.FileUtils;
import com.velteto.accompanying.base.utils.LogS;
import com.velteto.accompanying.basic.R;
import com.velteto.accompanying.basic.oa.utils.HttpUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 身份证拍照：拍照后上传到 OA，把图片地址以 data 返回给网页
 */
public class IDCardActivity extends NewBaseActivity {
    private static final int CODE_CAMERA_REQUEST = 161;

    private File outputImagePath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_idcard;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        LogS.i("==- IDCardActivity " + getIntent().getStringExtra("data"));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_take).setOnClickListener(v -> checkPermission(Manifest.permission.CAMERA,
                "拍摄身份证需要使用摄像头，请授予相机权限", this::take));
    }

    private void take() {
        outputImagePath = new File(getExternalCacheDir(), "idcard_" + System.currentTimeMillis() + ".jpg");
        startActivityForResult(CameraUtils.getTakePhotoIntent(this, outputImagePath), CODE_CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_CAMERA_REQUEST && resultCode == RESULT_OK) {
            if (outputImagePath == null || outputImagePath.length() == 0) {
                showToast("拍照失败，请重试");
                return;
            }
            ((ImageView) findViewById(R.id.iv_idcard)).setImageBitmap(BitmapFactory.decodeFile(outputImagePath.getAbsolutePath()));
            upload(outputImagePath);
        }
    }

    private void upload(File file) {
        new Thread(() -> {
            Map<String, String> params = new HashMap<>();
            params.put("fileName", file.getName());
            params.put("Base64", FileUtils.encodeBase64File(file));
            RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "=" + new Gson().toJson(params));
            Result result = HttpUtil.post(BuildConfigWapper.OA_WEB_API + "/Function/UploadImagesDoNet", body);
            runOnUiThread(() -> {
                String path = result.StatusCode == 200 && result.Data != null ? (String) ((Map) result.Data).get("Path") : null;
                if (TextUtils.isEmpty(path)) {
                    showToast(result.Message);
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("data", path));
                finish();
            });
        }).start();
    }
}
