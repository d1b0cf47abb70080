package common

/** When the last guarded tap was taken, so that a second tap within its interval is ignored. */
object ClickUtils {
    @JvmField
    var lastClickTime = 0L
}
