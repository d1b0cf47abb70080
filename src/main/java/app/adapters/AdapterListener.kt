package app.adapters

/** Hands out the options an adapter shows (AnalyticsHelper has none). */
interface AdapterListener {
    fun getOptions(): Set<*>
}
