/*
 * Stand-in for the Kotlin Android Extensions view properties of layout gf_activity_photo_preview
 * (kotlinx.android.synthetic; the compiler plugin that generated them left Kotlin in 1.8 and can't run
 * with kotlin-maven-plugin). Each property is a findViewById of the R.id of the same name, for the
 * receivers the callers use (rolmexselectfile.ui.ActivityPreView). Compiled inside 002_com's build (stubs/members-app is in its Kotlin
 * sourceDirs), so it uses the app's R and view classes.
 */
package kotlinx.android.synthetic.main.gf_activity_photo_preview

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.velteto.lib.rolmexselectfile.R

val Activity.vp_pager: ViewPager
    get() = findViewById(R.id.vp_pager)
