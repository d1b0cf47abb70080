package app.versioning

/**
 * A version made of integer components, printed as e.g. "Version(1.0.7)" under the subclass's
 * name.
 */
open class BaseVersion(vararg numbers: Int) {
    val numbers: IntArray = numbers.copyOf()

    override fun toString(): String = "${javaClass.simpleName}(${numbers.joinToString(".")})"
}
