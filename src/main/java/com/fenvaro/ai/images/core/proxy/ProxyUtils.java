/*
 * Creates one instance per fully qualified class name through reflection and hands the same
 * instance back on later calls. getAnnotationProxy looks the name up while holding the lock on its
 * cache map, builds the object with the class's no-argument constructor on the first request, and
 * stores whatever it got.
 */
package com.fenvaro.ai.images.core.proxy;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class ProxyUtils {
    private static final String TAG = "ProxyUtils";

    /**
     * Shared by all callers and guarded by synchronizing on this map; a key that is present with a
     * null value marks a failed creation.
     */
    private static final Map<String, Object> PROXY_CACHE = new HashMap<>();


    public static GeneratedAiImageCallbackProxy getAnnotationAiImageProxy() {
        return getAnnotationProxy("com.fenvaro.ai.images.core.proxy.GeneratedAiImageCallbackProxyImpl");
    }

    public static <T> T getAnnotationProxy(String className) {
        synchronized (PROXY_CACHE) {
            if (!PROXY_CACHE.containsKey(className)) {
                T instance = null;
                try {
                    Class<?> clazz = Class.forName(className);
                    Constructor<?> constructor = clazz.getDeclaredConstructor();
                    instance = (T) constructor.newInstance();
                } catch (ClassNotFoundException e) {
                    Log.e(TAG, "ClassNotFoundException  " + e.getMessage());
                } catch (InstantiationException e) {
                    Log.e(TAG, "InstantiationException  " + e.getMessage());
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "IllegalAccessException  " + e.getMessage());
                } catch (Exception e) {
                    Log.e(TAG, "Reflect create instance failed  " + e.getMessage());
                }
                // Stored even when null, so a class that failed once is never retried.
                PROXY_CACHE.put(className, instance);
                return instance;
            } else {
                return (T) PROXY_CACHE.get(className);
            }
        }
    }
}
