/*
 * Turns a preview-screen exit request into navigation, chosen by its action code. Code 0 goes
 * back. Code 1 finishes the activity. Any other code ends in PreviewFragment.saveAndFinish. Before
 * leaving, codes 1 and above may stamp the selected watermark onto mediaUri through
 * applyWatermarkAndSave, depending on previewType.
 */
package com.faceunity.fu_ui.view

import com.fenvaro.camera.beauty.fu.data.base.task.makeup.InflateResultMapper

class PreviewExitAction(
    private val owner: PreviewFragment,
    private val action: Int
) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> owner.activity?.onBackPressed()
            1 -> {
                // Only previewType 1 gets a watermark on this path, and a selectedPosition of 0
                // counts as no watermark.
                if (owner.previewType == 1) {
                    // Check if user selected a watermark
                    val hasWatermark = owner.watermarkAdapter.selectedPosition > 0

                    if (hasWatermark) {
                        val watermark = owner.watermarkAdapter.getSelectedItem()
                        val resolver = owner.context?.contentResolver
                        if (resolver != null && watermark != null) {
                            val uri = owner.mediaUri
                            if (uri != null) {
                                owner.applyWatermarkAndSave(resolver, uri, watermark, InflateResultMapper(9)::invoke)
                            }
                        }
                    }
                }
                // Runs on every action-1 path, right after applyWatermarkAndSave returns, whether
                // or not a watermark was applied.
                owner.activity?.finish()
            }
            else -> {
                if (owner.previewType == 2) {
                    // Playback is paused before saving, and this type skips the watermark step.
                    owner.pausePlayback()
                    owner.saveAndFinish()
                } else {
                    // Check if user selected a watermark
                    val hasWatermark = owner.watermarkAdapter.selectedPosition > 0
                    val watermark = owner.watermarkAdapter.getSelectedItem()

                    val resolver = owner.context?.contentResolver
                    if (resolver != null && watermark != null) {
                        if (hasWatermark) {
                            // Watermark selected and exists - apply and save
                            val uri = owner.mediaUri
                            if (uri != null) {
                                // With code 1, UriResultHandler calls saveAndFinish once the
                                // watermarked Uri comes back, so finishing waits on the save.
                                owner.applyWatermarkAndSave(resolver, uri, watermark, UriResultHandler(owner, 1))
                            } else {
                                owner.saveAndFinish()
                            }
                        } else {
                            // No watermark - just finish
                            owner.saveAndFinish()
                        }
                    } else {
                        // Reached when there is no resolver or no selected item, and the media is
                        // saved as it is.
                        owner.saveAndFinish()
                    }
                }
            }
        }
    }
}
