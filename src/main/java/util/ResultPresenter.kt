/*
 * Saves an AI result image into MediaStore, then reloads the gallery's view model and shows the
 * image in a dialog. Both public show methods take the same path through show. saveToGallery can
 * also be called on its own and returns the new entry's uri.
 */
package util

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.fenvaro.media.ai.remote.distributor.Distributor
import com.fenvaro.photos.gallery.simple.viewmodel.MediaViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows the result of an AI run on the detail screen and saves it to the gallery (Pictures/AI),
 * which the gallery's view model then reloads.
 */
object ResultPresenter {
    suspend fun showEnhanceResult(fragmentManager: FragmentManager, activity: FragmentActivity, mediaViewModel: MediaViewModel, path: String) =
        show(activity, mediaViewModel, path)

    suspend fun showSuperResolutionResult(fragmentManager: FragmentManager, activity: FragmentActivity, mediaViewModel: MediaViewModel, path: String) =
        show(activity, mediaViewModel, path)

    /**
     * Saving comes before the reload so the gallery can pick up the new image; the dialog is
     * skipped when the activity is already finishing.
     */
    private suspend fun show(activity: FragmentActivity, mediaViewModel: MediaViewModel, path: String) {
        saveToGallery(activity, path)
        mediaViewModel.reload()
        if (activity.isFinishing) return
        val view = ImageView(activity).apply { adjustViewBounds = true }
        // The image is fitted with no crossfade; adjustViewBounds lets the view take on the
        // image's aspect ratio.
        ImageLoader.load(activity, view, path, false, false)
        AlertDialog.Builder(activity).setView(view).setPositiveButton(android.R.string.ok, null).show()
    }

    /** Writes the image at [path] (an address or a file) to Pictures/AI; null when it can't be had. */
    suspend fun saveToGallery(context: Context, path: String): Uri? = withContext(Dispatchers.IO) {
        // Paths starting with http are downloaded and anything else is read as a file; a failure
        // either way ends in null.
        val bytes = if (path.startsWith("http")) Distributor.getInstance().downloadImage(path).getOrNull()
        else runCatching { File(path).readBytes() }.getOrNull()
        bytes ?: return@withContext null
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "ai_${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, RELATIVE_PATH)
        }
        runCatching {
            // If writing fails, the new row is deleted so no empty entry stays in the gallery, and
            // the error is rethrown to the outer runCatching, which yields null.
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)?.also { uri ->
                runCatching { context.contentResolver.openOutputStream(uri)?.use { it.write(bytes) } }
                    .onFailure { context.contentResolver.delete(uri, null, null) }.getOrThrow()
            }
        }.getOrNull()
    }

    /**
     * The path is relative to shared storage; the trailing slash marks it as a folder.
     */
    const val RELATIVE_PATH = "Pictures/AI/"
}
