package com.faceunity.fu_ui.view

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.databinding.ActivityFuEditBinding

class FuEditActivity : FilterFragment(), ac.b_2<Any> {
    @Volatile
    private var componentManager: Yb.b_2? = null
    private var previewState: Ca.g_2? = null
    private val componentLock = Any()
    var injectionDone = false

    init {
        addOnContextAvailableListener(androidx.appcompat.app.i_2(this, 4))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // initComponent calls super.onCreate, so it must run before setContentView.
        initComponent(savedInstanceState)
        val binding: View = layoutInflater.inflate(R.layout.activity_fu_edit, null, false)

        setContentView(ActivityFuEditBinding.bind(binding).root)
        intent?.let {
            val str = it.getStringExtra("path")
            // Without a path no fragment is added and the frame stays empty. Both type extras
            // default to 0.
            if (str != null) {
                val captureFragment = CaptureFragment(str,
                    it.getIntExtra("edit_mime_type", 0),
                    it.getIntExtra("edit_type", 0))

                supportFragmentManager.beginTransaction().replace(
                    R.id.edit_frame_layout,
                    captureFragment
                ).commit()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the extras that initComponent stored in the holder.
        previewState?.x = null
    }

    fun initComponent(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val app = application
        if (app is ac.b_2<*>) {
            // 应用提供组件时，为持有者补上默认的 CreationExtras
            val holder = componentManager().b()
            previewState = holder
            // Existing extras are kept, so only an empty holder receives this activity's extras.
            if (holder.x == null) {
                holder.x = defaultViewModelCreationExtras
            }
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = Gc.d_2.l(this, super.defaultViewModelProviderFactory)

    /**
     * Double-checked locking creates Yb.b_2 at most once, and the volatile field publishes it
     * safely.
     */
    fun componentManager(): Yb.b_2 {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = Yb.b_2(this)
                }
            }
        }
        return componentManager!!
    }
    override fun g(): Any {
        return componentManager().g()
    }
}
