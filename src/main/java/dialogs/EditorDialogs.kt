package dialogs

import android.app.Activity
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.faceunity.camera7.R
import com.fenvaro.collage.template.editor.data.model.CollageTemplateEditablePlaceholderLayer
import com.fenvaro.collage.template.editor.data.model.CollageTemplateEditableTemplate

/** The collage template editor's dialogs over its editor view. */
object EditorDialogs {
    /**
     * A choice of count entries (numbered from 1), the checked one selected; the chosen index goes
     * to onChosen, and the editor view redraws.
     */
    fun show(view: View, activity: Activity, dialogType: Int, count: Int, checked: Int, onChosen: (Int) -> Unit) {
        if (count <= 0 || activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setSingleChoiceItems(Array(count) { (it + 1).toString() }, checked) { dialog, which ->
                dialog.dismiss()
                onChosen(which)
                view.invalidate()
            }
            .show()
    }

    /** While the template has an empty slot, says how to fill it. */
    fun showReplaceGuide(view: View, activity: Activity, template: CollageTemplateEditableTemplate) {
        if (template.layers.any { it is CollageTemplateEditablePlaceholderLayer && it.path.isEmpty() }) {
            Toast.makeText(activity, R.string.collage_editor_replace_guide, Toast.LENGTH_SHORT).show()
        }
    }
}
