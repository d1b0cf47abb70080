package androidx.work.impl.model

/**
 * The same two-object holder as measurement's a2_2 (c, x and the flag), under the name the
 * watermark and square item holders, the camera renderer and MakeupViewModel give it.
 */
typealias b_2 = com.google.android.gms.internal.measurement.PairHolder
