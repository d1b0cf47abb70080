package app.editor

import com.faceunity.camera7.view.EditorIntentTransitActivity
import com.faceunity.camera7.view.MainActivity
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.net.Uri
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import app.editor.element.ImageElement
import app.editor.layer.PhotoLayer
import app.editor.layer.ShapeEffect
import app.editor2.ExportLauncher
import app.image.holder.BrushPoint
import app.image.holder.BrushStroke
import app.sticker.StickerPanelFragment
import layer.TextLayer
import params.ShapeParams
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment
import com.fenvaro.lib.photos.editor.view.DoodleToolFragment
import com.fenvaro.lib.photos.editor.view.ExitDialog
import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import start.StartRunner
import java.io.File

/** The photo editor from the home's editor tile: opened on a picked photo, its tools, layers and saving. */
@RunWith(StartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorJobsTest {
    private fun openEditor() = EditorStart.openEditor()
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun editorTileOpensTheEditorOnThePickedPhotoAndEachToolFromItsMenu() {
        val (editor, path) = openEditor()
        val photo = (editor.layerContainer.currentLayer as PhotoLayer).elements.single() as ImageElement
        assertEquals(Uri.fromFile(File(path)), photo.uri)
        // Each entry of the bottom bar's menu opens its tool in place of the one open.
        for (word in listOf("Adjust", "Crop", "Rotate", "Stickers", "Text", "Filter", "Curves", "Doodle", "Frame", "Shape", "Mirror", "Mosaic")) {
            val before = editor.currentFragment
            EditorStart.openTool(editor, word)
            assertTrue(word, editor.currentFragment!!.isResumed)
            assertFalse(word, before?.isAdded == true)
        }
    }

    /** The picker the editor tile opens, the screen turned while it shows: no second picker opens over it. */
    @Test
    fun editorTileTurnedWhilePickingOpensNoSecondPicker() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        EditorStart.buttons(main.window.decorView).first { it.text == "Edit photo" }.performClick()
        val transit = Robolectric.buildActivity(EditorIntentTransitActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        assertNotNull(shadowOf(transit.get()).nextStartedActivityForResult)
        transit.recreate()
        ShadowLooper.idleMainLooper()
        val opened = generateSequence { shadowOf(transit.get()).nextStartedActivityForResult }.map { it.intent.component?.className }.toList()
        assertFalse(CGallerySelectActivity::class.java.name in opened)
    }

    @Test
    fun saveWritesTheEditedPhotoToTheAlbumAndShowsItToShareZoomOrEditOn() {
        val (editor, _) = openEditor()
        editor.saveButton.performClick()
        repeat(1000) { if (editor.saveResultFragment?.isResumed != true) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        val result = editor.saveResultFragment!!
        val saved = result.fileUri!!
        val (name, folder) = app.contentResolver.query(saved, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH), null, null, null)!!
            .use { it.moveToFirst(); it.getString(0) to it.getString(1) }
        assertTrue(name, name.endsWith(".jpg"))
        assertEquals("Pictures/", folder)
        val photo = app.contentResolver.openInputStream(saved)!!.use { BitmapFactory.decodeStream(it) }
        assertTrue(Color.red(photo.getPixel(photo.width / 2, photo.height / 2)) > 200)

        result.shareButton.performClick()
        val share = shadowOf(editor).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(saved, share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        result.previewImage.performClick()
        val zoom = Robolectric.buildActivity(ZoomImageActivity::class.java, shadowOf(editor).nextStartedActivityForResult.intent).setup().get()
        assertFalse(zoom.isFinishing)
        // Next: back to editing.
        result.saveButtonContainer.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(result.isAdded)
    }

    @Test
    fun stickerTextAndPictureLayersAreMovedUndoneRedoneSavedOnThePhotoAndPinched() {
        // A green square, cut out before (the sticker panel's custom grid lists it) and a picture on this device.
        val square = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        val file = File(app.cacheDir, "sticker.png")
        file.outputStream().use { square.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The editor from a sticker group: the square tapped in its sticker panel.
        val (editor, grid, _) = EditorStart.stickerPanel(square)
        EditorStart.tap(grid, 1)
        val view = editor.editorView
        val layer = view.currentLayer as ShapeEffect
        val sticker = layer.elements.single() as ShapeParams
        val (x, y) = sticker.displayRect.centerX() to sticker.displayRect.centerY()
        for ((action, dx) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 30f, MotionEvent.ACTION_UP to 30f)) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + dx, y + 20f, 0))
        }
        val moved = RectF(sticker.displayRect).also { sticker.matrix.mapRect(it) }
        assertEquals(x + 30f, moved.centerX())
        // Undo twice: back in place, then off the photo; redo twice: on, then moved again.
        editor.undoButton.performClick()
        assertTrue(sticker.matrix.isIdentity)
        editor.undoButton.performClick()
        assertFalse(view.layers.contains(layer))
        assertFalse(editor.undoButton.isEnabled)
        editor.redoButton.performClick()
        editor.redoButton.performClick()
        assertTrue(view.layers.contains(layer))
        assertEquals(moved, RectF(sticker.displayRect).also { sticker.matrix.mapRect(it) })
        // The text tool opens on a text of its own, dragged below the sticker.
        EditorStart.openTool(editor, "Text")
        val text = (view.currentLayer as TextLayer).getSelectedText()!!
        for ((action, dy) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 120f, MotionEvent.ACTION_UP to 120f)) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y + dy, 0))
        }
        val word = RectF(text.displayRect).also { text.matrix.mapRect(it) }
        // Its keyboard button puts the text in the editor's input, which shows and takes the keyboard.
        editor.currentFragment!!.requireView().findViewById<View>(2131362914).performClick()
        assertEquals(text.text.toString(), editor.textInput.text.toString())
        assertTrue(editor.textInput.isFocused && editor.textInputBar.isShown)
        // Words typed there and Done: they replace the text's, which grows to the right; the input goes.
        editor.textInput.setText("Text Text")
        editor.textInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        assertEquals("Text Text", text.text.toString())
        assertFalse(editor.textInputBar.isShown)
        val written = RectF(text.displayRect).also { text.matrix.mapRect(it) }
        // The editor is drawn, then saved: the sticker stands where it was moved to on the photo.
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        val bounds = ((view.layers[0] as PhotoLayer).elements.single()).bounds
        val saved = EditorStart.save(editor)
        val at = { px: Float, py: Float -> saved.getPixel(((px - bounds.left) * saved.width / bounds.width()).toInt(), ((py - bounds.top) * saved.height / bounds.height()).toInt()) }
        val green = at(moved.centerX(), moved.centerY())
        assertTrue(Integer.toHexString(green), Color.green(green) > 200 && Color.red(green) < 80)
        assertTrue(Color.red(at(x, moved.top - 5f)) > 200)
        val white = (word.right.toInt() until written.right.toInt()).count { at(it.toFloat(), written.centerY()).let { c -> Color.blue(c) > 200 && Color.green(c) > 200 } }
        assertTrue("$white", white > 3)
        // Two fingers spread to twice their span and turned a quarter: the text is twice as big and stands upright; undo puts it back.
        val (cx, cy) = written.centerX() to written.centerY()
        val before = android.graphics.Matrix(text.matrix)
        pinch(view, cx, cy, listOf(0 to 20f, 0 to 20f, 90 to 40f, 90 to 40f))
        val turned = RectF(text.displayRect).also { text.matrix.mapRect(it) }
        assertEquals(written.width() * 2, turned.height(), 1f)
        assertEquals(written.height() * 2, turned.width(), 1f)
        editor.undoButton.performClick()
        assertEquals(before, text.matrix)
        // The add-photo panel's first row picks a picture from the gallery, which comes in as an image layer.
        EditorStart.openTool(editor, "Stickers")
        val rows = editor.currentFragment!!.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.editor_multiple_sticker_recycler)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ll_container).performClick()
        shadowOf(editor).receiveResult(shadowOf(editor).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        ShadowLooper.idleMainLooper()
        val picture = (view.currentLayer as PhotoLayer).elements.single() as ImageElement
        assertEquals(Uri.fromFile(file), picture.uri)
        // The row hid the menu; back from the gallery it shows again, and another tool opens from it.
        assertTrue(editor.findViewById<View>(R.id.editor_menu_bar).isShown)
        EditorStart.openTool(editor, "Filter")
        assertTrue(editor.filterFragment!!.isResumed)
        // Drawn, it has a place of its own in the photo's middle half; a drag moves it up by 100.
        editor.saveResultFragment!!.saveButtonContainer.performClick()
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        val placed = RectF(picture.bounds)
        assertTrue("$placed in $bounds", !placed.isEmpty && bounds.contains(placed) && placed.width() <= bounds.width() / 2 + 1)
        for ((action, dy) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to -100f, MotionEvent.ACTION_UP to -100f)) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, placed.centerX(), placed.centerY() + dy, 0))
        }
        assertEquals(placed.centerY() - 100f, picture.bounds.centerY())
        // Saved again: the picture is where it was moved to, and the photo around it shows.
        val again = EditorStart.save(editor)
        val atAgain = { px: Float, py: Float -> again.getPixel(((px - bounds.left) * again.width / bounds.width()).toInt(), ((py - bounds.top) * again.height / bounds.height()).toInt()) }
        val moved2 = atAgain(picture.bounds.centerX(), picture.bounds.centerY())
        assertTrue(Integer.toHexString(moved2), Color.green(moved2) > 200 && Color.red(moved2) < 80)
        val left = atAgain(bounds.left + 3f, picture.bounds.centerY())
        assertTrue(Integer.toHexString(left), Color.blue(left) > 200 && Color.green(left) < 80)
    }

    /** Two fingers about (cx, cy), each step at an angle (degrees) and half-span; down, moves, up. */
    private fun pinch(view: View, cx: Float, cy: Float, steps: List<Pair<Int, Float>>) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx - steps[0].second, cy, 0))
        steps.forEachIndexed { i, (angle, half) ->
            val rad = Math.toRadians(angle.toDouble())
            val (dx, dy) = (half * Math.cos(rad)).toFloat() to (half * Math.sin(rad)).toFloat()
            val action = when (i) { 0 -> MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT); steps.size - 1 -> MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT); else -> MotionEvent.ACTION_MOVE }
            val props = Array(2) { MotionEvent.PointerProperties().apply { id = it } }
            val coords = arrayOf(MotionEvent.PointerCoords().apply { x = cx - dx; y = cy - dy }, MotionEvent.PointerCoords().apply { x = cx + dx; y = cy + dy })
            view.dispatchTouchEvent(MotionEvent.obtain(0, i + 1L, action, 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, steps.size + 1L, MotionEvent.ACTION_UP, cx - steps.last().second, cy, 0))
    }

    @Test
    fun theAddPhotoPanelsBlankCanvasOpensOnAWhitePictureWhichTheCameraRowsPhotoIsSavedOn() {
        val (photoEditor, _) = openEditor()
        val row = { editor: PhotoEditorActivity, position: Int ->
            EditorStart.openTool(editor, "Stickers")
            val rows = editor.currentFragment!!.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.editor_multiple_sticker_recycler)
            rows.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.ll_container).performClick()
            ShadowLooper.idleMainLooper()
        }
        // The third row opens an editor of its own on a white picture; this one's menu shows again.
        row(photoEditor, 2)
        assertTrue(photoEditor.findViewById<View>(R.id.editor_menu_bar).isShown)
        val editor = Robolectric.buildActivity(PhotoEditorActivity::class.java, shadowOf(photoEditor).nextStartedActivity).setup().get()
        EditorStart.idleUntil { editor.layerContainer.currentLayer != null }
        // The second row: the camera app writes a green photo where it is asked to, which comes in as a picture.
        row(editor, 1)
        val capture = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        val output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        app.contentResolver.openOutputStream(output)!!.use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(editor).receiveResult(capture, android.app.Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        assertTrue(editor.findViewById<View>(R.id.editor_menu_bar).isShown)
        val view = editor.editorView
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        val canvas = ((view.layers[0] as PhotoLayer).elements.first()).bounds
        val picture = view.layers.flatMap { (it as? PhotoLayer)?.elements.orEmpty() }.last() as ImageElement
        assertEquals(output, picture.uri)
        // Saved: the picture where it was placed, on the white canvas.
        val saved = EditorStart.save(editor)
        val at = { px: Float, py: Float -> saved.getPixel(((px - canvas.left) * saved.width / canvas.width()).toInt(), ((py - canvas.top) * saved.height / canvas.height()).toInt()) }
        val green = at(picture.bounds.centerX(), picture.bounds.centerY())
        assertTrue(Integer.toHexString(green), Color.green(green) > 200 && Color.red(green) < 80)
        val white = at(canvas.left + 3f, canvas.top + 3f)
        assertTrue(Integer.toHexString(white), Color.red(white) > 240 && Color.green(white) > 240 && Color.blue(white) > 240)
    }

    @Test
    fun theDoodleToolsBrushAndConfirmedCurvesChangeTheSavedPhotoAndCancelledCurvesDoNot() {
        val (editor, _) = openEditor()
        EditorStart.openTool(editor, "Doodle")
        val doodle = editor.currentFragment as DoodleToolFragment
        doodle.onColorChanged(Color.GREEN, 0)
        val view = editor.editorView
        val y = view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.width * 0.3f, y, 0))
        for (i in 1..10) view.dispatchTouchEvent(MotionEvent.obtain(0, 10L * i, MotionEvent.ACTION_MOVE, view.width * (0.3f + 0.04f * i), y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 110, MotionEvent.ACTION_UP, view.width * 0.7f, y, 0))
        doodle.confirmButton.performClick()
        // The curves tool: the blue curve's dark end is dragged up to the middle, and confirmed; then the green one, and cancelled.
        for ((tab, button) in listOf(R.id.curvesTabBlue to R.id.curvesEditorConfirm, R.id.curvesTabGreen to R.id.curvesEditorCancel)) {
            EditorStart.openTool(editor, "Curves")
            val curves = editor.currentFragment!!.requireView()
            curves.findViewById<View>(tab).performClick()
            val panel = editor.curvesView
            for ((action, py) in listOf(MotionEvent.ACTION_DOWN to panel.height - 1f, MotionEvent.ACTION_MOVE to panel.height / 2f, MotionEvent.ACTION_UP to panel.height / 2f)) {
                panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, py, 0))
            }
            curves.findViewById<View>(button).performClick()
            ShadowLooper.idleMainLooper()
        }
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        val bounds = ((view.layers[0] as PhotoLayer).elements.single()).bounds
        val saved = EditorStart.save(editor)
        val row = ((y - bounds.top) * saved.height / bounds.height()).toInt()
        val green = (0 until saved.width).count { Color.green(saved.getPixel(it, row)) > 200 && Color.red(saved.getPixel(it, row)) < 80 }
        assertTrue("$green", green > saved.width / 4)
        val red = saved.getPixel(saved.width * 3 / 4, saved.height / 8)
        assertTrue(Integer.toHexString(red), Color.red(red) > 200 && Color.blue(red) in 100..160 && Color.green(red) < 80)
    }

    /** The doodle's text field focused once the tool is laid out: the keyboard that opens lifts its text panel above it. */
    @Test
    fun theDoodleTextPanelIsLiftedAboveTheKeyboardThatOpensAfterTheFirstLayout() {
        val (editor, _) = openEditor()
        EditorStart.openTool(editor, "Doodle")
        val doodle = editor.currentFragment as DoodleToolFragment
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        val decor = editor.window.decorView
        val height = decor.height
        // The keyboard opens: the window's visible frame ends at a quarter of its height.
        doodle.textInput.requestFocus()
        shadowOf(org.robolectric.shadows.ShadowDisplay.getDefaultDisplay()).setHeight(height / 4)
        decor.requestLayout()
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(height - height / 4 - doodle.bottomPanel.height, (doodle.textPanel.layoutParams as android.view.ViewGroup.MarginLayoutParams).bottomMargin)
    }

    /** A pencil stroke's points, written with the edit and read back: each keeps its opacity. */
    @Test
    fun aSavedBrushStrokeKeepsEachPointsOpacity() {
        val stroke = BrushStroke()
        stroke.hwPoints.add(BrushPoint(1f, 2f).apply { width = 3f; alpha = 40 })
        val json = java.io.StringWriter().also { out -> android.util.JsonWriter(out).use { stroke.serialize(it) } }.toString()
        val read = BrushStroke().apply { deSerialize_2(com.alibaba.fastjson.JSON.parseObject(json), null) }
        assertEquals(listOf(1f, 2f, 3f, 40f), read.hwPoints.single().let { listOf(it.x, it.y, it.width, it.alpha.toFloat()) })
    }

    /** The sticker panel's add button asks the gallery for a picture, which goes on the photo as a sticker. */
    @Test
    fun theStickerPanelsAddButtonPutsThePickedPictureOnThePhoto() {
        val (editor, _, path) = EditorStart.stickerPanel()
        (editor.currentFragment as app.sticker.StickerPanelFragment).addBtn.performClick()
        val pick = shadowOf(editor).nextStartedActivityForResult
        assertEquals(CGallerySelectActivity::class.java.name, pick.intent.component!!.className)
        shadowOf(editor).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().putStringArrayListExtra("key-select-paths", arrayListOf(path)))
        ShadowLooper.idleMainLooper()
        val sticker = (editor.editorView.currentLayer as ShapeEffect).elements.single() as ShapeParams
        assertEquals(360, (sticker.drawable as android.graphics.drawable.BitmapDrawable).bitmap.width)
    }

    /** Three taps down one column of the curves panel add three points there; the middle one, dragged, follows the finger up and stays between the other two. */
    @Test
    fun aCurvePointBetweenTwoTappedInItsColumnIsDraggedUp() {
        val (editor, _) = openEditor()
        EditorStart.openTool(editor, "Curves")
        val panel = editor.curvesView
        val x = panel.width / 2f
        for (f in listOf(0.2f, 0.5f, 0.8f)) for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, panel.height * f, 0))
        }
        for ((action, px, py) in listOf(Triple(MotionEvent.ACTION_DOWN, x, 0.5f), Triple(MotionEvent.ACTION_MOVE, x + 20, 0.4f), Triple(MotionEvent.ACTION_UP, x + 20, 0.4f))) {
            panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, px, panel.height * py, 0))
        }
        val points = panel.curvesProcessor!!.currentCurve().points
        assertEquals(5, points.size)
        assertEquals(127.5f, points[2].x, 0.01f)
        assertEquals(153f, points[2].y, 0.01f)
    }

    @Test
    fun theCurvesResetHighlightsTheRgbTabItSwitchesTo() {
        val (editor, _) = openEditor()
        EditorStart.openTool(editor, "Curves")
        val curves = editor.currentFragment!!.requireView()
        curves.findViewById<View>(R.id.curvesTabRed).performClick()
        curves.findViewById<View>(R.id.curvesBtReset).performClick()
        assertTrue(curves.findViewById<View>(R.id.curvesTabRgbIcon).isSelected)
        assertFalse(curves.findViewById<View>(R.id.curvesTabRedIcon).isSelected)
    }

    @Test
    fun leavingWithAnUnsavedStickerAsksFirstAndItsRowsDoWhatTheySay() {
        // The editor from a sticker group: a sticker tapped in its panel; back closes the panel.
        val (editor, grid, _) = EditorStart.stickerPanel(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888))
        EditorStart.tap(grid, 1)
        editor.findViewById<View>(R.id.editor_back).performClick()
        val row = { dialog: ExitDialog, id: Int -> dialog.findViewById<android.view.ViewGroup>(id).also { assertTrue(it.isShown) } }
        val word = { group: android.view.ViewGroup -> (group.getChildAt(0) as android.widget.TextView).text.toString() }
        editor.findViewById<View>(R.id.editor_back).performClick()
        val dialog = ShadowDialog.getLatestDialog() as ExitDialog
        assertTrue(dialog.isShowing)
        assertFalse(editor.isFinishing)
        // "Keep editing" closes the dialog; "Exit without saving" leaves, and nothing is saved.
        row(dialog, R.id.ll_exit_no_save).also { assertEquals("Keep editing", word(it)) }.performClick()
        assertFalse(dialog.isShowing)
        assertFalse(editor.isFinishing)
        editor.findViewById<View>(R.id.editor_back).performClick()
        val again = ShadowDialog.getLatestDialog() as ExitDialog
        row(again, R.id.ll_save_and_exit).also { assertEquals("Exit without saving", word(it)) }.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(editor.isFinishing)
        assertEquals(1, app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { it.count })
    }

    /** The editor from a sticker group, the screen turned: one menu and one sticker panel, the photo shown, and the menu opens a tool in the panel's place. */
    @Test
    fun theEditorTurnedKeepsOneMenuAndOneStickerPanelAndItsToolsOpen() {
        val (uri, _) = EditorStart.photo()
        ExportLauncher(app).apply { this.uri = uri; groupName = "hearts"; fromSticker = true }.build().start()
        val controller = Robolectric.buildActivity(PhotoEditorActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        EditorStart.idleUntil { controller.get().layerContainer.currentLayer != null }
        controller.recreate()
        val editor = controller.get()
        EditorStart.idleUntil { editor.layerContainer.currentLayer != null }
        assertNotNull(editor.layerContainer.currentLayer)
        assertEquals(1, editor.findViewById<android.view.ViewGroup>(R.id.editor_menu_bar).childCount)
        val panels = { editor.supportFragmentManager.fragments.filterIsInstance<StickerPanelFragment>() }
        assertEquals(1, panels().size)
        EditorStart.openTool(editor, "Crop")
        assertTrue(editor.currentFragment!!.isResumed)
        assertTrue(panels().isEmpty())
    }

    @Test
    fun cutoutBackgroundToolPutsThePhotoOnAColourAndExportsAtFullSize() {
        val (editor, path) = openEditor()
        // Run by name, as its opener would: over the editor, on the photo, with the editor's holder.
        val tool = CutoutBackgroundFragment().apply { arguments = android.os.Bundle().apply { putString("imagePath", path) } }
        tool.actionHolder = editor.actionHolder
        tool.show(editor.supportFragmentManager, tool.fragmentTag)
        EditorStart.idleUntil { tool.strokeAdapter?.items?.size == 8 && tool.cutoutLayer?.currentElement != null }
        assertEquals(8, tool.strokeAdapter!!.items!!.size)
        tool.onColorSelected("#00FF00", Color.GREEN, 3)
        assertEquals(Color.GREEN, tool.backgroundLayer!!.backgroundColor)
        // Apply: the editor is laid out again at the export size (9:16, longer side 1920) and saved from there.
        tool.backgroundOk.performClick()
        EditorStart.idleUntil { tool.editorView.height == 1920 }
        assertEquals(1080, tool.editorView.width)
        assertEquals(1920, tool.editorView.height)
    }
}
