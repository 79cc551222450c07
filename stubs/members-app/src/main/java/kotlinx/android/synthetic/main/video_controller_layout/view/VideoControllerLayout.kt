/*
 * Stand-in for the Kotlin Android Extensions view properties of layout video_controller_layout (its .view package: properties of a View holding that layout)
 * (kotlinx.android.synthetic; the compiler plugin that generated them left Kotlin in 1.8 and can't run
 * with kotlin-maven-plugin). Each property is a findViewById of the R.id of the same name, for the
 * receivers the callers use (com.velteto.comman.play.Cotroller, the video controls view). Compiled inside 002_com's build (stubs/members-app is in its Kotlin
 * sourceDirs), so it uses the app's R and view classes.
 */
package kotlinx.android.synthetic.main.video_controller_layout.view

import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import com.velteto.comman.R

val View.close: View
    get() = findViewById(R.id.close)

val View.more: View
    get() = findViewById(R.id.more)

val View.listView: ListView
    get() = findViewById(R.id.listView)

val View.exomedia_controls_video_seek: SeekBar
    get() = findViewById(R.id.exomedia_controls_video_seek)

val View.exomedia_controls_end_time: TextView
    get() = findViewById(R.id.exomedia_controls_end_time)

val View.exomedia_controls_play_full_btn: ImageView
    get() = findViewById(R.id.exomedia_controls_play_full_btn)
