package common

object TextConcat {
    /** The parts one after another; a null part reads "null", as in string concatenation. */
    @JvmStatic
    fun concat(vararg parts: Any?): String = parts.joinToString("")
}
