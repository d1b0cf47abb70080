package com.facebook.appevents

/** Reflection helpers. */
object ReflectionHelper {
    /** Calls [target]'s public method [name] that takes one [paramType], and returns its result. */
    @JvmStatic
    fun invokeMethod(target: Any, name: String, returnType: Class<*>, paramType: Class<*>, arg: Any?): Any? =
        returnType.cast(target.javaClass.getMethod(name, paramType).invoke(target, arg))
}
