package com.velteto.accompanying.activity.ui;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.ui.base.BaseActivity;

/**
 * 图片大图预览（intent 的 path：图片服务器上的相对路径），点击关闭
 */
public class PreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        ImageView imageView = (ImageView) findViewById(R.id.preview_image);
        String path = getIntent().getStringExtra("path");
        Glide.with(this).load("http://images.example/view/" + path).placeholder(R.drawable.placeholder).into(imageView);
        imageView.setOnClickListener(v -> finish());
    }
}
