package androidx.privacysandbox.ads.adservices.java.internal

/** The name the callers give MultiTypeCallback, the dispatcher of these kinds. */
typealias a_2 = MultiTypeCallback
