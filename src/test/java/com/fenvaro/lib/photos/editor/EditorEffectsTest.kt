package com.fenvaro.lib.photos.editor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import androidx.fragment.app.Fragment
import app.editor.EditorStart
import android.view.MotionEvent
import com.fenvaro.lib.photos.editor.view.BlendFragment
import com.fenvaro.lib.photos.editor.view.BlurToolFragment
import com.fenvaro.lib.photos.editor.view.FilterPanelFragment2
import com.fenvaro.lib.photos.editor.view.SkinSmoothFragment
import com.fenvaro.lib.photos.editor.view.VignetteFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import start.StartRunner

/**
 * The editor's panels that nothing in the tree opens (FilterPanelFragment2, whose host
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

    @Test
    fun theSecondFilterPanelReachesTheSavedPhoto() {
        val (editor, _) = EditorStart.openEditor()
        val filter = show(editor, FilterPanelFragment2())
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

    @Test
    fun theBlendLaysThePickedPictureOverTheSavedPhoto() {
        val (editor, _) = EditorStart.openEditor()
        val blend = show(editor, BlendFragment())
        // Its picker's pick, a green picture, handed back; the opacity at half; its save.
        val picture = java.io.File(editor.cacheDir, "picked.png")
        picture.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        blend.pickImageButton.performClick()
        val pick = shadowOf(editor).nextStartedActivityForResult
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("key-select-paths", arrayListOf(picture.path)))
        ShadowLooper.idleMainLooper()
        blend.onProgressChanged(blend.opacitySeekBar, 50, true)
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
}
