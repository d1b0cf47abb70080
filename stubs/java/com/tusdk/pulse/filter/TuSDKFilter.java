// Stand-in for TuSDK Pulse (org.lasque.tusdkpulse, com.tusdk.pulse), a camera SDK that no registry serves:
// only the members that the com.fenvaro.camera code calls, written from those callers.
package com.tusdk.pulse.filter;

/** Registers the SDK's filters with the engine: here they are names only, kept by the app. */
public class TuSDKFilter {
    private static boolean registered;

    public static void register() {
        registered = true;
    }
}
