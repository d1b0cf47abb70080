/*
 * Follows a mosaic download's WorkInfo and mirrors it onto the item and its row in the fragment's
 * adapter. Running updates copy the reported percentage and mark the item in progress. Success
 * sets 100, clears the error, prefers the matching entry in unusedList, refreshes tempList and
 * starts ApplyMosaicRunnable on a new thread. Failure zeroes the progress, flags an error and
 * shows a toast. A null WorkInfo or null item is ignored.
 */
package com.fenvaro.lib.photos.editor.view

import android.widget.Toast
import androidx.work.WorkInfo
import model.MosaicItem
import kotlin.jvm.internal.Lambda

class MosaicDownloadObserver(private val mosaic: MosaicItem?, private val fragment: MosaicFragment, private val position: Int) : Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(obj: Any?): Any {
        invoke(obj as WorkInfo?)
        return Unit
    }

    fun invoke(workInfo: WorkInfo?) {
        if (workInfo == null) return
        val data = workInfo.progress
        if (mosaic != null) {
            var current: MosaicItem = mosaic
            // Starts from the item's stored progress, so any other state writes that same value
            // back below.
            fragment.pendingCount = mosaic.progress
            when (workInfo.state) {
                WorkInfo.State.SUCCEEDED -> {
                    fragment.pendingCount = 100
                    mosaic.errorFlag = 0
                    mosaic.status = 2
                    current = mosaic
                    // Matched by id; without a match the observed item itself is updated.
                    for (mosaicItem in fragment.unusedList) {
                        if ((mosaicItem as MosaicItem).id == mosaic.id) {
                            current = mosaicItem
                            break
                        }
                    }
                    current.errorFlag = 0
                    current.status = 2
                    fragment.tempList.clear()
                    fragment.tempList.addAll(fragment.unusedList)
                    fragment.mosaicAdapter!!.updateItem(current, position)
                    // Its row keeps the picture's path, which the list's refresh then hands to the
                    // selection (as after a download seen running).
                    fragment.hasChanges = true
                    Thread(ApplyMosaicRunnable(current, fragment, 0)).start()
                }

                WorkInfo.State.RUNNING -> {
                    fragment.hasChanges = true
                    fragment.pendingCount = data.getInt("key-download-progress", 0)
                    mosaic.status = 1
                }

                WorkInfo.State.FAILED -> {
                    fragment.hasChanges = false
                    mosaic.errorFlag = 1
                    mosaic.progress = 0
                    mosaic.status = 0
                    fragment.pendingCount = 0
                    Toast.makeText(fragment.activity, "Download failed ", Toast.LENGTH_SHORT).show()
                }

                else -> {}
            }
            // Both the observed item and the matched entry get the final count, then the row at
            // position is redrawn.
            mosaic.progress = fragment.pendingCount
            current.progress = fragment.pendingCount
            fragment.mosaicAdapter!!.updateItem(current, position)
        }
    }
}
