package app.store

import photo.editor.FilterEditor
import java.io.File

/** Writes a session's metadata into the files of the owner (a FilterEditor in its file-store role). */
class MetadataFiles(@JvmField val owner: FilterEditor) {
    fun write(sessionId: String, internal: Boolean, value: String?): File {
        val file = owner.resolveFile(sessionId, if (internal) "internal-keys" else "keys")
        file.writeText(value ?: "")
        return file
    }
}
