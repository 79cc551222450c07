/*
 * Shows one media item as a page in a preview pager. The companion factory stores a PhotoInfo in
 * the arguments, and onViewCreated reads it back to set up the page. Items whose path ends in .gif
 * or .GIF load as animated GIFs through Glide; all others load as bitmaps with a placeholder. A
 * play button appears only for mediaType 2 and opens ActivityVideoPlay.
 */
package com.velteto.lib.rolmexselectfile.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.velteto.comman.widght.photoview.PhotoView
import com.velteto.lib.rolmexselectfile.R
import com.velteto.lib.rolmexselectfile.modle.PhotoInfo
import com.velteto.lib.rolmexselectfile.ui.ActivityVideoPlay
import com.velteto.lib.rolmexselectfile.ui.SetFullSceenCallBack
import unnamed.startActivity

@SuppressLint("ValidFragment")
class FragmentPreView: Fragment() {
    /**
     * Receives callBack(1) on each tap on the image; while it is null, taps do nothing.
     */
    var callBack: SetFullSceenCallBack? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.gf_adapter_preview_viewpgaer_item,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires arguments that hold "photoInfo", as instence sets them, so a fragment built any
        // other way throws here.
        val photoInfo = arguments!!.getSerializable("photoInfo") as PhotoInfo
        if (photoInfo.mediaType == 2) {
            view.findViewById<ImageView>(R.id.play_img).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.play_img).setOnClickListener {
                var bundle = Bundle()
                bundle.putString("videoPath", photoInfo.photoPath)
                // The path travels under the "videoPath" key through the ExtKt startActivity
                // extension, which copies the bundle into the Intent extras.
                requireContext().startActivity(ActivityVideoPlay::class.java, bundle)
            }
        } else {
            view.findViewById<ImageView>(R.id.play_img).visibility = View.GONE
        }
        // Only the suffix in exactly lowercase or uppercase picks GIF handling, so a path ending
        // in .Gif takes the bitmap branch.
        if (photoInfo.photoPath.endsWith(".gif") or photoInfo.photoPath.endsWith(".GIF")) {
            view.findViewById<PhotoView>(R.id.imageView).disenable()
            Glide.with(requireActivity())
                    .asGif()
                    .load(photoInfo.photoPath)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .fitCenter()
                    .into(view.findViewById<PhotoView>(R.id.imageView))
        } else {
            view.findViewById<PhotoView>(R.id.imageView).enable()
            Glide.with(requireActivity()).asBitmap()
                    .load(photoInfo.photoPath)
                    .placeholder(R.drawable.ic_gf_default_photo)
                    .fitCenter()
                    .into(view.findViewById<PhotoView>(R.id.imageView))
        }
        // The listener is set in both branches, after loading, so GIFs and bitmaps report taps
        // alike.
        view.findViewById<PhotoView>(R.id.imageView).setOnClickListener {
            callBack?.callBack(1)
        }
    }

    companion object {
        /**
         * Use this instead of the constructor so the PhotoInfo reaches onViewCreated through the
         * arguments Bundle.
         */
        fun instence(photoInfo: PhotoInfo) : FragmentPreView {
            val fragment = FragmentPreView()
            var args = Bundle()
            args.putSerializable("photoInfo", photoInfo)
            fragment.arguments = args
            return  fragment
        }

    }
}
