/*
 * Sends Animator lifecycle callbacks to one target, picked by the mode given at construction, and
 * casts the target to the type that mode expects. A target of another type throws
 * ClassCastException at the cast. Several modes share steps across callbacks: 4 and 5 do the same
 * thing on cancel and end, and 1, 4 and 9 are bracketed by start and end. On cancel and repeat, an
 * unlisted mode falls to the adapter's own handler; on start and end it does nothing.
 */
package app.animation

import android.graphics.drawable.Drawable
import android.view.ViewOverlay
import androidx.appcompat.widget.ActionBarOverlayLayout
import app.drawable.ListenerHolder
import app.motion.ExpandCollapseHelper
import app.progress.ImageSizeCallback
import app.progress.LoopingIndicator
import com.google.android.gms.ads.internal.overlay.zzu
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.h
import com.google.android.material.transformation.ExpandableTransformationBehavior

/**
 * The library copies that the minifier merged into ModeAnimatorListener: androidx.transition's end
 * listener, vectordrawable's animation callbacks, Material's bottom and side sheets,
 * hide-on-scroll, slider, text field, extended FAB motion, progress indicator and transformation
 * behaviours, AppCompat's action bar overlay and the Mobile Ads overlay.
 * Nothing in the tree constructs ModeAnimatorListener with these kinds; they read the library's
 * private or internal members, so this file stays out of the build.
 * Their lines stand as in the first commit, inside the members and branches that dispatch them; the
 * kinds that the program uses stay in ModeAnimatorListener.
 */
class ModeAnimatorListenerLibraryKinds(val target: Any?, val mode: Int) : AnimatorListenerAdapter() {

    /**
     * Android follows a cancel with onAnimationEnd. Modes 4 and 5 therefore make the same plain
     * assignments twice, which leaves the same result, and mode 9 hears onCancel and then onEnd.
     */
    override fun onAnimationCancel(animation: Animator) {
        when (mode) {

            4 -> {
                (target as zzu).isEnabled = true
                target.c.isEnabled = true
            }

            5 -> {
                (target as ActionBarOverlayLayout).c0 = null
                target.M = false
            }

            9 -> {
                (target as ExpandCollapseHelper).onCancel()
            }
            else -> {
                super.onAnimationCancel(animation)
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {

        when (mode) {
            0 -> {
                (target as AnimatedTransition).end()
                // Dropping the listener after end() keeps a reused animator from ending the
                // transition a second time.
                animation.removeListener(this)
            }

            1 -> {
                (target as ListenerHolder).apply {
                    // Walking a copy lets a listener add or remove listeners during dispatch
                    // without breaking the loop. Each entry must be an ImageSizeCallback or the
                    // cast throws.
                    val listeners = ArrayList(listeners)
                    val size = listeners.size
                    for (i in 0 until size) {
                        (listeners[i] as ImageSizeCallback).onEnd(this)
                    }
                }
            }

            2 -> {
                (target as HideBottomViewOnScrollBehavior<*>).L = null
            }

            3 -> {
                (target as BottomSheetBehavior<*>).apply {
                    // The view is asked for a fresh layout only when the reference still yields
                    // one.
                    J(BottomSheetBehavior.STATE_HIDDEN)
                    val layout = x0
                    if (layout?.get() != null){
                        (layout.get() as View).requestLayout()
                    }

                }
            }

            4 -> {
                (target as zzu).isEnabled = true
                target.c.isEnabled = true
            }

            5 -> {
                (target as ActionBarOverlayLayout).c0 = null
                target.M = false
            }

            7 -> {
                // The adapter's handler runs first, then each drawable in the target's list is
                // taken off the overlay.
                super.onAnimationEnd(animation)
                (target as com.google.android.material.slider.g_2).let {
                    val overlay = com.google.android.material.internal.D_2.j(it)
                    val overlays = it.O as ArrayList<*>
                    for (drawable in overlays)
                        (overlay.x as ViewOverlay).remove(drawable as Drawable)
                }

            }
            8 -> {
                (target as h).apply {
                    q()
                    r.start()
                }
            }
            9 -> {
                (target as ExpandCollapseHelper).onEnd()
            }

            14 -> {
                (target as SideSheetBehavior<*>).apply {
                    // This is the side-sheet form of mode 3: it hides the sheet, then relayouts
                    // the referenced view if there is one.
                    x(SideSheetBehavior.STATE_HIDDEN)
                    val layout = S_3
                    if (layout?.get() != null){
                        (layout.get() as View).requestLayout()
                    }

                }
            }

            17 -> {
                (target as ExpandableTransformationBehavior<*>).x = null
            }

        }
    }

    override fun onAnimationRepeat(animation: Animator) {

        when(mode){
            12 -> {
                super.onAnimationRepeat(animation)
                (target as LoopingIndicator).apply {

                    // The counter steps by one and wraps at the list's size; with three entries, 2
                    // becomes 0.
                    J = (J + 1) % I.c.size
                    K = true
                }
            }
            else -> {
                super.onAnimationRepeat(animation)
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (mode) {

            1 -> {
                (target as ListenerHolder).apply {
                    val listeners = ArrayList(listeners)
                    val size = listeners.size
                    for (i in 0 until size) {
                        (listeners[i] as ImageSizeCallback).onStart(this)
                    }
                }
            }

            // Start turns both off and end or cancel turns both back on, so they stay disabled
            // only while the animation runs.
            4 -> {
                (target as zzu).isEnabled = false
                target.c.isEnabled = false
            }

            9 -> {
                (target as ExpandCollapseHelper).onStart(animation)
            }

        }
    }
}
