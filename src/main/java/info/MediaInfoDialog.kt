/*
 * Builds the viewer's details dialog from the MediaItem parcelled under "media_item". The message
 * is one line each for name, path, size, dimensions and date, under a title of the item's title or
 * display name.
 */
package info

import android.app.Dialog
import android.os.Bundle
import android.text.format.DateFormat
import android.text.format.Formatter
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem

/** The viewer's details of a photo or video (its "media_item" argument): name, path, size, dimensions, date. */
class MediaInfoDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val item = BundleCompat.getParcelable(requireArguments(), "media_item", MediaItem::class.java)
        val context = requireContext()
        // With no item, both message and title stay null, so only the OK button shows.
        val message = item?.run {
            // dateModified is multiplied by 1000, so it is read as seconds, and 1,700,000,000
            // becomes 1,700,000,000,000 ms. It is used only when dateTaken is not positive.
            listOf(displayName, path, Formatter.formatFileSize(context, size), "$width x $height",
                DateFormat.getDateFormat(context).format(if (dateTaken > 0) dateTaken else dateModified * 1000))
                .joinToString("\n")
        }
        return AlertDialog.Builder(context).setTitle(item?.title ?: item?.displayName).setMessage(message)
            .setPositiveButton(android.R.string.ok, null).create()
    }
}
