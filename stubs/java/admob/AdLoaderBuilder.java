// Stand-in for Google Mobile Ads (not served: the SDK newer than the 19.x on Maven Central),
// under the name the app's multi-ad native loader gives the ad loader's builder. No ad network
// answers here: the loader it builds answers every request with "no fill" through the ad listener.
package admob;

import Ad.AdController;
import adloading.AdError2;
import adloading.AdLoadListener;
import android.content.Context;
import com.google.android.gms.internal.ads.zzbfl;

public class AdLoaderBuilder {
    public final Context context;
    public final String adUnitId;
    public final Delegate delegate = new Delegate();
    private AdLoadListener adListener;
    private AdController adController;

    public AdLoaderBuilder(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public AdLoaderBuilder setAdListener(AdLoadListener listener) {
        adListener = listener;
        return this;
    }

    /** The holder of the loaded ads' padding controller: no ad is loaded here. */
    public AdLoaderBuilder setAdController(AdController controller) {
        adController = controller;
        return this;
    }

    public BuiltAdLoader build() {
        return new BuiltAdLoader(context, adListener);
    }

    /** Keeps the native ad options. */
    public static class Delegate {
        public zzbfl nativeAdOptions;

        public void setNativeAdOptions(zzbfl options) {
            nativeAdOptions = options;
        }
    }

    static void noFill(AdLoadListener listener) {
        if (listener != null) {
            listener.onLoadProgress(new AdError2(3, "No fill."));
        }
    }
}
