package app.editor

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.editor2.ExportLauncher
import app.sticker.StickerGridFragment
import app.sticker.StickerPanelFragment
import com.faceunity.camera7.view.EditorIntentTransitActivity
import com.faceunity.camera7.view.MainActivity
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.media.MediaStoreProvider
import java.io.File

/** The editor's tests' way in: a picked photo, the home's tile, the editor, a tool from its menu, the save. */
object EditorStart {
    private val app get() = RuntimeEnvironment.getApplication()

    /** A red photo with a blue left third in the MediaStore stand-in: its uri and file path. */
    fun photo(): Pair<Uri, String> {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "photo.jpg")
            put(MediaStore.MediaColumns.WIDTH, 360)
            put(MediaStore.MediaColumns.HEIGHT, 480)
        })!!
        val bitmap = Bitmap.createBitmap(360, 480, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.RED)
            android.graphics.Canvas(this).drawRect(0f, 0f, 120f, 480f, android.graphics.Paint().apply { color = Color.BLUE })
        }
        app.contentResolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val path = app.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!
            .use { it.moveToFirst(); it.getString(0) }
        return uri to path
    }

    fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Home's tile → EditorIntentTransitActivity → the picker, whose pick is handed back → the editor. */
    fun openEditor(tile: String = "Edit photo"): Pair<PhotoEditorActivity, String> {
        val (uri, path) = photo()
        val editor = Robolectric.buildActivity(PhotoEditorActivity::class.java, pick(tile, uri, path)).setup().get()
        // Its settings load off the main thread; then the photo goes into a layer.
        idleUntil { editor.layerContainer.currentLayer != null }
        return editor to path
    }

    /** Home's tile → EditorIntentTransitActivity → the picker, whose pick of the photo is handed back: what it starts. */
    fun pick(tile: String, uri: Uri, path: String): Intent {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        buttons(main.window.decorView).first { it.text == tile }.performClick()
        val transit = Robolectric.buildActivity(EditorIntentTransitActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val pick = shadowOf(transit).nextStartedActivityForResult
        assertEquals(CGallerySelectActivity::class.java.name, pick.intent.component!!.className)
        val picked = Intent().putParcelableArrayListExtra("key-select-uris", arrayListOf(uri))
            .putStringArrayListExtra("key-select-paths", arrayListOf(path))
            .putStringArrayListExtra("key-select-mime-types", arrayListOf("image/jpeg"))
        shadowOf(transit).receiveResult(pick.intent, Activity.RESULT_OK, picked)
        assertTrue(transit.isFinishing)
        return shadowOf(app).nextStartedActivity
    }

    /**
     * A sticker group's page's picked photo (StickerGroupFragment's result, through ExportLauncher) → the editor, its
     * sticker panel open on its custom grid, which lists the stickers cut out before ([cut], if given, saved there).
     */
    fun stickerPanel(cut: Bitmap? = null): Triple<PhotoEditorActivity, StickerGridFragment, String> {
        cut?.let { bitmap -> File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "stickerCustom/cut.png").apply { parentFile!!.mkdirs() }
            .outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val (uri, path) = photo()
        ExportLauncher(app).apply { this.uri = uri; groupName = "hearts"; fromSticker = true }.build().start()
        val editor = Robolectric.buildActivity(PhotoEditorActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        var grid: StickerGridFragment? = null
        idleUntil { grid = (editor.currentFragment as StickerPanelFragment).childFragmentManager.fragments.filterIsInstance<StickerGridFragment>().firstOrNull()
            editor.layerContainer.currentLayer != null && (grid?.stickerRecycler?.childCount ?: 0) > (if (cut == null) 0 else 1) }
        return Triple(editor, grid!!, path)
    }

    /** The custom grid's tile: the add tile (0) picks a photo to cut out; a sticker goes on the photo. */
    fun tap(grid: StickerGridFragment, position: Int) =
        grid.stickerRecycler.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(2131363898).performClick()

    fun idleUntil(times: Int = 1000, done: () -> Boolean) {
        repeat(times) { if (!done()) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
    }

    /** The editor's menu (its bottom bar): the entry with that word, scrolled to and tapped. */
    fun openTool(editor: PhotoEditorActivity, word: String) {
        val menu = editor.findViewById<ViewGroup>(R.id.editor_menu_bar).getChildAt(0) as RecyclerView
        val entry = (0 until menu.adapter!!.itemCount).firstNotNullOf { position ->
            menu.scrollToPosition(position)
            ShadowLooper.idleMainLooper()
            menu.findViewHolderForAdapterPosition(position)!!.itemView.takeIf { (it as TextView).text == word }
        }
        entry.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The save button's result, read back from the MediaStore stand-in. */
    fun save(editor: PhotoEditorActivity): Bitmap {
        editor.saveButton.performClick()
        idleUntil(1000) { editor.saveResultFragment?.isResumed == true }
        return app.contentResolver.openInputStream(editor.saveResultFragment!!.fileUri!!)!!.use { BitmapFactory.decodeStream(it) }
    }
}
