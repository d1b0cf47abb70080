package androidx.work.impl.model

/**
 * The app's own class that the minifier placed here: a pair, `c` the item and `x` what it belongs
 * to. A makeup look's delete and rename dialogs carry the look in `c` and its style fragment in `x`
 * (MakeupItemViewHolder, DialogClickListener, DialogActionClickListener); the sticker panel's
 * views carry the root in `c` and the list in `x` (StickerFragment).
 */
class d_2(@JvmField val c: Any?, @JvmField val x: Any?)
