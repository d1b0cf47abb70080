package app.decoder

import android.util.Log

/**
 * Work posted to a VideoDecoder's handler, by kind. Kind 1 starts the decoding of its path, which
 * the decoder does not do yet: the start is only logged.
 */
class DecoderTask(val decoder: VideoDecoder, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) Log.d("KIT_VideoDecoder", "start: path = [" + decoder.path + "]")
    }
}
