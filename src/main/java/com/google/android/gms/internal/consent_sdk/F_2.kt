package com.google.android.gms.internal.consent_sdk

/** Provides one object on request (zza_2): FilterEditor's and DelegatingCallback's provider kinds. */
interface F_2 {
    fun zza_2(): Any?
}
