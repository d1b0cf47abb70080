package makeupdata

import makeup.MakeupSubOption

/** A makeup category of the makeup screen (type "STICK" the lipsticks): its sub options, the chosen one, and whether its list is open. */
class MakeupCategory(val type: String, val subOptions: List<MakeupSubOption>) {
    var selectedSubOption: MakeupSubOption? = null
    var expanded = false

    fun isExpanded() = expanded
}
