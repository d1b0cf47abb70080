// Stand-in for Google Mobile Ads (not served: the SDK newer than the 19.x on Maven Central),
// under the name the app's multi-ad native loader gives a built ad loader: its context, the
// delegate that sends its requests (each answered "no fill") and the service it asks whether a
// load is running (never, here).
package admob;

import adloading.AdLoadListener;
import android.content.Context;
import com.google.android.gms.ads.internal.client.zzm;

public class BuiltAdLoader {
    public final Context context;
    public final Delegate delegate;
    public final Service service = new Service();

    BuiltAdLoader(Context context, AdLoadListener listener) {
        this.context = context;
        this.delegate = new Delegate(listener);
    }

    public static class Delegate {
        private final AdLoadListener listener;

        Delegate(AdLoadListener listener) {
            this.listener = listener;
        }

        public void loadAds(zzm request, int count) {
            AdLoaderBuilder.noFill(listener);
        }
    }

    public static class Service {
        public boolean isLoading() {
            return false;
        }
    }
}
