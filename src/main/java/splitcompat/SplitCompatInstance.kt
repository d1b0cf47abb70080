package splitcompat

import android.content.Context
import com.google.android.play.core.splitcompat.SplitCompat
import java.util.concurrent.atomic.AtomicReference

/**
 * The app's split support, kept once installed, over Play Feature Delivery's SplitCompat, which
 * does the installing; splitNames are the splits installed since, which the loader adds to each
 * activity.
 */
class SplitCompatInstance private constructor(context: Context) {
    val loader = SplitLoader(SplitStorage(context))
    val splitNames: MutableSet<String> = HashSet()

    companion object {
        @JvmField
        val instanceRef = AtomicReference<SplitCompatInstance?>()

        @JvmStatic
        fun install(context: Context, verify: Boolean): Boolean {
            val installed = SplitCompat.install(context)
            if (installed) instanceRef.compareAndSet(null, SplitCompatInstance(context.applicationContext ?: context))
            return installed
        }
    }
}
