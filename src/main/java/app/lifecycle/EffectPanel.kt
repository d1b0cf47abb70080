package app.lifecycle

/** What a kind-0 PageCallbackDispatcher refreshes on each page change. */
interface EffectPanel {
    fun update(animate: Boolean)
}
