/*
 * Scans the device MediaStore and groups every existing, non-empty file into folders by bucket,
 * for a picker's folder list. Both overloads run one query sorted newest first and walk the cursor
 * once. Each builds a list whose first entry is a synthetic all-items folder, followed by one
 * entry per bucket in order of first appearance. The same PhotoInfo object goes into the all-items
 * folder and into its bucket, and any item whose id matches one in the passed selection starts
 * with isSelected set. The second overload adds a mode that switches between images and videos.
 */
package com.velteto.lib.rolmexselectfile

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import android.util.SparseArray

import com.velteto.lib.rolmexselectfile.modle.FolderInfo
import com.velteto.lib.rolmexselectfile.modle.PhotoInfo

import java.io.File

import unnamed.log

object PhotoTools {

    /**
     * 获取所有图片夹
     */
    fun getAllPhotoFolder(context: Context, mSelectPhotoList: ArrayList<PhotoInfo>): List<FolderInfo> {
        // Image-only variant. The returned list is a copy of allPhotoFolderList, so a failed scan
        // still returns the all-photos entry plus whatever folders were built before the error.
        val allFolderList = ArrayList<FolderInfo>()
        val projectionPhotos = arrayOf("_id", "bucket_id", "bucket_display_name", "_data", "datetaken", "orientation", "_data")
        //最终返回值
        val allPhotoFolderList = ArrayList<FolderInfo>()
        //SparseArray的Map
        val bucketMap = SparseArray<FolderInfo>()
        var cursor: Cursor? = null
        // Synthetic folder with id 0 that holds every accepted photo. It is added at index 0
        // before scanning, so it always leads the result, even when the query finds nothing.
        val allPhotoFolderInfo = FolderInfo()
        allPhotoFolderInfo.folderId = 0
        allPhotoFolderInfo.folderName = context.resources.getString(R.string.all_photo)
        allPhotoFolderInfo.photoList = ArrayList()
        allPhotoFolderList.add(0, allPhotoFolderInfo)
        try {
            // Sorting by datetaken descending is what makes each cover the newest photo, because
            // covers are set only once, from the first accepted row of each folder.
            cursor = MediaStore.Images.Media.query(context.contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projectionPhotos, "", null, "datetaken DESC")
            if (cursor != null) {
                //获取图片文件夹名称
                val bucketNameColumn = cursor.getColumnIndex("bucket_display_name")
                //获取图片文件夹id
                val bucketIdColumn = cursor.getColumnIndex("bucket_id")
                // For rows A (bucket 5), B (bucket 7), C (bucket 5) in that order, the result is
                // [all: A,B,C cover A; bucket 5: A,C cover A; bucket 7: B cover B].
                while (cursor.moveToNext()) {
                    val bucketId = cursor.getInt(bucketIdColumn)
                    val bucketName = cursor.getString(bucketNameColumn)
                    //获取图片地址
                    val dataColumn = cursor.getColumnIndex("_data")
                    val imageIdColmn = cursor.getColumnIndex("_id")
                    // thumb is read from the same _data column as path, so both fields hold the
                    // file path.
                    val thumbImageColmn = cursor.getColumnIndex("_data")
                    val imageId = cursor.getInt(imageIdColmn)
                    //图片路径
                    val path = cursor.getString(dataColumn)
                    //缩略图
                    val thumb = cursor.getString(thumbImageColmn)
                    //获取文件
                    val file = File(path)
                    //文件存在且文件大小不为0
                    if (file.exists() && file.length() > 0) {
                        val photoInfo = PhotoInfo()
                        //已选中的图片标记为选中
                        for (info in mSelectPhotoList) {
                            if (info.photoId == imageId) {
                                photoInfo.isSelected = true
                                break
                            }
                        }
                        photoInfo.photoId = imageId
                        photoInfo.photoPath = path
                        photoInfo.thumb = thumb
                        photoInfo.length = file.length()
                        //设置全部图片的封面
                        if (allPhotoFolderInfo.coverPhoto == null) {
                            allPhotoFolderInfo.coverPhoto = photoInfo
                        }
                        allPhotoFolderInfo.photoList.add(photoInfo)
                        // bucketMap gives a binary-search lookup by bucket id, while
                        // allPhotoFolderList keeps the order in which folders first appear for the
                        // result.
                        var folderInfo: FolderInfo? = bucketMap.get(bucketId)
                        if (folderInfo == null) {
                            //该文件夹不存在，添加文件夹
                            folderInfo = FolderInfo()
                            folderInfo.photoList = ArrayList()
                            folderInfo.folderId = bucketId
                            folderInfo.folderName = bucketName
                            folderInfo.coverPhoto = photoInfo
                            bucketMap.put(bucketId, folderInfo)
                            allPhotoFolderList.add(folderInfo)
                        }
                        log("path=" + photoInfo.photoPath)
                        // The same PhotoInfo instance was already added to the all-photos list
                        // above, so a later isSelected change shows in both folders.
                        folderInfo!!.photoList.add(photoInfo)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The cursor is closed on both normal and exceptional exit.
            if (cursor != null) {
                cursor.close()
            }
        }
        allFolderList.addAll(allPhotoFolderList)
        return allFolderList
    }

    /**
     * 获取所有图片或视频文件夹
     */
    fun getAllPhotoFolder(context: Context, modle: Int, mSelectPhotoList: ArrayList<PhotoInfo>): List<FolderInfo> {
        // modle 1 queries images and modle 2 queries videos, which also reads duration into each
        // item. Any other value leaves the projection and cursor null, so only the empty all-items
        // folder is returned, with its name left unset.
        val allFolderList = ArrayList<FolderInfo>()
        var projectionPhotos: Array<String>? = null
        when (modle) {
            1 -> {
                projectionPhotos = arrayOf("_id", "bucket_id", "bucket_display_name", "_data", "datetaken", "orientation", "_data")
            }
            2 -> {
                projectionPhotos = arrayOf("_id", "bucket_id", "bucket_display_name", "_data", "datetaken", "duration", "_data")
            }
        }
        //最终返回值
        val allPhotoFolderList = ArrayList<FolderInfo>()
        //SparseArray的Map
        val bucketMap = SparseArray<FolderInfo>()
        var cursor: Cursor? = null
        val allPhotoFolderInfo = FolderInfo()
        allPhotoFolderInfo.folderId = 0
        when (modle) {
            // The all-items folder gets a fixed name per mode here, instead of the string resource
            // the image-only overload uses.
            1 -> allPhotoFolderInfo.folderName = "全部图片"
            2 -> allPhotoFolderInfo.folderName = "全部视频"
        }
        allPhotoFolderInfo.photoList = ArrayList()
        allPhotoFolderList.add(0, allPhotoFolderInfo)
        try {
            when (modle) {
                1 -> cursor = MediaStore.Images.Media.query(context.contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projectionPhotos, "", null, "datetaken DESC")
                2 -> cursor = MediaStore.Images.Media.query(context.contentResolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        projectionPhotos, "", null, "datetaken DESC")
            }
            if (cursor != null) {
                //获取图片文件夹名称
                val bucketNameColumn = cursor.getColumnIndex("bucket_display_name")
                //获取图片文件夹id
                val bucketIdColumn = cursor.getColumnIndex("bucket_id")
                while (cursor.moveToNext()) {
                    val bucketId = cursor.getInt(bucketIdColumn)
                    val bucketName = cursor.getString(bucketNameColumn)
                    //获取图片地址
                    val dataColumn = cursor.getColumnIndex("_data")
                    val imageIdColmn = cursor.getColumnIndex("_id")
                    val thumbImageColmn = cursor.getColumnIndex("_data")
                    val imageId = cursor.getInt(imageIdColmn)
                    //图片路径
                    val path = cursor.getString(dataColumn)
                    //缩略图
                    val thumb = cursor.getString(thumbImageColmn)
                    //获取文件
                    val file = File(path)
                    //文件存在且文件大小不为0
                    if (file.exists() && file.length() > 0) {
                        val photoInfo = PhotoInfo()
                        //已选中的图片标记为选中
                        for (info in mSelectPhotoList) {
                            if (info.photoId == imageId) {
                                photoInfo.isSelected = true
                                break
                            }
                        }
                        // mediaType copies the mode value, 1 or 2, onto each item, so items carry
                        // which query produced them.
                        photoInfo.mediaType = modle
                        photoInfo.photoId = imageId
                        photoInfo.photoPath = path
                        photoInfo.thumb = thumb
                        photoInfo.length = file.length()
                        if (modle == 2)
                            // Duration is read only in mode 2, the only projection that includes
                            // that column.
                            photoInfo.duration = cursor.getLong(cursor.getColumnIndex("duration"))
                        //设置全部图片的封面
                        if (allPhotoFolderInfo.coverPhoto == null) {
                            allPhotoFolderInfo.coverPhoto = photoInfo
                        }
                        allPhotoFolderInfo.photoList.add(photoInfo)
                        var folderInfo: FolderInfo? = bucketMap.get(bucketId)
                        if (folderInfo == null) {
                            //该文件夹不存在，添加文件夹
                            folderInfo = FolderInfo()
                            folderInfo.photoList = ArrayList()
                            folderInfo.folderId = bucketId
                            folderInfo.folderName = bucketName
                            folderInfo.coverPhoto = photoInfo
                            bucketMap.put(bucketId, folderInfo)
                            allPhotoFolderList.add(folderInfo)
                        }
                        log("path=" + photoInfo.photoPath)
                        folderInfo!!.photoList.add(photoInfo)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
        allFolderList.addAll(allPhotoFolderList)
        return allFolderList
    }
}
