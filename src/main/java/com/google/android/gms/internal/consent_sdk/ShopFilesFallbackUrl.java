package com.google.android.gms.internal.consent_sdk;

import license.LicenseManager;

/**
 * The content server's second base for shop files, which a failed download is retried against:
 * like the first, the server that the "app.content.url" setting names.
 */
public final class ShopFilesFallbackUrl {

    public static String getBasePath() {
        return LicenseManager.getBaseUrl() + "photolib/";
    }
}
