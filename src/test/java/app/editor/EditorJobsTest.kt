package app.editor

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import app.editor.element.ImageElement
import app.editor.layer.PhotoLayer
import model.EditorStickerItem
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.view.ExitDialog
import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import start.StartRunner
import java.io.File

/** The photo editor from the home's editor tile: opened on a picked photo, its tools, layers and saving. */
@RunWith(StartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorJobsTest {
    private fun openEditor() = EditorStart.openEditor()
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun editorTileOpensTheEditorOnThePickedPhotoAndEachToolById() {
        val (editor, path) = openEditor()
        val photo = (editor.layerContainer.currentLayer as PhotoLayer).elements.single() as ImageElement
        assertEquals(Uri.fromFile(File(path)), photo.uri)
        for (id in listOf(5, 6, 7, 9, 10, 11, 12, 15, 16, 17, 18, 24)) {
            EditorStart.openTool(editor, id)
            assertTrue("tool $id", editor.currentFragment!!.isResumed)
        }
    }

    @Test
    fun saveWritesTheEditedPhotoToTheAlbumAndShowsItToShareZoomOrEditOn() {
        val (editor, _) = openEditor()
        editor.saveButton.performClick()
        repeat(1000) { if (editor.saveResultFragment?.isResumed != true) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        val result = editor.saveResultFragment!!
        val saved = result.fileUri!!
        val (name, folder) = app.contentResolver.query(saved, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH), null, null, null)!!
            .use { it.moveToFirst(); it.getString(0) to it.getString(1) }
        assertTrue(name, name.endsWith(".jpg"))
        assertEquals("Pictures/", folder)
        val photo = app.contentResolver.openInputStream(saved)!!.use { BitmapFactory.decodeStream(it) }
        assertTrue(Color.red(photo.getPixel(photo.width / 2, photo.height / 2)) > 200)

        result.shareButton.performClick()
        val share = shadowOf(editor).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(saved, share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        result.previewImage.performClick()
        val zoom = Robolectric.buildActivity(ZoomImageActivity::class.java, shadowOf(editor).nextStartedActivityForResult.intent).setup().get()
        assertFalse(zoom.isFinishing)
        // Next: back to editing.
        result.saveButtonContainer.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(result.isAdded)
    }

    @Test
    fun leavingWithAnUnsavedStickerAsksFirst() {
        val (editor, path) = openEditor()
        // The sticker panel's pick.
        editor.addSticker(EditorStickerItem(0L, "sticker", path), 0)
        editor.findViewById<View>(R.id.editor_back).performClick()
        val dialog = ShadowDialog.getLatestDialog() as ExitDialog
        assertTrue(dialog.isShowing)
        assertFalse(editor.isFinishing)
    }
}
