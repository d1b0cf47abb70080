// Stand-in for an internal class of Google's User Messaging Platform (consent) SDK, which no
// registry serves; FilterEditor's consent role builds the SDK's parts from it.
package com.google.android.gms.internal.consent_sdk;

import android.content.SharedPreferences;

/** The consent information's storage (b the preferences it is kept in). */
public final class d_2 {
    public final SharedPreferences b;

    public d_2(SharedPreferences preferences) {
        this.b = preferences;
    }
}
