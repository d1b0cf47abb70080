package beauty

/** A request to apply an effect, known by its key. */
class EffectRequest(val key: String)
