package viewmodel

import android.app.Application
import androidx.collection.SparseArrayCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.bumptech.glide.e_2

/**
 * The poster collage panel's layouts for a number of photos: each JSON layout under the assets'
 * editor_poster/layouts<size> folder, parsed on a worker thread and kept by its id. The domestic
 * build has no layouts of its own, so both read the same folder.
 */
class PosterLayoutViewModel(application: Application) : AndroidViewModel(application) {
    fun getLayouts(size: Int, isDomestic: Boolean): LiveData<SparseArrayCompat<Any?>> {
        val result = MutableLiveData<SparseArrayCompat<Any?>>()
        Thread {
            val layouts = SparseArrayCompat<Any?>()
            val assets = getApplication<Application>().assets
            val folder = "editor_poster/layouts$size"
            for (name in assets.list(folder) ?: emptyArray()) {
                val json = assets.open("$folder/$name").bufferedReader().use { it.readText() }
                e_2.parseLayer(JSON.parseObject(json))?.let { layouts.put(it.id, it) }
            }
            result.postValue(layouts)
        }.start()
        return result
    }
}
