package androidx.appcompat.widget

/** Hears a control's events by index: a (picked), f (released) and l (moved to a value). */
interface V_2 {
    fun a(i: Int)

    fun f(i: Int)

    fun l(i: Int, f1: Float)
}
