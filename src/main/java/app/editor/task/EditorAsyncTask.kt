package app.editor.task

import adjustdata.AdjustPresets
import app.media.dispatch.AdLog
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.media.ExifInterface
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.core.graphics.PathParser
import androidx.work.impl.WorkManagerImpl
import element.TextElement as BorderParams
import com.alibaba.fastjson.JSON
import com.fenvaro.cutout.view.BrushCutoutView
import com.fenvaro.cutout.view.ShapeView
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.view.AdjustFragment
import com.fenvaro.lib.photos.editor.view.CutoutFragment
import com.fenvaro.lib.photos.editor.view.CutoutFragment as LibCameraHomeFragment
import com.fenvaro.lib.photos.editor.view.BlendFragment
import com.fenvaro.lib.photos.editor.view.MoreMenuPopup
import com.fenvaro.lib.photos.editor.view.PosterCollageFragment
import com.fenvaro.lib.photos.editor.view.SplicingLayoutFragment
import com.fenvaro.lib.photos.editor.view.TextEditFragment
import com.fenvaro.lib.photos.editor.widget.EnergyCurveView
import com.faceunity.core.renderer.StickerRowUpdateTask
import com.google.android.gms.internal.ads.m4_2
import com.google.android.gms.internal.ads.n4_2
import com.google.android.gms.internal.ads.s7_2
import common.TextConcat
import model.PosterStickerItem
import com.bumptech.glide.load.resource.gif.GifDrawable
import theme.ThemeStyle
import layer.TextLayer as BorderEffect
import effects.EffectPanel
import app.editor.layer.ImageEffect
import app.editor.layer.ShapeEffect
import elements.EditorHost
import elements.FrameParams
import elements.ShapeParams
import app.filter.params.FilterParams
import app.filter.FilterType
import imagecache.BitmapCache
import app.editor2.EditorController
import com.bumptech.glide.request.RequestOptions as ImageRequestOptions
import imaging.BitmapBounds
import imaging.MaskHelper
import app.image.holder.AdjustItem
import app.image.holder.ThumbnailItem
import app.image.holder.BitmapEntry
import mediatype.MediaFileType
import mediatype.MediaFileTypes
import app.sort.MultiComparator
import poster.PosterLayout
import layout.PosterLayoutItem
import searchads.ShareAdLoader
import shapes.ShapeItem
import splicing.SplicingLayout
import splicing.SplicingObject
import storage.StickerFile
import app.sticker.ShopObserver
import app.sticker.ShopListFragment
import app.sticker.StickerGridFragment
import storage.StoragePaths
import streams.StreamUtils
import app.blend.BlendType
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.SoftReference
import java.net.URL
import java.util.ArrayList
import java.util.Collections
import java.util.ConcurrentModificationException
import java.util.Locale
import java.util.TreeMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Runs one of several background jobs chosen by taskType. Each branch casts target to its own
 * type, so a target of the wrong type throws ClassCastException. onPostExecute reads the result
 * with the same taskType on the main thread.
 */
class EditorAsyncTask(var target: Any?, val taskType: Int) : AsyncTask<Any?, Int?, Any?>() {
    companion object {
        const val DIALOG_TYPE_CAMERA: Int = 0x0

        const val DIALOG_TYPE_CUTOUT_INIT: Int = 0x1

        const val DIALOG_TYPE_SHAPE: Int = 0x2

        const val DIALOG_TYPE_GETAD: Int = 0x3

        const val DIALOG_TYPE_GETTEXTIMAGE: Int = 0x4

        const val DIALOG_TYPE_GETTEXTFONTS: Int = 0x5

        const val DIALOG_TYPE_POSTER_COLLAGE: Int = 0x6

        const val DIALOG_TYPE_SPLICING_LAYOUT: Int = 0x7

        const val DIALOG_TYPE_ADJUST: Int = 0x8

        const val DIALOG_TYPE_GET_EFFECT_LAYER: Int = 0x9

        const val DIALOG_TYPE_EXTRACT_ENERGY_CURVE: Int = 0xa

        const val DIALOG_TYPE_EDITOR_ONDOWNLOAD: Int = 0xb

        const val DIALOG_TYPE_EDITOR_EDITSESSION_INITLAYER: Int = 0xc

        const val DIALOG_TYPE_EDITOR_CUSTOM: Int = 0xd

        const val DIALOG_TYPE_NORMAL: Int = 0xe
    }

    /**
     * With no target, the bitmap-loading branch only fills the cache, unless target is assigned
     * before the task finishes.
     */
    constructor() : this(null, DIALOG_TYPE_NORMAL)

    // Traces the opaque edge of the bitmap in 4px steps (left edge top-down, then right edge bottom-up)
    // and builds the outline pushed outwards by 12dp together with the raw edge path.
    private fun traceOutline(params: Array<out Any?>): Any? {
        val host = target as EditorHost
        val context = host.owner.context
        val bitmap = params[0] as Bitmap
        val outline = Path()
        val halfOutline = Path()
        Path()
        val edge = Path()
        val strokePath = Path()
        val leftHalf = Path()
        val edgePath = Path()
        // The outline is pushed outwards by this many pixels.
        val offset = MaskHelper.dpToPx(context, 12.0f)
        // Rows within 4 + offset of the bottom are pushed down by offset, and rows within 2 *
        // offset of the top are pushed up. For example, with offset 36 and height 1000, rows at
        // 960 or below move down and rows at 72 or above move up.
        val bottomLimit = bitmap.height - 4 - offset
        val topLimit = offset * 2
        var y = 0
        // Rows and columns are sampled every 4 px, so a bitmap narrower than 5 px yields no
        // left-edge points.
        while (y < bitmap.height) {
            var x = 4
            while (x < bitmap.width) {
                val pixel = bitmap.getPixel(x, y)
                val previousPixel = bitmap.getPixel(x - 4, y)
                val transparent = Color.alpha(pixel) == 0
                val previousTransparent = Color.alpha(previousPixel) == 0
                // A point is recorded only where a transparent pixel 4 px to the left is followed
                // by an opaque one, or where an opaque pixel sits at x 4 or 8, so content touching
                // the left border still gets an edge. Only the first hit in each row is used.
                if ((transparent || !previousTransparent) && (x >= 12 || transparent)) {
                    x += 4
                    continue
                }
                var strokeX = x - offset
                // A stroke that would land at or left of the bitmap edge is placed at -offset, so
                // it stays fully outside the image.
                if (strokeX <= 0) {
                    strokeX = -offset
                }
                val strokeY: Int
                if (y >= bottomLimit) {
                    strokeY = y + offset
                } else if (y <= topLimit) {
                    strokeY = y - offset
                } else {
                    strokeY = y
                }
                // The first recorded point starts both paths. edgePath follows the same rows
                // without the outward shift.
                if (strokePath.isEmpty) {
                    strokePath.moveTo(strokeX.toFloat(), strokeY.toFloat())
                    edgePath.moveTo(x.toFloat(), y.toFloat())
                } else {
                    strokePath.lineTo(strokeX.toFloat(), strokeY.toFloat())
                    edgePath.lineTo(x.toFloat(), y.toFloat())
                }
                break
            }
            y += 4
        }
        // leftHalf is built before the right pass runs, so it holds only left-edge points closed
        // against the vertical midline.
        leftHalf.addPath(strokePath)
        leftHalf.lineTo((bitmap.width / 2).toFloat(), bitmap.height.toFloat())
        leftHalf.lineTo((bitmap.width / 2).toFloat(), 0.0f)
        leftHalf.close()
        halfOutline.addPath(leftHalf)
        // The right edge is walked bottom-up, so the points continue the same loop. Rows at y 4 or
        // less and columns at x 4 or less are not sampled.
        y = bitmap.height - 4
        while (y > 4) {
            var x = bitmap.width - 4
            while (x > 4) {
                val leftX = x - 4
                val pixel = bitmap.getPixel(leftX, y)
                val currentPixel = bitmap.getPixel(x, y)
                val leftTransparent = Color.alpha(pixel) == 0
                val currentTransparent = Color.alpha(currentPixel) == 0
                // This mirrors the left pass. A point is recorded where the left neighbour is
                // transparent and the pixel is opaque, or where an opaque pixel lies within 12 px
                // of the right border.
                if ((leftTransparent || !currentTransparent) && (x <= bitmap.width - 12 || leftTransparent)) {
                    x = leftX
                    continue
                }
                var strokeX = x + offset
                // A stroke at or past the right edge is placed at width + offset.
                if (strokeX >= bitmap.width) {
                    strokeX = bitmap.width + offset
                }
                val strokeY: Int
                if (y >= bottomLimit) {
                    strokeY = y + offset
                } else if (y <= topLimit) {
                    strokeY = y - offset
                } else {
                    strokeY = y
                }
                // If the left pass found no edge, the right pass starts the paths.
                if (strokePath.isEmpty) {
                    strokePath.moveTo(strokeX.toFloat(), strokeY.toFloat())
                    edgePath.moveTo(x.toFloat(), y.toFloat())
                } else {
                    strokePath.lineTo(strokeX.toFloat(), strokeY.toFloat())
                    edgePath.lineTo(x.toFloat(), y.toFloat())
                }
                break
            }
            y -= 4
        }
        // Closing joins the last right-edge point, near the top, back to the first left-edge
        // point.
        strokePath.close()
        edgePath.close()
        outline.addPath(strokePath)
        edge.addPath(edgePath)
        // outline replaces the host's path object. The half outline and edge are copied into the
        // host's existing Path instances, so holders of those objects see the new contents.
        host.outlinePath = outline
        val halfOutlinePath = host.halfOutlinePath
        halfOutlinePath.reset()
        halfOutlinePath.addPath(halfOutline)
        val hostEdgePath = host.edgePath
        hostEdgePath.reset()
        hostEdgePath.addPath(edge)
        return null
    }

    // Merges the download state of the loaded resources into the session list, re-observes running
    // downloads and resets downloaded items whose file no longer exists.
    private fun refreshResources(params: Array<out Any?>): Any? {
        val resources = params[0] as List<*>?
        val session = target as ShopListFragment
        // In shuffle mode only resources with status other than 0 are kept. Pinned ones
        // come first in random order, followed by the rest.
        val shuffle = session.shuffleList
        val items = session.items
        if (shuffle) {
            if (items != null && resources != null) {
                // The new resource objects replace the old items, so a running download (downloadState
                // 1) is carried over by id.
                val pendingIds = ArrayList<Long>()
                for (entry in items) {
                    val item = entry as model.SplicingStickerItem
                    if (item.downloadState == 1) {
                        pendingIds.add(item.id)
                    }
                }
                for (entry in resources) {
                    val item = entry as model.SplicingStickerItem
                    if (pendingIds.contains(item.id)) {
                        item.downloadState = 1
                    }
                }
                val featured = ArrayList<model.SplicingStickerItem>()
                val others = ArrayList<model.SplicingStickerItem>()
                for (entry in resources) {
                    val item = entry as model.SplicingStickerItem
                    if (item.status != 0) {
                        if (item.pinned) {
                            featured.add(0, item)
                            continue
                        }
                        others.add(item)
                    }
                }
                items.clear()
                Collections.shuffle(featured)
                items.addAll(featured)
                items.addAll(others)
            }
        } else if (items != null && resources != null) {
            val pendingIds = ArrayList<Long>()
            for (entry in items) {
                val item = entry as model.SplicingStickerItem
                if (item.downloadState == 1) {
                    pendingIds.add(item.id)
                }
            }
            val local = ArrayList<model.SplicingStickerItem>()
            val others = ArrayList<model.SplicingStickerItem>()
            for (entry in resources) {
                val item = entry as model.SplicingStickerItem
                if (pendingIds.contains(item.id)) {
                    item.downloadState = 1
                }
                if (item.status == 0) {
                    local.add(item)
                    continue
                }
                others.add(item)
            }
            items.clear()
            items.addAll(local)
            items.addAll(others)
            Collections.reverse(items)
        }
        // session.items must be non-null here.
        for (i in 0 until items!!.size) {
            val item = items[i] as model.SplicingStickerItem
            if (item.downloadState == 1) {
                // The work manager is created once per session and reused for later items.
                if (session.workManager == null) {
                    val context = session.activity
                    session.workManager = WorkManagerImpl.getInstance(context!!)
                }
                val workManager = session.workManager
                if (workManager != null) {
                    // Re-attaches a ShopObserver to the work named item.workName, so
                    // progress of a download started earlier keeps reaching the list.
                    session.activity?.runOnUiThread {
                        workManager.getWorkInfosForUniqueWorkLiveData(item.workName).observe(session.viewLifecycleOwner, ShopObserver(session, 1))
                    }
                }
            }
            // An item marked downloaded whose file is gone is reset to state 1 with no progress.
            if (item.status == 2 && !TextUtils.isEmpty(item.localPath) && !File(item.localPath).exists()) {
                item.status = 1
                item.progress = 0
                item.downloadState = 0
                items[i] = item
                // selectedPosition is one ahead of the list index, so the selection is cleared
                // when it pointed at this item.
                if (session.selectPosition == i + 1) {
                    session.selectPosition = -1
                }
                Thread(StickerRowUpdateTask(this, 17, item, false)).start()
            }
        }
        return null
    }

    // Lists the user's custom stickers (image files only) with the "add" entry in front.
    private fun loadCustomStickers(params: Array<out Any?>): Any? {
        val fragment = target as StickerGridFragment
        // Cleared first so repeated runs do not duplicate entries.
        fragment.stickers.clear()
        val directory = StoragePaths.externalFilesPath(fragment.requireActivity(), Environment.DIRECTORY_PICTURES) + "/stickerCustom"
        val empty = TextUtils.isEmpty(directory)
        val stickers = fragment.stickers
        if (!empty) {
            val folder = File(directory)
            val files = ArrayList<File>()
            if (folder.exists()) {
                val listed = folder.listFiles()
                if (listed != null && listed.size > 0) {
                    for (file in listed) {
                        files.add(file)
                    }
                    Collections.sort(files, MultiComparator(0))
                    for (file in files) {
                        // Zero-length files are skipped.
                        if (file != null && file.exists() && file.length() > 0L) {
                            val path = file.path
                            // The text after the last dot is uppercased and looked up. A file name
                            // without a dot gets no type and is skipped.
                            var lastIndexOf = path.lastIndexOf(".")
                            val fileType: MediaFileType?
                            if (lastIndexOf < 0) {
                                fileType = null
                            } else {
                                val types = MediaFileTypes.typesByExtension
                                lastIndexOf++
                                fileType = types[path.substring(lastIndexOf).uppercase(Locale.getDefault())] as MediaFileType?
                            }
                            if (fileType != null) {
                                val kind = fileType.kind
                                // Only kinds 31 to 35 are listed.
                                if (kind >= 31 && kind <= 35) {
                                    val stickerFile = StickerFile()
                                    stickerFile.path = file.path
                                    stickerFile.selected = false
                                    stickers.add(stickerFile)
                                }
                            }
                        }
                    }
                }
            }
        }
        // The add entry is always inserted at index 0, even when the folder is missing or empty,
        // so the returned list is never empty.
        val stickerFile = StickerFile()
        stickerFile.iconRes = 2131232353
        stickerFile.selected = false
        stickers.add(0, stickerFile)
        return stickers
    }

    /**
     * Runs on the background thread. The returned value is handed unchanged to onPostExecute.
     */
    public override fun doInBackground(vararg params: Any?): Any? {
        return when (taskType) {
            // Builds the shape list and, if no source bitmap is set yet, loads the image at a size
            // chosen from its dimensions and the quality settings.
            DIALOG_TYPE_CAMERA -> {
                val fragment = target as LibCameraHomeFragment
                fragment.requireActivity()
                // shapeIcons must have at least as many entries as this path-data array.
                val pathData = fragment.requireActivity().resources.getStringArray(2130903040)
                val shapeItems = fragment.shapeList
                shapeItems.clear()
                for (i in pathData.indices) {
                    val path = PathParser.createPathFromPathData(pathData[i])
                    val shapeItem = ShapeItem()
                    shapeItem.path = path
                    shapeItem.iconRes = fragment.shapeIcons[i]
                    shapeItems.add(shapeItem)
                }
                if (fragment.cachedBitmap == null) {
                    val imagePath: String?
                    if (!TextUtils.isEmpty(fragment.imagePath)) {
                        imagePath = fragment.imagePath
                    } else {
                        imagePath = null
                    }
                    if (!TextUtils.isEmpty(imagePath)) {
                        try {
                            // Width and height come from EXIF. On IOException the fragment's
                            // previous values stay in place.
                            val exif = ExifInterface(imagePath!!)
                            fragment.imageWidth = Integer.valueOf(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH))
                            fragment.imageHeight = Integer.valueOf(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH))
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                        val width = fragment.imageWidth
                        val height = fragment.imageHeight
                        val mode = fragment.qualityMode
                        var size = fragment.maxSize
                        val highQuality = fragment.highQuality
                        val suggested: Int
                        // The suggested size is chosen by the longer side: under 720 gives 720,
                        // under 1080 gives 1080, under 1920 gives 1440, under 3000 gives 1920,
                        // otherwise 3000. Unknown dimensions give 1080. For example, a 4000 x 3000
                        // image suggests 3000.
                        if (width > 0 && height > 0) {
                            val max = Math.max(width, height)
                            var bySide = 720
                            if (max >= 720) {
                                if (max >= 1080) {
                                    if (max < 1920) {
                                        bySide = 1440
                                    } else {
                                        bySide = 3000
                                        if (max < 3000) {
                                            bySide = 1920
                                        }
                                    }
                                } else {
                                    bySide = 1080
                                }
                            }
                            suggested = bySide
                        } else {
                            suggested = 1080
                        }
                        // In high quality, mode 1 with a suggestion above 1080 gives 1080.
                        // Otherwise size becomes 1920 unless mode is 0 and the suggestion exceeds
                        // maxSize, in which case maxSize is kept.
                        if (highQuality) {
                            if (mode != 1 || suggested <= 1080) {
                                if (mode != 0 || suggested <= size) {
                                    size = 1920
                                }
                            } else {
                                size = 1080
                            }
                        } else {
                            // In normal quality, the suggestion is used under the same mode rules,
                            // then capped at 1080. For example, mode 2 with a suggestion of 1440
                            // gives 1080, and mode 0 with maxSize 720 and a suggestion of 1440
                            // keeps 720.
                            if (mode == 1 && suggested > 1080) {
                                size = 1080
                            } else if (mode != 0 || suggested <= size) {
                                size = suggested
                            }
                            if (size > 1080) {
                                size = 1080
                            }
                        }
                        val baseOptions = ImageRequestOptions()
                        val activity = fragment.activity
                        val requestBuilder = com.bumptech.glide.Glide.with(activity!!).asBitmap().apply(baseOptions)
                        // The decode is bounded to a size x size square.
                        val sizeOptions = ImageRequestOptions().override(size, size).fitCenter()
                        val future = requestBuilder.load(imagePath).apply(sizeOptions).submit()
                        try {
                            // Blocks this background thread until the decode finishes.
                            return future.get()
                        } catch (e: ExecutionException) {
                            e.printStackTrace()
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                    }
                }
                // null is returned when a source bitmap already exists or loading failed.
                // onPostExecute then leaves the current bitmap untouched.
                null
            }
            // Runs the native filter preview on a copy of the source bitmap; when export is enabled,
            // trims and/or saves the result depending on the output mode.
            DIALOG_TYPE_CUTOUT_INIT -> {
                val b = target as BrushCutoutView
                try {
                    val source = b.sourceBitmap
                    if (source != null) {
                        // The filter runs on a mutable copy, so sourceBitmap keeps the unfiltered
                        // pixels.
                        val copy = source.copy(source.config, true)
                        b.filteredBitmap = copy
                        try {
                            // onPostExecute treats filterResult 1 as success.
                            b.filterResult = b.nativeApplyFilterPreview(copy, b.drawBitmap, b.eraserBitmap, b.sourceBitmap!!.width, b.sourceBitmap!!.height, 0)
                        } catch (concurrentError: ConcurrentModificationException) {
                            Log.e("CutoutView", "doInBackground =" + concurrentError.message)
                        }
                        if (b.exportEnabled) {
                            val paths = b.drawPaths
                            // Without draw paths, or in erase mode, export uses the unfiltered
                            // source. Mode 1 saves without keeping the path, mode 3 saves and
                            // keeps the path, and modes 0 and 4 save nothing.
                            if (!(paths != null && paths.size > 0 && !b.eraseMode)) {
                                val original = b.sourceBitmap
                                val mode = b.outputMode
                                if (mode != 4) {
                                    if (mode == 1) {
                                        MaskHelper.saveBitmap(b.viewContext, original, b.outputName)
                                    } else if (mode == 3) {
                                        b.outputPath = MaskHelper.saveBitmap(b.viewContext, original, b.outputName)
                                    }
                                }
                            } else {
                                // With draw paths, mode 4 only trims, mode 1 saves the untrimmed
                                // filtered bitmap, and mode 3 saves the trimmed one and keeps its
                                // path.
                                when (b.outputMode) {
                                    4 -> b.trimBitmap(b.filteredBitmap!!)
                                    1 -> MaskHelper.saveBitmap(b.viewContext, b.filteredBitmap, b.outputName)
                                    3 -> b.outputPath = MaskHelper.saveBitmap(b.viewContext, b.trimBitmap(b.filteredBitmap!!), b.outputName)
                                }
                            }
                        }
                    }
                } catch (err: Exception) {
                }
                // Any exception above leaves filterResult as it was.
                b.filterResult
            }
            // Draws the source into a view-sized bitmap, cuts it with the native shape mask, crops the
            // shape bitmap to its content (plus a margin) and saves it.
            DIALOG_TYPE_SHAPE -> {
                val b3 = target as ShapeView
                if (b3.sourceBitmap != null) {
                    val width = b3.width
                    val height = b3.height
                    val config = Bitmap.Config.ARGB_8888
                    // The source is drawn with bitmapMatrix into a view-sized bitmap, so the mask
                    // and the image share view coordinates.
                    val pBmp = Bitmap.createBitmap(width, height, config)
                    val pCanvas = Canvas(pBmp)
                    pCanvas.drawColor(0)
                    pCanvas.drawBitmap(b3.sourceBitmap!!, b3.bitmapMatrix, null)
                    b3.shapeBitmap = b3.drawBitmap
                    b3.cutoutResult = b3.nativeCutoutShape(pBmp, b3.shapeBitmap, pBmp.width, pBmp.height)
                    val shape = b3.shapeBitmap
                    val context = b3.viewContext
                    val pad = MaskHelper.dpToPx(context, 10.0f)
                    val resultBmp: Bitmap?
                    if (shape != null) {
                        val sw = shape.width
                        val sh = shape.height
                        val hasContent = BitmapBounds.hasContent(shape)
                        var area = RectF()
                        if (hasContent) {
                            // The crop is the content bounds plus 40 px on each side.
                            val r = BitmapBounds.contentBounds(shape)
                            val margin = 40.0f
                            area = RectF(r.left - margin, r.top - margin, r.right + margin, r.bottom + margin)
                        }
                        // When the shape has no content, the crop falls back to shapeBounds plus
                        // 10 dp.
                        if (area.width() == 0.0f || area.height() == 0.0f) {
                            val r = b3.shapeBounds
                            val margin = pad.toFloat()
                            area = RectF(r.left - margin, r.top - margin, r.right + margin, r.bottom + margin)
                        }
                        // The crop is clamped to the shape bitmap. If nothing is left, the source
                        // bitmap is used uncropped.
                        if (area.left < 0.0f) {
                            area.left = 0.0f
                        }
                        if (area.top < 0.0f) {
                            area.top = 0.0f
                        }
                        if (area.right > sw.toFloat()) {
                            area.right = sw.toFloat()
                        }
                        if (area.bottom > sh.toFloat()) {
                            area.bottom = sh.toFloat()
                        }
                        if (area.width() > 0.0f && area.height() > 0.0f) {
                            val cb = Bitmap.createBitmap(shape, area.left.toInt(), area.top.toInt(), area.width().toInt(), area.height().toInt())
                            // The crop is copied into a new ARGB_8888 bitmap of the same size.
                            val tcb = Bitmap.createBitmap(cb.width, cb.height, config)
                            val cvTmp = Canvas(tcb)
                            cvTmp.drawColor(0)
                            cvTmp.drawBitmap(cb, 0.0f, 0.0f, null)
                            resultBmp = tcb
                        } else {
                            resultBmp = b3.sourceBitmap
                        }
                    } else {
                        resultBmp = b3.sourceBitmap
                    }
                    b3.shapeBitmap = resultBmp
                    b3.outputPath = MaskHelper.saveBitmap(context, resultBmp, b3.outputName)
                }
                // onPostExecute treats cutoutResult 1 as success.
                b3.cutoutResult
            }

            DIALOG_TYPE_GETAD -> {
                val b4 = target as ShareAdLoader
                try {
                    // Waits at most 1 s for the signal generator. On interruption, failure or
                    // timeout, the URL is built without it.
                    b4.signalGenerator = b4.signalFuture.get(1000L, TimeUnit.MILLISECONDS)
                } catch (ie: InterruptedException) {
                    AdLog.warn("", ie)
                } catch (ee: ExecutionException) {
                    AdLog.warn("", ee)
                } catch (te: TimeoutException) {
                    AdLog.warn("", te)
                }
                val uo = Uri.Builder()
                uo.scheme("https://").appendEncodedPath(s7_2.d.m() as String)
                val arg = b4.requestParams
                uo.appendQueryParameter("query", arg.query as String)
                uo.appendQueryParameter("pubId", arg.publisherId as String)
                uo.appendQueryParameter("mappver", arg.appVersion as String)
                // TreeMap iteration appends the extras in sorted key order.
                val extras = arg.extras as TreeMap<String, Any?>
                for (item in extras.keys) {
                    uo.appendQueryParameter(item, extras[item] as String?)
                }
                var uri = uo.build()
                val c = b4.signalGenerator
                if (c != null) {
                    try {
                        // If processing the signal fails, the URI built so far is kept.
                        uri = m4_2.d(uri, c.b.b(b4.context))
                    } catch (ex: n4_2) {
                        AdLog.warn("Unable to process ad data", ex)
                    }
                }
                // The result is the base URL, then "#", then the encoded query. onPostExecute
                // loads it into the web view.
                TextConcat.concat(b4.baseUrl(), "#", uri.encodedQuery)
            }

            DIALOG_TYPE_GETTEXTIMAGE -> {
                val bfdvs = target as BlendFragment
                bfdvs.initialItems.clear()
                val texturePath = bfdvs.stickerPath
                if (texturePath != null) {
                    // Blocks until the texture loads. On failure textureBitmap keeps its previous
                    // value.
                    val asBitmap = bfdvs.glideManager!!.load(texturePath).apply(bfdvs.thumbOptions!!).submit()
                    try {
                        bfdvs.previewBitmap = asBitmap.get()
                    } catch (iw: Exception) {
                        iw.printStackTrace()
                    }
                }
                var thumbnail = bfdvs.sourceBitmap
                if (thumbnail != null && !thumbnail.isRecycled) {
                    val width = thumbnail.width
                    val height = thumbnail.height
                    val mui1 = Matrix()
                    // The thumbnail is scaled to fit a 200 x 200 box, keeping its aspect ratio.
                    // For example, 800 x 400 scales by 0.25 to 200 x 100.
                    val side = 200 * 1.0f
                    val mui2 = Math.min(side / width, side / height)
                    mui1.postScale(mui2, mui2)
                    val bmp = Bitmap.createBitmap(thumbnail, 0, 0, width, height, mui1, true)
                    if (!thumbnail.isRecycled) {
                        thumbnail.isRecycled
                    }
                    thumbnail = bmp
                }
                bfdvs.sourceBitmap = thumbnail
                // blendNames and blendModes are parallel lists, and blendModes must be at least as
                // long as blendNames.
                for (i in 0..(bfdvs.modeLabels!!.size - 1)) {
                    val bfe = ThumbnailItem()
                    bfe.thumbnail = bfdvs.sourceBitmap
                    if (bfdvs.previewBitmap != null) {
                        bfe.texture = bfdvs.previewBitmap
                    }
                    bfe.label = bfdvs.modeLabels!![i]
                    bfe.mode = bfdvs.xfermodes[i]
                    bfe.index = i
                    bfdvs.initialItems.add(bfe)
                }
                // selectedIndex must lie inside blendItems. With no blend names, this lookup
                // throws.
                bfdvs.imageLoader = bfdvs.initialItems[bfdvs.blendState.position] as ThumbnailItem
                if (bfdvs.previewBitmap != null) {
                    for (i in bfdvs.initialItems.indices) {
                        val temp = bfdvs.initialItems[i] as ThumbnailItem
                        var bg = temp.thumbnail
                        if (bg != null && !bg.isRecycled) {
                            val bounds = RectF(0.0f, 0.0f, bg.width.toFloat(), bg.height.toFloat())
                            try {
                                // All entries share one thumbnail, so each preview is drawn on its
                                // own copy.
                                bg = bg.copy(bg.config, true)
                            } catch (e: OutOfMemoryError) {
                            }
                            val bmp2 = temp.texture
                            if (bmp2 != null) {
                                val canvas = Canvas(bg!!)
                                // blendPaint is shared across entries, so its xfermode is set
                                // right before each draw.
                                bfdvs.brushPaint!!.xfermode = temp.mode
                                canvas.drawBitmap(bmp2, null, bounds, bfdvs.brushPaint!!)
                            }
                            temp.preview = bg
                        }
                    }
                }
                bfdvs.initialItems
            }

            DIALOG_TYPE_GETTEXTFONTS -> {
                val b5 = target as TextEditFragment
                if (b5.fontAdapter != null) {
                    val oui = ArrayList<String>()
                    oui.clear()
                    // "default" is always the first font name.
                    oui.add("default")
                    if (b5.fontAdapter.assetManager != null) {
                        val s = "editor_font" + File.separatorChar + "font.json"
                        try {
                            val obj = JSON.parseObject(StreamUtils.readText((b5.fontAdapter.assetManager as AssetManager).open(s)))
                            if (obj != null) {
                                // Keys font1 to fontN are read, where N is the number of keys in
                                // the object. Missing keys are skipped, so keys with other names
                                // are never listed.
                                for (i in 1..obj.size) {
                                    val font = obj.getString("font" + i)
                                    if (font != null) {
                                        oui.add(font)
                                    }
                                }
                            }
                        } catch (e: IOException) {
                            // On IOException null is returned and onPostExecute leaves the adapter
                            // unchanged.
                            return null
                        }
                    }
                    oui
                } else {
                    null
                }
            }

            DIALOG_TYPE_POSTER_COLLAGE -> {
                val v1 = target as PosterCollageFragment
                v1.loading = true
                for (e in 0..(v1.posterResources.size - 1)) {
                    val posterStickerItem = v1.posterResources[e]!!
                    // A downloaded resource whose file is gone is reset to state 1. missingFiles
                    // makes onPostExecute reselect the current path.
                    if (posterStickerItem.status == 2 && !TextUtils.isEmpty(posterStickerItem.localPath)) {
                        val filePath = posterStickerItem.localPath
                        val file = File(filePath)
                        if (!file.exists()) {
                            v1.missingFiles = true
                            posterStickerItem.status = 1
                            posterStickerItem.progress = 0
                            posterStickerItem.downloadState = 0
                            v1.posterResources[e] = posterStickerItem
                        }
                    }
                }
                if (v1.posterResources != null) {
                    val nu7 = v1.layoutItems
                    if (nu7 != null && nu7.size > 0) {
                        nu7.clear()
                    }
                    // Only resources in state 0 or 2 with a local path get a layout item.
                    // layoutItems must be non-null when any resource qualifies.
                    for (posterStickerItem in 0..(v1.posterResources.size - 1)) {
                        val posterStickerItem2 = v1.posterResources[posterStickerItem]!!
                        if (posterStickerItem2.downloadState == 0 || posterStickerItem2.downloadState == 2) {
                            if (!TextUtils.isEmpty(posterStickerItem2.localPath)) {
                                val layouts = v1.layouts
                                if (layouts != null) {
                                    // layouts.values is read by the same index as posterResources,
                                    // so both must line up.
                                    val li = layouts.valueAt(posterStickerItem) as PosterLayout?
                                    if (li != null) {
                                        val oc = PosterLayoutItem()
                                        oc.assetPath = "file:///android_asset/editor_poster/layouts" + li.folder + "/" + li.fileName
                                        oc.preview = posterStickerItem2.thumbPath
                                        oc.layout = li
                                        oc.poster = posterStickerItem2
                                        oc.downloadState = posterStickerItem2.downloadState
                                        nu7!!.add(oc)
                                    }
                                }
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(v1.selectedPath)) {
                        // The index is recomputed only when a path is selected. A result of -1 is
                        // turned into 0 in onPostExecute.
                        v1.selectedIndex = v1.indexOfPath(v1.selectedPath)
                    }
                }
                null
            }

            DIALOG_TYPE_SPLICING_LAYOUT -> {
                val istd = target as SplicingLayoutFragment
                if (istd.splicingResources != null) {
                    val eug1 = istd.layoutItems
                    if (eug1 != null && eug1.size > 0) {
                        eug1.clear()
                    }
                    for (i in 0..(istd.splicingResources.size - 1)) {
                        val splicingStickerItem = istd.splicingResources[i]!!
                        if (splicingStickerItem.downloadState == 0 || splicingStickerItem.downloadState == 2) {
                            if (!TextUtils.isEmpty(splicingStickerItem.localPath)) {
                                val layouts = istd.layouts
                                if (layouts != null) {
                                    // layouts.values is read by the same index as
                                    // splicingResources.
                                    val splicingLayout = layouts.valueAt(i) as SplicingLayout?
                                    if (splicingLayout != null) {
                                        val od = SplicingObject()
                                        od.assetPath = "file:///android_asset/editor_splicing/layouts2/" + splicingLayout.fileName
                                        od.layout = splicingLayout
                                        od.resource = splicingStickerItem
                                        eug1!!.add(od)
                                    }
                                }
                            }
                        }
                    }
                }
                null
            }

            DIALOG_TYPE_ADJUST -> {
                val af = target as AdjustFragment
                val filters = AdjustPresets.filterIds
                val bs = AdjustPresets.nameResIds
                val as2 = AdjustPresets.iconResIds
                // The preset arrays must hold at least 12 entries.
                for (i in 0 until 12) {
                    val filterType = filters[i]
                    val adjustItem = AdjustItem(
                        FilterType.ORIGINAL,
                        1.0f,
                        0.0f
                    )
                    adjustItem.iconRes = 0
                    adjustItem.nameRes = 0
                    adjustItem.maxValue = 0.0f
                    adjustItem.minValue = 0.0f
                    adjustItem.filterId = filterType
                    adjustItem.iconRes = as2[i]
                    adjustItem.nameRes = bs[i]
                    var al5 = FilterParams()
                    var found = false
                    // The item starts from saved params for the same filter type, or from default
                    // FilterParams if none exist.
                    for (al6 in af.recordList) {
                        val candidate = al6 as FilterParams
                        if (filterType == candidate.filterId) {
                            al5 = candidate
                            found = true
                            break
                        }
                    }
                    if (!found) {
                        al5 = FilterParams()
                    }
                    // A stored value of 0.35 gives progress 35.
                    adjustItem.progress = al5.intensity * 100.0f
                    // Sharpen and blur use baseline 0. Every other type uses -1.
                    if (filterType !== FilterType.SHARPEN && filterType !== FilterType.BLUR) {
                        adjustItem.baseline = -1.0f
                    } else {
                        adjustItem.baseline = 0.0f
                    }
                    adjustItem.minValue = al5.minValue
                    adjustItem.maxValue = al5.maxValue
                    af.originalItems.add(adjustItem)
                }
                val callback = af.listener
                if (callback != null) {
                    val fnx = (callback as PhotoEditorActivity).toolStates()
                    if (fnx != null) {
                        // Restores the selected position and scroll offset saved for the TUNE
                        // tool.
                        val nw = fnx.taskFor(BlendType.TUNE)
                        af.selectedIndex = nw.index
                        af.scrollOffset = nw.offset
                    }
                }
                af.originalItems
            }

            // Collects the effect layers (top-down, skipping the bottom one) as list entries,
            // removing layers that have no element left.
            DIALOG_TYPE_GET_EFFECT_LAYER -> {
                val hol2 = target as MoreMenuPopup
                hol2.loading = true
                val coo2 = hol2.selection
                val aao = coo2.items
                val hao = hol2.items
                hao.clear()
                // Walks layers from index 1 upwards, so layer 0 is never listed, and inserts each
                // entry at the front so the list runs from the top down. Each entry keeps its
                // layer index.
                var nhi2 = 1
                while (nhi2 < aao.size) {
                    val iao = aao[nhi2]
                    if (iao is ShapeEffect) {
                        val iterator = iao.elements.iterator()
                        val la4: ShapeParams?
                        if (iterator.hasNext()) {
                            la4 = iterator.next() as ShapeParams
                        } else {
                            la4 = null
                        }
                        if (la4 == null) {
                            // A shape layer with no element is removed instead of listed.
                            coo2.items.remove(iao as ImageEffect)
                            continue
                        } else {
                            val ld = la4.drawable
                            val mp: Bitmap?
                            if (ld is BitmapDrawable) {
                                mp = ld.bitmap
                            } else if (ld is GifDrawable) {
                                mp = ld.firstFrame
                                if (mp != null) {
                                    Canvas(mp).drawBitmap(mp, null, Rect(0, 0, 200, 200), null)
                                }
                            } else {
                                val ra = ld.copyBounds()
                                if (ra != null) {
                                    val drawn = Bitmap.createBitmap(
                                        ra.width(),
                                        ra.height(),
                                        Bitmap.Config.ARGB_8888
                                    )
                                    ld.draw(Canvas(drawn))
                                    mp = drawn
                                } else {
                                    mp = null
                                }
                            }
                            val it = iao as ImageEffect
                            hao.add(0, BitmapEntry(mp, null, it.hidden, it, la4, nhi2))
                        }
                    } else if (iao is EffectPanel) {
                        val iterator = iao.elements.iterator()
                        val bp0: BorderParams?
                        if (iterator.hasNext()) {
                            bp0 = iterator.next() as BorderParams
                        } else {
                            bp0 = null
                        }
                        if (bp0 == null) {
                            // A panel layer with no element is removed instead of listed.
                            coo2.items.remove(iao as ImageEffect)
                            continue
                        } else {
                            val aaq = iao as ImageEffect
                            // The placeholder is sized to the layer bounds. A width or height
                            // under 1 px throws IllegalArgumentException.
                            val aaq2 = Bitmap.createBitmap(
                                aaq.bounds.width().toInt(),
                                aaq.bounds.height().toInt(),
                                Bitmap.Config.ARGB_4444
                            )
                            val aal2: Int = 2131231532
                            hao.add(
                                0,
                                BitmapEntry(
                                    aal2,
                                    aaq2,
                                    aaq.hidden,
                                    aaq,
                                    bp0,
                                    nhi2
                                )
                            )
                        }
                    } else if (iao is BorderEffect) {
                        val iterator = iao.elements.iterator()
                        // Unlike shape and panel layers, a border layer is listed even with no
                        // params, in which case frameParams is null.
                        val frameParams = if (iterator.hasNext()) iterator.next() as FrameParams else null
                        val aaq = iao as ImageEffect
                        val aaq2 = Bitmap.createBitmap(
                            aaq.bounds.width().toInt(),
                            aaq.bounds.height().toInt(),
                            Bitmap.Config.ARGB_4444
                        )
                        val aal3: Int = 2131231532
                        hao.add(
                            0,
                            BitmapEntry(
                                aal3,
                                aaq2,
                                aaq.hidden,
                                aaq,
                                frameParams,
                                nhi2
                            )
                        )
                    }
                    ++nhi2
                }
                hao
            }

            // Builds a 768-bin histogram: red in 0..255, green in 256..511, blue in 512..767.
            DIALOG_TYPE_EXTRACT_ENERGY_CURVE -> {
                val sb2 = target as EnergyCurveView
                sb2.computing = true
                val bmp = params[0] as Bitmap?
                val rgbs = IntArray(768)
                if (bmp != null) {
                    try {
                        if (!bmp.isRecycled) {
                            val dusev = bmp.width
                            val aec = bmp.height
                            // Allocates width * height ints. On OutOfMemoryError the histogram is
                            // returned with whatever counts it already holds.
                            val seui = IntArray(dusev * aec)
                            bmp.getPixels(seui, 0, dusev, 0, 0, dusev, aec)
                            for (j in 0 until dusev) {
                                for (n2 in 0 until aec) {
                                    val dui = n2 * dusev + j
                                    rgbs[Color.red(seui[dui])]++
                                    rgbs[Color.green(seui[dui]) + 256]++
                                    rgbs[Color.blue(seui[dui]) + 512]++
                                }
                            }
                        }
                    } catch (e: OutOfMemoryError) {
                    }
                }
                rgbs
            }

            DIALOG_TYPE_EDITOR_ONDOWNLOAD -> traceOutline(params)

            DIALOG_TYPE_EDITOR_EDITSESSION_INITLAYER -> refreshResources(params)

            DIALOG_TYPE_EDITOR_CUSTOM -> loadCustomStickers(params)

            // Loads a bitmap from the memory cache, the local file or, failing both, downloads it
            // from params[1] into the file at params[0].
            else -> {
                // params[0] is both the cache key and the local file path. params[1] is the
                // download URL.
                val urlm = params[0] as String
                var image: Bitmap?
                val dialog = BitmapCache.cache
                if (dialog.containsKey(urlm)) {
                    // Soft references can be cleared by the garbage collector, so a cleared entry
                    // is removed and the bitmap is loaded again.
                    val srm = dialog[urlm] as SoftReference<*>?
                    if (srm != null) {
                        image = srm.get() as Bitmap?
                    } else {
                        image = null
                    }
                    if (image != null) {
                        return image
                    }
                    dialog.remove(urlm)
                }
                image = File(urlm).takeIf { it.exists() }?.let {
                    try {
                        BitmapFactory.decodeFile(urlm, BitmapFactory.Options())
                    } catch (e: OutOfMemoryError) {
                        null
                    }
                }
                if (image == null) {
                    val img2 = params[1] as String
                    val s2 = params[0] as String
                    val sfile = File(s2)
                    try {
                        val url = URL(img2)
                        val conn = url.openConnection()
                        conn.getInputStream().use { inputStream ->
                            val buffer = ByteArray(1024)
                            var len = 0
                            // Data is written to a .tmp file and renamed only after the whole stream
                            // is copied, so the final path never holds a partial download.
                            FileOutputStream("$s2.tmp").use { outputStream ->
                                while (inputStream.read(buffer).also { len = it } != -1) {
                                    outputStream.write(buffer, 0, len)
                                }
                            }
                        }
                        File("$s2.tmp").renameTo(sfile)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val s2x = params[0] as String
                    if (File(s2x).exists()) {
                        try {
                            image = BitmapFactory.decodeFile(s2x, BitmapFactory.Options())
                        } catch (e: OutOfMemoryError) {
                        }
                    }
                }
                // A null result is cached too. The next call finds the cleared reference, removes
                // it and retries.
                dialog[params[0] as String] = SoftReference(image)
                image
            }
        }
    }

    /**
     * Runs on the main thread with the value returned by doInBackground for the same taskType.
     */
    public override fun onPostExecute(result: Any?) {
        when (taskType) {
            DIALOG_TYPE_CAMERA -> {
                val bitmap = result as Bitmap?
                super.onPostExecute(bitmap)
                val b1b = target as LibCameraHomeFragment
                b1b.cutoutBar.visibility = View.GONE
                val adapter = b1b.shapeAdapter!!
                val oui = b1b.shapeList
                if (oui != null) {
                    val items = adapter.items
                    items.clear()
                    items.addAll(oui)
                    adapter.notifyDataSetChanged()
                }
                if (bitmap != null) {
                    b1b.cachedBitmap = bitmap
                    // Width over height. For example, 1080 x 1440 gives 0.75.
                    val dbb = bitmap.width * 1.0f / b1b.cachedBitmap!!.height
                    b1b.cutoutView.setBitmapRadio(dbb)
                    b1b.cutoutView.setBitmap(b1b.cachedBitmap)
                    b1b.cutoutShapeView.setBitmapRadio(dbb)
                    b1b.cutoutShapeView.setBitmap(b1b.cachedBitmap)
                }
            }

            DIALOG_TYPE_CUTOUT_INIT -> {
                val code = result as Int?
                super.onPostExecute(code)
                // doInBackground must have returned a non-null code.
                val intValue: Int = code!!
                val b1b = target as BrushCutoutView
                // Code 1 is success. filterResult is reset to 0 so the next run starts clean.
                if (intValue == 1) {
                    b1b.filterResult = 0
                    b1b.previewReady = true
                    b1b.setPreviewBitmap(b1b.filteredBitmap)
                    if (b1b.exportEnabled && b1b.cutoutListener != null) {
                        when (b1b.outputMode) {
                            0 -> b1b.cutoutListener!!.onPreviewReady()
                            4 -> b1b.cutoutListener!!.onTrimmed()
                            1 -> b1b.cutoutListener!!.onPreviewReady()
                            3 -> b1b.cutoutListener!!.onSaved(b1b.outputPath)
                        }
                    }
                }
                // The listener hears that the task finished whether or not filtering succeeded.
                if (b1b.cutoutListener != null) {
                    b1b.cutoutListener!!.onTaskFinished(b1b.exportEnabled)
                }
            }

            DIALOG_TYPE_SHAPE -> {
                val code = result as Int?
                super.onPostExecute(code)
                // Code 1 is success. cutoutResult is reset to 0.
                if (code!! == 1) {
                    val b = target as ShapeView
                    b.cutoutResult = 0
                    val listener = b.shapeListener
                    if (listener != null) {
                        val outputPath = b.outputPath
                        b.getShapeItem()
                        val fragment = listener as CutoutFragment
                        if (fragment.isActive && fragment.controller != null) {
                            val cutoutView = fragment.cutoutView
                            val cutoutBgSwitch = fragment.cutoutBgSwitch
                            cutoutView.updateBackground(null, !cutoutBgSwitch.isSelected)
                            val host = fragment.controller!!
                            PhotoEditorActivity.applyCutoutImage(host as PhotoEditorActivity, outputPath)
                        }
                        val fragment2 = b.shapeListener as CutoutFragment
                        val cutoutBar = fragment2.cutoutBar
                        cutoutBar.visibility = View.GONE
                        fragment2.canSave = true
                        if (fragment2.activity != null && !fragment2.requireActivity().isFinishing) {
                            fragment2.requireActivity().isDestroyed
                        }
                    }
                }
            }

            DIALOG_TYPE_GETAD -> {
                val sResult = result as String?
                val h = (target as ShareAdLoader).webView
                if (h != null && sResult != null) {
                    h.loadUrl(sResult)
                }
            }

            DIALOG_TYPE_GETTEXTIMAGE -> {
                super.onPostExecute(result as List<*>?)
                val aEb = target as BlendFragment
                val nt3 = aEb.thumbnailAdapter
                if (nt3 != null) {
                    val blendItems = aEb.initialItems
                    if (blendItems != null) {
                        val items = nt3.items
                        items.clear()
                        items.addAll(blendItems)
                    }
                    nt3.notifyDataSetChanged()
                    // After refilling the adapter, the selection goes back to the first blend and
                    // the list scrolls to it.
                    aEb.blendState.position = 0
                    aEb.thumbnailList.smoothScrollToPosition(0)
                }
                aEb.loadingBar.visibility = View.GONE
                if (aEb.previewBitmap != null && aEb.activity != null) {
                    val nt = BitmapDrawable(aEb.activity!!.resources, aEb.previewBitmap)
                    aEb.pickImageButton.setBackgroundDrawable(nt)
                }
                if (aEb.editorController != null) {
                    aEb.editorController!!.applyOpacity(aEb.opacityValue)
                    aEb.editorController!!.applyItem(aEb.imageLoader)
                }
            }

            DIALOG_TYPE_GETTEXTFONTS -> {
                val list = result as List<String>?
                super.onPostExecute(list)
                val nt6 = (target as TextEditFragment).fontAdapter
                if (nt6 != null && list != null) {
                    val names = nt6.items
                    names.clear()
                    names.addAll(list)
                    nt6.notifyDataSetChanged()
                }
            }

            DIALOG_TYPE_POSTER_COLLAGE -> {
                super.onPostExecute(result as String?)
                val wmobj = target as PosterCollageFragment
                // A missing file or pending refresh triggers a reselect of the current path before
                // the list is rebuilt.
                if (wmobj.missingFiles || wmobj.refreshPending) {
                    wmobj.refreshPending = false
                    wmobj.selectedIndex = wmobj.indexOfPath(wmobj.selectedPath)
                    wmobj.missingFiles = false
                    wmobj.selectPath(wmobj.selectedPath)
                }
                var boolean1 = false
                // With no match, the first layout is selected and applied automatically.
                if (wmobj.selectedIndex == -1) {
                    wmobj.selectedIndex = 0
                    boolean1 = true
                }
                val wmSrcAdapter = wmobj.layoutAdapter!!
                val nu7 = wmobj.layoutItems
                val index = wmobj.selectedIndex
                if (nu7 != null) {
                    wmSrcAdapter.selectedPosition = index
                    wmSrcAdapter.previousPosition = index
                    val items = wmSrcAdapter.items
                    items.clear()
                    items.addAll(nu7)
                    wmSrcAdapter.notifyDataSetChanged()
                }
                wmobj.layoutRecycler.scrollToPosition(wmobj.selectedIndex)
                if (boolean1 || wmobj.applyPending) {
                    wmobj.applyPending = false
                    if (nu7 != null && nu7.size > 0) {
                        val position = wmobj.selectedIndex
                        wmobj.applyLayout(position, nu7[position] as PosterLayoutItem)
                    }
                    // The panel is toggled only when it is not already shown.
                    if (!wmobj.panelShown) wmobj.togglePanel(200, false)
                }
            }

            DIALOG_TYPE_SPLICING_LAYOUT -> {
                super.onPostExecute(result as String?)
                val istd1 = target as SplicingLayoutFragment
                if (istd1.missingFiles || istd1.refreshPending) {
                    istd1.refreshPending = false
                    istd1.missingFiles = false
                    istd1.selectPath(istd1.selectedPath)
                }
                istd1.selectedIndex = istd1.indexOfPath(istd1.selectedPath)
                if (istd1.selectedIndex == -1) istd1.selectedIndex = 0
                if (istd1.lastIndex < 0) istd1.lastIndex = 0
                val boolean2 = istd1.restoreState
                val marrayList2 = istd1.layoutItems
                // When restoring with no selected path, the last index is restored and its
                // resource path becomes the selection.
                if (boolean2 && TextUtils.isEmpty(istd1.selectedPath)) {
                    istd1.selectedIndex = istd1.lastIndex
                    if (istd1.selectedIndex < marrayList2!!.size && marrayList2[istd1.selectedIndex] != null) {
                        istd1.selectedPath = (marrayList2[istd1.selectedIndex] as SplicingObject).resource.localPath
                    }
                }
                val adapter = istd1.layoutAdapter
                val index = istd1.selectedIndex
                if (marrayList2 != null) {
                    adapter.selectedPosition = index
                    adapter.previousPosition = index
                    val items = adapter.items
                    items.clear()
                    items.addAll(marrayList2)
                    adapter.notifyDataSetChanged()
                }
                if (istd1.selectedIndex < marrayList2!!.size) istd1.layoutRecycler.smoothScrollToPosition(istd1.selectedIndex)
                val position = istd1.selectedIndex
                // The layout is applied only when the selection changed or an apply is pending.
                if (position != istd1.lastIndex || istd1.applyPending) {
                    istd1.applyPending = false
                    istd1.lastIndex = position
                    if (istd1.restoreState && istd1.handler != null) {
                        // When restoring, the apply is posted as message 1 after delayFactor * 200
                        // ms. For example, a delayFactor of 3 gives 600 ms.
                        val delay = istd1.delayFactor * 200
                        istd1.togglePanel(200, false)
                        istd1.handler!!.sendEmptyMessageDelayed(1, delay.toLong())
                    } else {
                        istd1.applyLayout(position, false)
                    }
                }
                // Restore mode applies to one pass only.
                istd1.restoreState = false
            }

            DIALOG_TYPE_ADJUST -> {
                val list = result as List<*>?
                super.onPostExecute(list)
                val af = target as AdjustFragment
                val adjustItems = af.originalItems
                if (adjustItems != null) {
                    val wmAdapter = af.adapter!!
                    val items = wmAdapter.items
                    if (items != null) {
                        items.clear()
                        items.addAll(adjustItems)
                        wmAdapter.notifyDataSetChanged()
                    }
                    val wmAdapter2 = af.adapter!!
                    val selected = af.selectedIndex
                    val previous = wmAdapter2.selectedPosition
                    wmAdapter2.selectedPosition = selected
                    // Both the old and the new position are redrawn so the highlight moves.
                    wmAdapter2.notifyItemChanged(previous)
                    wmAdapter2.notifyItemChanged(wmAdapter2.selectedPosition)
                    if (list!!.size > 0) {
                        if (af.readOnly) {
                            af.suppressApply = true
                        }
                        val position = af.selectedIndex
                        // selectedPosition must lie inside the result list.
                        af.selectItem(position, list[position] as AdjustItem)
                    }
                }
                if (af.theme !== ThemeStyle.DEFAULT) {
                    af.toolContainer.setBackgroundColor(af.secondaryColor)
                    af.resetButton.setColorFilter(af.primaryColor)
                    af.grainResetButton.setColorFilter(af.primaryColor)
                    af.titleText.setTextColor(af.primaryColor)
                    af.closeButton.setColorFilter(af.primaryColor)
                    af.saveButton.setColorFilter(af.primaryColor)
                    af.valueText.setTextColor(af.primaryColor)
                    val currentFilter = af.currentItem
                    if (currentFilter != null) {
                        val type: FilterType = currentFilter.filterId
                        if (type !== FilterType.HUE && FilterType.TEMPERATURE !== type) {
                            af.tintSeekBar(af.mainSeekBar)
                        }
                    }
                    af.tintSeekBar(af.grainAmountSeekBar)
                    af.grainAmountLabel.setTextColor(af.primaryColor)
                    af.grainAmountValue.setTextColor(af.primaryColor)
                    af.tintSeekBar(af.grainRoughnessSeekBar)
                    af.grainRoughnessLabel.setTextColor(af.primaryColor)
                    af.grainRoughnessValue.setTextColor(af.primaryColor)
                }
            }

            DIALOG_TYPE_GET_EFFECT_LAYER -> {
                val list = result as List<BitmapEntry>?
                super.onPostExecute(list)
                val hol5 = target as MoreMenuPopup
                // The adapter is updated only while the popup is showing. loading is reset either
                // way.
                if (hol5.isShowing) {
                    val hol = hol5.popupHelper
                    hol.list = list!!
                    hol.notifyDataSetChanged()
                    val size = list.size
                    val aai = hol5.editorActivity
                    // An empty list greys out the action and disables its button.
                    if (size == 0) {
                        val nly3 = aai.resources.getColor(2131099926)
                        hol5.titleView.setTextColor(nly3)
                        hol5.iconView.setColorFilter(aai.resources.getColor(2131099983))
                        hol5.container.isEnabled = false
                    } else {
                        hol5.container.isEnabled = true
                    }
                    // With more than 5 entries, the list container gets a fixed height instead of
                    // growing.
                    if (list.size > 5) {
                        hol5.maxHeight = list.size
                        val fnl = hol5.list
                        val du = com.facebook.appevents.j_2.h(aai, 310.0f)
                        val godrl = fnl.layoutParams as LinearLayout.LayoutParams
                        godrl.height = du
                        fnl.layoutParams = godrl
                    }
                }
                hol5.loading = false
            }

            DIALOG_TYPE_EXTRACT_ENERGY_CURVE -> {
                val histogram = result as IntArray?
                super.onPostExecute(histogram)
                val sb2 = target as EnergyCurveView
                sb2.setHistoryData(histogram)
                sb2.computing = false
            }

            DIALOG_TYPE_EDITOR_ONDOWNLOAD -> {
                super.onPostExecute(result as String?)
                val nyt = target as EditorHost
                // The outline is redrawn from the paths traced in the background.
                nyt.updateOutline(nyt.outlineWidth)
                nyt.refresh()
            }

            DIALOG_TYPE_EDITOR_EDITSESSION_INITLAYER -> {
                super.onPostExecute(result as String?)
                val es = target as ShopListFragment
                val nt3 = es.adapter!!
                val eug = es.items
                // An empty or null list leaves the adapter's current items in place.
                if (eug != null && eug.size > 0) {
                    val items = nt3.items
                    items.clear()
                    items.addAll(eug)
                    nt3.notifyDataSetChanged()
                }
                es.recyclerView!!.scrollToPosition(es.scrollPosition)
            }

            DIALOG_TYPE_EDITOR_CUSTOM -> {
                val list = result as MutableList<StickerFile?>?
                super.onPostExecute(list)
                if (list != null) {
                    val sti = target as StickerGridFragment
                    sti.stickerAdapter.setItems(list)
                }
            }

            else -> {
                val bitmap = result as Bitmap?
                val editorController = target as EditorController?
                if (editorController != null) {
                    editorController.onBitmapLoaded(bitmap)
                    // Cleared after delivery, so the controller receives the bitmap once and is
                    // not kept by the task.
                    target = null
                }
            }
        }
    }
}
