package com.velteto.accompanying.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    //与清单中 FileProvider 的 authorities 一致
    public static final String FILE_PROVIDER = "com.velteto.accompanying.activity.FileProvider";

    /**
     * RN 的 jsbundle 解压目录（其中的 index.android.bundle 由 ReactNativeHost 加载）
     */
    public static String getJsBundlePath(Context context) {
        return new File(context.getFilesDir(), "jsbundle").getPath();
    }

    /**
     * 打开系统安装界面安装 apk
     */
    public static void toInstallationAPK(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            LogS.i("==- apk not found " + path);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(context, FILE_PROVIDER, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * 文件内容转 Base64（不换行）
     */
    public static String encodeBase64File(File file) {
        try {
            return android.util.Base64.encodeToString(java.nio.file.Files.readAllBytes(file.toPath()), android.util.Base64.NO_WRAP);
        } catch (java.io.IOException e) {
            LogS.i("==- encodeBase64File " + e);
            return "";
        }
    }

    /**
     * 图片保存到存储卡 Velteto/images/download 下（type 0）或 Velteto/images 下
     */
    public static File saveImage(String fileName, byte[] data, int type) throws java.io.IOException {
        File dir = new File(android.os.Environment.getExternalStorageDirectory(),
                "Velteto" + File.separator + "images" + (type == 0 ? File.separator + "download" : ""));
        dir.mkdirs();
        File file = new File(dir, fileName);
        java.nio.file.Files.write(file.toPath(), data);
        return file;
    }

    public static File getFileByPath(String filePath) {
        return filePath == null || filePath.trim().isEmpty() ? null : new File(filePath);
    }

    public static boolean deleteFile(String path) {
        File file = getFileByPath(path);
        return file != null && file.isFile() && file.delete();
    }

    /**
     * 删除文件夹及其中的文件
     */
    public static void delFolder(String folderPath, Context context) {
        File dir = getFileByPath(folderPath);
        if (dir != null) {
            delete(dir);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * 短视频封面保存到存储卡 Velteto/shot-videos/cover/<name>.jpg，bitmap 为空时返回 null
     */
    public static File saveVideoFirstFrame(long name, android.graphics.Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return null;
        File dir = new File(android.os.Environment.getExternalStorageDirectory(),
                "Velteto" + File.separator + "shot-videos" + File.separator + "cover");
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (java.io.IOException e) {
            LogS.i("==- saveVideoFirstFrame " + e);
            return null;
        }
    }

    /**
     * 测肤照片：按 exif 角度转正、前置镜头左右镜像，再按取景框 rect（屏幕坐标，屏幕宽高 screenW x screenH）
     * 裁出对应区域，存为 dir 下 "crop_" + 原文件名
     */
    public static File saveFaceImage(File dir, File file, int rotation, android.graphics.RectF rect, boolean mirror,
                                     int screenW, int screenH) throws java.io.IOException {
        android.graphics.Bitmap src = android.graphics.BitmapFactory.decodeFile(file.getPath());
        if (src == null) throw new java.io.IOException("decode " + file);
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.postRotate(rotation);
        if (mirror) m.postScale(-1, 1);
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        float sx = bmp.getWidth() / (float) screenW, sy = bmp.getHeight() / (float) screenH;
        int l = Math.max(0, (int) (rect.left * sx)), t = Math.max(0, (int) (rect.top * sy));
        int w = Math.max(1, Math.min(bmp.getWidth() - l, (int) (rect.width() * sx)));
        int h = Math.max(1, Math.min(bmp.getHeight() - t, (int) (rect.height() * sy)));
        android.graphics.Bitmap crop = android.graphics.Bitmap.createBitmap(bmp, Math.min(l, bmp.getWidth() - 1), Math.min(t, bmp.getHeight() - 1), w, h);
        File out = new File(dir, "crop_" + file.getName());
        try (java.io.FileOutputStream os = new java.io.FileOutputStream(out)) {
            crop.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, os);
        }
        return out;
    }
}
