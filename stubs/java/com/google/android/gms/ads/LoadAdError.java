package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's load error (not served here: the SDK newer than the 19.x
 * on Maven Central). The interstitial stand-in hands one to every load: no ad.
 */
public class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "{ \"Code\": " + code + ", \"Message\": \"" + message + "\" }";
    }
}
