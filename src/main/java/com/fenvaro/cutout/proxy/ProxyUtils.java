package com.fenvaro.cutout.proxy;

/**
 * Finds the host's cutout callback proxy by its generated name, the way the template editor's
 * ProxyUtils finds its proxies: null when the host has none.
 */
public class ProxyUtils {

    public static GeneratedCollageCutoutCallbackProxy getAnnotationCollageCutoutCallbackProxy() {
        return com.fenvaro.collage.template.editor.proxy.ProxyUtils.getAnnotationProxy(
                "com.fenvaro.cutout.proxy.GeneratedCollageCutoutCallbackProxyImpl");
    }
}
