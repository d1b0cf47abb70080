/*
 * Shows MediaInfoFragment as a dialog in a bare FragmentActivity, passing an ImageItem under the
 * "media_item" argument, then reads back the text views it fills. The items are built from
 * temporary files or from paths that don't exist. The first test checks the name, resolution, size
 * and path. The second checks that a recycled item's size comes from recycledPath. The third
 * checks that the dialog is not left showing for a missing file.
 */
package app.input

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.photos.gallery.data.bean.ImageItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import start.StartRunner

@RunWith(StartRunner::class)
class MediaInfoFragmentTest {

    /**
     * The AppCompat theme is set before the dialog is shown. The main looper is then idled so the
     * show transaction commits and the fragment has a view when returned.
     */
    private fun show(item: ImageItem): MediaInfoFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val fragment = MediaInfoFragment().apply { arguments = Bundle().apply { putParcelable("media_item", item) } }
        fragment.show(activity.supportFragmentManager, "media_info")
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    @Test
    fun showsTheNameResolutionSizeAndFolderOfAPhoto() {
        // 2048 bytes is what the size text must report as "2.0 KB"; width and height are set, but
        // no size is.
        val file = File.createTempFile("IMG_", ".jpg").apply { writeBytes(ByteArray(2048)) }
        val item = ImageItem().apply { path = file.path; width = 4000; height = 3000 }
        val view = show(item).requireView()

        assertEquals(file.name, view.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("4000 x 3000", view.findViewById<TextView>(R.id.tv_resolution).text.toString())
        // An unknown size is read from the file.
        assertEquals("2.0 KB", view.findViewById<TextView>(R.id.tv_size).text.toString())
        assertEquals(file.path, view.findViewById<TextView>(R.id.tv_path).text.toString())
    }

    @Test
    fun showsTheSizeOfARecycledPhotoFromItsRecycledFile() {
        val file = File.createTempFile("IMG_", ".jpg").apply { writeBytes(ByteArray(2048)) }
        // The main path points nowhere, so only recycledPath's 2048-byte file can give the
        // expected "2.0 KB".
        val item = ImageItem().apply { path = "/nonexistent/IMG_1.jpg"; isRecycled = true; recycledPath = file.path }
        val view = show(item).requireView()

        assertEquals("2.0 KB", view.findViewById<TextView>(R.id.tv_size).text.toString())
    }

    @Test
    fun closesWhenThePhotoIsGone() {
        val item = ImageItem().apply { path = File("/nonexistent/IMG_1.jpg").path }
        val fragment = show(item)
        // Idled a second time so that work the fragment posts after showing has run. The check
        // holds whether the fragment was removed or only its dialog hidden.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(fragment.isAdded && fragment.dialog?.isShowing == true)
    }
}
