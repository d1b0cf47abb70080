/*
 * Handles three kinds of callback for EditorFragment, with kind choosing which one. Kinds 0 and 1
 * take a Boolean and show or hide the preview dismiss view. Any other kind takes a Uri and String
 * pair and opens a video preview in a child fragment.
 */
package com.fenvaro.camera.makeup.cam.editor

import android.net.Uri
import android.view.View
import androidx.fragment.app.commit
import com.bumptech.glide.Glide
import com.fenvaro.camera.makeup.cam.R
import com.fenvaro.camera.makeup.cam.editor.preview.VideoPreviewFragment

class PreviewDisplayHandler(
    val fragment: EditorFragment,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            // Kinds 0 and 1 act only on false: kind 0 then shows the view and kind 1 hides it. A
            // true value leaves the visibility unchanged.
            0 -> {
                val canShow = arg as Boolean
                if (!canShow) {
                    fragment.viewBinding.previewControlDismissView.visibility = View.VISIBLE
                }
            }
            1 -> {
                val hide = arg as Boolean
                if (!hide) {
                    fragment.viewBinding.previewControlDismissView.visibility = View.GONE
                }
            }
            else -> {
                val pair = arg as Pair<*, *>
                val contentUri = pair.first as Uri?
                @Suppress("UNUSED_VARIABLE")
                val suffix = pair.second as String?
                if (contentUri != null && !fragment.previewBlocked) {
                    try {
                        val ctx = fragment.requireContext()
                        // Warm up Glide's cache for the uri before the preview is added.
                        Glide.with(ctx).asBitmap().load(contentUri).preload()
                        // With allowStateLoss the commit does not throw if the fragment's state
                        // has already been saved.
                        fragment.childFragmentManager.commit(allowStateLoss = true) {
                            add(R.id.preview_fragment, VideoPreviewFragment(contentUri, 1))
                        }
                    } catch (e: IllegalArgumentException) {
                    }
                }
            }
        }
    }
}
