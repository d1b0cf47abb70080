package app.names

/** A class named by its package and its name within the package, compared by both. */
data class ClassIdentifier(val packageName: String, val className: String)
