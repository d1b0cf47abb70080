package androidx.appcompat.app

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import com.faceunity.camera7.view.MainActivity
import com.faceunity.fu_ui.view.CapturePreviewActivity
import com.faceunity.fu_ui.view.FuEditActivity

/**
 * The activities' injection step, run once their context is available: kind 2 for MainActivity,
 * 3 for CapturePreviewActivity, 4 for FuEditActivity. Each marks itself injected and builds its
 * component; they have no injected fields.
 */
class ActivityInjectionListener(private val target: Any, private val kind: Int) : OnContextAvailableListener {

    override fun onContextAvailable(context: Context) {
        when (kind) {
            2 -> {
                val activity = target as MainActivity
                if (!activity.injected) {
                    activity.injected = true
                    activity.generatedComponent()
                }
            }
            3 -> {
                val activity = target as CapturePreviewActivity
                if (!activity.injectionDone) {
                    activity.injectionDone = true
                    activity.generatedComponent()
                }
            }
            4 -> {
                val activity = target as FuEditActivity
                if (!activity.injectionDone) {
                    activity.injectionDone = true
                    activity.generatedComponent()
                }
            }
        }
    }
}
