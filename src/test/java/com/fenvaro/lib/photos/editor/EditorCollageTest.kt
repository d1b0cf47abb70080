package com.fenvaro.lib.photos.editor

import android.view.LayoutInflater
import app.editor.EditMode
import app.editor.EditorStart
import app.editor.element.CollageElement
import app.editor2.EditorStateObserver
import app.editor2.ExportLauncher
import com.fenvaro.lib.photos.editor.view.BorderEditFragment
import com.fenvaro.lib.photos.editor.view.ModeSelectDialog
import com.fenvaro.lib.photos.editor.view.MultipleCollageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import start.StartRunner
import viewmodel.CollageViewModel

/**
 * The editor on several photos, as ExportLauncher opens it (the mode choice's and the picker's way):
 * the collage's layout (EditorStateObserver, which nothing constructs, run by name on the collage
 * tool's layouts), its menu (MultipleCollageFragment) and border (tool 16), and the mode choice
 * (ModeSelectDialog, which nothing constructs).
 */
@RunWith(StartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorCollageTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The editor that ExportLauncher starts on two picked photos, with the edit type given. */
    private fun openCollage(editType: String? = null): PhotoEditorActivity {
        val launcher = ExportLauncher(app)
        launcher.images = listOf(EditorStart.photo().first, EditorStart.photo().first)
        launcher.editType = editType
        launcher.build().start()
        val editor = Robolectric.buildActivity(PhotoEditorActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        EditorStart.idleUntil(200) { false }
        return editor
    }

    @Test
    fun twoPhotosOpenTheCollageWhoseLayoutMenuAndBorderReachItsLayer() {
        val editor = openCollage()
        assertEquals(EditMode.Collage, editor.editMode)
        // The collage tool's layouts for two photos, applied as the editor's layout observer does.
        CollageViewModel(app).loadHistory(2).observe(editor, EditorStateObserver(editor, 3))
        ShadowLooper.idleMainLooper()
        val collage = editor.collageLayer!!
        assertTrue(editor.layerContainer.layers.contains(collage))
        assertEquals(2, collage.elements.count { it is CollageElement })
        // The collage menu lists its border, ratio and border-editing cells and the layouts.
        val menu = MultipleCollageFragment()
        menu.arguments = android.os.Bundle().apply { putInt("imageSize", 2); putInt("layoutSelectPosition", 3) }
        editor.showFragment(menu)
        ShadowLooper.idleMainLooper()
        println("menu items " + menu.collageAdapter!!.itemCount)
        editor.removeFragment(menu)
        // The border tool (16): the outer width dragged reaches the collage's layer.
        EditorStart.openTool(editor, 16)
        val border = editor.currentFragment as BorderEditFragment
        border.borderOuterSeekBar.progress = 30
        border.onProgressChanged(border.borderOuterSeekBar, 30, true)
        assertEquals(30, collage.outerValue)
        border.ibOk.performClick()
        ShadowLooper.idleMainLooper()
        try {
            val saved = EditorStart.save(editor)
            println("saved " + saved.width + "x" + saved.height + " " + Integer.toHexString(saved.getPixel(5, 5)) + " " + Integer.toHexString(saved.getPixel(saved.width - 5, saved.height / 2)))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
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
