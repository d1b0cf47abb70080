// Stand-in for TuSDK (org.lasque.tusdk), a camera SDK that no registry serves: only the members that the
// hd.selfie.camera code calls, written from those callers.
package org.lasque.tusdk.core;

import android.content.Context;

/** The application context that the SDK keeps, and string lookups through it. */
public class TuSdkContext {
    static Context context;

    public static String getString(int resId) {
        return context.getString(resId);
    }
}
