// Stand-in for an internal class of Google's User Messaging Platform (consent) SDK, which no
// registry serves; FilterEditor's consent role builds the SDK's parts from it.
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.Executor;

/** The SDK's background work: a the executor it runs on. */
public final class I_2 {
    public final Executor a;

    public I_2(Executor executor) {
        this.a = executor;
    }
}
