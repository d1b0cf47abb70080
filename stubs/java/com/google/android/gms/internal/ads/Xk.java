package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Stand-in for the Google Mobile Ads SDK's internal receiver of an interstitial load (not served
 * here), which AdLoadCallbackImpl's second kind reports to. Only the members it calls; nothing in
 * the app makes one.
 */
public abstract class Xk {
    /** The error's text, as handed on to i4. */
    public static String h4(LoadAdError error) {
        return error.toString();
    }

    public abstract void i4(String error, String adUnitId);

    public abstract void e4(InterstitialAd ad, String key, String adUnitId);
}
