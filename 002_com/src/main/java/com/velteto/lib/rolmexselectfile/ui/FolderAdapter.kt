/*
 * Binds a list of folders to RecyclerView rows, each showing the folder name, how many photos it
 * holds, a cover thumbnail and, for the selected folder only, a checked radio button. Row taps are
 * passed to itemClickListener with the row position, leaving the caller to act on the chosen
 * folder.
 */
package com.velteto.lib.rolmexselectfile.ui

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.bumptech.glide.Glide
import com.velteto.comman.ViewHolder
import com.velteto.comman.listener.ItemClickListener
import com.velteto.lib.rolmexselectfile.R
import com.velteto.lib.rolmexselectfile.modle.FolderInfo
import com.velteto.lib.rolmexselectfile.util.Utils
import java.util.ArrayList

class FolderAdapter(val activity: Activity, val allFolder: ArrayList<FolderInfo>) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Optional; when null, row taps do nothing.
     */
    var itemClickListener: ItemClickListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.gf_adapter_folder_list_item, parent, false))


    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var folderInfo = allFolder[position]
        (holder.findView(R.id.tv_folder_name) as TextView).text = folderInfo.folderName
        // The count falls back to 0 for an empty photo list, otherwise it is the list size, and it
        // is placed inside the fixed label text.
        var photoNumber=0
        if (!folderInfo.photoList.isEmpty()){
            photoNumber=folderInfo.photoList.size
        }
        (holder.findView(R.id.tv_photo_count) as TextView).text = "共 "+photoNumber+" 张"
        // Both visibility and checked state are set in each branch because recycled holders may
        // still carry a previous folder's state.
        if (folderInfo.isSelected) {
            (holder.findView(R.id.iv_folder_check) as RadioButton).visibility = View.VISIBLE
            (holder.findView(R.id.iv_folder_check) as RadioButton).isChecked = true
        } else {
            (holder.findView(R.id.iv_folder_check) as RadioButton).visibility = View.GONE
            (holder.findView(R.id.iv_folder_check) as RadioButton).isChecked = false
        }
        val imageView = holder.findView(R.id.iv_cover) as ImageView
        // The cover is a square a quarter of the screen width, e.g. 270 by 270 px on a 1080 px
        // wide screen; Glide decodes at 300 by 300 and center-crops into it.
        imageView.layoutParams.width = Utils.getScreenPix(activity).widthPixels / 4
        imageView.layoutParams.height = Utils.getScreenPix(activity).widthPixels / 4
        Glide.with(activity).asBitmap().load(folderInfo.coverPhoto?.thumb).placeholder(R.drawable.ic_gf_default_photo).override(300, 300).centerCrop().into(imageView)
        (holder.findView(R.id.item_layout) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (itemClickListener != null) {
                    itemClickListener?.itemClick(v, position)
                }
            }

        })
    }


    override fun getItemCount(): Int {
        return allFolder.size
    }
}
