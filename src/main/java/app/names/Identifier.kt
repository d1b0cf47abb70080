package app.names

/** A simple name (an annotation argument's name, an enum entry), compared by its text. */
data class Identifier(val name: String) {
    companion object {
        @JvmStatic
        fun of(name: String) = Identifier(name)
    }
}
