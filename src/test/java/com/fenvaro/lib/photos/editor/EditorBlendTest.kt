package com.fenvaro.lib.photos.editor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.MotionEvent
import app.editor.EditorStart
import com.fenvaro.lib.photos.editor.view.BlendFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import start.StartRunner

/**
 * The blend tool (run by name, as EditorEffectsTest does) on the picked photo: the picked picture
 * previewed in the editor, moved and pinched there, a mask painted over part of it, then saved.
 */
@RunWith(StartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorBlendTest {
    private fun touch(action: Int, vararg points: Pair<Float, Float>): MotionEvent {
        val properties = Array(points.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(points.size) { MotionEvent.PointerCoords().apply { x = points[it].first; y = points[it].second } }
        return MotionEvent.obtain(0L, 0L, action, points.size, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    @Test
    fun thePickedPictureIsPreviewedMovedScaledAndMaskedOnTheSavedPhoto() {
        val (editor, _) = EditorStart.openEditor()
        val blend = BlendFragment()
        editor.currentFragment = blend
        editor.showFragment(blend)
        ShadowLooper.idleMainLooper()
        // Its picker's pick, a green picture, handed back; full opacity.
        val picture = java.io.File(editor.cacheDir, "picked.png")
        picture.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        blend.pickImageButton.performClick()
        val pick = shadowOf(editor).nextStartedActivityForResult
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("key-select-paths", arrayListOf(picture.path)))
        ShadowLooper.idleMainLooper()
        blend.onProgressChanged(blend.opacitySeekBar, 100, true)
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
