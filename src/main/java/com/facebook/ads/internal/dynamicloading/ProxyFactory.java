/*
 * Builds dynamic proxies for any requested interface, all sharing one ProxyInvocationHandler
 * created with this factory and the value 1; handlerMethod is not assigned in this class.
 */
package com.facebook.ads.internal.dynamicloading;

import handlers.ProxyInvocationHandler;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class ProxyFactory {
    public final ProxyInvocationHandler handler;
    public Method handlerMethod;

    public ProxyFactory() {
        this.handler = new ProxyInvocationHandler(this, 1);
    }

    public final Object createProxy(final Class proxyInterface) {
        // The cast throws if the result does not implement the requested interface.
        return proxyInterface.cast(Proxy.newProxyInstance(DynamicLoaderFallback.class.getClassLoader(), new Class[]{proxyInterface}, this.handler));
    }
}
