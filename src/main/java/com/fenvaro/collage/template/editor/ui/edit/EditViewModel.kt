/*
 * Keeps the editor's template and mirrors it into a LayoutContainer of BorderItems plus one doodle
 * item. Screen events enter through onEvent. Any change to the layers goes through updateLayers,
 * which rebuilds the container, decodes each photo and publishes a LayoutState and then a
 * versioned EditorState. Changes to single items go out as EditActions on a buffered shared flow,
 * and undoable steps are handed to AnalyticsTracker as pairs of undo and redo lambdas. export
 * renders a CanvasLayout on the IO dispatcher and reports on its own flow.
 */
package com.fenvaro.collage.template.editor.ui.edit

import analytics.AnalyticsTracker
import android.app.Application
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fenvaro.collage.template.editor.data.model.CollageTemplateEditableBackgroundLayer
import com.fenvaro.collage.template.editor.data.model.CollageTemplateEditableImageLayer
import com.fenvaro.collage.template.editor.data.model.CollageTemplateEditableLayer
import com.fenvaro.collage.template.editor.data.model.CollageTemplateEditablePlaceholderLayer
import com.fenvaro.collage.template.editor.data.model.CollageTemplateEditableTemplate
import doodle.Doodle
import elements.DoodleItem
import item.BorderItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import layout.CanvasLayout
import layout.LayoutContainer
import model.TransformAction
import res.AppLifecycleHelper
import source.CatalogueTemplateSource

/**
 * The collage template editor's state: the template's layers and the canvas built from them, the
 * selection, the edit history (moves, one-tap transforms and swaps, undone through the
 * AnalyticsTracker), the doodles, and the export of the canvas to an image in the gallery.
 * The screen sends EditorEvents; the view model answers with EditActions for the editor view.
 */
class EditViewModel(
    application: Application,
    private val templateId: Long,
    private val templateDir: String,
) : AndroidViewModel(application) {
    /**
     * The state stays Loading until publish runs, and publish waits until a template exists.
     */
    private val _uiState = MutableStateFlow<EditorState>(EditorState.Loading)
    val uiState: StateFlow<EditorState> = _uiState
    private val layoutState = MutableStateFlow<LayoutState>(LayoutState.Loading)
    /**
     * Every sender uses tryEmit, whose result is ignored. The extra capacity lets up to 64 actions
     * wait for a busy collector; with no collector at all an action is dropped, because replay is
     * 0.
     */
    private val actions = MutableSharedFlow<EditAction>(extraBufferCapacity = 64)
    private val exports = MutableSharedFlow<ExportState>(extraBufferCapacity = 16)
    /**
     * Holds the layers replaced by a cutout, keyed by their old ids.
     */
    private val removedLayers = MutableStateFlow<Map<Int, CollageTemplateEditableLayer>>(emptyMap())

    /** Each layer's photo, by layer id, for the layer list's thumbnails. */
    val layerBitmaps = MutableStateFlow<Map<Int, Bitmap?>>(emptyMap())

    /** The layer whose tools are open; -1 for the canvas's own. */
    var toolsLayerId = -1
        private set

    /**
     * The template stays null until InitEvent or LoadEvent supplies one, and most layer events do
     * nothing while it is null.
     */
    private var template: CollageTemplateEditableTemplate? = null
    private val container = LayoutContainer(0, 0, Color.WHITE)
    /**
     * The doodle item is appended after every layer item on each rebuild, and setTemplate sizes
     * its bounds to the canvas.
     */
    private val doodleItem = DoodleItem(DOODLE_ID, RectF())
    /** The pressed item's matrix as the press began: a move's undo goes back to it. */
    private var pressMatrix: Matrix? = null
    /**
     * The next unused layer id. updateLayers raises it past the highest id in the list, so a new
     * layer never reuses an id.
     */
    private var nextId = 1
    /**
     * Incremented on each publish, so two states in a row differ even when the template, container
     * and selection are unchanged; a StateFlow skips a value equal to its current one.
     */
    private var version = 0

    fun layoutFlow(): Flow<LayoutState> = layoutState

    /**
     * Despite its name, this returns the EditActions; export results come through exportResults.
     */
    fun exportProgress(): Flow<EditAction> = actions

    fun layerIds(): Flow<Map<Int, *>> = removedLayers

    fun exportResults(): Flow<ExportState> = exports

    fun sendEvent(event: EditorEvent) = onEvent(event)

    fun onEvent(event: EditorEvent) {
        // A width or height of 0 or less falls back to 1080, so 0×720 gives a 1080×720 template.
        when (event) {
            is EditorEvent.InitEvent -> setTemplate(
                slotTemplate(event.width.takeIf { it > 0 } ?: 1080, event.height.takeIf { it > 0 } ?: 1080, event.placeholderPath)
            )

            is EditorEvent.LoadEvent -> viewModelScope.launch {
                // The template's row gives its size; its slots come from slotTemplate.
                val entity = withContext(Dispatchers.IO) {
                    // Takes the first emission of the all-templates query (-1) and looks the id up
                    // in memory.
                    CatalogueTemplateSource.database(getApplication(), "collage").templateDao()
                        .observeTemplates(-1L).first().firstOrNull { it.id == event.templateId }
                }
                // Failed changes only layoutState; uiState stays Loading.
                if (entity == null) layoutState.value = LayoutState.Failed
                else setTemplate(slotTemplate(entity.width, entity.height, event.placeholderPath))
            }

            is EditorEvent.CanvasSizeEvent -> actions.tryEmit(EditAction.LayoutSizeChange(event.width, event.height))
            is EditorEvent.SelectIndexEvent -> select(event.id)
            is EditorEvent.ClearSelectionEvent -> {
                container.cancelCrop()
                // -1 matches no item, so both the selection and pressMatrix become null.
                select(-1)
            }

            is EditorEvent.OpenToolsEvent -> toolsLayerId = event.id
            is EditorEvent.ItemUpdatedEvent -> publish()
            is EditorEvent.ItemTransformEvent -> if (event.finished) {
                // old is the matrix select saved when the press began, or identity if none was
                // saved. new is copied here and copied again for pressMatrix, so later changes to
                // event.matrix cannot change the recorded redo.
                val old = pressMatrix ?: Matrix()
                val new = Matrix(event.matrix)
                // The end of this move becomes the start of the next move without another select.
                pressMatrix = Matrix(new)
                AnalyticsTracker.record("Move", { setMatrix(event.id, old) }, { setMatrix(event.id, new) })
            }

            is EditorEvent.TransformEvent -> {
                // Rotations turn by ±90 degrees and zooms change the scale by ±0.1. Flips get 0,
                // so the inverse equals the op and a flip is undone by flipping again.
                val amount = when (event.action) {
                    TransformAction.ROTATE_CW -> 90f
                    TransformAction.ROTATE_CCW -> -90f
                    TransformAction.ZOOM_IN -> 0.1f
                    TransformAction.ZOOM_OUT -> -0.1f
                    else -> 0f
                }
                val op = EditAction.ItemTransformOp(event.id, event.action, amount)
                val inverse = EditAction.ItemTransformOp(event.id, event.action, -amount)
                // The op is applied now. The inverse only negates the amount, so ROTATE_CW with 90
                // is undone by ROTATE_CW with -90.
                actions.tryEmit(op)
                AnalyticsTracker.record(event.action.name, { actions.tryEmit(inverse) }, { actions.tryEmit(op) })
            }

            is EditorEvent.SwapEvent -> {
                swap(event.fromId, event.toId)
                // Swapping the two paths again restores them, so undo and redo both call swap.
                AnalyticsTracker.record("Swap", { swap(event.fromId, event.toId) }, { swap(event.fromId, event.toId) })
            }

            is EditorEvent.AddEvent -> template?.let { t ->
                val rect = RectF(t.width / 4f, t.height / 4f, t.width * 3 / 4f, t.height * 3 / 4f)
                // The new layer covers the middle half of each side; on a 1080×1920 canvas its
                // rect runs from 270,480 to 810,1440.
                updateLayers(t.layers + CollageTemplateEditableImageLayer(nextId++, event.path, rect))
            }

            is EditorEvent.ReplaceEvent -> replacePath(event.id, event.path)
            is EditorEvent.CutoutReplaceEvent -> template?.let { t ->
                val old = t.layers.firstOrNull { it.id == event.id } ?: return
                // Only a photo layer can be replaced; a placeholder or an unknown id ends onEvent
                // here.
                val rect = (old as? CollageTemplateEditableImageLayer)?.rect ?: return
                removedLayers.value = removedLayers.value + (old.id to old)
                actions.tryEmit(EditAction.ItemRemoval(old.id))
                // The cutout takes the old layer's place in the list under a fresh id. Because
                // updateLayers looks matrices up by id, the cutout starts untransformed and
                // without the old doodles or sticker params.
                updateLayers(t.layers.map { if (it === old) CollageTemplateEditableImageLayer(nextId++, event.path, rect) else it })
            }

            is EditorEvent.CopyEvent -> template?.let { t ->
                val layer = t.layers.firstOrNull { it.id == event.id } as? CollageTemplateEditableImageLayer ?: return
                // The copy is shifted by a twentieth of the canvas (54 px each way on 1080×1080).
                // It keeps the doodles but not the sticker params, and it gets a new id, so its
                // matrix starts fresh.
                val rect = RectF(layer.rect).apply { offset(t.width / 20f, t.height / 20f) }
                updateLayers(t.layers + CollageTemplateEditableImageLayer(nextId++, layer.path, rect, layer.doodleList))
            }

            is EditorEvent.DoodleEvent -> AnalyticsTracker.EditorStatsInstance.recordEdit()
            is EditorEvent.DoodleListEvent -> actions.tryEmit(EditAction.DoodleDataChange(event.doodles.map { it.doodle }))
            is EditorEvent.UndoEvent -> actions.tryEmit(EditAction.UndoRedoVisible(true))
            is EditorEvent.ExportEvent -> export(event.layout, event.width, event.folderName)
        }
    }

    /** Leaves doodle mode: the strokes stay on the doodle layer, the history records again. */
    fun exitDoodle() {
        actions.tryEmit(EditAction.ResetEditorView)
        AnalyticsTracker.resume()
    }

    fun send(action: EditAction) {
        actions.tryEmit(action)
    }

    /**
     * The colour reaches the container at once and the background layer is rewritten, without a
     * rebuild and without an undo entry.
     */
    fun setBackground(color: Int) {
        container.backgroundColor = color
        template = template?.let { t ->
            t.copy(layers = t.layers.map {
                if (it is CollageTemplateEditableBackgroundLayer) CollageTemplateEditableBackgroundLayer(it.id, t.width, t.height, color) else it
            })
        }
        publish()
    }

    private fun setMatrix(id: Int, matrix: Matrix) {
        // The matrix goes out flattened into its nine values, in Matrix.getValues order.
        actions.tryEmit(EditAction.ItemMatrixChange(id, FloatArray(9).also { matrix.getValues(it) }))
    }

    /** A template of the given size whose one slot holds the given photo, on a white canvas. */
    private fun slotTemplate(width: Int, height: Int, path: String): CollageTemplateEditableTemplate {
        // The slot keeps a margin of a twentieth of the shorter side; at 1080×1920 that is 54, so
        // the slot runs from 54,54 to 1026,1866.
        val margin = minOf(width, height) / 20f
        return CollageTemplateEditableTemplate(
            width, height, listOf(
                CollageTemplateEditableBackgroundLayer(nextId++, width, height, Color.WHITE),
                CollageTemplateEditablePlaceholderLayer(nextId++, path, RectF(margin, margin, width - margin, height - margin)),
            )
        )
    }

    /**
     * The container and the doodle bounds are sized before updateLayers builds its items.
     * Resetting AnalyticsTracker drops the previous template's history.
     */
    private fun setTemplate(t: CollageTemplateEditableTemplate) {
        container.setSize(t.width, t.height)
        doodleItem.bounds.set(0f, 0f, t.width.toFloat(), t.height.toFloat())
        AnalyticsTracker.reset()
        updateLayers(t.layers)
    }

    /**
     * Only the path changes: the id, rect, doodles and sticker params stay. A background layer or
     * an unknown id is left as it is, but the canvas is still rebuilt.
     */
    private fun replacePath(id: Int, path: String) = template?.let { t ->
        updateLayers(t.layers.map {
            when {
                it.id != id -> it
                it is CollageTemplateEditablePlaceholderLayer -> CollageTemplateEditablePlaceholderLayer(it.id, path, it.rect)
                it is CollageTemplateEditableImageLayer -> CollageTemplateEditableImageLayer(it.id, path, it.rect, it.doodleList, it.stickerParams)
                else -> it
            }
        })
    }

    private fun swap(fromId: Int, toId: Int) {
        val layers = template?.layers ?: return
        // Both ids must name a photo or placeholder layer; otherwise nothing happens.
        val from = layers.pathOf(fromId) ?: return
        val to = layers.pathOf(toId) ?: return
        // The photos change places, each as its slot first shows it.
        container.items.filter { it.id == fromId || it.id == toId }.forEach { (it as? BorderItem)?.matrix?.reset() }
        // Each replacePath runs its own rebuild, so a swap rebuilds twice; the second rebuild
        // finds the bitmaps in the cache.
        replacePath(fromId, to)
        replacePath(toId, from)
    }

    private fun List<CollageTemplateEditableLayer>.pathOf(id: Int) = when (val l = firstOrNull { it.id == id }) {
        is CollageTemplateEditablePlaceholderLayer -> l.path
        is CollageTemplateEditableImageLayer -> l.path
        else -> null
    }

    /** Rebuilds the canvas's items from the layers, keeping each item's matrix and the selection. */
    private fun updateLayers(layers: List<CollageTemplateEditableLayer>) {
        // The first call takes its size from the container, which setTemplate has just set. Later
        // calls keep the template's width and height and replace only the layers.
        val t = (template ?: CollageTemplateEditableTemplate(container.width, container.height, layers)).copy(layers = layers)
        template = t
        // With layer ids 1, 2 and 5 and nextId 3, nextId becomes 6.
        nextId = maxOf(nextId, (layers.maxOfOrNull { it.id } ?: 0) + 1)
        val selectedId = container.selected?.id
        // The selection and the matrices are saved by id before clear removes the items they
        // belong to.
        val matrices = container.items.filterIsInstance<BorderItem>().associate { it.id to it.matrix }
        // Clearing also removes doodleItem, which is added back below.
        container.items.clear()
        val bitmaps = HashMap<Int, Bitmap?>()
        for (layer in layers) {
            val (path, rect) = when (layer) {
                is CollageTemplateEditableBackgroundLayer -> {
                    // The background layer sets only the colour; it gets no item.
                    container.backgroundColor = layer.color
                    continue
                }
                is CollageTemplateEditableImageLayer -> layer.path to layer.rect
                is CollageTemplateEditablePlaceholderLayer -> layer.path to layer.rect
            }
            // An empty path, as in an unfilled placeholder, gives a null bitmap, and the item is
            // still added with its rect.
            val bitmap = decode(path)
            bitmaps[layer.id] = bitmap
            // The rect is copied so the item does not share the layer's RectF. A stored matrix is
            // copied into the new item by value.
            container.items += BorderItem(layer.id, RectF(rect), bitmap).apply { matrices[layer.id]?.let { matrix.set(it) } }
        }
        container.items += doodleItem
        // If the selected id is gone, the selection becomes null.
        container.selected = container.items.firstOrNull { it.id == selectedId }
        layerBitmaps.value = bitmaps
        layoutState.value = LayoutState.Ready(t)
        publish()
    }

    private fun decode(path: String): Bitmap? {
        if (path.isEmpty()) return null
        // Bitmaps are cached by path in AppLifecycleHelper, so a path is decoded only once.
        return AppLifecycleHelper.bitmaps[path] ?: run {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, bounds)
            var sample = 1
            // The sample doubles until the longer side divided by it is at most 2048. For a 5000
            // px side it goes 1, 2, 4. An unreadable file reports -1 sizes, so the loop never
            // runs, the decode returns null and nothing is cached.
            while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 2048) sample *= 2
            BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
                ?.also { AppLifecycleHelper.bitmaps[path] = it }
        }
    }

    private fun select(id: Int) {
        // Only a BorderItem can be selected, so the doodle item never is. The saved copy of its
        // matrix becomes the start of the next move.
        container.selected = container.items.firstOrNull { it.id == id && it is BorderItem }
        pressMatrix = (container.selected as? BorderItem)?.matrix?.let { Matrix(it) }
        publish()
    }

    private fun publish() {
        val t = template ?: return
        // With nothing selected, the state carries -1.
        _uiState.value = EditorState.WithLayers(t, container, container.selected?.id ?: -1, ++version)
    }

    /** Draws the canvas at the given width and saves it as a JPEG in Pictures/folderName. */
    private fun export(layout: CanvasLayout, width: Int, folderName: String) = viewModelScope.launch {
        // Progress is emitted only at 0 and, later, at 100.
        exports.emit(ExportState.Progress(0))
        val name = "collage_${System.currentTimeMillis()}.jpg"
        val uri = withContext(Dispatchers.IO) {
            runCatching {
                // Height follows the layout's aspect ratio: width 2160 on a 1080×1920 layout gives
                // 3840, drawn at a scale of 2 on both axes. maxOf keeps a zero layout width from
                // dividing by zero.
                val height = width * layout.height / maxOf(layout.width, 1)
                val bitmap = Bitmap.createBitmap(width, maxOf(height, 1), Bitmap.Config.ARGB_8888)
                Canvas(bitmap).apply {
                    scale(width.toFloat() / maxOf(layout.width, 1), width.toFloat() / maxOf(layout.width, 1))
                    if (layout is LayoutContainer) layout.drawContent(this) else layout.draw(this)
                }
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, name)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    // RELATIVE_PATH exists only from Android 10 (Q); on older versions folderName
                    // is not used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/$folderName")
                    }
                }
                val resolver = getApplication<Application>().contentResolver
                // A null from insert or from openOutputStream throws, and runCatching turns the
                // throw into a null uri, which ends as Failed.
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
                resolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                uri
            }.getOrNull()
        }
        // Progress 100 is emitted on failure as well, just before the result.
        exports.emit(ExportState.Progress(100))
        exports.emit(if (uri != null) ExportState.Success(uri, name) else ExportState.Failed)
    }

    /**
     * AndroidViewModel cannot be built here without the template's id and directory, so the
     * factory passes them in.
     */
    class Factory(
        private val application: Application,
        private val templateId: Long,
        private val templateDir: String,
    ) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked: the factory returns an EditViewModel whatever modelClass asks
         * for.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            EditViewModel(application, templateId, templateDir) as T
    }

    private companion object {
        /** The doodle layer's id: above every layer's. */
        const val DOODLE_ID = Int.MAX_VALUE
    }
}
