package app.fensatix

import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData

import java.util.Collections
import java.util.WeakHashMap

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
        val sdk = FacebookSdk
        // The object is tracked either way; the report goes out only when automatic app event logging is on.
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashShield).save()
        }
    }

    @JvmStatic
    fun isTracked(o: Any): Boolean {
        return objects.contains(o)
    }
}
