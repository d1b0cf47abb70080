package text

/** StringBuilder helpers that ParcelWriter calls. */
object StringBuilders {
    /** A builder holding prefix, value and suffix, for the caller to append to. */
    @JvmStatic
    fun wrap(value: Long, prefix: String, suffix: String): StringBuilder = StringBuilder().append(prefix).append(value).append(suffix)
}
