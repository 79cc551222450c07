package com.velteto.accompanying.basic.oa;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.velteto.accompanying.base.activity.NewBaseActivity;
import com.velteto.accompanying.base.utils.FileUtils;
import com.velteto.accompanying.basic.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 已下载的 OA 文件（UploadFileUtil.loadOAFileToSD 存放的 oa_file 目录），点击用其他应用打开
 */
public class OaLoadFileListActivity extends NewBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_oa_load_file_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        File dir = getExternalFilesDir("oa_file");
        File[] files = dir == null ? null : dir.listFiles(File::isFile);
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        list.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> names = new ArrayList<>();
        for (File file : list) {
            names.add(file.getName());
        }
        ListView listView = findViewById(R.id.lv_files);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setOnItemClickListener((parent, view, position, id) -> open(list.get(position)));
    }

    private void open(File file) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Uri uri = FileProvider.getUriForFile(this, FileUtils.FILE_PROVIDER, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (Exception e) {
            showToast("没有可以打开此文件的应用");
        }
    }
}
