package androidx.lifecycle

/**
 * An Observer that hands each value to its function; kind numbers the call site (12: the camera
 * bottom view's exported videos, MultiTypeCallback).
 */
class h0_2(@JvmField val function: (Any?) -> Unit, @JvmField val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }
}
