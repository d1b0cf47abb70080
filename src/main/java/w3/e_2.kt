package w3

/**
 * Written from ActionDispatcher's use, its only user: the snapshot's i (buildSnapshot), made of
 * the settings' t and u. A plain holder of the two.
 */
class e_2(@JvmField val a: Any?, @JvmField val b: Any?)
