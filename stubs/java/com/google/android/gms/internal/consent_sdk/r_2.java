// Stand-in for an internal class of Google's User Messaging Platform (consent) SDK, which no
// registry serves; FilterEditor's consent role builds the SDK's parts from it.
package com.google.android.gms.internal.consent_sdk;

/** Checks that a provided part is there. */
public final class r_2 {
    public static <T> T c(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
