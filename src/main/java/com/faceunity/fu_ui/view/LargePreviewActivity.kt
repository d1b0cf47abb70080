/*
 * Shows a full-screen preview of the image whose path arrives in the intent, using a
 * shared-element transition, and lets the user close, share or zoom it. onCreate reads the path
 * and edit type first, because both the Glide load and the share click use them. One transition
 * set serves as both the enter and the exit transition. The close button and system back both
 * finish the activity and call FuBeautyEngine.onBackTransition.
 */
package com.faceunity.fu_ui.view

import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.ChangeClipBounds
import android.transition.ChangeImageTransform
import android.transition.ChangeTransform
import android.transition.TransitionSet
import androidx.activity.OnBackPressedCallback
import app.dispatch.FilterItemBinding
import app.events2.DetailTransitionListener
import com.bumptech.glide.Glide

class LargePreviewActivity : SplitCompatActivity() {
    lateinit var binding: FilterItemBinding
    /**
     * Null when the intent has no "path" extra. The same value is sent to Glide and to
     * shareUnlockedVideo.
     */
    var path: String? = null
    /**
     * Defaults to 0 when the intent has no "edit_type" extra, and is used only by the share click.
     */
    var editType = 0
    var transitionStarted = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FilterItemBinding.inflate(layoutInflater)
        setContentView(binding.root)
        getIntent()?.let { intent ->
            path = intent.getStringExtra("path")
            editType = intent.getIntExtra("edit_type", 0)
        }
        Glide.with(this).asDrawable().load(path).into(binding.previewImage)
        val transitionSet = TransitionSet()
        // ORDERING_TOGETHER runs the bounds, transform, clip and image-transform changes at the
        // same time rather than one after another.
        transitionSet.ordering = TransitionSet.ORDERING_TOGETHER
        transitionSet.addTransition(ChangeBounds())
        transitionSet.addTransition(ChangeTransform())
        transitionSet.addTransition(ChangeClipBounds())
        transitionSet.addTransition(ChangeImageTransform())
        transitionSet.addListener(DetailTransitionListener(this, 2))
        window.sharedElementEnterTransition = transitionSet
        window.sharedElementExitTransition = transitionSet
        window.sharedElementsUseOverlay = true
        // Restarting on completion makes the video loop for as long as the activity is shown.
        binding.videoView.setOnCompletionListener {
            binding.videoView.start()
        }
        binding.closeButton.setOnClickListener {
            FuBeautyEngine.onBackTransition()
            finish()
        }
        // A tap anywhere on the container shows or hides both buttons together.
        binding.container.setOnClickListener {
            binding.run {
                closeButton.toggle()
                shareButton.toggle()
            }
        }
        binding.shareButton.setOnClickListener {
            shareUnlockedVideo(editType, path)
        }
        binding.zoomImageView.setOnClickListener {
            binding.zoomImageView.run {
                // A tap at or below the minimum scale zooms to 10x around the current centre. A
                // tap at any other scale returns to 1x.
                if (scale <= minScale) setScaleAndCenter(10f, center)
                else setScaleAndCenter(1f, center)
            }
        }
        // The callback is enabled from the start, so every system back press comes here. It runs
        // finish before onBackTransition, the reverse of the close button's order.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
                FuBeautyEngine.onBackTransition()
            }
        })
    }
}
