package makeup

/** The source of the makeup state's looks; the style panel's clear button empties it. */
interface MakeupSource {
    fun clear()
}
