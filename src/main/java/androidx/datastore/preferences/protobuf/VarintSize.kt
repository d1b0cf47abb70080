package androidx.datastore.preferences.protobuf

/** Protocol buffers' sizes (CodedOutputStream's): the bytes of an unsigned 32-bit varint. */
object VarintSize {
    @JvmStatic
    fun computeUInt32SizeNoTag(value: Int): Int {
        var size = 1
        var rest = value ushr 7
        while (rest != 0) {
            size++
            rest = rest ushr 7
        }
        return size
    }
}
