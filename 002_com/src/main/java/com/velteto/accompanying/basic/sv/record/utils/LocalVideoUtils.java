package com.velteto.accompanying.basic.sv.record.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.velteto.accompanying.basic.sv.edit.model.LocalVideoModel;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 读取媒体库中的本地视频（新的在前）
 */
public class LocalVideoUtils {

    public static Observable<ArrayList<LocalVideoModel>> loadLocalVideos(Context context) {
        Context app = context.getApplicationContext();
        return Observable.fromCallable(() -> {
            ArrayList<LocalVideoModel> list = new ArrayList<>();
            String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
            try (Cursor cursor = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    long duration = cursor.getLong(1);
                    if (path != null && duration > 0 && new File(path).exists()) {
                        list.add(new LocalVideoModel(path, path, duration));
                    }
                }
            }
            return list;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
