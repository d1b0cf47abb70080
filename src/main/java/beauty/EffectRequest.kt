package beauty

/** A request to apply an effect, known by its key; lists of them count as unchanged when the keys match. */
class EffectRequest(val key: String)
