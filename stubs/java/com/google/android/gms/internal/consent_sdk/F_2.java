// Stand-in for an internal class of Google's User Messaging Platform (consent) SDK, which no
// registry serves; FilterEditor's consent role and DelegatingCallback's provider kind implement it.
package com.google.android.gms.internal.consent_sdk;

/** Provides one of the SDK's parts on request. */
public interface F_2 {
    Object zza_2();
}
