package com.fenvaro.lib.photos.editor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.fragment.app.Fragment
import app.editor.EditorStart
import android.view.MotionEvent
import com.fenvaro.lib.photos.editor.view.BlendFragment
import com.fenvaro.lib.photos.editor.view.BlurToolFragment
import com.fenvaro.lib.photos.editor.view.CategoryFxFragment
import com.fenvaro.lib.photos.editor.view.SkinSmoothFragment
import com.fenvaro.lib.photos.editor.view.VignetteFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import start.StartRunner

/**
 * The editor's panels that nothing in the tree opens (CategoryFxFragment, whose host
 * LayoutsFragment nothing creates; skin smooth, vignette, blend, blur), run by name: each is added to the
 * editor on the picked photo as the editor adds its tool fragments, used, applied and saved.
 */
@RunWith(StartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorEffectsTest {
    private fun <T : Fragment> show(editor: PhotoEditorActivity, tool: T): T {
        editor.currentFragment = tool
        editor.showFragment(tool)
        ShadowLooper.idleMainLooper()
        return tool
    }

    /** The blend's picker answered with a green picture; the opacity set. */
    private fun pickGreen(editor: PhotoEditorActivity, blend: BlendFragment, opacity: Int) {
        val picture = java.io.File(editor.cacheDir, "picked.png")
        picture.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        blend.pickImageButton.performClick()
        val pick = shadowOf(editor).nextStartedActivityForResult
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("key-select-paths", arrayListOf(picture.path)))
        ShadowLooper.idleMainLooper()
        blend.onProgressChanged(blend.opacitySeekBar, opacity, true)
    }

    @Test
    fun theSecondFilterPanelReachesTheSavedPhoto() {
        val (editor, _) = EditorStart.openEditor()
        val filter = show(editor, CategoryFxFragment())
        // The fourth category, its first filter (the grey table), then the panel's tick.
        filter.groupRecycler!!.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        filter.itemRecycler!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        filter.cancelButton!!.performClick()
        ShadowLooper.idleMainLooper()
        val saved = EditorStart.save(editor)
        val grey = saved.getPixel(saved.width - 5, saved.height / 2)
        assertTrue(Integer.toHexString(grey), Color.green(grey) > 40 && Math.abs(Color.red(grey) - Color.green(grey)) < 30)
    }

    /** The special category's colour sketch, then a plain filter: the filter's entry carries no sketch flag. */
    @Test
    fun aFilterPickedAfterASketchIsNoSketch() {
        val (editor, _) = EditorStart.openEditor()
        val filter = show(editor, CategoryFxFragment())
        for (group in listOf(11, 3)) {
            filter.groupRecycler!!.scrollToPosition(group)
            ShadowLooper.idleMainLooper()
            filter.groupRecycler!!.findViewHolderForAdapterPosition(group)!!.itemView.performClick()
            ShadowLooper.idleMainLooper()
            filter.itemRecycler!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        }
        val lut = filter.appliedFilters.filter { it.filterId == app.filter.FilterType.LUT }
        assertTrue(lut.isNotEmpty() && lut.none { it.useSketch })
    }

    @Test
    fun skinSmoothAndVignetteChangeTheSavedPhoto() {
        val (editor, _) = EditorStart.openEditor()
        // Skin smooth smooths the whole photo as it opens; its tick keeps it.
        val skin = show(editor, SkinSmoothFragment())
        skin.confirmButton.performClick()
        ShadowLooper.idleMainLooper()
        // The vignette's size and strength dragged, then its save.
        val vignette = show(editor, VignetteFragment())
        vignette.onProgressChanged(vignette.mSizeSeekBar, 40, true)
        vignette.onProgressChanged(vignette.mStrengthSeekBar, 25, true)
        vignette.mSaveButton.performClick()
        ShadowLooper.idleMainLooper()
        val saved = EditorStart.save(editor)
        // The blue third's edge is smoothed into the red; the corners are darkened, the middle not.
        val row = saved.height / 2
        val (blue, red) = saved.getPixel(117, row) to saved.getPixel(123, row)
        assertTrue("${Integer.toHexString(blue)} ${Integer.toHexString(red)}", Color.red(blue) > 30 && Color.blue(red) > 30)
        val (middle, corner) = saved.getPixel(saved.width * 3 / 4, row) to saved.getPixel(saved.width - 2, 1)
        assertTrue("${Integer.toHexString(middle)} ${Integer.toHexString(corner)}", Color.red(middle) > 200 && Color.red(corner) < 120)
    }

    /** A saved vignette reopened: its sliders stand where they were left, and a drag of one keeps the other's value. */
    @Test
    fun aSavedVignetteReopensWithItsSlidersWhereTheyWereLeft() {
        val (editor, _) = EditorStart.openEditor()
        val first = show(editor, VignetteFragment())
        first.onProgressChanged(first.mSizeSeekBar, 25, true)
        first.onProgressChanged(first.mStrengthSeekBar, 25, true)
        first.mSaveButton.performClick()
        ShadowLooper.idleMainLooper()
        val again = show(editor, VignetteFragment())
        assertEquals(listOf(25, 25, "100"), listOf(again.mSizeSeekBar.progress, again.mStrengthSeekBar.progress, again.mStrengthText.text.toString()))
        again.onProgressChanged(again.mSizeSeekBar, 30, true)
        assertEquals(1f, again.mVignetteParams.radius, 0.001f)
    }

    @Test
    fun theBlendLaysThePickedPictureOverTheSavedPhoto() {
        val (editor, _) = EditorStart.openEditor()
        val blend = show(editor, BlendFragment())
        // Its picker's pick, a green picture, handed back; the opacity at half; its save.
        pickGreen(editor, blend, 50)
        blend.applyButton.performClick()
        ShadowLooper.idleMainLooper()
        val saved = EditorStart.save(editor)
        // The red two thirds are half green now.
        val mixed = saved.getPixel(saved.width * 3 / 4, saved.height / 2)
        assertTrue(Integer.toHexString(mixed), Color.green(mixed) in 90..170 && Color.red(mixed) in 90..170)
    }

    @Test
    fun theBlurToolsLensAndHandBlurChangeTheSavedPhoto() {
        fun lens(strength: Int, size: Int = 0): PhotoEditorActivity {
            val (editor, _) = EditorStart.openEditor()
            // The photo's layer laid over the editor for the tool's brush, as the editor does for the mosaic.
            val view = editor.editorView
            view.addLayer(editor.imageLayer)
            editor.imageLayer.applyTransform(view.width.toFloat(), view.height.toFloat(), editor.imageLayer.layerMatrix, false)
            // The lens blur opens with its sharp circle in the middle: its size and strength on their sliders, then its tick.
            val lens = show(editor, BlurToolFragment())
            if (size > 0) lens.sizeSeekBar.progress = size
            lens.strengthSeekBar.progress = strength
            lens.applyButton.performClick()
            ShadowLooper.idleMainLooper()
            return editor
        }
        // A weak lens blur leaves the edge outside its circle sharp in the save.
        val weak = EditorStart.save(lens(10)).getPixel(117, 5)
        // A full-size circle keeps the edge sharp well above the middle, where the default circle ends.
        val wide = EditorStart.save(lens(100, 100)).let { it.getPixel(117, it.height / 5) }
        val editor = lens(100)
        val view = editor.editorView
        // The hand blur: the brush's widest point, a stroke down the blue third's edge, through the middle, then its tick.
        val hand = show(editor, BlurToolFragment())
        hand.originalTab.performClick()
        hand.onPhaseChanged(8)
        val x = view.width / 3f
        for ((action, y) in listOf(0 to 0.3f, 2 to 0.4f, 2 to 0.5f, 2 to 0.6f, 2 to 0.7f, 1 to 0.7f)) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, view.height * y, 0))
        }
        hand.applyButton.performClick()
        ShadowLooper.idleMainLooper()
        val saved = EditorStart.save(editor)
        // The edge is blurred at the top (the lens, outside its circle) and in the middle (the stroke, inside it).
        val (top, middle) = saved.getPixel(117, 5) to saved.getPixel(117, saved.height / 2)
        assertTrue("${Integer.toHexString(weak)} ${Integer.toHexString(wide)} ${Integer.toHexString(top)} ${Integer.toHexString(middle)}", Color.red(weak) < 30 && Color.red(wide) < 30 && Color.red(top) > 30 && Color.red(middle) > 30)
    }

    /** A hand-blur stroke undone and replaced by a new one: undo and redo bring back the new stroke, which the save blurs. */
    @Test
    fun theHandBlursRedoAfterANewStrokeBringsBackTheNewStroke() {
        val (editor, _) = EditorStart.openEditor()
        val view = editor.editorView
        view.addLayer(editor.imageLayer)
        editor.imageLayer.applyTransform(view.width.toFloat(), view.height.toFloat(), editor.imageLayer.layerMatrix, false)
        val hand = show(editor, BlurToolFragment())
        hand.originalTab.performClick()
        hand.onPhaseChanged(8)
        val x = view.width / 3f
        fun stroke(vararg ys: Float) = ys.forEachIndexed { i, y ->
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, if (i == 0) 0 else 2, x, view.height * y, 0))
            if (i == ys.size - 1) view.dispatchTouchEvent(MotionEvent.obtain(0, 0, 1, x, view.height * y, 0))
        }
        // A stroke at the top, undone; a stroke through the middle, undone and redone.
        stroke(0.02f, 0.08f, 0.14f)
        hand.undoButton.performClick()
        stroke(0.35f, 0.45f, 0.55f, 0.65f)
        hand.undoButton.performClick()
        hand.redoButton.performClick()
        hand.applyButton.performClick()
        ShadowLooper.idleMainLooper()
        val saved = EditorStart.save(editor)
        val middle = saved.getPixel(117, saved.height / 2)
        assertTrue(Integer.toHexString(middle), Color.red(middle) > 30)
    }

    private fun touch(action: Int, vararg points: Pair<Float, Float>): MotionEvent {
        val properties = Array(points.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(points.size) { MotionEvent.PointerCoords().apply { x = points[it].first; y = points[it].second } }
        return MotionEvent.obtain(0L, 0L, action, points.size, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    /** The blend's picture previewed in the editor, moved and pinched there, a mask painted over part of it, then saved. */
    @Test
    fun thePickedPictureIsPreviewedMovedScaledAndMaskedOnTheSavedPhoto() {
        val (editor, _) = EditorStart.openEditor()
        val blend = show(editor, BlendFragment())
        // Its picker's pick, a green picture, handed back; full opacity.
        pickGreen(editor, blend, 100)
        val view = editor.editorView
        val (w, h) = view.width.toFloat() to view.height.toFloat()
        fun preview(x: Float, y: Float) = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }.getPixel(x.toInt(), y.toInt())
        // The picture fits the view's width, in its middle.
        assertTrue(Integer.toHexString(preview(w * 0.2f, h / 2)), Color.green(preview(w * 0.2f, h / 2)) > 200)
        // Dragged a quarter of the view to the right, then pinched to half its size about its middle.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 0.5f, MotionEvent.ACTION_MOVE to 0.6f, MotionEvent.ACTION_MOVE to 0.75f, MotionEvent.ACTION_UP to 0.75f)) {
            view.dispatchTouchEvent(touch(action, w * x to h / 2))
        }
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, w * 0.55f to h / 2))
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), w * 0.55f to h / 2, w * 0.95f to h / 2))
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, w * 0.65f to h / 2, w * 0.85f to h / 2))
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), w * 0.65f to h / 2, w * 0.85f to h / 2))
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, w * 0.65f to h / 2))
        // The blend tab, its blend brush, and a stroke across the picture's middle that masks it.
        blend.blendTab.performClick()
        blend.blendRadio.isChecked = true
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 0.55f, MotionEvent.ACTION_MOVE to 0.75f, MotionEvent.ACTION_UP to 0.95f)) {
            view.dispatchTouchEvent(touch(action, w * x to h / 2))
        }
        // The preview shows it so: the photo's side bare, the picture above the stroke, none on it.
        val shown = listOf(preview(w * 0.4f, h / 2), preview(w * 0.8f, h * 0.45f), preview(w * 0.8f, h / 2))
        assertTrue(shown.joinToString { Integer.toHexString(it) }, Color.green(shown[0]) < 100 && Color.green(shown[1]) > 200 && Color.green(shown[2]) < 100)
        blend.applyButton.performClick()
        ShadowLooper.idleMainLooper()
        val saved = EditorStart.save(editor)
        val (left, above, stroke) = listOf(saved.width * 0.4f to 0.5f, saved.width * 0.8f to 0.45f, saved.width * 0.8f to 0.5f).map { saved.getPixel(it.first.toInt(), (saved.height * it.second).toInt()) }
        assertTrue("${Integer.toHexString(left)} ${Integer.toHexString(above)} ${Integer.toHexString(stroke)}",
            Color.red(left) > 200 && Color.green(above) > 200 && Color.red(above) < 60 && Color.red(stroke) > 200 && Color.green(stroke) < 60)
    }
}
