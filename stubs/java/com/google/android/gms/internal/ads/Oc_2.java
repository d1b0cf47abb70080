// Stand-in for Google Mobile Ads (not served): the SDK's background executor (a).
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class Oc_2 {
    public static final Executor a = Executors.newSingleThreadExecutor();
}
