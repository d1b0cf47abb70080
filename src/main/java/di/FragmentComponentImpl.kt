package di

import android.app.Activity
import app.di.ModuleComponent
import com.faceunity.fu_ui.view.ComponentEntryPoint
import com.faceunity.fu_ui.view.sticker.StickerEntryPoint
import com.faceunity.fu_ui.view.sticker.StickerSettingsHost
import com.fenvaro.camera.makeup.cam.editor.ActivityEntryPoint
import com.fenvaro.camera.makeup.cam.editor.EditorFragmentEntryPoint
import com.fenvaro.camera.makeup.cam.subfragments.SubFragmentEntryPoint

/**
 * A Hilt fragment's component (Hilt's generated one): the fragments' injectors cast it to their
 * entry points and read their bindings from the singleton component it holds.
 */
class FragmentComponentImpl(
    @JvmField val singletonComponent: ModuleComponent,
    @JvmField val activityComponent: ActivityComponent
) : ComponentEntryPoint, StickerSettingsHost, StickerEntryPoint, EditorFragmentEntryPoint, ActivityEntryPoint, SubFragmentEntryPoint {

    /** The component of the fragment's activity, which holds the activity. */
    class ActivityComponent(@JvmField val activity: Activity)
}
