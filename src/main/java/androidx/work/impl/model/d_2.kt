package androidx.work.impl.model

/**
 * The two-object holder under the name the makeup and camera callers give it: a makeup item and
 * its fragment for the delete dialogs' buttons, a sticker list's root and RecyclerView.
 */
typealias d_2 = com.google.android.gms.internal.measurement.PairHolder
