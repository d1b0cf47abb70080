package beauty

/**
 * A downloadable style of the beauty panel, known by its type: whether it needs VIP, is new, and
 * its download state (0 not downloaded, 1 downloading, 2 downloaded).
 */
data class BeautyItem(val type: String) {
    var needVip = false
    var isNew = false
    var downloadState = 0

    fun isNeedVip(): Boolean = needVip
}
