package render

import androidx.media3.common.Format

/** Hands a renderer's events to its listener (TaskRunnable kind 6: a new input format). */
class RendererEventDispatcher(@JvmField val listener: Listener) {
    fun interface Listener {
        fun onInputFormatChanged(format: Format)
    }
}
