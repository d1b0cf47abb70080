package app.result

import java.io.Serializable

/** Takes a result code with its payload (GalleryTask's last kind). */
fun interface ResultSink {
    fun send(code: Int, payload: Serializable?)
}
