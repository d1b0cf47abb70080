package com.fenvaro.lib.photos.editor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import com.fenvaro.collage.StandIn
import org.junit.ClassRule
import android.view.LayoutInflater
import app.editor.EditMode
import app.editor.EditorStart
import app.editor.element.CollageElement
import app.editor.element.EffectElement
import app.editor.element.PosterElement
import app.editor.element.SplicingImageElement
import app.editor2.ExportLauncher
import com.fenvaro.lib.photos.editor.view.BorderEditFragment
import com.fenvaro.lib.photos.editor.view.LayoutsFragment
import com.fenvaro.lib.photos.editor.view.ModeSelectDialog
import com.fenvaro.lib.photos.editor.view.MultipleCollageFragment
import com.fenvaro.lib.photos.editor.view.ThumbnailListFragment
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import splicing.TextModel
import start.StartRunner

/**
 * The editor on several photos, as ExportLauncher opens it (the mode choice's and the picker's way):
 * each mode's layout, which the editor loads and applies itself (collage, poster, splicing, free), the layouts tool's collage menu (LayoutsFragment, which nothing constructs) and
 * the border (tool 16), the free mode's thumbnail list, and the mode choice (ModeSelectDialog,
 * which nothing constructs). The collage's photos and border, the poster's shape and the free collage's photos are checked on the saved photo.
 */
@RunWith(StartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorCollageTest {
    companion object {
        /** Before the application starts, so its shop catalogue (the poster templates) reaches the stand-in. */
        @ClassRule @JvmField
        val server = StandIn("content-server", "app.content.url", "/")
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** The editor that ExportLauncher starts on two (or count) picked photos, with the edit type given: it lays them out itself. */
    private fun openCollage(editType: String? = null, count: Int = 2): PhotoEditorActivity {
        val launcher = ExportLauncher(app)
        launcher.images = List(count) { EditorStart.photo().first }
        launcher.editType = editType
        launcher.build().start()
        val editor = Robolectric.buildActivity(PhotoEditorActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        EditorStart.idleUntil(200) { false }
        return editor
    }

    /** A finger's tap (down, up) at x, y on the view; the editor view hands it to the layer whose words lie there. */
    private fun tap(view: View, x: Float, y: Float) {
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    }

    @Test
    fun twoPhotosOpenTheCollageWhoseLayoutMenuAndBorderReachItsLayer() {
        val editor = openCollage()
        assertEquals(EditMode.Collage, editor.editMode)
        // The collage's first layout for two photos (a row).
        val collage = editor.collageLayer!!
        assertTrue(editor.layerContainer.layers.contains(collage))
        assertEquals(2, collage.elements.count { it is CollageElement })
        // The layouts tool (run by name) shows the collage menu in the collage mode.
        val layouts = LayoutsFragment()
        layouts.arguments = android.os.Bundle().apply { putInt("imageSize", 2) }
        editor.showFragment(layouts)
        ShadowLooper.idleMainLooper()
        val menu = layouts.childFragmentManager.findFragmentByTag("MultipleCollageFragment") as MultipleCollageFragment
        // Its border, ratio and border-editing cells, then a layout for each grid of two (a row, a column).
        val cells = menu.collageAdapter!!.items as SparseArrayCompat<*>
        assertEquals(5, cells.size())
        val list = menu.requireView().findViewById<RecyclerView>(2131362786)
        // The border cell steps to the next border preset: its outer width and inner spacing reach the layer.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(menu.borderSizes[1], collage.outerValue)
        assertEquals(menu.layoutBorderInnerSize[1], collage.innerValue)
        // The column's cell: the collage takes that layout.
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertSame(cells.valueAt(4), collage.layout)
        editor.removeFragment(layouts)
        // The border tool (16): the outer width dragged reaches the collage's layer.
        EditorStart.openTool(editor, "Frame")
        val border = editor.currentFragment as BorderEditFragment
        border.borderOuterSeekBar.progress = 30
        border.onProgressChanged(border.borderOuterSeekBar, 30, true)
        assertEquals(30, collage.outerValue)
        border.ibOk.performClick()
        ShadowLooper.idleMainLooper()
        // The saved collage: the column's two photos, the outer border around them and the inner
        // spacing between them left clear (black in the JPEG).
        val saved = EditorStart.save(editor)
        val x = saved.width / 2
        for (clear in listOf(saved.getPixel(3, saved.height / 2), saved.getPixel(x, saved.height / 2))) {
            assertTrue(Integer.toHexString(clear), Color.red(clear) < 40 && Color.blue(clear) < 40)
        }
        for (y in listOf(saved.height / 4, saved.height * 3 / 4)) {
            val photo = saved.getPixel(x, y)
            assertTrue(Integer.toHexString(photo), Color.red(photo) > 200 && Color.blue(photo) < 60)
        }
    }

    @Test
    fun thePosterModePutsThePhotosInItsLayoutsSlots() {
        val editor = openCollage("poster")
        assertEquals(EditMode.Poster, editor.editMode)
        // The poster's first layout for two photos (assets' editor_poster/layouts2).
        EditorStart.idleUntil { editor.posterLayer != null }
        val poster = editor.posterLayer!!
        assertTrue(editor.layerContainer.layers.containsAll(listOf(poster, editor.posterBackgroundLayer)))
        assertEquals(editor.imageUris, poster.elements.map { (it as PosterElement).uri })
        assertEquals(listOf(300f, 900f), poster.elements.map { (it as PosterElement).shape.y })
        // The saved poster takes its layout's shape (900 by 1200), as the editor's view does.
        val saved = EditorStart.save(editor)
        assertEquals(0.75f, saved.width / saved.height.toFloat(), 0.01f)
        // The poster's picture (a frame) over them and the photos in its two slots.
        val photo = saved.getPixel(saved.width / 2, saved.height / 4)
        assertTrue(Integer.toHexString(photo), Color.red(photo) > 200 && Color.blue(photo) < 60)
        assertTrue(Color.blue(saved.getPixel(0, 0)) > 120)
        // Three photos: the poster's layout for three (editor_poster/layouts3) stacks them inside the frame, each fitted in its row (its blue third on the left).
        val three = openCollage("poster", 3)
        EditorStart.idleUntil { three.posterLayer != null }
        assertEquals(three.imageUris, three.posterLayer!!.elements.map { (it as PosterElement).uri })
        assertEquals(listOf(240f, 600f, 960f), three.posterLayer!!.elements.map { (it as PosterElement).shape.y })
        val stacked = EditorStart.save(three)
        assertEquals(0.75f, stacked.width / stacked.height.toFloat(), 0.01f)
        for (y in listOf(stacked.height / 5, stacked.height / 2, stacked.height * 4 / 5)) {
            val (red, left) = stacked.getPixel(stacked.width / 2, y) to stacked.getPixel(stacked.width * 2 / 5, y)
            assertTrue(Integer.toHexString(red), Color.red(red) > 200 && Color.blue(red) < 60)
            assertTrue(Integer.toHexString(left), Color.blue(left) > 200 && Color.red(left) < 60)
        }
    }

    @Test
    fun thePostersWordsAreTappedTypedAndSavedAndATapBesideThemSelectsNothing() {
        // The two-photo poster's layout holds one editable text, white on its frame's bottom band (the frame covers the photos there).
        val editor = openCollage("poster")
        EditorStart.idleUntil { editor.posterLayer != null }
        val view = editor.editorView
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        val first = EditorStart.save(editor)
        editor.saveResultFragment!!.saveButtonContainer.performClick()
        ShadowLooper.idleMainLooper()
        // A tap on the band beside the words selects nothing; a tap on them shows the input bar with them.
        tap(view, view.width / 8f, view.height * 0.97f)
        assertFalse(editor.textInputBar.isShown)
        tap(view, view.width / 2f, view.height * 0.97f)
        assertTrue(editor.textInputBar.isShown)
        assertEquals("Your words", editor.textInput.text.toString())
        // Words typed there and Done: the poster's text takes them, and the save shows them (wider than the first words).
        editor.textInput.setText("Happy Summer")
        editor.textInput.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertFalse(editor.textInputBar.isShown)
        val saved = EditorStart.save(editor)
        val right = { b: Bitmap -> (0 until b.width).lastOrNull { x -> (b.height * 19 / 20 until b.height).any { y -> b.getPixel(x, y).let { Color.red(it) > 200 && Color.green(it) > 200 && Color.blue(it) > 200 } } } ?: -1 }
        assertTrue("${right(first)}", right(first) > first.width / 2)
        assertTrue("${right(first)} ${right(saved)}", right(saved) > right(first) + 10)
    }

    @Test
    fun theFreeModesThumbnailListBindsThePickedLayout() {
        val editor = openCollage("free")
        assertEquals(EditMode.Free, editor.editMode)
        // The free layouts for two photos (assets' editor_frees/freeCollage2).
        EditorStart.idleUntil { editor.freeLayer != null }
        val free = editor.freeLayer!!
        assertTrue(editor.layerContainer.layers.containsAll(listOf(free, editor.templateLayer)))
        assertEquals(editor.imageUris, free.elements.map { (it as EffectElement).uri })
        // The thumbnail list (run by name) lists the layouts; the second one tapped is the free layer's.
        val thumbnails = ThumbnailListFragment()
        editor.showFragment(thumbnails)
        ShadowLooper.idleMainLooper()
        assertEquals(2, thumbnails.thumbnailAdapter.itemCount)
        thumbnails.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(1, editor.selectedEffectIndex)
        assertSame(editor.freeLayouts.valueAt(1), free.layer)
        // The saved free collage: its photos under the layout's picture (a frame, clear inside).
        val saved = EditorStart.save(editor)
        val photo = saved.getPixel(saved.width * 2 / 3, saved.height / 2)
        assertTrue(Integer.toHexString(photo), Color.red(photo) > 200 && Color.blue(photo) < 60)
    }

    @Test
    fun theSplicingModeStacksThePhotosAndAThreePhotoFreeModeHasItsLayout() {
        // Splicing: its layout for two photos (assets' editor_splicing/layouts2) stacks them, each across the width.
        val splicing = openCollage("splicing")
        EditorStart.idleUntil { splicing.splicingLayer != null }
        assertEquals(splicing.imageUris, splicing.splicingLayer!!.elements.map { (it as SplicingImageElement).uri })
        val stitched = EditorStart.save(splicing)
        assertEquals(0.75f, stitched.width / stitched.height.toFloat(), 0.01f)
        for (y in listOf(stitched.height / 4, stitched.height * 3 / 4)) {
            val (red, blue) = stitched.getPixel(stitched.width / 2, y) to stitched.getPixel(stitched.width * 3 / 10, y)
            assertTrue(Integer.toHexString(red), Color.red(red) > 200 && Color.blue(red) < 60)
            assertTrue(Integer.toHexString(blue), Color.blue(blue) > 200 && Color.red(blue) < 60)
        }
        // Free on three photos: its layout for three (editor_frees/freeCollage3) puts them on the save.
        val free = openCollage("free", 3)
        EditorStart.idleUntil { free.freeLayer != null }
        assertEquals(free.imageUris, free.freeLayer!!.elements.map { (it as EffectElement).uri })
        val saved = EditorStart.save(free)
        val photo = saved.getPixel(saved.width * 2 / 3, saved.height / 2)
        assertTrue(Integer.toHexString(photo), Color.red(photo) > 200 && Color.blue(photo) < 60)
    }

    @Test
    fun theSplicingLayoutsTextIsTappedTypedAndSaved() {
        // Splicing on two photos: its first layout's text ("Hello") stands beside the fitted photos, on the right.
        val editor = openCollage("splicing")
        EditorStart.idleUntil { editor.splicingCoverLayer?.layout != null }
        val view = editor.editorView
        val text = editor.splicingCoverLayer!!.layout.texts.single() as TextModel
        val scale = view.width / 900f
        val words = { saved: Bitmap -> IntArray(saved.width / 4 * saved.height / 8).also { saved.getPixels(it, 0, saved.width / 4, saved.width * 3 / 4, saved.height * 7 / 16, saved.width / 4, saved.height / 8) } }
        val first = words(EditorStart.save(editor))
        editor.closeSaveResult(null)
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        // A tap beside it selects nothing; a tap on it opens the input on its words.
        tap(view, (text.x - 150f) * scale, (text.y - text.height) * scale)
        assertFalse(editor.textInputBar.isShown)
        tap(view, text.x * scale, (text.y - text.height) * scale)
        assertEquals("Hello", editor.textInput.text.toString())
        assertTrue(editor.textInput.isFocused && editor.textInputBar.isShown)
        editor.textInput.setText("Summer")
        editor.textInput.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertFalse(editor.textInputBar.isShown)
        // The save shows the typed words in the text's colour where "Hello" stood.
        val typed = words(EditorStart.save(editor))
        assertTrue(typed.any { Color.green(it) > 150 && Color.red(it) < 100 && Color.blue(it) < 150 })
        assertFalse(first.contentEquals(typed))
    }

    @Test
    fun theModeChoiceOpensTheEditorInTheChosenMode() {
        val editor = openCollage()
        val dialog = ModeSelectDialog(editor, android.R.style.Theme_Dialog)
        dialog.activity = editor
        dialog.inflater = LayoutInflater.from(editor)
        dialog.images = editor.imageUris
        dialog.mode = editor.editMode
        dialog.background = "default"
        dialog.show()
        ShadowLooper.idleMainLooper()
        dialog.splicingLayout.performClick()
        assertTrue(editor.isFinishing)
        val next = shadowOf(app).nextStartedActivity
        assertEquals("splicing", next.getStringExtra("edit_type"))
        val splicing = Robolectric.buildActivity(PhotoEditorActivity::class.java, next).setup().get()
        assertEquals(EditMode.Splicing, splicing.editMode)
        assertEquals(2, splicing.imageUris.size)
    }
}
