/*
 * Stand-in for the Kotlin Android Extensions view properties of layout activity_video_play
 * (kotlinx.android.synthetic; the compiler plugin that generated them left Kotlin in 1.8 and can't run
 * with kotlin-maven-plugin). Each property is a findViewById of the R.id of the same name, for the
 * receivers the callers use (rolmexselectfile.ui.ActivityVideoPlay). Compiled inside 002_com's build (stubs/members-app is in its Kotlin
 * sourceDirs), so it uses the app's R and view classes.
 */
package kotlinx.android.synthetic.main.activity_video_play

import android.app.Activity
import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.velteto.lib.rolmexselectfile.R

val Activity.videoView: VideoView
    get() = findViewById(R.id.videoView)
