package callback

import com.fenvaro.lib.photos.editor.widget.EditorCurvesView

/**
 * Hands a processor's result to its target; kind 17 is the curves view, which takes the red,
 * green and blue tables.
 */
class ProcessorCallback(private val target: Any?, private val kind: Int) {

    fun onProcessed(red: IntArray?, green: IntArray?, blue: IntArray?) {
        when (kind) {
            17 -> (target as EditorCurvesView).notifyCurvesUpdated(red, green, blue)
        }
    }
}
