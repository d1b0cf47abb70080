/*
 * Routes animator callbacks to one of several owners chosen by kind. Kinds 0 and 1 act on a
 * PanelSlideAnimator's activity, 2 on a LayoutsFragment, 3 on a PosterBackgroundLayer, 4 on a
 * SingleImageLayer, and any other value on a SplicingCoverLayer. For the poster and splicing
 * layers, start turns a border on, marks them animating and sets a paint alpha to 0. Cancel and
 * end undo this and put the alpha back to 40, and end also requests a redraw. Animator.cancel()
 * reports onAnimationCancel and then onAnimationEnd, so the end branches also run after a cancel.
 */
package app.editor2

import android.animation.Animator
import android.view.View
import app.editor.EditMode
import app.editor.layer.PosterBackgroundLayer
import app.editor.layer.SingleImageLayer
import app.editor.layer.SplicingCoverLayer
import com.fenvaro.lib.photos.editor.view.LayoutsFragment

/**
 * kind picks both the cast of target and the branch in every callback. A kind paired with a target
 * of the wrong type throws ClassCastException in the first callback that casts.
 */
class EditorAnimationListener(
    val target: Any,
    val kind: Int
) : Animator.AnimatorListener {

    override fun onAnimationCancel(animation: Animator) {
        when (kind) {
            // 0: PanelSlideAnimator - onAnimationCancel
            0 -> {
                val animator = target as PanelSlideAnimator
                // Cancel only hides the overlay and background. Clearing isPanelAnimating and
                // showing the panel fragment happen in onAnimationEnd, which follows the cancel.
                animator.activity.panelOverlay.visibility = View.GONE
                animator.activity.panelBackground.visibility = View.GONE
            }
            // 1, 2, 4: no action
            1, 2, 4 -> {}
            // 3: PosterBackgroundLayer - onAnimationCancel
            3 -> {
                val layer = target as PosterBackgroundLayer
                layer.showSelectionBorder = false
                layer.animating = false
                // 40 is the resting alpha and 0 the value set at start. Cancel matches end except
                // that it requests no redraw.
                layer.highlightPaint.alpha = 40
            }
            // SplicingCoverLayer - onAnimationCancel
            else -> {
                val layer = target as SplicingCoverLayer
                layer.drawBorder = false
                layer.animating = false
                layer.fillPaint.alpha = 40
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            // 0: PanelSlideAnimator - onAnimationEnd
            0 -> {
                val animator = target as PanelSlideAnimator
                val activity = animator.activity
                activity.isPanelAnimating = false
                if (activity.editMode == EditMode.Splicing) {
                    val splicingElement = activity.pendingScrollElement
                    // A pending scroll is used once: both the flag and the element are reset, so a
                    // later slide end will not scroll again.
                    if (splicingElement != null && activity.scrollToElementPending) {
                        activity.scrollToElementPending = false
                        val bounds = splicingElement.bounds
                        if (bounds != null) {
                            // bottom is the element's bottom plus its height. For example, bounds
                            // from 100 to 300 give 300 + 200 = 500, and the container scrolls to
                            // 500 only if that exceeds the editor height.
                            val bottom = bounds.bottom + bounds.height()
                            if (bottom > activity.editorView.getEditorHeight()) {
                                // toInt() truncates the float value before it becomes the scroll
                                // offset.
                                activity.scrollContainer.scrollY = bottom.toInt()
                            }
                        }
                        activity.pendingScrollElement = null
                    }
                }
                activity.panelOverlay.visibility = View.GONE
                activity.panelBackground.visibility = View.GONE
                // When an edit tool fragment is open, the operate view is refreshed with operating
                // turned off.
                if (activity.editToolFragment != null) {
                    activity.operateView.setCanOperate(false)
                    activity.operateView.refresh()
                }
                // In Splicing mode, no panel fragment is shown after the slide.
                if (activity.editMode != EditMode.Splicing) {
                    activity.showPanelFragment(animator.fragment)
                }
            }
            // 1: PanelSlideAnimator - replay the layouts animation if pending
            1 -> {
                val activity = (target as PanelSlideAnimator).activity
                val layoutsFragment = activity.layoutsFragment
                // All three conditions must hold. The pending flag is cleared before animating, so
                // each request replays the layouts animation at most once.
                if (layoutsFragment != null && activity.isLayoutsMode && activity.pendingLayoutsAnimation) {
                    activity.pendingLayoutsAnimation = false
                    layoutsFragment.animateLayoutsMain(200, true)
                }
            }
            // 2: LayoutsFragment - onAnimationEnd
            2 -> {
                val fragment = target as LayoutsFragment
                val editorCallback = fragment.editorCallback
                if (editorCallback != null) {
                    // If editorCallback is null, the layouts container stays visible.
                    editorCallback.activity.layoutsContainer.visibility = View.GONE
                }
            }
            // 3: PosterBackgroundLayer - onAnimationEnd
            3 -> {
                val layer = target as PosterBackgroundLayer
                layer.showSelectionBorder = false
                layer.animating = false
                layer.highlightPaint.alpha = 40
                // Unlike cancel, end also calls requestRedraw after resetting the layer.
                layer.requestRedraw()
            }
            // 4: SingleImageLayer - onAnimationEnd
            4 -> {
                val anim = target as SingleImageLayer
                // End marks the stroke finished, hides the rings, clears animating and calls
                // updateBlurParams(false). Start sets the opposite values and resets ringMode to
                // 0.
                anim.strokeFinished = true
                anim.showRings = false
                anim.animating = false
                anim.updateBlurParams(false)
            }
            // SplicingCoverLayer - onAnimationEnd
            else -> {
                val layer = target as SplicingCoverLayer
                layer.drawBorder = false
                layer.animating = false
                layer.fillPaint.alpha = 40
                layer.requestRedraw()
            }
        }
    }

    /**
     * No kind reacts to repeats.
     */
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            // 0: PanelSlideAnimator - onAnimationStart
            0 -> {
                val animator = target as PanelSlideAnimator
                // Only kind 0 tracks the start of the panel slide; it is cleared again in
                // onAnimationEnd.
                animator.activity.isPanelAnimating = true
            }
            // 1, 2: no action
            1, 2 -> {}
            // 3: PosterBackgroundLayer - onAnimationStart
            3 -> {
                val layer = target as PosterBackgroundLayer
                layer.showSelectionBorder = true
                layer.animating = true
                layer.highlightPaint.alpha = 0
            }
            // 4: SingleImageLayer - onAnimationStart
            4 -> {
                val anim = target as SingleImageLayer
                anim.ringMode = 0
                anim.showRings = true
                anim.strokeFinished = false
                anim.animating = true
            }
            // SplicingCoverLayer - onAnimationStart
            else -> {
                val layer = target as SplicingCoverLayer
                layer.drawBorder = true
                layer.animating = true
                layer.fillPaint.alpha = 0
            }
        }
    }
}
