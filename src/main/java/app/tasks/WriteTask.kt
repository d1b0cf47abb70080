package app.tasks

import app.metadata.MetadataKeys
import app.store.MetadataFiles
import photo.editor.FilterEditor

/** Kind 14: writes the marked keys of a session to its file and frees the keys' write slot. */
class WriteTask(private val keys: MetadataKeys, private val kind: Int) : Runnable {
    override fun run() {
        if (kind != 14) return
        keys.pendingWrite.set(null)
        val value: String?
        synchronized(keys) {
            if (!keys.map.isMarked) return
            val map = keys.map.reference
            value = map.value
            keys.map.set(map, false)
        }
        val session = keys.owner as FilterEditor
        (session.filterList as MetadataFiles).write(session.context as String, keys.internal, value)
    }
}
