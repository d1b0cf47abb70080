package com.fenvaro.lib.photos.editor.view

import android.util.Size
import android.view.View
import editor.FinalEditorShow
import kotlin.jvm.internal.Ref
import request.SaveTask

/**
 * The cutout background tool's export, once the editor view has been laid out at the export size:
 * the first layout draws the picture and hands it to a save; the editor view then goes back to its
 * own size.
 */
class WorkingLayoutListener(
    val isFirstLayout: Ref.BooleanRef,
    val fragment: CutoutBackgroundFragment,
    val size: Size,
    val editorShowRef: Ref.ObjectRef<FinalEditorShow>
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        if (!isFirstLayout.element || right - left != size.width || bottom - top != size.height) {
            return
        }
        isFirstLayout.element = false
        view?.removeOnLayoutChangeListener(this)
        val options = fragment.exportOptions ?: return
        val saveTask = SaveTask(options, editorShowRef.element.finalBitmap)
        saveTask.attachCallback(fragment.saveCallback)
        fragment.submitTask(saveTask)
        fragment.editorView.isExport = false
        fragment.editorView.requestLayout()
    }
}
