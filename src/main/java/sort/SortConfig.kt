package sort

/**
 * How albums are sorted: the mode and order kept under "key-album-sort-mode" (3 when unset) and
 * "key-album-sort-order" (2 when unset).
 */
class SortConfig {
    var sortMode = 3
    var sortOrder = 2
}
