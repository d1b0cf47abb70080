/*
 * Map-kind ActionItem that keeps classKey as a field but drops key.
 */
package app.event

class SingleKeyItem(
        key: String,
        @JvmField val classKey: String,
        rotatable: Boolean,
        mapper: LinkedHashMap<*, *>
) : ActionItem(mapper, rotatable)
