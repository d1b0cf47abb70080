package analytics

import androidx.annotation.MainThread
import callback.ToolbarStateListener

/**
 * The collage template editor's edit history: each step holds how to undo and redo it; the
 * registered screens are told of each change. While paused (in doodle mode, which keeps its own
 * strokes) no step is recorded.
 */
@MainThread
object AnalyticsTracker {
    private class Step(val title: String, val undo: () -> Unit, val redo: () -> Unit)

    private val listeners = mutableListOf<ToolbarStateListener>()
    private val steps = mutableListOf<Step>()
    private var position = 0
    private var paused = false

    fun register(listener: ToolbarStateListener) {
        listeners += listener
    }

    fun unregister(listener: ToolbarStateListener) {
        listeners -= listener
    }

    fun record(title: String, undo: () -> Unit, redo: () -> Unit) {
        if (paused) return
        while (steps.size > position) steps.removeAt(steps.lastIndex)
        steps += Step(title, undo, redo)
        position = steps.size
        notifyChanged()
    }

    fun undo() {
        if (position == 0) return
        steps[--position].undo()
        notifyChanged()
    }

    fun redo() {
        if (position == steps.size) return
        steps[position++].redo()
        notifyChanged()
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }

    fun reset() {
        steps.clear()
        position = 0
        paused = false
        notifyChanged()
    }

    private fun notifyChanged() {
        val title = steps.getOrNull(position - 1)?.title ?: ""
        listeners.toList().forEach { it.onHistoryChanged(position, steps.size - position, position, title) }
    }

    /** How many doodle edits the editor has made. */
    object EditorStatsInstance {
        var edits = 0
            private set

        fun recordEdit() {
            edits++
        }
    }
}
