package com.fenvaro.collage.template.editor

import android.app.Activity
import android.app.Application
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import com.fenvaro.collage.template.core.data.local.CollageTemplateCategoryCrossRefEntity
import com.fenvaro.collage.template.core.data.local.CollageTemplateCategoryEntity
import com.fenvaro.collage.template.core.data.local.CollageTemplateEntity
import com.fenvaro.collage.template.editor.ui.edit.CollageTemplateEditorActivity
import item.BorderItem
import kotlinx.coroutines.runBlocking
import layout.LayoutContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import source.CatalogueTemplateSource
import stubs.media.MediaStoreProvider
import viewmodel.TemplateViewModels

/** The collage template editor opened on a synced template by its id: its slot turned, moved and undone, the collage saved to the gallery. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TemplateEditorTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idleUntil(done: () -> Boolean) = repeat(300) { if (!done()) { Thread.sleep(10); ShadowLooper.idleMainLooper() } }

    private fun openEditor(): CollageTemplateEditorActivity {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        runBlocking {
            CatalogueTemplateSource.database(app, "collage").templateDao().replaceAll(
                listOf(CollageTemplateCategoryEntity(1, 1, "all", "All", 0)),
                listOf(CollageTemplateEntity(5, 5, 1000, 1000, "5/preview.png", "5/template.zip", ""),
                    CollageTemplateEntity(7, 7, 600, 800, "7/preview.png", "7/template.zip", "")),
                listOf(CollageTemplateCategoryCrossRefEntity(1, 5, 0), CollageTemplateCategoryCrossRefEntity(1, 7, 1)),
            )
        }
        // The detail screen opens the editor on the chosen template, the second in the list.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        CollageTemplateEditorActivity.start(caller, 7, TemplateViewModels.config.editorConfig)
        val activity = Robolectric.buildActivity(CollageTemplateEditorActivity::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
        idleUntil { layout(activity)?.width == 600 }
        assertEquals(800, layout(activity)!!.height)
        return activity
    }

    private fun layout(activity: CollageTemplateEditorActivity) = CollageTemplateEditorActivity.getBindingOf(activity).editor.layout as? LayoutContainer

    /** Touches the editor at its centre, moving by dx if dx isn't 0. */
    private fun touch(activity: CollageTemplateEditorActivity, dx: Float = 0f) {
        val editor = CollageTemplateEditorActivity.getBindingOf(activity).editor
        val time = SystemClock.uptimeMillis()
        val x = editor.width / 2f
        val y = editor.height / 2f
        editor.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        if (dx != 0f) editor.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x + dx, y, 0))
        editor.dispatchTouchEvent(MotionEvent.obtain(time, time + 400, MotionEvent.ACTION_UP, x + dx, y, 0))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun slotTurnsAndUndoesThenCollageIsSaved() {
        val activity = openEditor()
        val binding = CollageTemplateEditorActivity.getBindingOf(activity)
        val layout = { layout(activity) }

        // A tap on the slot selects it; the operation bar turns it clockwise.
        touch(activity)
        val slot = layout()!!.selectedLayer as BorderItem
        binding.operationRecyclerView.scrollToPosition(9)
        ShadowLooper.idleMainLooper()
        binding.operationRecyclerView.findViewHolderForAdapterPosition(9)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        assertNotEquals(Matrix(), slot.matrix)
        assertTrue(binding.undoImageButton.isEnabled)

        binding.undoImageButton.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(slot.matrix.isIdentity)
        assertFalse(binding.undoImageButton.isEnabled)
        assertTrue(binding.redoImageButton.isEnabled)

        binding.saveTv.performClick()
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val rows = { app.contentResolver.query(images, arrayOf(MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA), null, null, null)!!
            .use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) to c.getString(1) } } }
        idleUntil { rows().any { BitmapFactory.decodeFile(it.second) != null } }
        val (name, path) = rows().single()
        assertTrue(name, name.startsWith("collage_") && path.contains("/Pictures/Collage/"))
        val saved = BitmapFactory.decodeFile(path)
        assertEquals(1080, saved.width)
        assertEquals(1440, saved.height)
    }

    @Test
    fun movesUndoToWhereEachPressBeganAndANewMoveDropsTheRedo() {
        val activity = openEditor()
        val binding = CollageTemplateEditorActivity.getBindingOf(activity)
        touch(activity)
        val slot = layout(activity)!!.selectedLayer as BorderItem
        val shift = { FloatArray(9).also { slot.matrix.getValues(it) }[Matrix.MTRANS_X] }
        touch(activity, 30f)
        val first = shift()
        touch(activity, 30f)
        assertEquals(2 * first, shift(), 0.01f)

        binding.undoImageButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(first, shift(), 0.01f)
        binding.undoImageButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(0f, shift(), 0.01f)
        binding.redoImageButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(first, shift(), 0.01f)

        touch(activity, -30f)
        assertEquals(0f, shift(), 0.01f)
        assertFalse(binding.redoImageButton.isEnabled)
        binding.undoImageButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(first, shift(), 0.01f)
        binding.undoImageButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(0f, shift(), 0.01f)
        assertFalse(binding.undoImageButton.isEnabled)
    }
}
