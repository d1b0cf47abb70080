package viewmodel

import android.app.Application
import androidx.collection.SparseArrayCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.editor.free.FreeItem
import app.editor.free.FreeLayout
import app.notch.AppHelper
import com.alibaba.fastjson.JSON

/**
 * The layouts tool's splicing (stitched collage) layouts: each JSON template under the assets'
 * editor_splicing/layouts2 folder, where every reader of them looks, parsed on a worker thread and
 * kept by its id; its file is its icon in that folder. The photo count only names the sticker group
 * the caller pairs them with.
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
                AppHelper.parseTemplate(JSON.parseObject(json))?.let {
                    it.fileName = it.icon
                    layouts.put(it.id, it)
                }
            }
            result.postValue(layouts)
        }.start()
        return result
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
