/*
 * Hosts the makeup editor: it sets up edge-to-edge drawing with light system-bar content, inflates
 * a FrameLayout root, and pushes a width and height pair into the shared slider view model. It
 * then reads the media URI, media type and user intent from the launching intent. If the URI or
 * type is missing it shows a toast and finishes; otherwise images are loaded on the IO dispatcher
 * and videos get a VideoEditFragment.
 */
package com.fenvaro.camera.makeup.cam.editor

import com.fenvaro.camera.makeup.cam.R
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import base.BaseActivity
import androidx.core.content.IntentCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope

import com.fenvaro.camera.makeup.commonui.data.UserIntent
import com.fenvaro.camera.makeup.commonui.viewmodel.SliderViewModel
import com.google.android.gms.internal.measurement.PairHolder
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import kotlin.Pair

@AndroidEntryPoint
class MakeupEditorActivity : BaseActivity() {

    companion object {
        const val defaultValue = 0
    }

    lateinit var viewBinding: PairHolder
    internal val viewModel: SliderViewModel by viewModels()
    /**
     * Each read wraps the existing view model in a new, already initialized Lazy, and reading it
     * forces the viewModels delegate.
     */
    val viewModelLazy get() = lazyOf(viewModel)

    override fun onCreate(savedInstanceState: Bundle?) {

        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Light-content system bars over the edge-to-edge layout
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }
        // The listener hands the insets back untouched and applies no padding itself.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, insets ->
            insets
        }

        val root = layoutInflater.inflate(2131558459, null, false)
            ?: throw NullPointerException("rootView")
        val layout = root as FrameLayout
        viewBinding = PairHolder(layout, layout, false)
        setContentView(layout)

        // Report the size of the content area to the view model
        val content: View = viewBinding.c as FrameLayout
        // With a valid layout already in place the size is published at once; otherwise the
        // listener below delivers it after layout.
        if (content.isLaidOut && !content.isLayoutRequested) {
            val width = content.width
            val height = content.height
            viewModel.firstPairState.update { Pair(width, height) }
        } else {
            // Runs on every layout change, not just the first, so later resizes also update the
            // state; for example left 0 and right 1080 give width 1080.
            content.addOnLayoutChangeListener { _, l, t, r, b, _, _, _, _ ->
                viewModel.firstPairState.update { Pair(r - l, b - t) }
            }
        }

        // IntentCompat returns null when the extra is absent or is not a Uri.
        val uri = intent?.let { IntentCompat.getParcelableExtra(it, "edit_media_uri", Uri::class.java) }
        // A missing extra gives null and the toast path; a present name must match a
        // MediaType constant or valueOf throws.
        val type = intent?.getStringExtra("edit_media_type")?.let {
            MediaType.valueOf(it)
        }
        // The user intent may be null and is passed on unchanged to both media paths.
        val userIntent = intent?.let { IntentCompat.getParcelableExtra(it, "edit_user_intent", UserIntent::class.java) }

        val (mediaUri, mediaType, intent1) = Triple(
            uri, type, userIntent
        )
        // A missing URI or type alone triggers the toast and finish; a null user intent does not.
        if (mediaUri == null || mediaType == null) {
            Toast.makeText(
                this@MakeupEditorActivity, "Invalid input arguments", Toast.LENGTH_SHORT
            ).show()
            finish()
        } else {
            when (mediaType) {
                MediaType.Image -> {
                    // Loading runs on the IO dispatcher inside lifecycleScope, so it is cancelled
                    // when the activity is destroyed.
                    lifecycleScope.launch(Dispatchers.IO) {
                        ImageMediaLoader(
                            this@MakeupEditorActivity, mediaUri, intent1
                        ).load()
                    }
                }

                MediaType.Video -> {
                    // replace swaps any fragment already in R.id.container for a new video
                    // fragment built from the URI and user intent.
                    supportFragmentManager.commit {
                        replace(
                            R.id.container,
                            VideoEditFragment(mediaUri, intent1)
                        )
                    }
                }

            }
        }
    }
}
