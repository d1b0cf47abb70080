package com.google.android.gms.internal.measurement

/**
 * A holder of two objects, c and x, as its users read them: the makeup tabs' list and tab layout,
 * the makeup editor's root and frame, a look and its list fragment for the look dialog's buttons,
 * a makeup item and its fragment for the delete dialogs, a sticker list's root and RecyclerView
 * (the last two as com.google.android.gms.internal.measurement.PairHolder). The flag is the one the editor passes, kept as
 * given.
 */
class PairHolder() {
    @JvmField var c: Any? = null
    @JvmField var x: Any? = null
    @JvmField var flag = false

    constructor(c: Any?, x: Any?, flag: Boolean) : this() {
        this.c = c
        this.x = x
        this.flag = flag
    }

    constructor(c: Any?, x: Any?) : this(c, x, false)
}
