/*
 * Static helpers; only createSurfaceSyncGroup returns a value, a new SurfaceSyncGroup with a fixed
 * name on each call.
 */
package gallery;

import android.adservices.measurement.DeletionRequest;
import android.window.SurfaceSyncGroup;

public abstract class SyncUtils {

    public static SurfaceSyncGroup createSurfaceSyncGroup() {
        return new SurfaceSyncGroup("exo-sync-b-334901521");
    }

    public static void runNoOpCallback() {}

    public static void newDeletionRequestBuilder() {
        new DeletionRequest.Builder();
    }

    public static void runNoOpTask() {}
}
