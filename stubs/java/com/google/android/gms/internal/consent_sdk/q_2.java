// Stand-in for an internal class of Google's User Messaging Platform (consent) SDK, which no
// registry serves; FilterEditor's consent role builds the SDK's parts from it.
package com.google.android.gms.internal.consent_sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The SDK's threads: a the main thread's handler, b the background executor. */
public final class q_2 {
    public static final Handler a = new Handler(Looper.getMainLooper());
    public static final Executor b = Executors.newSingleThreadExecutor();
}
