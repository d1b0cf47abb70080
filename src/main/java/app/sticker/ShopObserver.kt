/*
 * Feeds the list fragment's grid from two kinds of LiveData, chosen by mode. Mode 0 takes a list
 * of SplicingStickerItem and orders it into fragment.items. It then adds a mode-1 observer on the
 * work of each item still downloading, resets items whose file is gone, and refreshes the adapter
 * and scroll position. Any other mode takes a WorkInfo list and copies the running work's progress
 * onto the item with the same group name. Both modes read and write the fragment's fields
 * directly, so the fragment's adapter and recyclerView must exist when mode-0 data arrives.
 */
package app.sticker

import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import com.faceunity.core.renderer.StickerRowUpdateTask
import model.SplicingStickerItem
import java.io.File
import java.util.ArrayList
import java.util.Collections

/**
 * 监听给recyclerview设置sticker
 */
class ShopObserver(val fragment: ShopListFragment, val mode: Int): Observer<Any?>
{
    override fun onChanged(o: Any?)
    {
        when(mode)
        {
            0->
            {
                // A null list changes nothing.
                val stickerItems = o as List<SplicingStickerItem>?
                if (stickerItems != null) {
                    val items = fragment.items
                    val arrayList = ArrayList<SplicingStickerItem>()
                    // Each pinned item is inserted at the front, so pinned items end up in reverse
                    // order: [A pinned, B, C pinned] becomes [C, A, B].
                    for (stickerItem in stickerItems) {
                        if (stickerItem.pinned) {
                            arrayList.add(0, stickerItem)
                        } else {
                            arrayList.add(stickerItem)
                        }
                    }
                    items.clear()
                    // Shuffling starts from the incoming order, so pinning has no effect.
                    if (fragment.shuffleList) {
                        items.addAll(stickerItems)
                        Collections.shuffle(items)
                    } else {
                        items.addAll(arrayList)
                    }
                    /*
                     *  Watch the work of items still downloading, and reset items whose
                     *  downloaded file no longer exists
                     */
                    for (index in items.indices) {
                        val item = items[index]
                        // startDownload treats state 1 as an in-progress download. Its work is
                        // looked up by the item's workName tag, and a new mode-1 observer is added
                        // on every update.
                        if (item.downloadState == 1) {
                            if (fragment.workManager == null) {
                                fragment.workManager = WorkManagerImpl.getInstance(fragment.requireActivity())
                            }
                            fragment.workManager?.let { workManager ->
                                workManager.getWorkInfosByTagLiveData(item.workName)
                                    .observe(fragment.viewLifecycleOwner, ShopObserver(fragment, 1))
                            }
                        }
                        if (item.status == 2 && !TextUtils.isEmpty(item.localPath) && !File(item.localPath).exists()) {
                            item.status = 1
                            item.downloadState = 0
                            item.progress = 0
                            items[index] = item
                            // selectPosition is compared with index + 1; for example, resetting
                            // the item at index 3 clears selectPosition 4.
                            if (fragment.selectPosition == index + 1) {
                                fragment.selectPosition = -1
                            }
                            // The reset item is handed to a StickerRowUpdateTask on a new thread,
                            // off the main thread.
                            Thread(StickerRowUpdateTask(this, 18, item, false)).start()
                        }
                    }
                    val adapter = fragment.adapter!!
                    // An empty list leaves the adapter's old data in place.
                    if (items.size > 0) {
                        val data = adapter.items
                        data.clear()
                        data.addAll(items)
                        adapter.notifyDataSetChanged()
                    }
                    // Asserted non-null, so this needs the fragment's view to exist.
                    fragment.recyclerView!!.scrollToPosition(fragment.scrollPosition)
                }
            }
            else->
            {
                // Receive progress status when changed
                val workInfos = o as List<WorkInfo>?

                if (workInfos != null && workInfos.size > 0) {
                    // Only the first RUNNING entry counts; if none is running, nothing is updated.
                    var runningWorkInfo: WorkInfo? = null
                    val size = workInfos.size
                    for (i in 0 until size) {
                        val info = workInfos[i]
                        if (info.state === WorkInfo.State.RUNNING) {
                            runningWorkInfo = info
                            break
                        }
                    }
                    if (runningWorkInfo == null) {
                        return
                    }
                    // Both values come from the work's progress data. Progress defaults to 0, and
                    // a missing group name matches no item.
                    val progress: Int = runningWorkInfo.progress.getInt("key-download-progress", 0)
                    val groupName: String? = runningWorkInfo.progress.getString("key-download-group-name")
                    val items = fragment.items
                    var index = -1
                    if (items.size > 0 && !TextUtils.isEmpty(groupName)) {
                        for (index2 in items.indices) {
                            // The first item with an equal groupName gets the progress, and only
                            // its row is refreshed.
                            if (groupName == items[index2].groupName) {
                                index = index2
                                break
                            }
                        }
                    }
                    if (index != -1 && fragment.adapter != null) {
                        val item = fragment.items[index]
                        item.progress = progress
                        fragment.adapter!!.updateItem(item, index)
                    }
                }
            }
        }
    }
}
