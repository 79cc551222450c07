package com.velteto.lib.rolmexselectfile.modle

import java.io.Serializable

//一张照片或一段视频
class PhotoInfo : Serializable {
    var photoId = 0
    var photoPath: String = ""
    var thumb: String? = null
    var length: Long = 0
    var isSelected = false
    /**
     * 1 图片 2 视频 3 拍照入口
     */
    var mediaType = 1
    //视频时长(毫秒)
    var duration: Long = 0
}
