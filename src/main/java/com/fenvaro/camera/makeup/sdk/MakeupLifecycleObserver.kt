package com.fenvaro.camera.makeup.sdk

import app.core.ComponentAdapter
import android.opengl.GLSurfaceView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.fenvaro.camera.beauty.editor.ReservedMarkerL
import com.faceunity.core.faceunity.c_2
import com.faceunity.core.faceunity.i_2
import com.faceunity.core.renderer.d_2
import app.core2.TaggedHolder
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

    val fuCore: i_2 = i_2.h_2.b()
    val faceUnityCore: c_2 = c_2.e.a()
    /**
     * Kind 0 sends each captured bitmap to savePhoto on lifecycleOwner's scope.
     */
    val fuFrameProcessor = ComponentAdapter(BitmapConsumer(this, 0), 24)
    val renderer: d_2
    val processorType = ProcessorType.FACE_PROCESSOR

    init {
        renderer = d_2(
            view,
            photoFilePath,
            TaggedHolder(this, 8),
        )
        // Registered last because addObserver can deliver catch-up callbacks at once, and onResume
        // needs renderer assigned.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        renderer.apply {
            // e0 is resumed only when d0 was set, and every resume clears d0.
            if (d0) e0?.onResume()
            d0 = false
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        renderer.j()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        renderer.apply {
            // After destroy, a later onResume finds e0 null and skips it.
            f0 = null
            e0 = null
        }
    }
}
