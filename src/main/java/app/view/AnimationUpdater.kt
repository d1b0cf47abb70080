/*
 * Applies a running ValueAnimator's value to one target object on every frame. The kind fixed at
 * construction picks how target is cast and what is set on it. Most kinds read the value as a
 * Float and set alpha, progress or bounds. Kinds 2, 3, 4 and 14 to 17 instead pass the whole
 * animator to a static applyAnimation on the target's class. Kinds 10, 12 and 13, and any value
 * outside 0 to 17, match no branch, so those frames do nothing.
 */
package app.view

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import com.fenvaro.photos.gallery.simple.ui.select.fragment.AlbumSelectPageFragment
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectMediaFragment
import com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView
import com.faceunity.fu_ui.widget.camera.FocusScaleView
import com.fenvaro.camera.makeup.cam.editor.widget.CircleNumberProgressBar
import fenvaro.iab.lib.vip.cos_view.KuxunVipSaleBannerView1
import fenvaro.iab.lib.vip.cos_view.KuxunVipSaleBannerView2
import fenvaro.iab.lib.vip.cos_view.KuxunVipSaleBannerView3
import fenvaro.iab.lib.vip.cos_view.KuxunVipSaleIconView
import fenvaro.weather.lib.ui.checkbox.OptimizedRadioButton
import fenvaro.weather.lib.ui.checkbox.OptimizedRadioTrackView
import fenvaro.weather.lib.ui.progress.OptimizedRoundProgressbar
import fade.FadeController
import indicator.ProgressIndicator

/** Animator update listener whose effect on [target] is selected by [kind]. */
class AnimationUpdater(
    val target: Any,
    val kind: Int
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * A target of the wrong type, or an animated value of the wrong boxed type, throws
     * ClassCastException. Only kind 6 checks the value's type first.
     */
    override fun onAnimationUpdate(p0: ValueAnimator) {

        when (kind) {
            0 -> {
                (target as SubsamplingScaleImageView).animationProgress = (p0.getAnimatedValue() as Float).toFloat()
                // The progress is stored before refresh(true) and invalidate() run, so both see
                // this frame's value.
                target.refresh(true)
                target.invalidate()
            }

            // This kind expects an Int-valued animator, for example one made with
            // ValueAnimator.ofInt.
            1 -> {
                (target as CircleNumberProgressBar).setProgress((p0.getAnimatedValue() as Int).toInt())
            }

            2 -> {
                OptimizedRadioButton.applyAnimation(target as OptimizedRadioButton, p0)
            }

            3 -> {
                OptimizedRadioTrackView.applyAnimation(target as OptimizedRadioTrackView, p0)
            }

            4 -> {
                OptimizedRoundProgressbar.applyAnimation(target as OptimizedRoundProgressbar, p0)
            }

            5 -> {
                val controller = target as FadeController
                val floatValue = (p0.getAnimatedValue() as Float).toFloat()
                // Turns the 0 to 1 fraction into a 0 to 255 alpha, dropping the fraction part. 0.5
                // gives 127 and 1.0 gives 255.
                controller.fadeTarget.setAlpha((255.0f * floatValue).toInt())
                controller.fadeProgress = floatValue
            }

            6 -> {
                val view: View = target as ViewGroup
                val animatedValue = p0.getAnimatedValue()
                // A value that is not a Float is skipped, which leaves the view's alpha unchanged.
                if (animatedValue is Float) {
                    view.setAlpha(animatedValue.toFloat())
                }
            }

            7 -> {
                (target as SelectMediaFragment).albumCard.setAlpha((p0.getAnimatedValue() as Float).toFloat())
            }

            8 -> {
                (target as AlbumSelectPageFragment).albumCard.setAlpha((p0.getAnimatedValue() as Float).toFloat())
            }

            9 -> {
                // scales the view around its center
                val floatValue = (p0.getAnimatedValue() as Float)
                    .toFloat()
                val view = target as FocusScaleView
                // Example: focusWidth 200, focusHeight 100, value 0.5 and center (300, 200) give a
                // 100 by 50 box. It is laid out from (250, 175) to (350, 225).
                val width = (view.focusWidth * floatValue).toInt()
                val height = (view.focusHeight * floatValue).toInt()
                val left = (view.centerX - width / 2).toInt()
                val top = (view.centerY - height / 2).toInt()
                view.layout(
                    left,
                    top,
                    width + left,
                    height + top
                )
            }

            11 -> {
                (target as ProgressIndicator).setProgress((p0.getAnimatedValue() as Float).toFloat())
            }

            14 -> {
                KuxunVipSaleBannerView1.applyAnimation(target as KuxunVipSaleBannerView1, p0)
            }

            15 -> {
                KuxunVipSaleBannerView2.applyAnimation(target as KuxunVipSaleBannerView2, p0)
            }

            16 -> {
                KuxunVipSaleBannerView3.applyAnimation(target as KuxunVipSaleBannerView3, p0)
            }

            17 -> {
                KuxunVipSaleIconView.applyAnimation(target as KuxunVipSaleIconView, p0)
            }

        }

    }

}
