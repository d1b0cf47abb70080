package lists

/** The diff callback dispatcher a makeup list compares its rows with, under the name MakeupSlideControlView builds its list by. */
typealias MakeupModelListManager<T> = makeup.sticker.ui.StickerDiffCallback<T>
