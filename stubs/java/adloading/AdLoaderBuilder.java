// Stand-in for Google Mobile Ads (not served: the SDK newer than the 19.x on Maven Central),
// under the name the app's native ad loader gives the ad loader's builder. No ad network answers
// here: the loader it builds answers every request with "no fill" through the ad listener given.
package adloading;

import admob.AdError2;
import admob.AdLoadListener;
import ads.listener.NativeAdLoadListener;
import android.content.Context;
import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.internal.ads.zzbfl;

public class AdLoaderBuilder {
    public final Context context;
    public final String adUnitId;
    public final Delegate builderDelegate = new Delegate();
    private AdLoadListener adListener;

    public AdLoaderBuilder(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public AdLoaderBuilder withAdListener(AdLoadListener listener) {
        adListener = listener;
        return this;
    }

    /** The listener of loaded ads: never told here. */
    public AdLoaderBuilder forNativeAd(NativeAdLoadListener listener) {
        return this;
    }

    public Loader build() {
        return new Loader(context, adListener);
    }

    /** Keeps the native ad options. */
    public static class Delegate {
        public zzbfl nativeAdOptions;

        public void applyNativeAdOptions(zzbfl options) {
            nativeAdOptions = options;
        }
    }

    /** A built loader: its context and its service, which loads no ad. */
    public static class Loader {
        public final Context context;
        public final Service service;

        Loader(Context context, AdLoadListener listener) {
            this.context = context;
            this.service = new Service(listener);
        }
    }

    public static class Service {
        private final AdLoadListener listener;

        Service(AdLoadListener listener) {
            this.listener = listener;
        }

        public void load(zzm request) {
            if (listener != null) {
                listener.onLoadFailed(new AdError2(3, "No fill."));
            }
        }

        public boolean isLoading() {
            return false;
        }
    }
}
