package ui.touch

import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.widget.y0_2
import com.bumptech.glide.util.Util
import com.bumptech.glide.request.Request

/**
 * The library copies the minifier merged into TouchHandler: kind 0 (an ads SDK's touch tracker,
 * fed each event of an owner named nowhere in the tree) and kind 2 (AppCompat's ListPopupWindow
 * touch interceptor, on its private popup, handler and resize runnable). Nothing constructs these
 * kinds; they read the libraries' private members, so the file stays out of the build. Below them,
 * kind 5's copy of Glide's RequestTracker.pauseAllRequests (the RequestManager's private tracker),
 * which TouchHandler now calls as RequestManager.pauseAllRequests().
 */
class TouchHandlerLibraryKinds(val owner: Any?, val kind: Int) {
    fun onTouch(view: View, event: MotionEvent?): Boolean {
        when (kind) {

            0 -> {
                val tracker = (owner as SelectionAdapterBase).adTouchTracker
                if (tracker != null) {
                    tracker.b.h(event)
                }
                // Returning false lets the view handle the touch normally after the tracker has
                // seen it.
                return false
            }

            2 -> {
                val action: Int = event!!.action
                val n: Int = event.x.toInt()
                val n2: Int = event.y.toInt()
                val popup = owner as y0_2
                if (action == 0) {
                    val c0: PopupWindow? = popup.c0
                    // x and y are relative to this view and must lie in [0, width) and [0, height)
                    // of c0. For example, a width of 300 accepts x from 0 to 299.
                    if (c0 != null && c0.isShowing && n >= 0 && n < popup.c0!!.width && n2 >= 0 && n2 < popup.c0!!.height) {
                        popup.Y.postDelayed(popup.U, 250L)
                        return false
                    }
                }
                if (action == 1) {
                    // Removing U on UP means a touch lifted within 250 ms never runs it.
                    popup.Y.removeCallbacks(popup.U)
                }
                // The event is never consumed, so the view's own handling continues.
                return false
            }
        }
        return false
    }

    fun pauseAllRequests(gg: com.bumptech.glide.RequestManager) {
                                        val tracker = gg.G
                                        tracker.isPaused = true
                                        for (request in Util.getSnapshot(tracker.requests as Set<*>) as ArrayList<Request>) {
                                            if (!request.isRunning() && !request.isComplete()) {
                                                continue
                                            }
                                            request.clear()
                                            (tracker.pendingRequests as HashSet<Request>).add(request)
                                        }
    }
}
