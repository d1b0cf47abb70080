/*
 * Rechecks the mosaic items a MosaicFragment has received, then refreshes its screen. On the IO
 * dispatcher, status 2 items whose file is missing or too small are reset and handed to new
 * ApplyMosaicRunnable threads, and the fragment's lists are rebuilt as mosaicItems followed by the
 * new items. On the main thread, hasChanges decides between reapplying effect 6 to the current
 * selection and refilling the adapter.
 */
package com.fenvaro.lib.photos.editor.view

import android.text.TextUtils
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.MosaicItem
import java.io.File

suspend fun MosaicFragment.mosaicRefreshCoroutine(list: List<MosaicItem>) {
    withContext(Dispatchers.IO) {
        for (i in list.indices) {
            val mosaic = list[i]
            // A file that is missing or under 1000 bytes, say 999, counts as unusable. The item
            // goes back to status 1 with zero progress and retries, and the file is deleted and
            // the path cleared before the runnable starts with 0.
            if (mosaic.status == 2) {
                if (!TextUtils.isEmpty(mosaic.localPath)) {
                    val file = File(mosaic.localPath)
                    if (!file.exists() || file.length() < 1000) {
                        mosaic.status = 1
                        mosaic.progress = 0
                        mosaic.retryCount = 0
                        if (!file.exists() || file.length() < 1000) {
                            file.delete()
                        }
                        mosaic.localPath = ""
                        Thread(ApplyMosaicRunnable(mosaic, this@mosaicRefreshCoroutine, 0)).start()
                    }
                } else {
                    // An empty path gets the same reset, but the runnable is started with 1.
                    mosaic.status = 1
                    mosaic.progress = 0
                    mosaic.retryCount = 0
                    val path = mosaic.localPath
                    if (!TextUtils.isEmpty(path)) File(path).delete()
                    Thread(ApplyMosaicRunnable(mosaic, this@mosaicRefreshCoroutine, 1)).start()
                }
            }
        }
        // tempList is rebuilt only when hasChanges is false, which is the only case where the main
        // step reads it; unusedList is rebuilt every time.
        if (!hasChanges) {
            tempList.clear()
            tempList.addAll(mosaicItems)
            tempList.addAll(list)
        }
        unusedList.clear()
        unusedList.addAll(mosaicItems)
        unusedList.addAll(list)
    }
    withContext(Dispatchers.Main) {
        val mosaics = unusedList
        // The selection index counts mosaicItems first, so it must be below their combined size.
        // Clearing hasChanges makes the next refresh refill the adapter instead.
        if (hasChanges) {
            if (mosaics != null && mosaicSelection.index < mosaics.size) {
                savedIndex = mosaicSelection.index
                val mosaic = unusedList[savedIndex]
                mosaicSelection.path = (mosaic as MosaicItem).localPath
                val controller = editorController!!
                controller.activity.effectController?.applyEffect(6, mosaicSelection)
            }
            hasChanges = false
        } else {
            // The adapter's items are replaced wholesale from tempList, then operations are
            // disabled and the menu, action and tool layouts are hidden.
            val adapter = mosaicAdapter!!
            val items = tempList
            if (items != null) {
                val adapterItems = adapter.items!!
                adapterItems.clear()
                adapterItems.addAll(items)
                adapter.notifyDataSetChanged()
            }
            val controller = editorController
            if (controller != null) {
                controller.initDisplay(brushDegree, true)
                val activity = controller.activity
                activity.editorView?.setWBalanceMode(true)
                activity.effectController?.editMode = 6
                activity.operationView.reset()
                activity.operationView.setCanOperate(false)
                activity.editEnabled = false
                activity.menuLayout.visibility = View.GONE
                activity.actionLayout.visibility = View.GONE
                activity.toolLayout.visibility = View.GONE
            }
        }
    }
}
