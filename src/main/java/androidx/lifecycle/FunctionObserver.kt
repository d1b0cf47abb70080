package androidx.lifecycle

/**
 * An Observer that hands each value to its function; kind numbers the call site (12: the camera
 * bottom view's exported videos, MultiTypeCallback).
 */
class FunctionObserver(@JvmField val function: (Any?) -> Unit, @JvmField val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }
}
