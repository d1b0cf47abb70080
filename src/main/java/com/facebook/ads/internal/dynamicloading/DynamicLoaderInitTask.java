/*
 * Builds the dynamic loader and finishes SDK initialization: after registering activity callbacks
 * it retries loader creation while holding the DynamicLoaderFactory class lock. It then passes
 * either the loader or the final error to doCallInitialize and clears the shared sInitializing
 * flag.
 */
package com.facebook.ads.internal.dynamicloading;

import android.content.Context;
import android.os.SystemClock;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.internal.settings.MultithreadedBundleWrapper;
import com.facebook.ads.internal.util.common.ANActivityLifecycleCallbacksListener;

public final class DynamicLoaderInitTask implements Runnable {
    public final Context context;
    public final boolean silent;
    public final MultithreadedBundleWrapper settings;
    public final AudienceNetworkAds.InitListener listener;

    public DynamicLoaderInitTask(final Context context, final MultithreadedBundleWrapper settings, final AudienceNetworkAds.InitListener listener, final boolean silent) {
        this.context = context;
        this.silent = silent;
        this.settings = settings;
        this.listener = listener;
    }

    @Override
    public final void run() {
        ANActivityLifecycleCallbacksListener.registerActivityCallbacks(this.context);
        DynamicLoader loader = null;
        Throwable throwable = null;
        // Locking the factory class keeps these attempts from overlapping with other code that
        // synchronizes on the same class.
        synchronized (DynamicLoaderFactory.class) {
            // Up to three attempts, pausing between failures; the last failure is reported.
            int i = 0;
            while (i < 3) {
                try {
                    loader = DynamicLoaderFactory.doMakeLoader(this.context, false);
                    break;
                } catch (final Throwable initError) {
                    // Third failure (i is 2): there is no sleep, and unless silent it reports with
                    // 0.1 and switches the factory to fallback mode; the error is kept for
                    // doCallInitialize either way.
                    if (i == 2) {
                        if (!this.silent) {
                            DexLoadErrorReporter.reportDexLoadingIssue(this.context, DynamicLoaderFactory.createErrorMessage(initError), 0.1d);
                            DynamicLoaderFactory.setFallbackMode(true);
                        }
                        throwable = initError;
                    } else {
                        // Waits 200 ms after the first and second failures only, so three failures
                        // add 400 ms in total.
                        SystemClock.sleep(200L);
                    }
                    ++i;
                }
            }
        }
        // On success loader is set and throwable is null; after three failures loader is null and
        // throwable holds the last error.
        DynamicLoaderFactory.doCallInitialize(this.context, loader, throwable, this.silent, this.settings, this.listener);
        DynamicLoaderFactory.sInitializing.set(false);
    }
}
