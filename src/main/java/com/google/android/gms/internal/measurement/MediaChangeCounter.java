package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The count of content changes that a MediaObserver of kind 2 has seen.
 */
public final class MediaChangeCounter {
    public static final AtomicInteger count = new AtomicInteger();
}
