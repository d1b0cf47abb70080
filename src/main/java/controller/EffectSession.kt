package controller

/**
 * A preview session of the effect SDK that MakeupViewModel holds beside its EffectController: its
 * host keeps the listener that calls back into the view model until the view model is cleared.
 */
class EffectSession(val host: Host) {
    /** The host, under the name the video export reads it by (VideoEditFragment). */
    val repository: Host get() = host

    class Host {
        var listener: Any? = null

        fun current(): Host = this

        /** Before an export: the pending callback is dropped, so no edit reaches the view model meanwhile. */
        fun cancelAllApply() {
            listener = null
        }
    }
}
