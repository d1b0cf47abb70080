/*
 * Runnable that completes initialization with a failure: the factory turns the stored error into
 * an init result, which is passed to the listener's onInitialized.
 */
package com.facebook.ads.internal.dynamicloading;

import com.facebook.ads.AudienceNetworkAds;

public final class InitErrorCallback implements Runnable {
    public final AudienceNetworkAds.InitListener listener;
    public final Throwable error;

    public InitErrorCallback(final AudienceNetworkAds.InitListener listener, final Throwable error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public final void run() {
        this.listener.onInitialized(DynamicLoaderFactory.createErrorInitResult(this.error));
    }
}
