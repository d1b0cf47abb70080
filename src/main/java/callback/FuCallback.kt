package callback

import android.app.Activity
import com.faceunity.fu_ui.FuUiCallback
import effect.Effect
import media.ImageItem

/**
 * The app's callback (the same binding as FuUiCallback) that also opens the photo editor on a
 * picked file, plainly or with an effect to apply.
 */
interface FuCallback : FuUiCallback {
    fun startEditor(activity: Activity, fileItem: ImageItem, path: String)

    fun startEffectEditor(activity: Activity, fileItem: ImageItem, path: String, effect: Effect)
}
