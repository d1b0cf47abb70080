/*
 * Runnable that tells an ad listener the dex could not be loaded, calling onError for the stored
 * ad with an AdError of code -1 and a fixed message about the assets folder.
 */
package com.facebook.ads.internal.dynamicloading;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public final class AdErrorNotifier implements Runnable {
    public final AdListener listener;
    public final Ad ad;

    public AdErrorNotifier(final AdListener listener, final Ad ad) {
        this.listener = listener;
        this.ad = ad;
    }

    @Override
    public final void run() {
        this.listener.onError(this.ad, new AdError(-1, "Can't load Audience Network Dex. Please, check that audience_network.dex is inside of assets folder."));
    }
}
