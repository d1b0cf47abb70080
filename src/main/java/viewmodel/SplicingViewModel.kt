package viewmodel

import android.app.Application
import androidx.collection.SparseArrayCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.editor.free.FreeItem
import app.editor.free.FreeLayout
import app.editor.splicing.SplicingCell
import app.editor.splicing.SplicingShape
import app.notch.AppHelper
import com.alibaba.fastjson.JSON
import splicing.SplicingLayout
import splicing.WidgetModel

/**
 * The layouts tool's splicing (stitched collage) layouts: each JSON template under the assets'
 * editor_splicing/layouts2 folder, where every reader of them looks, with one image block a photo
 * for the photo count, parsed on a worker thread and kept by its id; its file is its icon in that
 * folder.
 */
class SplicingViewModel(application: Application) : AndroidViewModel(application) {
    fun getSplicingLayouts(size: Int): LiveData<SparseArrayCompat<Any?>> {
        val result = MutableLiveData<SparseArrayCompat<Any?>>()
        Thread {
            val layouts = SparseArrayCompat<Any?>()
            val assets = getApplication<Application>().assets
            val folder = "editor_splicing/layouts2"
            for (name in (assets.list(folder) ?: emptyArray()).filter { it.endsWith(".json") }) {
                val json = assets.open("$folder/$name").bufferedReader().use { it.readText() }
                AppHelper.parseTemplate(JSON.parseObject(json))?.takeIf { it.images.size == size }?.let {
                    it.fileName = it.icon
                    stitch(it)
                    layouts.put(it.id, it)
                }
            }
            result.postValue(layouts)
        }.start()
        return result
    }

    /**
     * The stitch of a template: its size, and one slot a photo where its image block stands (X and Y
     * its centre), each cell starting at its block's top.
     */
    private fun stitch(layout: SplicingLayout) {
        layout.x = layout.parentWidth
        layout.y = layout.parentHeight
        layout.totalLength = layout.parentHeight.toFloat()
        for (image in layout.images) {
            val block = image as WidgetModel
            val shape = SplicingShape()
            shape.rect.set(block.x - block.width / 2, block.y - block.height / 2, block.x + block.width / 2, block.y + block.height / 2)
            layout.shapes.add(shape)
            layout.cells.add(SplicingCell().also { it.offset = shape.rect.top })
        }
    }

    /**
     * The layouts tool's free layouts for size photos: each image under the assets'
     * editor_frees/freeCollage<size>/highRes folder is one layout's thumbnail, every photo in it
     * at its own place and full scale; kept in the folder's order.
     */
    fun getSplicingItems(size: Int): LiveData<SparseArrayCompat<Any?>> {
        val result = MutableLiveData<SparseArrayCompat<Any?>>()
        Thread {
            val layouts = SparseArrayCompat<Any?>()
            val folder = "editor_frees/freeCollage$size/highRes"
            for ((key, name) in (getApplication<Application>().assets.list(folder) ?: emptyArray()).sorted().withIndex()) {
                val layout = FreeLayout()
                layout.path = "file:///android_asset/$folder/$name"
                for (i in 0 until size) layout.items.add(FreeItem().also { it.index = i })
                layouts.put(key, layout)
            }
            result.postValue(layouts)
        }.start()
        return result
    }
}
