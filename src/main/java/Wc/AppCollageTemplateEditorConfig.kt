package Wc

import android.app.Activity
import android.content.Intent
import com.faceunity.camera7.view.MainActivity
import com.fenvaro.collage.template.editor.proxy.CollageTemplateEditorConfig

/**
 * The app's config of the collage template editor: home is the main screen. The export hooks keep
 * their defaults, so exports go to the editor's own folder.
 */
class AppCollageTemplateEditorConfig : CollageTemplateEditorConfig {
    override fun actionToHome(activity: Activity) {
        // CLEAR_TOP with SINGLE_TOP returns to the main screen already in the task instead of
        // stacking a new one, and drops the editor screens above it.
        val intent = Intent(activity, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        activity.startActivity(intent)
        activity.finish()
    }
}
