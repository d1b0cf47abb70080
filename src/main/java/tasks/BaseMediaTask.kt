package tasks

/**
 * The base of the gallery's media-row helpers (ImageSizeResolver, ListenerGroup): each passes the
 * kind of work it does and a flags byte, and the base keeps both.
 */
open class BaseMediaTask(@JvmField val kind: Int, @JvmField val flags: Byte)
