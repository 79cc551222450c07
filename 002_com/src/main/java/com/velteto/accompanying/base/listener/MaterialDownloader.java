package com.velteto.accompanying.base.listener;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 美颜素材下载：下载到 files/folder 下，zip 包解压后回调素材目录
 */
public class MaterialDownloader {
    private final Context context;
    private final String folder;
    private final String url;

    public MaterialDownloader(Context context, String folder, String url) {
        this.context = context.getApplicationContext();
        this.folder = folder;
        this.url = url;
    }

    public void start(DownloadListener listener) {
        new Thread(() -> {
            try {
                String name = url.substring(url.lastIndexOf('/') + 1);
                File dir = new File(context.getFilesDir(), folder);
                if (!dir.exists()) dir.mkdirs();
                File file = new File(dir, name);
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    listener.onDownloadFail("素材下载失败");
                    return;
                }
                long total = conn.getContentLength();
                long done = 0;
                try (InputStream in = new BufferedInputStream(conn.getInputStream());
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) listener.onDownloadProgress((int) (done * 100 / total));
                    }
                }
                if (!name.endsWith(".zip")) {
                    listener.onDownloadSuccess(file.getAbsolutePath());
                    return;
                }
                File target = new File(dir, name.substring(0, name.length() - 4));
                try (ZipInputStream zin = new ZipInputStream(new java.io.FileInputStream(file))) {
                    ZipEntry e;
                    while ((e = zin.getNextEntry()) != null) {
                        File f = new File(target, e.getName());
                        if (!f.getCanonicalPath().startsWith(target.getCanonicalPath())) continue;
                        if (e.isDirectory()) { f.mkdirs(); continue; }
                        f.getParentFile().mkdirs();
                        try (OutputStream out = new FileOutputStream(f)) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = zin.read(buf)) > 0) out.write(buf, 0, n);
                        }
                    }
                }
                file.delete();
                listener.onDownloadSuccess(target.getAbsolutePath());
            } catch (Exception e) {
                listener.onDownloadFail("素材下载失败");
            }
        }).start();
    }
}
