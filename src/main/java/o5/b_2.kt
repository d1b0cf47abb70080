package o5

/** A step that ActionDispatcher hears and does nothing for (see C5.i_2 on its roles). */
interface b_2 {
    fun o()
}
