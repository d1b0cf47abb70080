package app.view

import androidx.drawerlayout.widget.DrawerLayout
import androidx.media3.ui.DefaultTimeBar
import animation.Interpolation
import com.google.android.material.internal.ClippableRoundedCornerLayout
import graphics.ColorHelper

/**
 * The library copies that the minifier merged into AnimationUpdater: kinds 10, 12, 13 and 18 and
 * its last branch, Material's drawer scrim, collapse, end-icon and search-view animators and
 * media3's time-bar scrubber.
 * Nothing in the tree constructs AnimationUpdater with these kinds; they read the library's private
 * or internal members, so this file stays out of the build.
 * Their lines stand as in the first commit, inside the members and branches that dispatch them; the
 * kinds that the program uses stay in AnimationUpdater.
 */
class AnimationUpdaterLibraryKinds(
    val target: Any,
    val kind: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(p0: ValueAnimator) {

        when (kind) {

            10 -> {
                // Uses the animated fraction rather than the animated value, so the animator's own
                // values do not affect the scrim.
                val animatedFraction = p0.getAnimatedFraction()
                // The base scrim color keeps its RGB. Only its alpha is replaced, using a value
                // interpolated from the fraction.
                val scrimColor = ColorHelper.withAlpha(
                    -1728053248,
                    Interpolation.interpolate(
                        com.google.android.material.navigation.a_2.a,
                        animatedFraction,
                        0
                    )
                )
                (target as DrawerLayout).setScrimColor(scrimColor)
            }

            12 -> {
                (target as com.google.android.material.internal.d_2).a(
                    (p0.getAnimatedValue() as Float).toFloat()
                )
            }

            13 -> {
                (target as com.google.android.material.textfield.h).d.setAlpha(
                    (p0.getAnimatedValue() as Float).toFloat()
                )
            }

            18 -> {
                val floatValue = (p0.getAnimatedValue() as Float)
                    .toFloat()
                val it = target as ClippableRoundedCornerLayout
                // The current bounds are passed unchanged, so only the final argument varies from
                // frame to frame.
                it.a(
                    it.getLeft().toFloat(),
                    it.getTop().toFloat(),
                    it.getRight().toFloat(),
                    it.getBottom().toFloat(),
                    floatValue
                )
            }

            else -> {
                (target as DefaultTimeBar).l0 = (p0.getAnimatedValue() as Float).toFloat()
                (target).invalidate(target.c)
            }
        }

    }

}
