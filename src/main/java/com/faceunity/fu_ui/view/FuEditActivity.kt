/*
 * Opens an editing screen that places a CaptureFragment for the media path given in the intent,
 * together with its mime type and edit type. onCreate calls initComponent first, which runs
 * super.onCreate and gives Hilt's saved-state holder default creation extras when the application
 * supplies components. The fragment also receives the Effect held in the companion's effect field,
 * which is cleared as it is handed over. Hilt components come from one lazily created
 * ActivityComponentManager shared by componentManager and generatedComponent.
 */
package com.faceunity.fu_ui.view

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.databinding.ActivityFuEditBinding
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import effect.Effect

class FuEditActivity : SplitCompatActivity(), GeneratedComponentManager<Any> {
    @Volatile
    private var componentManager: ActivityComponentManager? = null
    private var previewState: SavedStateHandleHolder? = null
    private val componentLock = Any()
    var injectionDone = false

    init {
        addOnContextAvailableListener(androidx.appcompat.app.ActivityInjectionListener(this, 4))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come first, because this is where super.onCreate runs.
        initComponent(savedInstanceState)
        val binding: View = layoutInflater.inflate(R.layout.activity_fu_edit, null, false)

        // bind wraps the inflated view, and its root is that same view.
        setContentView(ActivityFuEditBinding.bind(binding).root)
        intent?.let {
            val str = it.getStringExtra("path")
            // Without a path no fragment is added and the container stays empty.
            if (str != null) {
                val captureFragment = CaptureFragment(str,
                    it.getIntExtra("edit_mime_type", 0),
                    it.getIntExtra("edit_type", 0))
                // also reads the current effect first and then nulls the static, so a later edit
                // cannot receive this one.
                captureFragment.mediaEditor = effect.also { effect = null }

                // replace removes any fragment already in the container.
                supportFragmentManager.beginTransaction().replace(
                    R.id.edit_frame_layout,
                    captureFragment
                ).commit()
            }
        }
    }

    companion object {
        /** The effect that FuCallback.startEffectEditor hands to the next edit (taken once). */
        @JvmStatic
        var effect: Effect? = null
    }

    override fun onDestroy() {
        super.onDestroy()
        previewState?.clear()
    }

    fun initComponent(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val app = application
        if (app is GeneratedComponentManager<*>) {
            // 应用提供组件时，为持有者补上默认的 CreationExtras
            val holder = componentManager().savedStateHandleHolder
            previewState = holder
            if (holder.isInvalid) {
                holder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Double-checked locking creates the ActivityComponentManager at most once, and the volatile field publishes it
     * safely.
     */
    fun componentManager(): ActivityComponentManager {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager!!
    }
    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }
}
