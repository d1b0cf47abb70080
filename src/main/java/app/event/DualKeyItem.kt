/*
 * Map-kind ActionItem that also exposes key and classKey as Java fields.
 */
package app.event

class DualKeyItem(
        @JvmField val key: String,
        @JvmField val classKey: String,
        rotatable: Boolean,
        mapper: LinkedHashMap<*, *>
) : ActionItem(mapper, rotatable)
