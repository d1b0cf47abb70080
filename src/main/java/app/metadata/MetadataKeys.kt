package app.metadata

import app.store.KeyMap
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/**
 * A session's custom (or internal) keys: the map, marked while a change is not written yet, and
 * the one write task queued for it. owner is the FilterEditor in its session-metadata role.
 */
class MetadataKeys(@JvmField val owner: Any, @JvmField val internal: Boolean) {
    @JvmField
    val map = AtomicMarkableReference(KeyMap(), false)

    @JvmField
    val pendingWrite = AtomicReference<Runnable?>(null)
}
