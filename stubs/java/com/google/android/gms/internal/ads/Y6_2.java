// Stand-in for Google Mobile Ads (not served): one of the SDK's feature flags, with the value it
// answers (its default; no server changes it here).
package com.google.android.gms.internal.ads;

public final class Y6_2 {
    public final Object defaultValue;

    public Y6_2(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
