package base

import android.app.Activity
import java.lang.ref.WeakReference

/** The collage template editor's screen as its base context was attached: the last one, weakly held. */
object BaseContextHelper {
    var current: WeakReference<Activity>? = null
        private set

    fun attach(activity: Activity) {
        current = WeakReference(activity)
    }
}
