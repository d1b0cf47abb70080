package com.fenvaro.collage.template.editor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.faceunity.camera7.R
import com.fenvaro.collage.idleUntil
import com.fenvaro.collage.open
import com.fenvaro.collage.StandIn
import com.fenvaro.collage.tapHomeTile
import com.fenvaro.collage.template.editor.ui.edit.CollageTemplateEditorActivity
import com.fenvaro.collage.template.ui.home.CollageTemplateHomeActivity
import item.BorderItem
import layout.LayoutContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import start.StartRunner
import stubs.media.MediaStoreProvider
import java.io.File

/**
 * The collage templates from the home tile: the synced templates' grid, a template's detail screen,
 * its editor with the slot filled by a picked photo, turned, moved, cropped, undone and redone, cut out (the module
 * missing says so), the background changed, the collage saved to the gallery; my templates and the template home.
 */
@RunWith(StartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TemplateEditorTest {
    private val app = RuntimeEnvironment.getApplication()

    companion object {
        @ClassRule @JvmField
        val server = StandIn("content-server", "app.content.url", "/")
    }

    /** Home tile → the templates that CollageTemplateSyncWorker stored → the first one's detail screen → its editor. */
    private fun openEditor(): CollageTemplateEditorActivity {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        val templates = open<Activity>(tapHomeTile(R.string.home_collage_templates))
        // The grid is taken as the fragment container's first child; it stays empty until the sync
        // has stored templates, hence the wait below.
        val grid = templates.findViewById<FrameLayout>(appres.R.id.fragment_container).getChildAt(0) as RecyclerView
        idleUntil { grid.childCount > 0 }
        grid.getChildAt(0).performClick()
        val detail = open<Activity>(shadowOf(app).nextStartedActivity)
        // The detail screen's Use button is the second child of its content's LinearLayout and is
        // disabled until the template is ready, which the next line waits for.
        val use = (detail.findViewById<FrameLayout>(android.R.id.content).getChildAt(0) as LinearLayout).getChildAt(1) as Button
        idleUntil { use.isEnabled }
        use.performClick()
        val activity = open<CollageTemplateEditorActivity>(shadowOf(app).nextStartedActivity)
        // Polls until the editor's layout is a 1080-wide LayoutContainer; the height check makes
        // the canvas square, which the pixel checks at (540, 540) as its centre rely on.
        idleUntil { layout(activity)?.width == 1080 }
        assertEquals(1080, layout(activity)!!.height)
        return activity
    }

    /**
     * The safe cast yields null while the editor has no LayoutContainer yet, so idleUntil can poll
     * without throwing.
     */
    private fun layout(activity: CollageTemplateEditorActivity) = CollageTemplateEditorActivity.getBindingOf(activity).editor.layout as? LayoutContainer

    /** Touches the editor at its centre, moving by dx if dx isn't 0. */
    private fun touch(activity: CollageTemplateEditorActivity, dx: Float = 0f) {
        val editor = CollageTemplateEditorActivity.getBindingOf(activity).editor
        val time = SystemClock.uptimeMillis()
        val x = editor.width / 2f
        val y = editor.height / 2f
        // The press and release are 400 ms apart; with dx = 30 the events go DOWN at the centre,
        // MOVE to centre + 30 and UP there, while dx = 0 sends no MOVE and acts as a tap.
        editor.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        if (dx != 0f) editor.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x + dx, y, 0))
        editor.dispatchTouchEvent(MotionEvent.obtain(time, time + 400, MotionEvent.ACTION_UP, x + dx, y, 0))
        ShadowLooper.idleMainLooper()
    }

    private fun operation(activity: CollageTemplateEditorActivity, position: Int) {
        val bar = CollageTemplateEditorActivity.getBindingOf(activity).operationRecyclerView
        // Scrolls first because findViewHolderForAdapterPosition returns null for a position that
        // has not been laid out, and the !! below would then fail.
        bar.scrollToPosition(position)
        ShadowLooper.idleMainLooper()
        bar.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** A tap selects the slot; the operation bar's Add picks a photo for it (the gallery's picker answers). */
    private fun fillSlot(activity: CollageTemplateEditorActivity) {
        // The tap selects the slot so that bar position 0, Add, applies to it and starts the
        // picker.
        touch(activity)
        operation(activity, 0)
        val photo = File(app.cacheDir, "red.jpg").apply {
            outputStream().use { Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        }
        // Answers the picker's started intent with the red file's path under key-select-paths, as
        // the gallery's picker would.
        shadowOf(activity).receiveResult(shadowOf(app).nextStartedActivity, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("key-select-paths", arrayListOf(photo.path)))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun slotFilledTurnedAndUndoneThenCollageIsSaved() {
        val activity = openEditor()
        val binding = CollageTemplateEditorActivity.getBindingOf(activity)

        fillSlot(activity)

        // The operation bar turns the slot clockwise.
        touch(activity)
        // The slot is captured before the turn so that the same object's matrix can be compared
        // after the turn and after undo.
        val slot = layout(activity)!!.selectedLayer as BorderItem
        operation(activity, 9)
        // Matrix() is the identity, so any difference means bar position 9 changed the slot's
        // transform.
        assertNotEquals(Matrix(), slot.matrix)
        assertTrue(binding.undoImageButton.isEnabled)

        // One undo of the single turn brings back the identity, leaves nothing more to undo and
        // enables redo.
        binding.undoImageButton.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(slot.matrix.isIdentity)
        assertFalse(binding.undoImageButton.isEnabled)
        assertTrue(binding.redoImageButton.isEnabled)

        binding.saveTv.performClick()
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val rows = { app.contentResolver.query(images, arrayOf(MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA), null, null, null)!!
            .use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) to c.getString(1) } } }
        // Saving finishes off the main thread; polling until a row's file decodes keeps the checks
        // from reading a missing or unfinished image.
        idleUntil { rows().any { BitmapFactory.decodeFile(it.second) != null } }
        // single() fails unless exactly one image row exists.
        val (name, path) = rows().single()
        assertTrue(name, name.startsWith("collage_") && path.contains("/Pictures/Collage/"))
        val saved = BitmapFactory.decodeFile(path)
        assertEquals(1080, saved.width)
        assertEquals(1080, saved.height)
        // Setting the low four bits of each channel accepts JPEG drift: 0xFFF2F5F0 or 0x0F0F0F
        // gives 0xFFFFFFFF, white, while any channel below 0xF0 fails.
        assertEquals(Color.WHITE, saved.getPixel(10, 10) or 0x0F0F0F)
        // The centre lies in the filled slot, so the pixel must be red: red at least 0xF0 (0xF3 or
        // 0x0F = 0xFF) and green below 0x10.
        assertEquals(0xFF, Color.red(saved.getPixel(540, 540)) or 0x0F)
        assertEquals(0, Color.green(saved.getPixel(540, 540)) and 0xF0)
    }

    @Test
    fun movesUndoToWhereEachPressBeganAndANewMoveDropsTheRedo() {
        val activity = openEditor()
        val binding = CollageTemplateEditorActivity.getBindingOf(activity)
        touch(activity)
        val slot = layout(activity)!!.selectedLayer as BorderItem
        // Reads only the horizontal translation from the slot's matrix values.
        val shift = { FloatArray(9).also { slot.matrix.getValues(it) }[Matrix.MTRANS_X] }
        touch(activity, 30f)
        val first = shift()
        touch(activity, 30f)
        // Each drag adds the same offset, so if the first drag moves the slot by 30, the second
        // leaves it at 60.
        assertEquals(2 * first, shift(), 0.01f)

        // Each undo returns to where one press began: 2 × first, then first, then 0; redo brings
        // back first.
        binding.undoImageButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(first, shift(), 0.01f)
        binding.undoImageButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(0f, shift(), 0.01f)
        binding.redoImageButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(first, shift(), 0.01f)

        // Dragging back by -30 from first ends at 0 and discards the redo that was pending.
        touch(activity, -30f)
        assertEquals(0f, shift(), 0.01f)
        assertFalse(binding.redoImageButton.isEnabled)
        // The history is now 0, first, 0, so two undos step back through first to 0 and leave undo
        // disabled.
        binding.undoImageButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(first, shift(), 0.01f)
        binding.undoImageButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(0f, shift(), 0.01f)
        assertFalse(binding.undoImageButton.isEnabled)
    }

    /** Crop covers all but the slot until back; the cutout's feature module isn't here, which it says; the background panel recolours the canvas. */
    @Test
    fun cropCutoutAndBackground() {
        val activity = openEditor()
        fillSlot(activity)
        touch(activity)
        val canvas = layout(activity)!!
        // Draws the whole canvas into a fresh 1080 × 1080 bitmap and reads the pixel at (10, 10),
        // which is white before any background is chosen.
        val corner = { Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888).also { canvas.draw(Canvas(it)) }.getPixel(10, 10) }
        // Bar position 6 starts the crop, whose overlay changes the corner until back ends it.
        operation(activity, 6)
        assertTrue(canvas.isCropping())
        assertNotEquals(Color.WHITE, corner())
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(canvas.isCropping())
        assertEquals(Color.WHITE, corner())

        // Bar position 5 is the cutout; since its module is absent, the only effect checked is the
        // toast text.
        operation(activity, 5)
        assertEquals(app.getString(resources.R.string.cutout_editor_unavailable), ShadowToast.getTextOfLatestToast())

        val tools = CollageTemplateEditorActivity.getBindingOf(activity).toolsRecyclerView
        // Tool 3 opens the panel tagged "background"; the second child of its first group sets the
        // colour the corner then shows as black.
        tools.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        val panel = activity.supportFragmentManager.findFragmentByTag("background")!!.requireView() as ViewGroup
        (panel.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(Color.BLACK, corner())
    }

    /** A background picked before the slot is filled stays when the photo fills it. */
    @Test
    fun backgroundStaysWhenTheSlotIsFilled() {
        val activity = openEditor()
        val tools = CollageTemplateEditorActivity.getBindingOf(activity).toolsRecyclerView
        tools.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        val panel = activity.supportFragmentManager.findFragmentByTag("background")!!.requireView() as ViewGroup
        (panel.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        // The slot is filled after the background is chosen, so the check shows that filling it
        // keeps the background.
        fillSlot(activity)
        val canvas = layout(activity)!!
        assertEquals(Color.BLACK, Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888).also { canvas.draw(Canvas(it)) }.getPixel(10, 10))
    }

    /** The doodle tool's pen draws a black line across the canvas; the Eraser, drawn along it, clears it again. */
    @Test
    fun theDoodleEraserClearsTheStrokeItIsDrawnOver() {
        val activity = openEditor()
        val binding = CollageTemplateEditorActivity.getBindingOf(activity)
        val editor = binding.editor
        // Renders the whole editor and samples its centre pixel, which the stroke below passes
        // over.
        val shown = { Bitmap.createBitmap(editor.width, editor.height, Bitmap.Config.ARGB_8888).also { editor.draw(Canvas(it)) }.getPixel(editor.width / 2, editor.height / 2) }
        // Scrolls so tool 5, the doodle, is laid out before its holder is looked up.
        binding.toolsRecyclerView.scrollToPosition(5)
        ShadowLooper.idleMainLooper()
        binding.toolsRecyclerView.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        val before = shown()
        // One stroke runs along the centre row from 30 % to 70 % of the width, crossing the
        // sampled pixel.
        val stroke = {
            val time = SystemClock.uptimeMillis()
            val y = editor.height / 2f
            editor.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, editor.width * 0.3f, y, 0))
            editor.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, editor.width * 0.5f, y, 0))
            editor.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, editor.width * 0.7f, y, 0))
            ShadowLooper.idleMainLooper()
        }
        stroke()
        assertEquals(Color.BLACK, shown())
        // The fourth child of the doodle panel's first group is the Eraser; the same stroke drawn
        // with it must bring back the pixel recorded before any drawing.
        val panel = activity.supportFragmentManager.findFragmentByTag("doodle")!!.requireView() as ViewGroup
        (panel.getChildAt(0) as ViewGroup).getChildAt(3).performClick()
        ShadowLooper.idleMainLooper()
        stroke()
        // The message shows the expected colour in hex when the check fails.
        assertEquals(Integer.toHexString(before), before, shown())
    }

    /** My templates (its home tile) and the template home (run by name) show the synced templates' grid. */
    @Test
    fun myTemplatesAndTemplateHomeShowTheTemplates() {
        val mine = open<Activity>(tapHomeTile(R.string.home_my_templates))
        val home = Robolectric.buildActivity(CollageTemplateHomeActivity::class.java).setup().visible().get()
        for (screen in listOf(mine, home)) {
            val grid = screen.findViewById<FrameLayout>(appres.R.id.fragment_container).getChildAt(0) as RecyclerView
            idleUntil { grid.childCount == 3 }
            assertEquals(3, grid.adapter!!.itemCount)
        }
    }
}
