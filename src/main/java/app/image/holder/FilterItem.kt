package app.image.holder

/**
 * One filter of the editor's filter lists: its id, key and tag, its label or name, the lookup
 * table or level it applies, its icon and colours, and whether it can be picked. The item made
 * with a group id is the list's leading "original" entry.
 */
class FilterItem() {
    var id = 0
    var value = 0
    var key: String? = null
    var tag: String? = null
    var label: String? = null
    /** The label under the name the filter lists show. */
    var name: String? by this::label
    var level = 0
    var lutRes = 0
    var groupId = 0
    var iconRes = 0
    /** The colour of its group, which the group id names (the second filter panel sets it as color). */
    var colorRes: Int
        get() = groupId
        set(value) { groupId = value }
    var color: Int
        get() = groupId
        set(value) { groupId = value }
    var enabled = false
    var isSelectable = false
    var isNew = false

    constructor(groupId: Int) : this() {
        this.groupId = groupId
    }
}
