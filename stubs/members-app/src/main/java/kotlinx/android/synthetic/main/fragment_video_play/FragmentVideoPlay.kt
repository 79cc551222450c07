/*
 * Stand-in for the Kotlin Android Extensions view properties of layout fragment_video_play
 * (kotlinx.android.synthetic; the compiler plugin that generated them left Kotlin in 1.8 and can't run
 * with kotlin-maven-plugin). Each property is a findViewById of the R.id of the same name, for the
 * receivers the callers use (com.velteto.comman.play.VideoPlayFragment, an androidx Fragment: looked up in its view). Compiled inside 002_com's build (stubs/members-app is in its Kotlin
 * sourceDirs), so it uses the app's R and view classes.
 */
package kotlinx.android.synthetic.main.fragment_video_play

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.velteto.comman.R

val Fragment.controller: View
    get() = requireView().findViewById(R.id.controller)

val Fragment.controllerIcon: ImageView
    get() = requireView().findViewById(R.id.controllerIcon)

val Fragment.value: TextView
    get() = requireView().findViewById(R.id.value)

val Fragment.numLayout: View
    get() = requireView().findViewById(R.id.numLayout)

val Fragment.numText: TextView
    get() = requireView().findViewById(R.id.numText)

val Fragment.tryAgain: View
    get() = requireView().findViewById(R.id.tryAgain)

val Fragment.videoLayout: ViewGroup
    get() = requireView().findViewById(R.id.videoLayout)

val Fragment.videoView: VideoView
    get() = requireView().findViewById(R.id.videoView)
