package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Stand-in for the Google Mobile Ads SDK's internal native ad (not served here), by the short names
 * the app's native ad loaders read its assets with. No ad network answers here, so no ad is ever
 * loaded and nothing makes one; only the members the loaders call.
 */
public abstract class Qa_2 extends NativeAd {
    /** The icon asset. */
    public Icon c;

    /** The advertiser. */
    public String a() { return getAdvertiser(); }

    /** The body text. */
    public String b() { return getBody(); }

    /** The call to action. */
    public String c() { return getCallToAction(); }

    /** The headline. */
    public String d() { return getHeadline(); }

    /** The media content. */
    public Content f() { return (Content) getMediaContent(); }

    /** The star rating. */
    public Double h() { return getStarRating(); }

    /** Destroys the ad. */
    public void k() { destroy(); }

    /** An icon asset: its drawable. */
    public static class Icon {
        public Object y;
    }

    /** A media asset, read through its delegate. */
    public abstract static class Content implements MediaContent {
        public MediaContent delegate = this;
    }
}
