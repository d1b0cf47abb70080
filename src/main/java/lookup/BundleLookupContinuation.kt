package lookup

/** The photo session that a MakeupLifecycleObserver reports its saved photo to. */
class BundleLookupContinuation(@JvmField val target: Any?)
