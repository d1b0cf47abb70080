package app.fensatix

import com.facebook.F_2
import com.facebook.internal.y_2
import com.facebook.n_2
import com.google.android.gms.internal.play_billing.K_2

import java.util.Collections
import java.util.WeakHashMap

import instrument.ReportType

/**
 * Objects that crashed are tracked here, and the crash is optionally reported.
 */
object FensaTixTracker {
    @JvmField
    var enabled: Boolean = false

    // Crashed objects are held weakly so they can still be collected
    @JvmField
    val objects: MutableSet<Any> =
        Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun recordCrash(o: Any, e: Throwable?) {
        // While disabled nothing is added, so isTracked stays false for objects that crash during
        // that time.
        if (!enabled) {
            return
        }
        objects.add(o)
        val sdk = n_2.a
        // The object is tracked either way; the report goes out only when F_2.c() is true.
        if (F_2.c()) {
            y_2.r(e)
            K_2.c(e, ReportType.FensaTix).b()
        }
    }

    @JvmStatic
    fun isTracked(o: Any): Boolean {
        return objects.contains(o)
    }
}
