// Stand-in for TuSDK Pulse (org.lasque.tusdkpulse, com.tusdk.pulse), a camera SDK that no registry serves:
// only the members that the com.fenvaro.camera code calls, written from those callers.
package org.lasque.tusdkpulse.core;

import android.content.Context;

/** The SDK's setup: the app's resource class and the context; the app key is neither read nor checked. */
public class TuSdk {
    private static Class<?> resourcePackageClazz;
    private static boolean debugLog;
    private static Context context;

    public static void setResourcePackageClazz(Class<?> clazz) {
        resourcePackageClazz = clazz;
    }

    public static void enableDebugLog(boolean enable) {
        debugLog = enable;
    }

    public static void init(Context appContext, String appKey) {
        context = appContext.getApplicationContext();
    }
}
