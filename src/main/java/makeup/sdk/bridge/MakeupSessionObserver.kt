package makeup.sdk.bridge

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.adapters.MultiHandler
import com.fenvaro.camera.beauty.editor.ReservedMarkerL
import com.fenvaro.camera.makeup.cam.editor.EditorFragment
import com.fenvaro.camera.makeup.sdk.MakeupLifecycleObserver
import lookup.BundleLookupContinuation

/**
 * The makeup editor's photo session: once the editor shows its view, builds the SDK's
 * MakeupLifecycleObserver on the view's surface and the photo passed to the editor.
 */
class MakeupSessionObserver(val fuSdkInitConfigurator: ReservedMarkerL) : DefaultLifecycleObserver {
    var callback: MultiHandler? = null
    var sdkController: MakeupLifecycleObserver? = null
    /** The photo's controller once the view has started, as the compare button reaches its renderer. */
    val photoPresenter: MakeupLifecycleObserver get() = sdkController!!

    override fun onStart(owner: LifecycleOwner) {
        val fragment = owner as EditorFragment
        // One controller a view: it follows the view's lifecycle.
        if (sdkController?.lifecycleOwner === fragment.viewLifecycleOwner) return
        sdkController = MakeupLifecycleObserver(
            fragment.viewLifecycleOwner,
            fuSdkInitConfigurator,
            fragment.viewBinding.glSurfaceView,
            fragment.mediaFilePath!!,
            BundleLookupContinuation(this),
        )
    }
}
