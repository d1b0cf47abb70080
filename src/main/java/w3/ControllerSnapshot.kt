package w3

/**
 * Written from ActionDispatcher's use, its only user: the snapshot that kind 2 (buildSnapshot)
 * returns, made with (0, 0, "", null, null, false) and then given its parts f, g, h and i.
 * A plain holder.
 */
class ControllerSnapshot(
    @JvmField val a: Int,
    @JvmField val b: Int,
    @JvmField val c: String,
    @JvmField val d: Any?,
    @JvmField val e: Any?,
    @JvmField val j: Boolean
) {
    @JvmField var f: i_2? = null
    @JvmField var g: h? = null
    @JvmField var h: g_2? = null
    @JvmField var i: e_2? = null
}
