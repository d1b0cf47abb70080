package w3

/**
 * Written from ActionDispatcher's use, its only user: the snapshot's h, a copy of the controller's
 * j() made from its e (buildSnapshot). A plain holder.
 */
class g_2(@JvmField val e: Any?)
