/*
 * Base for event items whose kind records which constructor made them: KIND_EDITOR with no value,
 * KIND_CLASS_KEY holding a map, or KIND_KEY holding a string key. flag keeps the rotatable
 * argument.
 */
package app.event

abstract class ActionItem {

    var value: Any?

    val kind: Int

    var flag = false

    constructor() {
        kind = KIND_EDITOR
        value = null
    }

    constructor(obj: LinkedHashMap<*, *>?, rotatable: Boolean) {
        kind = KIND_CLASS_KEY
        flag = rotatable
        value = obj
    }

    constructor(key: String, rotatable: Boolean) {
        kind = KIND_KEY
        value = key
        flag = rotatable
    }

    open val label: String?
        get() = value as String?

    open fun unwrap(): ActionItem? {
        return this
    }

    /**
     * Only KIND_KEY items print their string label.
     */
    override fun toString(): String {
        return when (kind) {
            KIND_KEY -> label as String
            else -> super.toString()
        }
    }

    companion object {
        const val KIND_EDITOR = 1
        const val KIND_CLASS_KEY = 0
        const val KIND_KEY = 2
    }
}
