/*
 * Serializable holder describing one photo folder: its id, whether it is selected, a cover photo,
 * the photos it holds and its name.
 */
package com.velteto.lib.rolmexselectfile.modle

import java.io.Serializable

class PhotoFolderInfo : Serializable {
    /**
     * 文件夹的标示符
     */
    var folderId = 0
    /**
     * 对应文件夹是否被选中
     */
    var isSelected = false
    /**
     * 对应文件夹的封面
     */
    var coverPhoto: PhotoInfo? = null
    /**
     * 文件夹里的照片集合
     */
    var photoList: ArrayList<PhotoInfo> = ArrayList()
    /**
     * 对应文件夹的名字
     */
    var folderName: String? = null
}
