package selection

/** A choice dialog's answer: the index of the entry picked. */
interface ChangeCallback {
    fun onSelected(which: Int)
}
