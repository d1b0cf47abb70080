package choice

/** Hears which item of a single-choice list was picked. */
interface ChoiceListener {
    fun onChoice(which: Int)
}
