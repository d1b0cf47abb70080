/*
 * Callable that removes the entry for one key from AdOverlayInfoParcel.c0, reports an error when
 * the removed value was non-null, and always returns null.
 */
package app.overlay;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

import adservices.AdServices;

import java.util.concurrent.Callable;

public final class OverlayCleanupTask implements Callable {
    public final long key;

    /**
     * The key is fixed at construction, so each task instance handles exactly one entry.
     */
    public OverlayCleanupTask(long key) {
        this.key = key;
    }

    @Override
    public final Object call() {
        if (AdOverlayInfoParcel.c0.remove(Long.valueOf(this.key)) != null) {
            AdServices.instance.errorReporter.report("AdOverlayObjectsCleanupTask", new Exception("Key was non-null in AdOverlayObjectsCleanupTask"));
        }
        return null;
    }
}
