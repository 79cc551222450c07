/*
 * Binds media items to a RecyclerView grid with three kinds of cells chosen by mediaType: value 3
 * becomes a camera tile, value 1 an image cell with an optional GIF label, and any other value a
 * cell with a duration overlay. Image and video cells show a thumbnail, a selection checkbox and a
 * dimming view while selected. Taps go to itemCheckBoxClickListener or itemClickListener with the
 * bound position, and callers refresh a changed cell through notifyItem.
 */
package com.velteto.lib.rolmexselectfile.ui

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.velteto.comman.ViewHolder
import com.velteto.comman.listener.ItemCheckBoxClickListener
import com.velteto.comman.listener.ItemClickListener
import com.velteto.lib.rolmexselectfile.R
import com.velteto.lib.rolmexselectfile.modle.PhotoInfo
import com.velteto.lib.rolmexselectfile.util.Utils
import java.util.ArrayList

class PhotoAdapter(var activity: Activity, var photoInfoList: ArrayList<PhotoInfo>) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Both listeners are optional; a null listener means the matching tap is ignored.
     */
    var itemCheckBoxClickListener: ItemCheckBoxClickListener? = null
    var itemClickListener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var photoItemView = LayoutInflater.from(parent.context).inflate(R.layout.gf_adapter_photo_list_item, parent, false)
        return ViewHolder(photoItemView)
    }

    override fun getItemCount(): Int {
        return photoInfoList.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var photoInfo = photoInfoList[position]
        var imageView = holder.findView(R.id.iv_thumb) as ImageView
        // Thumbnail height is a third of the screen width, e.g. 360 px on a 1080 px wide screen.
        imageView.layoutParams.height = Utils.getScreenPix(activity).widthPixels / 3
        var checkBox = holder.findView(R.id.iv_check) as CheckBox
        var cameraLayout = holder.findView(R.id.cameraLayout) as RelativeLayout
        // The camera tile only forwards taps to cameraClick; none of the checkbox, selection or
        // thumbnail binding below runs for it.
        if (photoInfo.mediaType == 3) {
            cameraLayout.visibility = View.VISIBLE
            cameraLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (itemClickListener != null) {
                        itemClickListener?.cameraClick()
                    }
                }
            })
        } else {
            cameraLayout.visibility = View.GONE
            var transView = holder.findView<View>(R.id.transparentView)
            // Overlay visibility is set in both directions because recycled holders may have shown
            // a previously selected item.
            if (photoInfo.isSelected) {
                transView.visibility = View.VISIBLE
            } else {
                transView.visibility = View.GONE
            }
            checkBox.isChecked = photoInfo.isSelected
            checkBox.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // By the time this listener runs the CheckBox has already toggled itself, so
                    // isChecked is the new state the user asked for; the model's isSelected is not
                    // changed here.
                    if (itemCheckBoxClickListener != null)
                        itemCheckBoxClickListener?.itemClick(checkBox.isChecked, position)
                }
            })
            imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (itemClickListener != null) {
                        itemClickListener?.itemClick(v, position)
                    }
                }
            })
            var picPath = photoInfo.photoPath
            if (!picPath.startsWith("http://")) {
                picPath = "file://" + picPath
            }
            // picPath is used only for the GIF suffix test, which recognises just all-lowercase or
            // all-uppercase endings.
            if (photoInfo.mediaType == 1) {
                (holder.findView(R.id.videoLayout) as RelativeLayout).visibility = View.GONE
                if (picPath.endsWith("gif") or picPath.endsWith("GIF")) {
                    (holder.findView(R.id.lable) as TextView).visibility = View.VISIBLE
                    (holder.findView(R.id.lable) as TextView).text = "GIF"
                } else {
                    (holder.findView(R.id.lable) as TextView).visibility = View.GONE
                }
            } else {
                (holder.findView(R.id.lable) as TextView).visibility = View.GONE
                (holder.findView(R.id.lable) as TextView).text = ""
                (holder.findView(R.id.videoLayout) as RelativeLayout).visibility = View.VISIBLE
                (holder.findView(R.id.video_duration) as TextView).text = getTime(photoInfo.duration)
            }
            Glide.with(activity)
                    .asBitmap()
                    .load(photoInfo.thumb)
                    .placeholder(R.drawable.ic_gf_default_photo)
                    .override(300, 300)
                    .centerCrop()
                    .into(imageView)

        }

    }

    fun notifyItem(position: Int) {
        notifyItemChanged(position)
    }

    /**
     * Formats milliseconds as zero-padded minutes and seconds; e.g. 125000 gives 2 minutes and 5
     * seconds, "02:05". Minutes are not capped, so 6000000 ms yields "100:00", and no hour field
     * is produced.
     */
    fun getTime(duration: Long): String {
        var min = duration / (1000 * 60)
        var minStr = if (min < 10) {
            "0" + min
        } else {
            min.toString()
        }
        var sen = duration % (1000 * 60) / 1000
        var senStr = if (sen < 10) {
            "0" + sen
        } else {
            sen.toString()
        }

        return minStr + ":" + senStr
    }
}
