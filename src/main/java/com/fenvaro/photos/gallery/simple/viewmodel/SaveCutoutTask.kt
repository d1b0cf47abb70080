package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.Continuation

/**
 * The cutout detail's save (its menu in MultiTypeCallback): copies the shown cutout into the save
 * folder that the fragment's arguments name, under its own name. With no folder or file nothing is
 * saved.
 */
class SaveCutoutTask(
    val viewModel: VideoDetailViewModel,
    val item: MediaItem,
    val savePath: String?,
    val options: Any?,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val folder = savePath ?: return
        val source = File(item.path ?: return)
        withContext(Dispatchers.IO) {
            source.copyTo(File(folder, source.name), true)
        }
    }
}
