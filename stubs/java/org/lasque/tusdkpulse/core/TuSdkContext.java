// Stand-in for TuSDK Pulse (org.lasque.tusdkpulse, com.tusdk.pulse), a camera SDK that no registry serves:
// only the members that the com.fenvaro.camera code calls, written from those callers.
package org.lasque.tusdkpulse.core;

/** Whether resource names are looked up ignoring case. */
public class TuSdkContext {
    private static boolean needIgnoreCase;

    public static void setNeedIgnoreCase(boolean ignoreCase) {
        needIgnoreCase = ignoreCase;
    }
}
