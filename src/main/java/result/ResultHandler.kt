package result

/** Hears an ActionDialog confirmed; an OptionDialog also says whether its box was checked. */
interface ResultHandler {
    fun onConfirm()

    fun onOptionConfirmed(checked: Boolean)
}
