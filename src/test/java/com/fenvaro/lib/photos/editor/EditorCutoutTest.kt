package com.fenvaro.lib.photos.editor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import app.download.CutoutBackground
import app.editor.EditorStart
import com.fenvaro.collage.StandIn
import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment
import com.fenvaro.lib.photos.editor.view.CutoutFragment
import editor.FinalEditorShow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import storage.StickerFile
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import start.StartRunner

/** The editor's cutout tools on the picked photo: what they cut reaches the saved photo. */
@RunWith(StartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorCutoutTest {
    companion object {
        /** Before the application starts, so its config downloads (the cutout backgrounds) reach the stand-in. */
        @ClassRule @JvmField
        val server = StandIn("content-server", "app.content.url", "/")
    }

    @Test
    fun theStickerGridsCutoutCutsAPickedPhotoIntoAStickerOnTheSavedPhoto() {
        // The editor from a sticker group: its sticker panel's first page is the custom grid, whose add tile picks a photo
        // from the gallery, which the cutout tool opens on.
        val (editor, grid, path) = EditorStart.stickerPanel()
        EditorStart.tap(grid, 0)
        shadowOf(editor).receiveResult(shadowOf(editor).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("key-select-paths", arrayListOf(path)))
        var cutout: CutoutFragment? = null
        EditorStart.idleUntil { cutout = grid.childFragmentManager.findFragmentByTag("CutoutDialogFragment") as CutoutFragment?; cutout?.cutoutView?.isReady == true && cutout!!.cutoutView.width > 0 }
        val view = cutout!!.cutoutView
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        // A lasso about the photo's blue and red middle: x 60..180, y 160..320 of 360 by 480.
        val corners = listOf(60f to 160f, 180f to 160f, 180f to 320f, 60f to 320f, 60f to 160f).map { (x, y) ->
            floatArrayOf(x, y).also { view.displayMatrix().mapPoints(it) }.let { it[0] to it[1] - view.offset } }
        corners.forEachIndexed { i, (x, y) ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; corners.size - 1 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10L, action, x, y, 0))
        }
        EditorStart.idleUntil { view.lassoBitmap != null && !view.isProcessing }
        // OK: the cut piece is saved to the grid's custom stickers, and the grid shows it after its add tile.
        cutout!!.cutoutOk.performClick()
        EditorStart.idleUntil { grid.stickerRecycler.childCount == 2 }
        val piece = BitmapFactory.decodeFile((grid.stickers[1] as StickerFile).path)
        assertTrue("${piece.width}x${piece.height}", piece.width in 115..125 && piece.height in 155..165)
        EditorStart.tap(grid, 1)
        ShadowLooper.idleMainLooper()
        val editorView = editor.editorView
        editorView.draw(Canvas(Bitmap.createBitmap(editorView.width, editorView.height, Bitmap.Config.ARGB_8888)))
        val saved = EditorStart.save(editor)
        // The photo's right two thirds are red; the piece, laid over its middle, brings its blue there.
        val blue = (saved.width / 3 + 5 until saved.width).sumOf { x -> (0 until saved.height step 4).count { y ->
            saved.getPixel(x, y).let { Color.blue(it) > 200 && Color.red(it) < 80 } } }
        assertTrue("$blue", blue > 50)
    }

    /** The cutout background tool on the picked photo, run by name with the editor's actionHolder, as its opener would (EditorJobsTest's cutout background test). */
    private fun cutoutBackground(): CutoutBackgroundFragment {
        val (editor, path) = EditorStart.openEditor()
        return CutoutBackgroundFragment().apply {
            arguments = Bundle().apply { putString("imagePath", path) }
            actionHolder = editor.actionHolder
            show(editor.supportFragmentManager, fragmentTag)
        }
    }

    /** Its OK, the editor laid out at export size, and the export picture of its layers. */
    private fun export(tool: CutoutBackgroundFragment): Bitmap {
        tool.backgroundOk.performClick()
        EditorStart.idleUntil { tool.editorView.height == 1920 }
        return FinalEditorShow(tool.exportOptions).apply { this.editor = tool.layerContext }.finalBitmap!!
    }

    @Test
    fun theCutoutBackgroundsOutlinePresetDrawsItsWidthInThePickedColourOnTheExport() {
        val tool = cutoutBackground()
        EditorStart.idleUntil { tool.strokeAdapter?.items?.size == 8 && tool.cutoutLayer?.currentElement != null && tool.recyclerStroke.childCount > 3 }
        // The outline tab, its fourth preset, then green: the outline takes the preset's width in green.
        tool.requireView().findViewById<View>(2131362579).performClick()
        tool.recyclerStroke.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        tool.onColorSelected("#00FF00", Color.GREEN, 5)
        val export = export(tool)
        val green = (0 until export.width step 2).sumOf { x -> (0 until export.height step 4).count { y ->
            export.getPixel(x, y).let { Color.green(it) > 200 && Color.red(it) < 80 && Color.blue(it) < 80 } } }
        assertTrue("$green", green > 100)
    }

    @Test
    fun theCutoutBackgroundsServedBackgroundIsDownloadedOnATapAndShowsBehindThePhotoOnTheExport() {
        val tool = cutoutBackground()
        EditorStart.idleUntil { tool.titleAdapter?.items?.size == 4 && tool.cutoutLayer?.currentElement != null }
        // The background tab lists the content server's backgrounds; a tap on the first fetches it and lays it behind the photo.
        tool.titleRecycler.scrollToPosition(3)
        EditorStart.idleUntil { tool.titleRecycler.findViewHolderForAdapterPosition(3) != null }
        tool.titleRecycler.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.title_tv).performClick()
        EditorStart.idleUntil { tool.backgroundRecycler.findViewHolderForAdapterPosition(0) != null }
        assertEquals(listOf("sky_bg.png", "sand_bg.png"), tool.backgroundList.map { (it as CutoutBackground).fileName })
        tool.backgroundRecycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        EditorStart.idleUntil { tool.ratio == 1f }
        val export = export(tool)
        // The served sky colour (#78B4F0) fills the square export about the photo.
        val sky = (0 until export.width step 8).sumOf { x -> (0 until export.height step 8).count { y ->
            export.getPixel(x, y).let { Color.red(it) in 100..140 && Color.green(it) in 160..200 && Color.blue(it) > 220 } } }
        assertTrue("$sky", sky > 1000)
    }
}
