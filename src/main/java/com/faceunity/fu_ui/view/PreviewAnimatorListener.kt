/*
 * Switches the preview screen between its normal layout and its watermark-picking layout around an
 * animation. The two listener kinds split this work. On closing, the preview list vanishes at the
 * start, while the normal controls, the cancel button and the transparent background return only
 * at the end. On opening, every view swap and the white background happen at the start.
 */
package com.faceunity.fu_ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.view.View
import watermark.WatermarkType

// kind 0 runs while the watermark panel is hidden, any other kind while it is shown.
class PreviewAnimatorListener(
    val fragment: PreviewFragment,
    val kind: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            0 -> {
                super.onAnimationStart(animation)
                // The preview list is hidden first so it does not show while the panel animates
                // away.
                fragment.viewBinding.waterMarkRecyclerviewPreview.visibility = View.GONE
            }
            else -> {
                super.onAnimationStart(animation)
                val _viewBinding = fragment.viewBinding
                _viewBinding.waterMarkCancelImg.visibility = View.GONE
                // When the fragment's previewOverflows flag is set, the watermark button becomes
                // INVISIBLE, keeping its layout space, and the preview list is shown. Otherwise
                // the button is VISIBLE and the list is GONE.
                _viewBinding.waterMarkImg.visibility = if (fragment.previewOverflows) View.INVISIBLE else View.VISIBLE
                _viewBinding.waterMarkRecyclerviewPreview.visibility = if (fragment.previewOverflows) View.VISIBLE else View.GONE
                _viewBinding.waterMarkRecyclerviewLayout.visibility = View.VISIBLE
                _viewBinding.previewCenterLayout.visibility = View.GONE
                _viewBinding.previewBackground.setBackgroundColor(Color.WHITE)
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> {
                super.onAnimationEnd(animation)
                val wm = fragment.watermarkAdapter.getSelectedItem()
                val _vb = fragment.viewBinding
                // The cancel button appears only when an item is selected and its type is not
                // NONE. A null selection also hides it.
                _vb.waterMarkCancelImg.visibility =
                    if (wm != null && wm.type != WatermarkType.NONE) View.VISIBLE else View.GONE
                _vb.waterMarkImg.visibility = View.VISIBLE
                _vb.waterMarkRecyclerviewLayout.visibility = View.GONE
                _vb.previewCenterLayout.visibility = View.VISIBLE
                _vb.previewBackground.setBackgroundColor(Color.TRANSPARENT)
            }
            else -> {
                super.onAnimationEnd(animation)
            }
        }
    }
}
