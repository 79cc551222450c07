/*
 * Lets the user pick photos or videos from the device albums and returns them to the caller.
 * Options come from the launching intent's extras, and album loading runs off the main thread
 * through PhotoTools before the first album is shown in a three-column grid. Checkbox taps add to
 * or remove from mSelectPhotoList, capped at maxSelect, and update the preview and confirm
 * buttons. Item taps either start a square crop or open ActivityPreView. The confirm button, a
 * finished crop, or a result from ActivityCamera, puts mSelectPhotoList into the result intent and
 * finishes; setSingleChoose needs allFolder to be filled first, since it indexes into it.
 */
package com.velteto.lib.rolmexselectfile.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.appcompat.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import com.velteto.comman.listener.ItemCheckBoxClickListener
import com.velteto.comman.listener.ItemClickListener
import com.velteto.comman.widght.CustomSheetDialog
import com.velteto.comman.widght.SolmelixRecyclerView
import com.velteto.lib.rolmexselectfile.PhotoTools
import com.velteto.lib.rolmexselectfile.R
import com.velteto.lib.rolmexselectfile.crop.Crop
import com.velteto.lib.rolmexselectfile.modle.FolderInfo
import com.velteto.lib.rolmexselectfile.modle.PhotoInfo
import com.velteto.lib.rolmexselectfile.widget.GridDividerItemDecoration
import java.io.File
import kotlinx.android.synthetic.main.activity_photo_select.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import unnamed.startActivity
import unnamed.toast

/**
 * 选择照片
 */
class ActivityPhotoSelect : BaseActivity() {
    /**
     * Together with maxSelect == 1, makes an item tap start a square crop instead of a preview.
     */
    var isCrop: Boolean = false

    /**
     * Request code that onActivityResult matches to recognise the result from ActivityCamera.
     */
    val CAMERA_REQUEST_CODE = 10000

    var maxSelect = 1//多选的最大数量
    /**
     * Passed unchanged to PhotoTools.getAllPhotoFolder when albums are loaded.
     */
    var loadModle = 1

    //所有相册集合
    val allFolder = ArrayList<FolderInfo>()

    //保存已选择的照片集合
    val mSelectPhotoList: ArrayList<PhotoInfo> = ArrayList<PhotoInfo>()

    //当前显示的相片集合
    val mCurPhotoList: ArrayList<PhotoInfo> = ArrayList<PhotoInfo>()

    /**
     * Built at construction, so the adapter holds the very mCurPhotoList instance that
     * selectFloder later clears and refills in place.
     */
    val adapter = PhotoAdapter(this, mCurPhotoList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_select)
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        initConfig()
        initView()
    }

    /**
     * Reads options from the launching intent; with no extras the field defaults stay, and keys
     * missing from the bundle fall back to Bundle defaults (false, 0).
     */
    fun initConfig() {
        val bundle = intent.extras
        if (bundle != null) {
            isCrop = bundle.getBoolean("isCrop")
            maxSelect = bundle.getInt("maxSelect")
            loadModle = bundle.getInt("loadModle")

            mSelectPhotoList.clear()
            mSelectPhotoList.addAll(bundle.getSerializable("mSelectPhotoList") as? ArrayList<PhotoInfo> ?: ArrayList<PhotoInfo>())
        }

        // Must run after setContentView in onCreate, because setNum touches the layout's buttons;
        // it reflects any selection passed in.
        setNum()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // Only a successful camera result carrying data counts; a cancelled capture leaves the
        // selection unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST_CODE && null != data) {
            val thumbPath = data.getStringExtra("thumbPath")
            val photoInfo = PhotoInfo()
            // A filePath extra marks a recorded video (mediaType 2) with its file path; otherwise
            // the item is a photo (mediaType 1) known only by its thumbnail path.
            if (data.hasExtra("filePath")) {
                // 返回的有视频
                photoInfo.mediaType = 2
                val filePath = data.getStringExtra("filePath")
                photoInfo.photoPath = filePath

            } else {
                photoInfo.mediaType = 1
            }
            photoInfo.thumb = (thumbPath)

            // 默认返回的是单选
            mSelectPhotoList.add(photoInfo)
            // The capture is appended to any earlier picks and the screen closes at once,
            // returning the whole list.
            finishAndTakeResult()

        }
    }

    fun initView() {

        //照片列表
        gv_photo_list.layoutManager = GridLayoutManager(this, 3)
        gv_photo_list.addItemDecoration(GridDividerItemDecoration(2, Color.BLACK))
        gv_photo_list.adapter = adapter
        // Checkbox taps report the new checked state; setSelectCount may refuse a check when the
        // limit is reached.
        adapter.itemCheckBoxClickListener = object : ItemCheckBoxClickListener {
            override fun itemClick(flag: Boolean, position: Int) {
                setSelectCount(flag, position)
            }
        }
        adapter.itemClickListener = object : ItemClickListener {
            override fun itemClick(view: View, position: Int) {
                //return图片和裁剪
                if (isCrop && maxSelect == 1) {
                    val source = Uri.fromFile(File(mCurPhotoList[position].photoPath))
                    // The crop output always goes to the same file in cacheDir, so each crop
                    // overwrites the previous one.
                    val destination = Uri.fromFile(File(cacheDir, "cropped"))
                    Crop.of(source, destination).asSquare().start(this@ActivityPhotoSelect)
                    val photoInfo = PhotoInfo()
                    photoInfo.photoPath = destination.path!!
                    mSelectPhotoList.add(photoInfo)
                    finishAndTakeResult()
                } else {
                    val bundle = Bundle()
                    bundle.putInt("position", position)
                    // Previews the whole current album from the tapped index, not only the
                    // selected items; the index counts the camera tile at 0 when one was inserted.
                    bundle.putSerializable("mSelectPhotoList", mCurPhotoList)
                    startActivity(ActivityPreView::class.java, bundle)
                }
            }

            override fun cameraClick() {
                val intent = Intent(this@ActivityPhotoSelect, ActivityCamera::class.java)
                startActivityForResult(intent, CAMERA_REQUEST_CODE)
            }
        }
        // The adapter and listeners are wired before loading, so the async result can fill the
        // grid directly.
        loadPhoto()

        iv_show_folder.setOnClickListener {
            showfolderDialog()
        }
        iv_preview.setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("mSelectPhotoList", mSelectPhotoList)
            // Preview from the bottom bar shows only the selected items, starting at the first,
            // since no position is passed.
            startActivity(ActivityPreView::class.java, bundle)
        }
        iv_sure.setOnClickListener {
            finishAndTakeResult()
        }
    }

    /**
     * 返回已选择的图片或视频
     */
    fun finishAndTakeResult() {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putSerializable("mSelectPhotoList", mSelectPhotoList)
        intent.putExtras(bundle)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * 设置已选图片数量
     */
    fun setSelectCount(flag: Boolean, position: Int) {

        // Unchecking removes the first selected entry with the same photoId, matching by id rather
        // than object identity; the loop breaks right after removal so the list is not iterated
        // again after it changes.
        if (!flag) {
            for (photoInfo in mSelectPhotoList) {
                if (photoInfo.photoId == mCurPhotoList[position].photoId) {
                    mSelectPhotoList.remove(photoInfo)
                    break
                }
            }
        } else {

            // At the limit the check is refused and the item is rebound from its unchanged
            // isSelected. Example: maxSelect 3 with 3 picked, a fourth tap toasts and returns
            // before anything changes.
            if (mSelectPhotoList.size >= maxSelect) {
                toast("最多只能选取 $maxSelect 张")
                adapter.notifyItem(position)
                return
            }
            mSelectPhotoList.add(mCurPhotoList[position])
        }
        // The flag is stored on the same PhotoInfo object that was added to mSelectPhotoList,
        // which is what setNum counts.
        mCurPhotoList[position].isSelected = flag
        adapter.notifyItem(position)
        setNum()

    }

    /**
     * 显示已选图片的
     */
    fun setNum() {
        // Counts entries whose isSelected is true rather than the list size. Example: two such
        // entries show both buttons with the label count 2; zero hides them.
        var mCount = 0
        for (photoInfo in mSelectPhotoList) {
            if (photoInfo.isSelected) {
                mCount++
            }
        }
        if (mCount == 0) {
            iv_sure.visibility = View.GONE
            iv_preview.visibility = View.GONE
            iv_preview.text = "预览"
        } else {
            iv_sure.visibility = View.VISIBLE
            iv_preview.visibility = View.VISIBLE
            iv_preview.text = "预览( $mCount )"
        }
    }

    /**
     * 加载所有图片的
     */
    fun loadPhoto() {
        // The empty view stays visible while loading and is hidden on failure here or by
        // selectFloder.
        tv_empty_view.visibility = View.VISIBLE
        doAsync {

            // Runs on a background thread and also receives mSelectPhotoList.
            val allFolderList = PhotoTools.getAllPhotoFolder(this@ActivityPhotoSelect, loadModle, mSelectPhotoList);
            // Results are applied on the UI thread because they touch views and the adapter's
            // list.
            uiThread {
                if (!allFolderList.isEmpty()) {
                    allFolder.clear()
                    allFolder.addAll(allFolderList)
                    // Index 0 is the first album PhotoTools returned, the only one that can get
                    // the camera tile.
                    setSingleChoose(0)
                } else {
                    tv_empty_view.visibility = View.GONE
                    toast("获取相册失败,请重试")
                }
            }
        }

    }

    /**
     * 选择当前相册
     */
    fun selectFloder(position: Int) {

        // An empty album leaves the previous grid contents in place but still relabels the folder
        // button.
        if (!allFolder[position].photoList.isEmpty()) {
            tv_empty_view.visibility = View.GONE
            mCurPhotoList.clear()
            mCurPhotoList.addAll(allFolder[position].photoList)
            // With the withCamera extra, a placeholder of mediaType 3 is inserted at index 0 of
            // the first album, shifting every photo's position by one.
            if (position == 0 && getIntent().getBooleanExtra("withCamera", false)) {
                val photoInfo = PhotoInfo()
                photoInfo.mediaType = 3
                mCurPhotoList.add(0, photoInfo)
            }
            adapter.notifyDataSetChanged()
        } else {
            tv_empty_view.visibility = View.GONE
            toast("获取相册失败,请重试")
        }
        iv_show_folder.text = allFolder[position].folderName
    }

    /**
     * 显示相册选择对话框
     */
    fun showfolderDialog() {
        val folderDialog = CustomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.act_select_folder, null)
        val gv_folder_list = view.findViewById(R.id.gv_folder_list) as SolmelixRecyclerView
        // 使用androidx.recyclerview.widget.LinearLayoutManager
        gv_folder_list.layoutManager = LinearLayoutManager(this)

        // This local adapter shadows the photo grid's adapter field inside the dialog.
        val adapter = FolderAdapter(this, allFolder)
        gv_folder_list.adapter = adapter
        adapter.itemClickListener = object : ItemClickListener {
            override fun itemClick(view: View, position: Int) {
                // The dialog is rebuilt on every open, so nothing carries over between openings.
                folderDialog.dismiss()
                setSingleChoose(position)

            }

            override fun cameraClick() {

            }
        }
        folderDialog.setContentView(view)
        folderDialog.setCanceledOnTouchOutside(true)
        folderDialog.show()
    }

    /**
     * 设置当前选中的相册
     * @param position
     */
    fun setSingleChoose(position: Int) {
        // Marks only the folder at position as selected, then notifies the photo grid and loads
        // that folder.
        for (folderInfo in allFolder) {
            folderInfo.isSelected = allFolder.indexOf(folderInfo) == position
        }
        adapter.notifyDataSetChanged()
        selectFloder(position)
    }
}
