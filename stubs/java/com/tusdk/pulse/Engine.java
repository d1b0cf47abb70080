// Stand-in for TuSDK Pulse (org.lasque.tusdkpulse, com.tusdk.pulse), a camera SDK that no registry serves:
// only the members that the com.fenvaro.camera code calls, written from those callers.
package com.tusdk.pulse;

/** The rendering engine's settings: its log level. */
public class Engine {
    private static final Engine instance = new Engine();
    private int logLevel;

    public static Engine getInstance() {
        return instance;
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }
}
