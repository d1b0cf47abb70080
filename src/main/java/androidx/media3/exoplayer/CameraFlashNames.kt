package androidx.media3.exoplayer

import androidx.fragment.app.FragmentActivity
import com.faceunity.fu_ui.widget.custom.NoModeFlashView
import databinding.FragmentCameraBinding

// The camera's front screen flash under the names that TaskRunnable kind 22 shows it by.
val FragmentCameraBinding.controlContainer get() = flashView
fun NoModeFlashView.show(host: FragmentActivity) = showFlash(host)
