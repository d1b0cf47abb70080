// Stand-in for Google Mobile Ads (not served): the SDK's video options parcel, made of the app's
// video settings.
package com.google.android.gms.ads.internal.client;

import adloading.VideoSettings;

public class zzga {
    public final VideoSettings settings;

    public zzga(VideoSettings settings) {
        this.settings = settings;
    }
}
