// Stand-in for Google Mobile Ads (not served: the SDK newer than the 19.x on Maven Central),
// under the name the app's native ad loader gives the maker of a request's parcel.
package adclient;

import android.content.Context;
import com.google.android.gms.ads.internal.client.zzm;

public final class AdRequestFactory {
    public static zzm create(Context context, AdRequestConfig config) {
        return new zzm();
    }
}
