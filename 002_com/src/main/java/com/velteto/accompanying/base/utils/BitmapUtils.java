/*
 * Shrinks bitmaps in two stages and moves them between memory and files. comp encodes the image as
 * JPEG, reads back only its size, picks an inSampleSize that brings the longer side near 480 wide
 * or 800 high, decodes again and hands the result to compressImage. compressImage lowers JPEG
 * quality until the encoded bytes are at most about 1024 KB, then decodes those bytes. saveBitmap
 * writes a full-quality JPEG into the external cache directory, and returnBitMap decodes a bitmap
 * from a file path; no method keeps state.
 */
package com.velteto.accompanying.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapUtils {

    public static Bitmap comp(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // Integer division counts whole kilobytes, so the 50% pass runs only once the JPEG reaches
        // 1025 × 1024 bytes.
        if (baos.toByteArray().length / 1024 > 1024) {//判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出

            baos.reset();//重置baos即清空baos

            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中

        }

        // The same encoded bytes are decoded twice, so a fresh stream is needed each time.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        BitmapFactory.Options newOpts = new BitmapFactory.Options();

        //开始读入图片，此时把options.inJustDecodeBounds 设为true，只读取尺寸

        newOpts.inJustDecodeBounds = true;

        // With inJustDecodeBounds set, only outWidth and outHeight are filled in, which avoids
        // allocating pixels for the size check.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);

        newOpts.inJustDecodeBounds = false;

        int w = newOpts.outWidth;

        int h = newOpts.outHeight;

        float hh = 800f;//这里设置高度为800f

        float ww = 480f;//这里设置宽度为480f

        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可

        int be = 1;//be=1表示不缩放

        // Example: 1920×1080 is landscape and wider than 480, so be = (int)(1920 / 480) = 4. A
        // square image matches neither branch and keeps be = 1.
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放

            be = (int) (newOpts.outWidth / ww);

        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);

        }

        // The cast truncates, but be only changes when the side is larger than its limit, so the
        // quotient is at least 1; this guard keeps the sample size positive regardless.
        if (be <= 0) {
            be = 1;
        }

        newOpts.inSampleSize = be;//设置缩放比例

        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了

        isBm = new ByteArrayInputStream(baos.toByteArray());

        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);

        return compressImage(bitmap);//压缩好比例大小后再进行质量压缩

    }


    /**
     * Gets its result by re-encoding, not by resizing: pixel dimensions stay the same and only
     * JPEG quality drops.
     */
    public static Bitmap compressImage(Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        int maxSize = 1024;

        // The first quality is picked by size band. For example, 4500 KB at quality 100 falls in
        // the band above 4000 and is re-encoded at 20, while anything up to 2000 KB keeps the
        // quality-100 bytes.
        int size = baos.toByteArray().length / 1024;
        if (size > 5000) {

            baos.reset();

            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);


        } else if (size > 4000) {

            baos.reset();

            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);


        } else if (size > 3000) {

            baos.reset();

            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        } else if (size > 2000) {

            baos.reset();

            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        }

        int options = 90;

        // While the output is still above 1024 KB, it is re-encoded from the original bitmap at
        // 90, then 80, and so on, so each pass starts from full pixels rather than compounding
        // earlier losses.
        while (baos.toByteArray().length / 1024 > maxSize) {

            baos.reset();

            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

            options -= 10;

        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        return BitmapFactory.decodeStream(isBm, null, null);

    }


    /**
     * 保存bitmap到本地图片
     */
    public static String saveBitmap(Context context, Bitmap mBitmap) {

        File filePic;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

            String filename = sdf.format(new Date());

            // The name comes from the current second, so two saves within the same second share
            // one file and the later write replaces the earlier one.
            filePic = new File(context.getExternalCacheDir(), filename + "c.jpg");

            LogS.d("Net==- KAI图片地址====" + filePic);

            // mkdirs creates the cache directory if it does not exist yet, before createNewFile.
            if (!filePic.exists()) {
                filePic.getParentFile().mkdirs();
                filePic.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(filePic);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Callers get null on any I/O failure and an absolute path on success.
            return null;
        }

        return filePic.getAbsolutePath();
    }

    /**
     * 获取bitmap对象
     */
    public static Bitmap returnBitMap(String url) {
        Bitmap bm = null;
        try {
            LogS.i("==--   e " + url);
            // decodeFile takes a local file path and returns null when the file is missing or
            // cannot be decoded, so a null result does not always mean an exception was logged.
            bm = BitmapFactory.decodeFile(url);
        } catch (Exception e) {

            LogS.i("==--   e " + e.toString());
        }
        return bm;
    }

}
