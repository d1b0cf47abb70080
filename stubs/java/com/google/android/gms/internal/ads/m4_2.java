// Stand-in for Google Mobile Ads (not served): the SDK's signal source for an ad's URL. b(context)
// gives the device's ad signals, none here; d(uri, signals) adds them to the URI as its "ms"
// parameter, and a URI without signals is kept as it is.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.net.Uri;

public final class m4_2 {
    public String b(Context context) {
        return "";
    }

    public static Uri d(Uri uri, String signals) throws n4_2 {
        if (uri == null) throw new n4_2("No URI to add the ad signals to");
        if (signals == null || signals.isEmpty()) return uri;
        return uri.buildUpon().appendQueryParameter("ms", signals).build();
    }
}
