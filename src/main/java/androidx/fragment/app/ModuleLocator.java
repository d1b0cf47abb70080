package androidx.fragment.app;

import session.CameraSession;

/** The app's module lookup and its blocking run of a session's block. */
public final class ModuleLocator {
    /** The module that the app installs (CApplication installs its media module); null when none is. */
    public static Object module;

    /** The installed module, as the interface that the caller asks for. */
    @SuppressWarnings("unchecked")
    public static <T> T get() {
        return (T) module;
    }

    /** Runs the block on its own session and answers its result. */
    public static Object run(CameraSession.Block block) {
        return block.invoke(null);
    }
}
