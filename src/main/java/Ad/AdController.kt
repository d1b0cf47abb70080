package Ad

/**
 * What a native ad row or dialog holds for the ad it shows (kind 0: a row's thumbnail view, by a
 * weak reference; kind 21: the ad's padding controller); release() lets it go.
 */
class AdController(target: Any?, val kind: Int) {
    var target: Any? = target
        private set

    fun release() {
        (target as? java.lang.ref.WeakReference<*>)?.clear()
        target = null
    }
}
