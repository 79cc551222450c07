package com.velteto.accompanying.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 资源包工具
 */
public class BeautyUtils {

    /**
     * 解压 jsbundle 压缩包到 outDir
     *
     * @return 成功返回解压目录，失败返回空串
     */
    public static String unZipJSBundle(String zipPath, String outDir) {
        File dir = new File(outDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        byte[] buffer = new byte[8192];
        int count = 0;
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            String root = dir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                //不允许解压到目录之外
                if (!out.getCanonicalPath().startsWith(root)) {
                    return "";
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    copy(zis, os, buffer);
                }
                count++;
            }
        } catch (IOException e) {
            LogS.i("==- unZipJSBundle " + e);
            return "";
        }
        return count > 0 ? dir.getPath() : "";
    }

    private static void copy(InputStream is, OutputStream os, byte[] buffer) throws IOException {
        int len;
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
    }
}
