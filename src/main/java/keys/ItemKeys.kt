package keys

/** The key a list row is matched by: the list's key source reads it from the row's item. */
object ItemKeys {
    @JvmStatic
    fun keyOf(keySource: (Any?) -> Any?, item: Any?): Any? = keySource(item)
}
