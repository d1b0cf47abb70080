package app.media.pipeline

/** Hears that a FilterResult was rendered into the texture with the given id. */
interface FilterListener {
    fun onFilterResult(result: FilterResult, textureId: Int)
}
