/*
 * Receives the progress, result and error of an image job, either for the photo editor's save
 * (kind 0) or for a CutoutBackgroundFragment's background load (any other kind). For a save,
 * onProgress writes the percentage into the save result panel. onResult works in two phases
 * guarded by saveFinished: the first result only sets the flag and may relaunch export or report
 * completion, while a later result fills the panel with a preview of the saved file. For the
 * cutout fragment, onResult hides the progress bar, sets the new background sized to the
 * foreground layer and refreshes it. Only kind 0 reacts to errors.
 */
package app.editor2

import android.app.ActivityOptions
import android.database.Cursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import app.editor.EditableLayer
import app.media.pipeline.FilterResult
import app.media.pipeline.ProgressCallback
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment
import com.facebook.appevents.j_2
import common.LicenseManager
import adapters.DBUtil
import java.io.File
import java.util.ArrayList

class ImageLoadCallback(
    val target: Any,
    val kind: Int
) : ProgressCallback, EditableLayer {

    override fun onProgress(f: FilterResult, i: Int) {
        when (kind) {
            // 0: onProgress - ProgressCallback progress handling
            0 -> {
                val activity = target as PhotoEditorActivity
                // Update the progress dialog if it exists and the activity isn't destroyed
                // 更新进度对话框（如果存在）且活动未销毁
                if (activity.saveResultFragment != null && !activity.isDestroyed) {
                    val progressFragment = activity.saveResultFragment!!
                    // Show and update the progress text and progress bar
                    // 显示并更新进度文本和进度条
                    progressFragment.progressText?.let {
                        it.visibility = View.VISIBLE
                        // i is shown as a percentage: for example, 42 sets the text to "42%" and
                        // the bar to 42.
                        it.text = "$i%"
                        // The bar is set inside the same let, so it is only updated when
                        // progressText exists.
                        progressFragment.progressBar.progress = i
                    }
                }
            }
            // other kinds: no progress handling
            else -> {}
        }
    }

    override fun onResult(obj: Any?) {
        when (kind) {
            // 0: onResult - saved image result
            0 -> {
                // obj must be a Uri; null or any other type throws here.
                val uri = obj as Uri
                val activity = target as PhotoEditorActivity

                // A result already arrived: show it in the save result panel
                if (activity.saveFinished) {
                    if (activity.saveResultFragment != null && !activity.isDestroyed) {
                        val progressFragment = activity.saveResultFragment!!
                        // Show preview and update UI with the result URI
                        // 显示预览并根据结果 URI 更新 UI
                        if (progressFragment.progressText != null && progressFragment.activity != null) {
                            // The panel switches to its finished layout: the left panel and delete
                            // button are hidden and the close button is shown.
                            progressFragment.leftPanel.visibility = View.GONE
                            progressFragment.closeButton.visibility = View.VISIBLE
                            progressFragment.deleteButton.visibility = View.GONE

                            progressFragment.fileUri = uri
                            if (progressFragment.activity != null) {
                                progressFragment.isSaved = false
                                val maxPreviewSize = j_2.h(progressFragment.activity, 300f)
                                val imageFile: File?
                                val resolver = progressFragment.activity!!.contentResolver
                                // The path comes from the DATA column of the first row. A null
                                // cursor, no rows, or a failing column read all leave filePath
                                // null, and a non-null cursor is always closed.
                                val cursor: Cursor? = resolver.query(uri, null, null, null, null)
                                val filePath: String? = cursor?.let { then ->
                                    val result = if (then.moveToFirst()) {
                                        try {
                                            then.getString(then.getColumnIndex(MediaStore.MediaColumns.DATA))
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            null
                                        }
                                    } else null
                                    then.close()
                                    result
                                }
                                // An empty or null path gives no File, and that null is passed on
                                // to loadScaledPreview.
                                imageFile = if (!TextUtils.isEmpty(filePath)) {
                                    File(filePath!!)
                                } else null
                                // Above Android 10, the file is probed with inJustDecodeBounds,
                                // which reads only the header. A width other than -1 means the
                                // decoder recognised the image and the full preview is loaded;
                                // otherwise a scaled preview is loaded.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                    if (imageFile != null && imageFile.exists() && !TextUtils.isEmpty(filePath)) {
                                        val options = BitmapFactory.Options()
                                        options.inJustDecodeBounds = true
                                        BitmapFactory.decodeFile(filePath, options)
                                        if (options.outWidth != -1) {
                                            progressFragment.loadPreview()
                                        } else {
                                            progressFragment.loadScaledPreview(maxPreviewSize, imageFile)
                                        }
                                    } else {
                                        progressFragment.loadScaledPreview(maxPreviewSize, imageFile)
                                    }
                                } else if (imageFile != null && imageFile.exists() && imageFile.length() > 0) {
                                    progressFragment.loadPreview()
                                } else {
                                    progressFragment.loadScaledPreview(maxPreviewSize, imageFile)
                                }
                            }
                            progressFragment.previewImage.visibility = View.VISIBLE
                            // The preview becomes the shared element named zoomImage for a scene
                            // transition.
                            progressFragment.transitionOptions = ActivityOptions.makeSceneTransitionAnimation(progressFragment.activity, progressFragment.previewImage, "zoomImage")
                        }
                    }
                } else {
                    // The first result only records completion. A result arriving after this is
                    // the one that reaches the preview branch above.
                    activity.saveFinished = true

                    if (activity.relaunchAfterSave) {
                        // The activity finishes first. Then an ExportLauncher copies its settings,
                        // gets request code 17 and the saved uri as the only list entry, and is
                        // started.
                        activity.finish()
                        val uriList = ArrayList<Any>()
                        uriList.add(uri)
                        val manager = ExportLauncher(activity)
                        manager.uriList = uriList
                        manager.editType = DBUtil.defaultEditType
                        manager.requestCode = 17
                        manager.outputDir = activity.outputDir
                        manager.themeMode = activity.themeMode
                        manager.themeColor = activity.themeColor
                        manager.backgroundStyle = activity.backgroundStyle
                        manager.toolbarStyle = activity.toolbarStyle
                        manager.statusBarStyle = activity.statusBarStyle
                        manager.navigationStyle = activity.navigationStyle
                        manager.iconStyle = activity.iconStyle
                        manager.nightMode = activity.nightMode
                        manager.adsEnabled = activity.adsEnabled
                        manager.vipEnabled = activity.vipEnabled
                        manager.outputFormat = activity.outputFormat
                        manager.fullScreenMode = activity.fullScreenMode
                        manager.shareEnabled = activity.shareEnabled
                        manager.editEntry = activity.editEntry
                        manager.watermarkEnabled = activity.watermarkEnabled
                        manager.outputQuality = activity.outputQuality
                        manager.sourceTag = activity.sourceTag
                        manager.build().start()
                    } else if (activity.notifyAfterSave) {
                        // The flag is cleared before notifying, so LicenseManager.onSaveFinished
                        // runs at most once each time notifyAfterSave is set.
                        activity.notifyAfterSave = false
                        LicenseManager.onSaveFinished()
                    }
                }
            }
            // CutoutBackgroundFragment - result handling
            else -> {
                val uri = obj as Uri
                val fragment = target as CutoutBackgroundFragment

                // The progress bar is hidden and refreshBackground(true, false) runs even when the
                // listener or holder is missing; only setBackgroundImage is skipped then.
                fragment.backgroundProgressBar.visibility = View.GONE
                if (fragment.backgroundListener != null && fragment.foregroundHolder != null) {
                    val fgLayer = fragment.foregroundHolder!!.foregroundLayer
                    val objectWidth = fgLayer.width
                    val objectHeight = fgLayer.height
                    val basePhotoEditor = fragment.backgroundListener!!.photoEditor
                    // The background is requested at the foreground layer's size; for example, an
                    // 800 by 600 cut-out asks for an 800 by 600 background.
                    basePhotoEditor.setBackgroundImage(uri, objectWidth, objectHeight)
                }
                fragment.refreshBackground(true, false)
            }
        }
    }

    override fun onError() {
        when (kind) {
            0 -> {
                val activity = target as PhotoEditorActivity
                // The toast uses the application context; errors for other kinds are ignored.
                Toast.makeText(activity.application, "Saved Image failed.", Toast.LENGTH_SHORT).show()
            }
            else -> { }
        }
    }
}
