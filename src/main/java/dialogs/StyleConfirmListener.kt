package dialogs

import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity
import com.fenvaro.lib.photos.editor.view.ConfirmDialog

/**
 * The editor settings' style confirmation (which: the chosen row, 0 default, 1 white): OK keeps
 * the activity's chosen style in the editor's preferences ("editor_style"); either press closes
 * the dialog.
 */
class StyleConfirmListener(
    private val activity: EditorSettingActivity,
    private val dialog: ConfirmDialog,
    val which: Int
) : ConfirmDialog.Listener {
    override fun onConfirm() {
        activity.saveSetting("editor_style", activity.editorStyle)
        dialog.dismiss()
    }

    override fun onCancel() {
        dialog.dismiss()
    }
}
