// Stand-in for the promotion SDK (net.fenvaro.android.xmlparser: cross-promotion of other apps, ads, rating),
// which no registry serves: no app list, no ad; only the members that the hd.selfie.camera code calls.
package net.fenvaro.android.xmlparser.ads;

/** Interstitial ads: none is loaded, so none is shown. */
public class AdHelper {
    private static final AdHelper instance = new AdHelper();

    public static AdHelper getInstance() {
        return instance;
    }

    public void showInterstitialAd() {
    }
}
