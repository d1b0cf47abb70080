package com.fenvaro.camera.makeup.sdk

import app.core.ComponentAdapter
import android.opengl.GLSurfaceView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.fenvaro.camera.beauty.editor.ReservedMarkerL
import com.faceunity.core.faceunity.c_2
import com.faceunity.core.faceunity.i_2
import com.faceunity.core.renderer.PhotoRenderer
import frame.FrameCallback
import lookup.BundleLookupContinuation
import processor.ProcessorType

class MakeupLifecycleObserver(
    val lifecycleOwner: LifecycleOwner,
    val fuSdkInitConfigurator: ReservedMarkerL,
    view: GLSurfaceView,
    photoFilePath: String,
    val photoCallback: BundleLookupContinuation,
) : DefaultLifecycleObserver {

    @Volatile var released = false
    /** Set by the editor's save button: the next rendered frame is saved. */
    @Volatile var actionRequested = false

    val fuCore: i_2 = i_2.h_2.b()
    val faceUnityCore: c_2 = c_2.e.a()
    /**
     * Kind 0 sends each captured bitmap to savePhoto on lifecycleOwner's scope.
     */
    val fuFrameProcessor = ComponentAdapter(BitmapConsumer(this, 0), 24)
    val renderer: PhotoRenderer
    /** The renderer, under the name the editor's compare button turns its effects off and on by. */
    val makeupEngine: PhotoRenderer get() = renderer
    val processorType = ProcessorType.FACE_PROCESSOR

    init {
        renderer = PhotoRenderer(
            view,
            photoFilePath,
            FrameCallback(this, 8),
        )
        // Registered last because addObserver can deliver catch-up callbacks at once, and onResume
        // needs renderer assigned.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        renderer.apply {
            // The view is resumed only when the renderer was paused, and every resume clears paused.
            if (paused) surfaceView?.onResume()
            paused = false
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        renderer.pause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        renderer.apply {
            // After destroy, a later onResume finds the view null and skips it.
            callback = null
            surfaceView = null
        }
    }
}
