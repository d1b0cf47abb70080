/*
 * Lets one LifecycleEventObserver class do five jobs, chosen by kind, with target and extra
 * holding each job's objects. Kind 0 places a pager fragment. Kind 1 drops a Handler callback on
 * destroy. Kind 2 forwards to a DefaultLifecycleObserver and then to an optional observer. Kind 3
 * fires a start callback once. Any other kind dispatches through cached per-event handler info.
 * Kinds 1 and 3 are built only through the primary constructor.
 */
package app.lifecycle

import android.os.Handler
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleCallbackInfo
import androidx.lifecycle.LifecycleMethodsCache
import androidx.lifecycle.LifecycleObserver
import startup.StartCallback

class LifecycleEventAdapter(
    val kind: Int,
    val target: Any?,
    val extra: Any?
) : LifecycleEventObserver {

    /**
     * Kind 4 looks up the extra in LifecycleMethodsCache.sInstance.callbackMap by the target's class. When the lookup is absent it
     * falls back to LifecycleMethodsCache.sInstance.createInfo(type, null).
     */
    constructor(target: LifecycleObserver) : this(
        4,
        target,
        target.javaClass.let { type -> LifecycleMethodsCache.sInstance.callbackMap[type] as LifecycleCallbackInfo? ?: LifecycleMethodsCache.sInstance.createInfo(type, null) }
    )

    /**
     * For kind 2, target is the default observer and extra is the optional event observer, which
     * is called after it.
     */
    constructor(observer: DefaultLifecycleObserver, observer2: LifecycleEventObserver?) :
            this(2, observer, observer2)

    /**
     * For kind 0, the holder becomes target and the adapter becomes extra, the reverse of the
     * parameter order.
     */
    constructor(adapter: PagerAdapterBase, holder: PagerViewHolder?) :
            this(0, holder, adapter)

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                val adapter = extra as PagerAdapterBase

                // While the fragment manager has saved state, the event is ignored and the
                // observer stays registered, so a later event retries the placement.
                if (adapter.fragmentManager.isStateSaved()) return

                source.lifecycle.removeObserver(this)

                val holder = target as PagerViewHolder
                if ((holder.container as FrameLayout).isAttachedToWindow) adapter.placeFragmentInViewHolder(holder)

            }

            1 -> {
                val runnable = extra as Runnable?
                if (event == Lifecycle.Event.ON_DESTROY) {
                    val handler = target as Handler
                    if (runnable != null) handler.removeCallbacks(runnable)
                    source.lifecycle.removeObserver(this)
                }
            }

            2 -> {
                val defaultLifecycleObserver = target as DefaultLifecycleObserver

                when (event) {
                    Lifecycle.Event.ON_CREATE        -> defaultLifecycleObserver.onCreate(source)
                    Lifecycle.Event.ON_START         -> defaultLifecycleObserver.onStart(source)
                    Lifecycle.Event.ON_RESUME        -> defaultLifecycleObserver.onResume(source)
                    Lifecycle.Event.ON_PAUSE         -> defaultLifecycleObserver.onPause(source)
                    Lifecycle.Event.ON_STOP          -> defaultLifecycleObserver.onStop(source)
                    Lifecycle.Event.ON_DESTROY       -> defaultLifecycleObserver.onDestroy(source)
                    // ON_ANY is only a wildcard for matching handlers and is not a delivered
                    // event, so receiving it here throws.
                    Lifecycle.Event.ON_ANY           -> throw IllegalArgumentException(
                        "ON_ANY must not been send by anybody"
                    )
                }

                val observer2 = extra as LifecycleEventObserver?
                observer2?.onStateChanged(source, event)
            }

            // Kind 3 runs once: it unregisters from the stored lifecycle before calling onStarted,
            // so a later ON_START does not fire it again.
            3 -> if (event == Lifecycle.Event.ON_START) {
                val lifecycle = target as Lifecycle
                lifecycle.removeObserver(this)
                val callback = extra as StartCallback
                callback.onStarted()
            }

            else -> {
                val info = (extra as LifecycleCallbackInfo).eventToHandlers
                val handlers = info[event]
                val observer = target as LifecycleObserver
                // Handlers registered for the exact event run first, then those registered for
                // ON_ANY, and each receives the actual event.
                LifecycleCallbackInfo.invokeMethodsForEvent(handlers, source, event, observer)
                LifecycleCallbackInfo.invokeMethodsForEvent(info[Lifecycle.Event.ON_ANY], source, event, observer)
            }
        }
    }
}
