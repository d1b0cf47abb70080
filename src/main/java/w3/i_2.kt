package w3

/**
 * Written from ActionDispatcher's use, its only user: the snapshot's f, a copy of the
 * controller's h() field by field (buildSnapshot). A plain holder of a..h.
 */
class i_2(
    @JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Any?, @JvmField val d: Any?,
    @JvmField val e: Any?, @JvmField val f: Any?, @JvmField val g: Any?, @JvmField val h: Any?
)
