/*
 * Stand-in for the Kotlin Android Extensions view properties of layout activity_photo_select
 * (kotlinx.android.synthetic; the compiler plugin that generated them left Kotlin in 1.8 and can't run
 * with kotlin-maven-plugin). Each property is a findViewById of the R.id of the same name, for the
 * receivers the callers use (rolmexselectfile.ui.ActivityPhotoSelect). Compiled inside 002_com's build (stubs/members-app is in its Kotlin
 * sourceDirs), so it uses the app's R and view classes.
 */
package kotlinx.android.synthetic.main.activity_photo_select

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velteto.lib.rolmexselectfile.R

val Activity.gv_photo_list: RecyclerView
    get() = findViewById(R.id.gv_photo_list)

val Activity.iv_preview: TextView
    get() = findViewById(R.id.iv_preview)

val Activity.iv_show_folder: TextView
    get() = findViewById(R.id.iv_show_folder)

val Activity.iv_sure: View
    get() = findViewById(R.id.iv_sure)

val Activity.tv_empty_view: View
    get() = findViewById(R.id.tv_empty_view)
