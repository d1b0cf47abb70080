package H3

/**
 * Written from ActionDispatcher's use, its only user: kind 2 (buildSnapshot) makes one of the
 * settings' t and u. A plain holder of the two.
 */
class a_2(@JvmField val a: Any?, @JvmField val b: Any?)
