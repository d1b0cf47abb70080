/*
 * Maps one argument to a result according to a fixed kind code: kinds 0–3 and 6–8 log the argument
 * as an exception under a parser tag, 4 and 5 touch the editor tab icons, 9–12 cast, iterate, pass
 * through or null-check it, and any other kind narrows a coroutine context element to a
 * dispatcher.
 */
package com.fenvaro.camera.beauty.fu.data.base.task.makeup

import android.net.Uri
import android.util.Log
import com.fenvaro.camera.makeup.cam.editor.EditorFragment
import com.fenvaro.camera.makeup.cam.editor.VideoEditFragment
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/** Single-argument callback shared by several callers; [kind] selects the behaviour. */
class InflateResultMapper(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        // Every branch casts its argument first, so a mismatched type throws ClassCastException;
        // only branches with an explicit return yield a value, and the rest end by returning Unit.
        when (kind) {
            0 -> Log.e("MakeupCombinationConfigInflater", "InflateException: " + (p1 as Exception))
            1 -> Log.e("MakeupCombinationConfigInflater", "InflateException: " + (p1 as Exception))
            2 -> Log.e("MakeupConfigInflater", "InflateException: " + (p1 as Exception))
            3 -> Log.e("MakeupConfigInflater", "InflateException: " + (p1 as Exception))
            4 -> {
                p1 as Boolean
                VideoEditFragment.tabIcons
            }
            5 -> {
                p1 as Boolean
                EditorFragment.TAB_ICONS
            }
            6 -> Log.e("LookConfigInflater", "InflateException: " + (p1 as Exception))
            7 -> Log.e("MakeupConfigInflater", "InflateException: " + (p1 as Exception))
            8 -> Log.e("MakeupConfigInflater", "InflateException: " + (p1 as Exception))
            9 -> p1 as Uri
            // Kind 10 returns a fresh iterator over the sequence, and kind 12 returns true only
            // for a null argument.
            10 -> return (p1 as Sequence<*>).iterator()
            11 -> return p1
            12 -> return p1 == null
            else -> return (p1 as CoroutineContext.Element) as? CoroutineDispatcher
        }
        return Unit
    }
}
