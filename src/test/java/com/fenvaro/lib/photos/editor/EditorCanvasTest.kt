package com.fenvaro.lib.photos.editor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import app.editor.EditorStart
import app.editor.adapter.RadioIconViewHolder
import com.fenvaro.lib.photos.editor.view.BorderEditFragment
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment
import com.fenvaro.lib.photos.editor.view.FreeLayoutBackgroundFragment
import com.fenvaro.lib.photos.editor.view.RatioFragment
import com.fenvaro.lib.photos.editor.view.RatioViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import com.fenvaro.collage.StandIn
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import start.StartRunner
import java.io.File

/** The canvas behind the photo: its shape (the ratio list) and what fills it (the background panel). */
@RunWith(StartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorCanvasTest {
    companion object {
        /** Before the application starts, so its config downloads (the free backgrounds) reach the stand-in. */
        @ClassRule @JvmField
        val server = StandIn("content-server", "app.content.url", "/")
    }

    /** The frame tool (16), the border editor, on one of its tabs: 0 border, 1 background, 2 ratio. */
    private fun borderTab(editor: PhotoEditorActivity, tab: Int): BorderEditFragment {
        EditorStart.openTool(editor, "Frame")
        val border = editor.currentFragment as BorderEditFragment
        EditorStart.idleUntil { border.editRecycler.childCount > 2 }
        border.editRecycler.findViewHolderForAdapterPosition(tab)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        return border
    }

    /** The ratio tab's 3:2 (the third ratio), then the border editor's OK, then the save. */
    private fun saveAtThreeToTwo(editor: PhotoEditorActivity, border: BorderEditFragment): Bitmap {
        border.editRecycler.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        EditorStart.idleUntil { border.radioRecycler.childCount > 2 }
        (border.radioRecycler.findViewHolderForAdapterPosition(2) as RadioIconViewHolder).icon.performClick()
        border.ibOk.performClick()
        ShadowLooper.idleMainLooper()
        return EditorStart.save(editor)
    }

    @Test
    fun theBorderEditorsBackgroundColourAndRatioMakeTheCanvasOfTheSavedPhoto() {
        val (editor, _) = EditorStart.openEditor()
        val border = borderTab(editor, 1)
        val background = border.fragmentHolder!!
        EditorStart.idleUntil { background.isResumed }
        // The colour button (the panel's last colour, white), then the green swatch.
        background.colorSelectButton.performClick()
        EditorStart.idleUntil { background.colorList.childCount > 6 }
        background.colorList.findViewHolderForAdapterPosition(6)!!.itemView.performClick()
        val saved = saveAtThreeToTwo(editor, border)
        // The 360 by 480 photo in the middle of a 720 by 480 canvas, green on either side.
        assertEquals(720, saved.width)
        assertEquals(480, saved.height)
        val photo = saved.getPixel(360, 240)
        assertTrue(Integer.toHexString(photo), Color.red(photo) > 200 && Color.blue(photo) < 60)
        val side = saved.getPixel(20, 240)
        assertTrue(Integer.toHexString(side), Color.green(side) > 120 && Color.red(side) < 100)
    }

    @Test
    fun aPickedPictureOfTheBackgroundTabLiesBehindThePhoto() {
        val (editor, _) = EditorStart.openEditor()
        val border = borderTab(editor, 1)
        val background = border.fragmentHolder!!
        EditorStart.idleUntil { background.isResumed }
        // The gallery's pick, handed back as the panel's missing opener of the picker would have it.
        val picture = File(editor.cacheDir, "yellow.png")
        picture.outputStream().use { Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.YELLOW) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        background.onActivityResult(0, Activity.RESULT_OK, Intent().putStringArrayListExtra("key-select-paths", arrayListOf(picture.path)))
        val saved = saveAtThreeToTwo(editor, border)
        val side = saved.getPixel(saved.width - 20, 240)
        assertTrue(Integer.toHexString(side), Color.red(side) > 200 && Color.green(side) > 200 && Color.blue(side) < 60)
    }

    @Test
    fun theRatioStripRunByNameShapesTheCanvas() {
        val (editor, _) = EditorStart.openEditor()
        // Nothing opens it: shown over the editor as its opener would.
        val strip = RatioFragment()
        editor.showFragment(strip)
        EditorStart.idleUntil { (strip.ratioRecycler?.childCount ?: 0) > 2 }
        (strip.ratioRecycler.findViewHolderForAdapterPosition(2) as RatioViewHolder).thumbnail.performClick()
        editor.removeFragment(strip)
        val saved = EditorStart.save(editor)
        assertEquals(720, saved.width)
        assertEquals(480, saved.height)
    }

    @Test
    fun theFreeBackgroundPanelRunByNameListsTheDownloadedBackgroundsAndHandsItsColourToTheEditor() {
        val (editor, _) = EditorStart.openEditor()
        // Its opener, the layouts panel's free layout, is opened by nothing: shown over the editor.
        val panel = FreeLayoutBackgroundFragment()
        editor.showFragment(panel)
        EditorStart.idleUntil { panel.colorList.isNotEmpty() && panel.isResumed && panel.freeRecyclerView.childCount > 0 }
        // The content server's free background, then the green swatch, kept where the layouts panel reopens it from.
        assertEquals("free_1.png", panel.colorList[0].fileName)
        panel.freeColorRecyclerView.findViewHolderForAdapterPosition(6)!!.itemView.performClick()
        assertEquals(6, editor.freeStyleConfig.freeColorPosition)
        assertTrue(editor.freeStyleConfig.isShowColor)
        // The older panel of the same job, opened by nothing either: its green swatch colours the editor's free background.
        editor.removeFragment(panel)
        val older = FreeBackgroundFragment()
        editor.showFragment(older)
        EditorStart.idleUntil { older.isResumed && older.textureList.childCount > 6 }
        older.textureList.findViewHolderForAdapterPosition(6)!!.itemView.performClick()
        assertEquals(Color.parseColor("#43A047"), editor.backgroundColorIndex)
    }
}
