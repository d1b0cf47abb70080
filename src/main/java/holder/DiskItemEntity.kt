package holder

/**
 * An entry of the beauty panels' lists; kind tells the list it belongs to. The filter panel keeps
 * only the key of its selected filter in one ("origin" for none).
 */
class DiskItemEntity(val kind: Int) {
    var key: String = ""
}
