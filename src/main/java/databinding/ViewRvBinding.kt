package databinding

/**
 * The camera's sticker grid (StickerBaseFragment) is the same one-list binding as the makeup
 * class and sticker lists: a RecyclerView in a nested-scroll host.
 */
typealias ViewRvBinding = RecyclerBinding
