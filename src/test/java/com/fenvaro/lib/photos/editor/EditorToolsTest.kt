package com.fenvaro.lib.photos.editor

import android.graphics.Color
import app.editor.EditorStart
import app.filter.FilterType
import com.fenvaro.lib.photos.editor.view.AdjustFragment
import com.fenvaro.lib.photos.editor.view.CropFragment
import com.fenvaro.lib.photos.editor.view.MirrorToolFragment
import com.fenvaro.lib.photos.editor.view.FilterItemViewHolder
import com.fenvaro.lib.photos.editor.view.FilterPanelFragment
import com.fenvaro.lib.photos.editor.view.TextEditFragment
import app.editor.adapter.FontViewHolder
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import layer.TextLayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import com.fenvaro.collage.StandIn
import com.fenvaro.lib.photos.editor.view.MosaicFragment
import model.MosaicItem
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import start.StartRunner

/** The editor's tools, each opened from PhotoEditorActivity on the picked photo, then saved. */
@RunWith(StartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorToolsTest {
    companion object {
        /** Before the application starts, so its config downloads (the mosaic patterns) reach the stand-in. */
        @ClassRule @JvmField
        val server = StandIn("content-server", "app.content.url", "/")
    }

    @Test
    fun adjustChangesTheSavedPixels() {
        val (editor, _) = EditorStart.openEditor()
        EditorStart.openTool(editor, "Adjust")
        val adjust = editor.currentFragment as AdjustFragment
        EditorStart.idleUntil { adjust.recyclerView.childCount > 0 }
        // Brightness, dragged to the top and let go.
        val brightness = adjust.originalItems.indexOfFirst { it.filterId == FilterType.BRIGHTNESS }
        adjust.recyclerView.scrollToPosition(brightness)
        ShadowLooper.idleMainLooper()
        adjust.recyclerView.findViewHolderForAdapterPosition(brightness)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        adjust.mainSeekBar.progress = adjust.mainSeekBar.max
        adjust.onStopTrackingTouch(adjust.mainSeekBar)
        adjust.saveButton.performClick()
        ShadowLooper.idleMainLooper()
        val saved = EditorStart.save(editor)
        // The red photo, brightened, takes on green and blue.
        val red = saved.getPixel(saved.width - 5, saved.height / 2)
        assertTrue(Integer.toHexString(red), Color.green(red) > 40 && Color.blue(red) > 40)
    }

    @Test
    fun cropToARatioAndFlipChangeTheSavedPhoto() {
        val (editor, _) = EditorStart.openEditor()
        EditorStart.openTool(editor, "Crop")
        val crop = editor.currentFragment as CropFragment
        crop.ratioButton.performClick()
        ShadowLooper.idleMainLooper()
        // 1:1, the third in the ratio strip, then the mirror left to right.
        (crop.ratioRecyclerView.findViewHolderForAdapterPosition(2) as FilterItemViewHolder).imageView.performClick()
        crop.flipVerticalButton.performClick()
        crop.applyButton.performClick()
        ShadowLooper.idleMainLooper()
        val saved = EditorStart.save(editor)
        // The 360 by 480 photo, cut square; its blue left third is now on the right.
        assertEquals(360, saved.width)
        assertEquals(360, saved.height)
        val right = saved.getPixel(saved.width - 5, saved.height / 2)
        assertTrue(Integer.toHexString(right), Color.blue(right) > 200 && Color.red(right) < 60)
    }

    @Test
    fun eachNamedFilterCategoryShiftsTheSavedPhotoAsItsNameSays() {
        // A list's row that shows the word, scrolled to and tapped.
        fun tap(list: RecyclerView, word: String) = (0 until list.adapter!!.itemCount).firstNotNullOf { position ->
            list.scrollToPosition(position)
            ShadowLooper.idleMainLooper()
            list.findViewHolderForAdapterPosition(position)!!.itemView.takeIf { row ->
                ArrayList<View>().also { row.findViewsWithText(it, word, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
            }
        }.performClick()
        // On a fresh editor each: the category's first filter, by its name, then the panel's Apply.
        for ((category, item) in listOf("Warm" to "F8101", "Cool" to "F9101", "Black and white" to "F11101")) {
            val (editor, _) = EditorStart.openEditor()
            EditorStart.openTool(editor, "Filter")
            val filter = editor.currentFragment as FilterPanelFragment
            tap(filter.categoryRecycler, category)
            tap(filter.styleRecycler, item)
            ArrayList<View>().also { filter.requireView().findViewsWithText(it, "Apply", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.single().performClick()
            ShadowLooper.idleMainLooper()
            val saved = EditorStart.save(editor)
            val red = saved.getPixel(saved.width - 5, saved.height / 2)
            val blue = saved.getPixel(5, saved.height / 2)
            val shown = category + " " + Integer.toHexString(red) + " " + Integer.toHexString(blue)
            when (category) {
                // Warmer: the blue third gains a little red and loses a little blue; cooler: the red the reverse.
                "Warm" -> assertTrue(shown, Color.red(blue) in 12..60 && Color.blue(blue) in 200..240)
                "Cool" -> assertTrue(shown, Color.red(red) in 200..240 && Color.blue(red) in 12..60)
                // Each greyed to its own grey: the red lighter.
                else -> for (it in listOf(red, blue)) assertTrue(shown, Math.abs(Color.red(it) - Color.green(it)) < 12 && Math.abs(Color.blue(it) - Color.green(it)) < 12 && Color.green(red) > Color.green(blue) + 25)
            }
        }
    }

    @Test
    fun textTakesAFontAColourAndAnOutlineOnTheSavedPhoto() {
        val (editor, _) = EditorStart.openEditor()
        EditorStart.openTool(editor, "Text")
        val tool = editor.currentFragment as TextEditFragment
        val text = (editor.editorView.currentLayer as TextLayer).getSelectedText()!!
        // Its words typed in the editor's input from its keyboard button.
        tool.requireView().findViewById<View>(2131362914).performClick()
        editor.textInput.setText("WWW")
        editor.textInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        // The font tab's second font, then the colour tab: green for the text, blue for its outline, 6 wide.
        tool.fontTabRadio.performClick()
        EditorStart.idleUntil { tool.fontRecycler.childCount > 1 }
        (tool.fontRecycler.findViewHolderForAdapterPosition(1) as FontViewHolder).fontLabel.performClick()
        // Its extra width a letter: a third of its widest letter, measured in it (this wide font's 2.5 times).
        val paint = android.graphics.Paint(text.textPaint).apply { typeface = Typeface.createFromAsset(editor.assets, "editor_font/RubikMonoOne-Regular.ttf") }
        val third = text.text.indices.maxOf { i -> android.graphics.Rect().also { paint.getTextBounds(text.text.toString(), i, i + 1, it) }.width() / 3 }
        assertEquals(text.text.length * (third * 2.5f).toInt(), text.widthOffset)
        tool.colorTabRadio.performClick()
        ShadowLooper.idleMainLooper()
        tool.styleRecycler.findViewHolderForAdapterPosition(6)!!.itemView.performClick()
        tool.tabLayout.getTabAt(1)!!.select()
        tool.styleRecycler.findViewHolderForAdapterPosition(7)!!.itemView.performClick()
        tool.onProgressChanged(tool.valueSeekBar, 6, true)
        ShadowLooper.idleMainLooper()
        assertTrue(text.textPaint.typeface != Typeface.DEFAULT)
        // The editor is drawn (the photo's place in it), then saved.
        editor.editorView.draw(Canvas(Bitmap.createBitmap(editor.editorView.width, editor.editorView.height, Bitmap.Config.ARGB_8888)))
        val saved = EditorStart.save(editor)
        val pixels = IntArray(saved.width * saved.height).also { saved.getPixels(it, 0, saved.width, 0, 0, saved.width, saved.height) }
        val green = pixels.count { Color.green(it) > 130 && Color.red(it) < 110 && Color.blue(it) < 110 }
        val blue = pixels.count { Color.blue(it) > 180 && Color.green(it) > 100 && Color.red(it) < 90 }
        assertTrue("$green $blue", green > 20 && blue > 20)
    }

    @Test
    fun theTextSizeBarLaysTheTextOutAtItsNewSize() {
        val (editor, _) = EditorStart.openEditor()
        EditorStart.openTool(editor, "Text")
        val tool = editor.currentFragment as TextEditFragment
        val text = (editor.editorView.currentLayer as TextLayer).getSelectedText()!!
        val height = text.layout.height
        // The spacing tab's size bar moved up by 30: the text's box grows with it at once.
        tool.spacingTabRadio.performClick()
        tool.onProgressChanged(tool.textSizeSeekBar, tool.textSizeBase + 30, true)
        ShadowLooper.idleMainLooper()
        assertTrue("$height ${text.layout.height}", text.layout.height > height)
    }

    @Test
    fun aMosaicStrokeWithTheDownloadedPatternReachesTheSavedPhoto() {
        val (editor, _) = EditorStart.openEditor()
        EditorStart.openTool(editor, "Mosaic")
        val tool = editor.currentFragment as MosaicFragment
        // The three built-in patterns, then the one the content server's mosaic config lists.
        EditorStart.idleUntil { tool.mosaicAdapter!!.itemCount > 3 }
        val pattern = tool.mosaicAdapter!!.items!![3] as MosaicItem
        assertEquals("tiles_brush.png", pattern.fileName)
        tool.mosaicRecycler.scrollToPosition(3)
        ShadowLooper.idleMainLooper()
        // Not on the phone yet (status 1): the tap downloads its picture.
        tool.mosaicRecycler.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        EditorStart.idleUntil { pattern.status == 2 }
        assertTrue(java.io.File(pattern.localPath).length() > 0)
        // Its row saved, the list's refresh hands its picture to the brush.
        EditorStart.idleUntil { tool.mosaicSelection.path == pattern.localPath }
        // A stroke across the middle of the photo, from its blue third into the red, then the tick.
        val view = editor.editorView
        val scale = view.width / 360f
        fun touch(action: Int, x: Int) = view.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, x * scale, view.height / 2f, 0))
        touch(MotionEvent.ACTION_DOWN, 60)
        for (x in 70..200 step 10) touch(MotionEvent.ACTION_MOVE, x)
        touch(MotionEvent.ACTION_UP, 200)
        tool.ibMosaicOk.performClick()
        ShadowLooper.idleMainLooper()
        val saved = EditorStart.save(editor)
        // The stroke shows the pattern's green tiles, not the photo pixelated; the rest is the photo.
        val stroked = saved.getPixel(125, 240)
        val above = saved.getPixel(125, 60)
        assertTrue(Integer.toHexString(stroked), Color.green(stroked) > Color.red(stroked) + 50 && Color.green(stroked) > Color.blue(stroked) + 50)
        assertTrue(Integer.toHexString(above), Color.red(above) > 200 && Color.blue(above) < 60)
    }

    @Test
    fun theMosaicsTickOnADrawnStrokeClosesItsPanel() {
        val (editor, _) = EditorStart.openEditor()
        EditorStart.openTool(editor, "Mosaic")
        val tool = editor.currentFragment as MosaicFragment
        val view = editor.editorView
        fun touch(action: Int, x: Float) = view.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, x, view.height / 2f, 0))
        touch(MotionEvent.ACTION_DOWN, view.width * 0.2f)
        touch(MotionEvent.ACTION_MOVE, view.width * 0.5f)
        touch(MotionEvent.ACTION_UP, view.width * 0.5f)
        tool.ibMosaicOk.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(tool.isAdded)
    }

    @Test
    fun theMirrorToolFlipsTheSavedPhoto() {
        val (editor, _) = EditorStart.openEditor()
        EditorStart.openTool(editor, "Mirror")
        val mirror = editor.currentFragment as MirrorToolFragment
        // Its third tool, the flip left to right.
        mirror.toolRecycler.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<android.view.View>(R.id.ll_more).performClick()
        val saved = EditorStart.save(editor)
        // The blue left third of the photo is now on the right.
        val right = saved.getPixel(saved.width - 5, saved.height / 2)
        assertTrue(Integer.toHexString(right), Color.blue(right) > 200 && Color.red(right) < 60)
    }

    @Test
    fun theRotateToolsFlipHMirrorsTheSavedPhoto() {
        val (editor, _) = EditorStart.openEditor()
        EditorStart.openTool(editor, "Rotate")
        val rows = editor.currentFragment!!.requireView().findViewById<RecyclerView>(R.id.tool_recycler)
        val flip = rows.findViewHolderForAdapterPosition(2) as app.editor.adapter.ActionViewHolder
        assertEquals("Flip H", flip.label.text)
        flip.itemView.findViewById<View>(R.id.ll_more).performClick()
        val saved = EditorStart.save(editor)
        // The blue left third is now on the right, the red on the left.
        val left = saved.getPixel(5, saved.height / 2)
        val right = saved.getPixel(saved.width - 5, saved.height / 2)
        assertTrue(Integer.toHexString(left), Color.red(left) > 200 && Color.blue(left) < 60)
        assertTrue(Integer.toHexString(right), Color.blue(right) > 200 && Color.red(right) < 60)
    }

    @Test
    fun afterOnlyAMirrorFlipOrARotateBackAsksBeforeLeaving() {
        for ((tool, word) in listOf("Mirror" to "Flip H", "Rotate" to "Rotate right")) {
            val (editor, _) = EditorStart.openEditor()
            EditorStart.openTool(editor, tool)
            val rows = editor.currentFragment!!.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.tool_recycler)
            val row = (0 until rows.adapter!!.itemCount).firstNotNullOf { position ->
                rows.scrollToPosition(position)
                ShadowLooper.idleMainLooper()
                (rows.findViewHolderForAdapterPosition(position) as app.editor.adapter.ActionViewHolder).takeIf { it.label.text == word }
            }
            row.itemView.findViewById<android.view.View>(R.id.ll_more).performClick()
            // Back closes the tool, then asks.
            repeat(2) { editor.findViewById<android.view.View>(R.id.editor_back).performClick() }
            val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as com.fenvaro.lib.photos.editor.view.ExitDialog
            assertTrue(tool, dialog.isShowing && !editor.isFinishing)
            dialog.dismiss()
        }
    }
}
