/*
 * Stand-in for the Kotlin Android Extensions view properties of layout act_camera
 * (kotlinx.android.synthetic; the compiler plugin that generated them left Kotlin in 1.8 and can't run
 * with kotlin-maven-plugin). Each property is a findViewById of the R.id of the same name, for the
 * receivers the callers use (rolmexselectfile.ui.ActivityCamera). Compiled inside 002_com's build (stubs/members-app is in its Kotlin
 * sourceDirs), so it uses the app's R and view classes.
 */
package kotlinx.android.synthetic.main.act_camera

import android.app.Activity
import com.cjt2325.cameralibrary.JCameraView
import com.velteto.lib.rolmexselectfile.R

val Activity.jcameraview: JCameraView
    get() = findViewById(R.id.jcameraview)
