/*
 * Answers every method call on the fallback dynamic proxies without real ad logic: object results
 * come back as an empty string, the same proxy or a new proxy on this handler, and primitives as
 * their zero default. Along the way it records, in maps shared with whoever built it, which Ad
 * belongs to each proxy, which proxy produced which, and which AdListener was registered. Listed
 * void calls then let DynamicLoaderFallback.reportError reach that listener.
 */
package com.facebook.ads.internal.dynamicloading;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;

public final class AdProxyHandler implements InvocationHandler {
    public final ArrayList voidMethods;
    public final HashMap proxyToAdMap;
    public final ArrayList secondVoidMethods;
    public final ArrayList adListenerMethods;
    public final HashMap proxyToTargetMap;
    public final ArrayList proxyMethods;
    public final ArrayList adMethods;
    public final Method loadAdMethod;
    public final Method loadAdSuccessMethod;

    public AdProxyHandler(final ArrayList voidMethods, final HashMap proxyToAdMap, final ArrayList secondVoidMethods, final ArrayList adListenerMethods, final HashMap proxyToTargetMap, final ArrayList proxyMethods, final ArrayList adMethods, final Method loadAdMethod, final Method loadAdSuccessMethod) {
        this.voidMethods = voidMethods;
        this.proxyToAdMap = proxyToAdMap;
        this.secondVoidMethods = secondVoidMethods;
        this.adListenerMethods = adListenerMethods;
        this.proxyToTargetMap = proxyToTargetMap;
        this.proxyMethods = proxyMethods;
        this.adMethods = adMethods;
        this.loadAdMethod = loadAdMethod;
        this.loadAdSuccessMethod = loadAdSuccessMethod;
    }

    @Override
    public final Object invoke(final Object proxy, final Method method, final Object[] args) {
        // void.class counts as primitive, so void methods skip this branch and are handled below.
        if (!method.getReturnType().isPrimitive()) {
            if (method.getReturnType().equals(String.class)) {
                return "";
            }
            final Object proxyInstance;
            // A method returning the proxy's own first interface, as a builder does, gets the same
            // proxy back, so chained calls keep their recorded state; any other object type gets a
            // new proxy on this same handler.
            if (method.getReturnType().equals(proxy.getClass().getInterfaces()[0])) {
                proxyInstance = proxy;
            } else {
                proxyInstance = Proxy.newProxyInstance(DynamicLoaderFallback.class.getClassLoader(), new Class[]{method.getReturnType()}, this);
            }
            for (final Method m : (ArrayList<Method>) this.adListenerMethods) {
                if (DynamicLoaderFallback.equalsMethods(method, m)) {
                    // The listener from args[0] is stored under the proxy recorded as this proxy's
                    // source, not under this proxy; only the first matching method counts.
                    DynamicLoaderFallback.sApiProxyToAdListenersMap.put(this.proxyToTargetMap.get(proxy), (AdListener) args[0]);
                    break;
                }
            }
            for (final Method m2 : (ArrayList<Method>) this.proxyMethods) {
                if (DynamicLoaderFallback.equalsMethods(method, m2)) {
                    // Links the returned proxy back to the proxy that made it, which is the key
                    // the listener lookup above uses.
                    this.proxyToTargetMap.put(proxyInstance, proxy);
                }
            }
            for (final Method m3 : (ArrayList<Method>) this.adMethods) {
                if (DynamicLoaderFallback.equalsMethods(method, m3)) {
                    // If several arguments are Ads, the last one wins for the returned proxy.
                    for (final Object o : args) {
                        if (o instanceof Ad) {
                            this.proxyToAdMap.put(proxyInstance, (Ad) o);
                        }
                    }
                }
            }
            if (DynamicLoaderFallback.equalsMethods(method, this.loadAdMethod)) {
                // Here the Ad is args[0] and args[1] is the key, so both loading methods tie their
                // second argument to that ad.
                this.proxyToAdMap.put(args[1], (Ad) args[0]);
            }
            if (DynamicLoaderFallback.equalsMethods(method, this.loadAdSuccessMethod)) {
                this.proxyToAdMap.put(args[1], (Ad) args[0]);
            }
            return proxyInstance;
        }
        if (method.getReturnType().equals(Void.TYPE)) {
            // Each list stops at the first listed method for which reportError returns true; a
            // method present in both lists is checked in each list.
            for (final Method m4 : (ArrayList<Method>) this.voidMethods) {
                if (DynamicLoaderFallback.equalsMethods(method, m4) && DynamicLoaderFallback.reportError(proxy, this.proxyToAdMap)) {
                    break;
                }
            }
            for (final Method m5 : (ArrayList<Method>) this.secondVoidMethods) {
                if (DynamicLoaderFallback.equalsMethods(method, m5) && DynamicLoaderFallback.reportError(proxy, this.proxyToAdMap)) {
                    break;
                }
            }
            return null;
        }
        // Default value of the primitive return type.
        return Array.get(Array.newInstance(method.getReturnType(), 1), 0);
    }
}
