package androidx.lifecycle

import java.lang.reflect.Method

/**
 * The cache of each observer class's @OnLifecycleEvent methods, which the app's reflective
 * lifecycle observer (app.lifecycle.LifecycleEventAdapter kind 4) reads: it hands on to the
 * library's own cache.
 */
class LifecycleMethodsCache {
    /** The methods found so far, by observer class. */
    @JvmField
    val callbackMap = HashMap<Class<*>, LifecycleCallbackInfo>()

    /** Finds [type]'s annotated methods (the library reads them from the class) and keeps them. */
    fun createInfo(type: Class<*>, methods: Array<Method>?): LifecycleCallbackInfo {
        val info = LifecycleCallbackInfo(ClassesInfoCache.sInstance.getInfo(type))
        callbackMap[type] = info
        return info
    }

    companion object {
        @JvmField
        val sInstance = LifecycleMethodsCache()
    }
}
