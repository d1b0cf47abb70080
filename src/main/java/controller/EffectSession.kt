package controller

/**
 * A preview session of the effect SDK that MakeupViewModel holds beside its EffectController: its
 * host keeps the listener that calls back into the view model until the view model is cleared.
 */
class EffectSession(val host: Host) {
    class Host {
        var listener: Any? = null
    }
}
