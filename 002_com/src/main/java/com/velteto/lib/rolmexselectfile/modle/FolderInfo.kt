/*
 * Data holder for one folder of photos, with its id, selection flag, cover and photo list.
 */
package com.velteto.lib.rolmexselectfile.modle

import java.io.Serializable

class FolderInfo : Serializable{
    var folderId = 0
    var isSelected = false
    var coverPhoto: PhotoInfo? = null
    var photoList = ArrayList<PhotoInfo>()
    var folderName: String? = null
}
