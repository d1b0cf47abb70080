// Stand-in for Google Mobile Ads (not served): the SDK's feature flags that the app reads, all off:
// A6 (ad event reports on a background thread), La (the native ad loader's). a(context) readies
// the flags for a context; the stand-in has nothing to load.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class d7_2 {
    public static final Y6_2 A6 = new Y6_2(Boolean.FALSE);
    public static final Y6_2 La = new Y6_2(Boolean.FALSE);

    public static void a(Context context) {
    }
}
