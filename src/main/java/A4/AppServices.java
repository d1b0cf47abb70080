package A4;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * The app's shared services as the sticker shop's update dialog reads them: the interstitial ad
 * its update button is given, null until an ad has loaded.
 */
public final class AppServices {

    public InterstitialAd interstitialAd;
}
