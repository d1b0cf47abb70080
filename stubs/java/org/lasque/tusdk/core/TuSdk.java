// Stand-in for TuSDK (org.lasque.tusdk), a camera SDK that no registry serves: only the members that the
// hd.selfie.camera code calls, written from those callers.
package org.lasque.tusdk.core;

import org.lasque.tusdk.core.seles.tusdk.FilterManager;

/** The SDK's entry: the app's resource class and the filter manager's readiness. */
public class TuSdk {
    private static Class<?> resourcePackageClazz;

    public static void setResourcePackageClazz(Class<?> clazz) {
        resourcePackageClazz = clazz;
    }

    /** The filters here are names only, so the manager is ready at once. */
    public static void checkFilterManager(FilterManager.FilterManagerDelegate delegate) {
        if (delegate != null) delegate.onFilterManagerInited(FilterManager.shared());
    }
}
