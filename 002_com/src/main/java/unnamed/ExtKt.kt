/*
 * Extension helpers: toasts, starting activities with extras, screen size in pixels, the current
 * time and file sizes as text, showing or hiding the soft keyboard, and caching child-view
 * lookups. Each function stands alone. Only findViewOften keeps state, and it stores that state in
 * the view's tag.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import android.util.DisplayMetrics
import android.util.SparseArray
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import java.text.DecimalFormat
import java.text.SimpleDateFormat

/*<------------------------ Context -------------------------------->*/
/**
 * 显示信息
 */
fun Context.toast(msg: String, length: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, msg, length).show()
}

/**
 * 显示信息
 */
fun Fragment.toast(msg: String, length: Int = Toast.LENGTH_SHORT) {
    // Uses the host activity as the Toast context.
    Toast.makeText(activity, msg, length).show()
}

fun log(message: String) {
}

/**
 * 普通的跳转传输方式
 */
fun Context.startActivity(clazz: Class<*>) {
    val intent = Intent(this, clazz)//intent传输数据
    // An empty Bundle is attached so that the started activity's intent extras are not null.
    intent.putExtras(Bundle())
    this.startActivity(intent)
}

/**
 * 采用bundle的传输方式
 */
fun Context.startActivity(clazz: Class<*>, bundle: Bundle) {
    val intent = Intent(this, clazz)//intent传输数据
    intent.putExtras(bundle)
    this.startActivity(intent)
}

/*获取设备的宽*/
fun Activity.screenWidth(): Int {
    var displaysMetrics = DisplayMetrics()
    this.windowManager
            .defaultDisplay
            .getMetrics(displaysMetrics)
    // Reads the default display through getMetrics, so the value is in pixels, not dp.
    return displaysMetrics.widthPixels
}

/*获取设备的高*/
fun Activity.screenHeight(): Int {
    var displaysMetrics = DisplayMetrics()
    this.windowManager
            .defaultDisplay
            .getMetrics(displaysMetrics)
    return displaysMetrics.heightPixels
}

/**
 * 获取当前的时间
 */
//获取当前系统时间的方法
fun getCurrentTime(): String {
    var format = "yyyy-MM-dd hh:mm:ss"
    var time = System.currentTimeMillis()
    // Builds a new formatter on each call, in the device's default locale and time zone.
    var dataFormat = SimpleDateFormat(format)
    return dataFormat.format(time)
}

fun Activity.showInput(editText: EditText) {
    (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(editText, InputMethodManager.SHOW_FORCED)
}

fun Activity.hidenInput(editText: EditText) {
    var imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(editText.windowToken, 0)
}

/**
 * Chooses the unit by 1024 steps and always prints two decimals with #.00. For example, 1536 gives
 * 1.50K, 500 gives 500.00B, and 0 gives .00B, because a whole part of zero is dropped.
 */
fun Any.formetFileSize(fileS: Long): String {//转换文件大小
    var df = DecimalFormat("#.00")
    var fileSizeBString = ""
    if (fileS < 1024) {
        fileSizeBString = df.format(fileS.toDouble()) + "B"
    } else if (fileS < 1048576) {
        fileSizeBString = df.format(fileS.toDouble() / 1024) + "K"
    } else if (fileS < 1073741824) {
        fileSizeBString = df.format(fileS.toDouble() / 1048576) + "M"

    } else {
        fileSizeBString = df.format(fileS.toDouble() / 1073741824) + "G"
    }
    return fileSizeBString
}
/**
 * 在Android Adapter模式中使用，用View的tag缓存子View，代替ViewHolder
 */
fun<T: View> View.findViewOften(viewId: Int): T {
    // Reuses a SparseArray that is already in the tag. Any other tag value is replaced, so the
    // view's tag cannot hold other data.
    val viewHolder: SparseArray<View> = tag as? SparseArray<View> ?: SparseArray()
    tag = viewHolder
    var childView: View? = viewHolder.get(viewId)
    if (null == childView) {
        childView = findViewById(viewId)
        // Stores the findViewById result so later calls for the same id skip the search through
        // the tree.
        viewHolder.put(viewId, childView)
    }
    return childView as T
}
/*<------------------------ Context -------------------------------->*/
