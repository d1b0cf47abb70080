/*
 * Builds proxy implementations from fully qualified class names through reflection, with one
 * getter per known implementation class. Nothing is cached, so each call creates a fresh instance.
 */
package com.fenvaro.collage.template.editor.proxy;

import android.util.Log;

public class ProxyUtils {
    private static final String TAG = "ProxyUtils";

    public static GeneratedCollageTemplateEditorConfigProxy getAnnotationConfigProxy() {
        return getAnnotationProxy("com.fenvaro.collage.template.editor.proxy.GeneratedCollageTemplateEditorConfigProxyImpl");
    }

    public static GeneratedCollageTemplateEditorImagePickerProxy getAnnotationImagePickerProxy() {
        return getAnnotationProxy("com.fenvaro.collage.template.editor.proxy.GeneratedCollageTemplateEditorImagePickerProxyImpl");
    }

    public static GeneratedCollageTemplateEditorCutoutCallbackProxy getAnnotationCutoutCallbackProxy() {
        return getAnnotationProxy("com.fenvaro.collage.template.editor.proxy.GeneratedCollageTemplateEditorCutoutCallbackProxyImpl");
    }

    /**
     * Returns null after logging when the class is absent, is abstract or has no usable
     * no-argument constructor, or when that constructor is not accessible. An exception thrown by
     * the constructor itself is not caught and reaches the caller.
     */
    public static <T> T getAnnotationProxy(String clsName) {
        T t = null;
        try {
            Class<?> cls = Class.forName(clsName);
            t = (T) cls.newInstance();
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "ClassNotFoundException  " + e.getMessage());
        } catch (InstantiationException e) {
            Log.e(TAG, "InstantiationException  " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "IllegalAccessException  " + e.getMessage());
        }
        return t;
    }
}
