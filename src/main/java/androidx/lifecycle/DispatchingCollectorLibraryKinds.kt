package androidx.lifecycle

import android.view.animation.PathInterpolator
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import transition.BoundsTransition
import transition.TransitionStarter

/**
 * The library copies that the minifier merged into DispatchingCollector: kinds 0, 1 and 24, kotlinx.coroutines'
 * channel collector, SlidingPaneLayout's folding-feature collector and firebase-sessions'
 * settings-store collector.
 * Nothing in the tree constructs DispatchingCollector with these kinds; they read the library's private or internal
 * members, so this file stays out of the build.
 * Their lines stand as in the first commit, inside the members and branches that dispatch them; the
 * kinds that the program uses stay in DispatchingCollector.
 */
class DispatchingCollectorLibraryKinds : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (c) {
            0 -> {
                (target as kotlinx.coroutines.channels.s_2).G.e(value)
            }
            1 -> {
                val layout = value as androidx.window.layout.f
                // With no listener attached, the emitted layout is dropped.
                val listener = (target as androidx.slidingpanelayout.widget.e_2).d ?: return
                val view = listener.paneLayout as SlidingPaneLayout
                view.a0 = layout
                // The transition is begun before requestLayout, so the bounds change caused by the
                // new window layout animates. It runs for 300 ms on a curve with control points
                // (0.2, 0) and (0, 1).
                TransitionStarter.begin(view, BoundsTransition().apply {
                    duration = 300L
                    interpolator = PathInterpolator(0.2f, 0f, 0f, 1f)
                })
                view.requestLayout()
            }

            24 -> {
                val store = value as com.google.firebase.sessions.o_2
                (target as com.google.firebase.sessions.F_2).c.set(store)

            }
        }
    }
}
