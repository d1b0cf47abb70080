/*
 * Hosts a PreviewFragment built from the intent's preview type, media Uri, optional file path and
 * PreviewScaffold, and closes with a toast when these are missing or invalid. onCreate turns on
 * edge-to-edge, then calls initComponent, which runs super.onCreate and wires Hilt's saved-state
 * holder before the layout is inflated. Screen brightness is read from the window at creation,
 * reset to the system default in onPause and written back on every resume. Hilt components come
 * from one lazily created ActivityComponentManager shared by componentManager and
 * generatedComponent.
 */
package com.faceunity.fu_ui.view

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.view.viewmodels.DataViewModel
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.launch

/**
 * 预览页核心逻辑
 */
class CapturePreviewActivity : SplitCompatActivity(),
    GeneratedComponentManager<Any> {
    /**
     * Written once under componentLock; volatile so the unlocked first check in componentManager
     * sees the assignment.
     */
    @Volatile
    private var componentManager: ActivityComponentManager? = null
    /**
     * Holder taken from the component manager in initComponent; onDestroy calls clear on it.
     */
    private var previewState: SavedStateHandleHolder? = null
    private val componentLock = Any()
    var injectionDone = false

    init {
        addOnContextAvailableListener(androidx.appcompat.app.ActivityInjectionListener(this, 3))
    }

    /**
     * Resolved lazily through defaultViewModelProviderFactory below.
     */
    private val dataViewModel: DataViewModel by viewModels()

    /**
     * -1f until onCreate reads the window's value, which is then restored on every resume.
     */
    var originalBrightness: Float = -1f

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge(SystemBarStyle.auto(0, 0))
        // initComponent is where super.onCreate runs; skipping it makes Android throw because the
        // superclass onCreate was never called.
        initComponent(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val binding: View = layoutInflater.inflate(R.layout.activity_capture_preview, null, false)
        setContentView(binding as FrameLayout)

        originalBrightness = window.attributes.screenBrightness

        intent?.let {
            // -1 when the extra is absent; only 1 and 2 pass the check below.
            val type = it.getIntExtra("key_preview_type", -1)
            val uri = IntentCompat.getParcelableExtra(it, "key_media_uri", Uri::class.java)
            val path = it.getStringExtra("key_media_file_path")
            val scaffold = IntentCompat.getParcelableExtra(it, "key_scaffold", PreviewScaffold::class.java)
            // Example: type 2 with a Uri but no scaffold shows the toast and finishes, while a
            // null path alone is still accepted.
            if (type != 1 && type != 2 || uri == null || scaffold == null) {
                Toast.makeText(this, "Somethings wrong! ╮(╯▽╰)╭", Toast.LENGTH_SHORT).show()
                this.finish()
            } else {
                supportFragmentManager.beginTransaction().add(
                    R.id.frame_layout_content,
                    PreviewFragment(type, uri, path, scaffold)
                ).commit()
            }

            // Runs even when the intent was rejected above, as long as a scaffold exists; a
            // non-translucent bar gets the light appearance, which means dark icons.
            if (scaffold != null) {
                val controller = WindowInsetsControllerCompat(window, window.decorView)
                controller.isAppearanceLightStatusBars = !scaffold.isStatusBarTranslucent
                controller.isAppearanceLightNavigationBars = !scaffold.isNaviBarTranslucent
            }
        }

        this.lifecycleScope.launch {
            // The block starts on each entry to RESUMED and is cancelled on leaving it, so it
            // reapplies the saved brightness after every onPause reset.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                val attributes = window.attributes
                attributes.screenBrightness = originalBrightness
                // Reassigning the attributes is what makes the window apply the changed
                // brightness.
                window.attributes = attributes
            }
        }
    }

    override fun finish() {
        super.finish()
        // 关闭转场动画
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        previewState?.clear()
    }

    override fun onPause() {
        super.onPause()
        val attributes = window.attributes
        // -1f hands brightness control back to the system while the activity is paused.
        attributes.screenBrightness = -1f
        window.attributes = attributes
    }

    fun initComponent(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val app = application
        // Applies only when the application holds a generated component. Otherwise previewState stays null.
        if (app is GeneratedComponentManager<*>) {
            // 应用提供组件时，为持有者补上默认的 CreationExtras
            val holder = componentManager().savedStateHandleHolder
            previewState = holder
            if (holder.isInvalid) {
                holder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    /**
     * Wraps the platform default factory in Hilt's activity factory, so viewModels() above goes
     * through Hilt.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Double-checked locking creates the ActivityComponentManager at most once, even with concurrent callers.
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

    companion object {
        const val DEFAULT_NONE = 0
    }
}
