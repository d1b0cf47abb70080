package androidx.fragment.app;

import session.CameraSession;

/** The app's module lookup and its blocking run of a session's block (minified name; the app's own class in a library package). */
public final class s0 {
    /** The media or service module that an app installs; the com.fenvaro.camera program installs none. */
    public static <T> T p() {
        return null;
    }

    /** Runs the block on its own session and answers its result. */
    public static Object u(CameraSession.Block block) {
        return block.invoke(null);
    }
}
