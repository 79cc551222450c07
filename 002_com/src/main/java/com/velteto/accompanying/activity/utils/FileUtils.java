package com.velteto.accompanying.activity.utils;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 旧版文件工具
 */
public class FileUtils {

    /**
     * 把 assets 下的文件复制到 path
     */
    public static void copyAssetsToSD(Context context, String assetName, String path) throws IOException {
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
