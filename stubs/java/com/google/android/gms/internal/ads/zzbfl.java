// Stand-in for Google Mobile Ads (not served): the SDK's native ad options parcel, as the app's
// native ad loader builds it; the stand-in loader keeps it and loads no ad.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.client.zzga;

public class zzbfl {
    public final int version, imageOrientation, adChoicesPlacement, mediaAspectRatio, swipeGesture, swipeDirection;
    public final boolean returnUrlsForImageAssets, requestMultipleImages, requestCustomMuteThisAd, swipeEnabled;
    public final zzga videoOptions;

    public zzbfl(int version, boolean returnUrlsForImageAssets, int imageOrientation, boolean requestMultipleImages,
            int adChoicesPlacement, zzga videoOptions, boolean requestCustomMuteThisAd, int mediaAspectRatio,
            int swipeGesture, boolean swipeEnabled, int swipeDirection) {
        this.version = version;
        this.returnUrlsForImageAssets = returnUrlsForImageAssets;
        this.imageOrientation = imageOrientation;
        this.requestMultipleImages = requestMultipleImages;
        this.adChoicesPlacement = adChoicesPlacement;
        this.videoOptions = videoOptions;
        this.requestCustomMuteThisAd = requestCustomMuteThisAd;
        this.mediaAspectRatio = mediaAspectRatio;
        this.swipeGesture = swipeGesture;
        this.swipeEnabled = swipeEnabled;
        this.swipeDirection = swipeDirection;
    }
}
