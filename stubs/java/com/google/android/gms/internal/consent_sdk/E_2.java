// Stand-in for an internal class of Google's User Messaging Platform (consent) SDK, which no
// registry serves; FilterEditor's consent role builds the SDK's parts from it.
package com.google.android.gms.internal.consent_sdk;

/** Provides one of the SDK's parts. */
public interface E_2 {
    Object zza_2();
}
