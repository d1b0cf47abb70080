/*
 * Keeps one process-wide monitor that counts the screens started on it. The first start registers
 * a single content observer on the image and video collections, including their descendant URIs.
 * The last stop unregisters it. Changes arrive on the main looper and are posted on the default
 * EventBus. Every onStart must be matched by an onStop, or the count never returns to zero.
 */
package observers

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import events.MemoryUpdatedEvent
import org.greenrobot.eventbus.EventBus

/**
 * Watches the media store's photos and videos while a gallery screen is started, and posts a
 * MemoryUpdatedEvent when they change, so the screens load them again.
 */
class LifecycleMonitor private constructor(private val context: Context) : DefaultLifecycleObserver {
    private var started = 0
    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) = EventBus.getDefault().post(MemoryUpdatedEvent())
    }

    override fun onStart(owner: LifecycleOwner) {
        // The post-increment tests the old value, so only the step from 0 to 1 registers.
        if (started++ > 0) return
        context.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer)
        context.contentResolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer)
    }

    override fun onStop(owner: LifecycleOwner) {
        // Both registrations share one observer, so this one call removes both.
        if (--started == 0) context.contentResolver.unregisterContentObserver(observer)
    }

    companion object {
        @Volatile
        private var instance: LifecycleMonitor? = null

        /**
         * Double-checked locking over the volatile field. Holding the application context keeps
         * the singleton from holding any screen.
         */
        @JvmStatic
        fun getInstance(context: Context): LifecycleMonitor =
            instance ?: synchronized(this) { instance ?: LifecycleMonitor(context.applicationContext).also { instance = it } }
    }
}
