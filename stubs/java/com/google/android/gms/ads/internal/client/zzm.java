// Stand-in for Google Mobile Ads (not served): the SDK's ad request parcel, with its network extras
// (y) as the app reads them.
package com.google.android.gms.ads.internal.client;

import android.os.Bundle;

public class zzm {
    public Bundle y;
}
