package androidx.lifecycle

/** One observer class's @OnLifecycleEvent methods by event: the library's own, as [LifecycleMethodsCache] found them. */
class LifecycleCallbackInfo(info: Any) {
    @JvmField
    val eventToHandlers: Map<Lifecycle.Event, List<*>> = (info as ClassesInfoCache.CallbackInfo).mEventToHandlers

    companion object {
        /** Calls each of [handlers] on [target], the last first, as the library does. */
        @JvmStatic
        fun invokeMethodsForEvent(handlers: List<*>?, source: LifecycleOwner, event: Lifecycle.Event, target: Any) {
            if (handlers == null) return
            for (i in handlers.indices.reversed()) {
                (handlers[i] as ClassesInfoCache.MethodReference).invokeCallback(source, event, target)
            }
        }
    }
}
