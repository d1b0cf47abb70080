/*
 * Receives LiveData emissions for BackgroundShopFragment and acts on kind: 0 handles a sticker
 * list, any other value handles a list of WorkInfo. For a sticker list it carries selection over
 * by id, replaces the fragment's items and starts a kind-1 observer on the work tagged with each
 * selected item's workName. It then resets entries whose downloaded file is gone and refills the
 * adapter. For a work list it takes the first running job and reads its progress and group name.
 * It writes that progress into the matching item through updateStickerItem.
 */
package app.sticker

import model.StickerItem
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import java.io.File

class StickerObserver(
    private val owner: BackgroundShopFragment,
    private val kind: Int,
) : Observer<Any?> {
    /**
     * Work live data per workName that this instance observes; only kind 0 fills it. put returns
     * the entry it replaces, and that entry's observers are removed, so repeated list emissions
     * don't stack observers for the same name.
     */
    private val workLiveData = HashMap<String?, LiveData<List<WorkInfo>>>()

    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> {
                // A null list returns before anything changes.
                val items = o as List<StickerItem>?

                if (items == null || owner.items == null) return
                val owner = owner
                val backgrounds = owner.items as MutableList<StickerItem>
                // Ids of the items that were selected before this update. If id 7 was selected,
                // the incoming item with id 7 is marked selected again, whatever state it arrives
                // with.
                val ids = ArrayList<Long>()
                for (item in backgrounds) {
                    if (item.selectState == 1) {
                        ids.add(item.id)
                    }
                }
                for (item in items) {
                    if (ids.contains(item.id)) {
                        item.selectState = 1
                    }
                }
                // The list is refilled in place, so the fragment's items field keeps the same list
                // object.
                owner.items!!.clear()
                owner.items!!.addAll(items)
                // check background pending items
                for (i in owner.items!!.indices) {
                    val backgroundItem = owner.items!![i]
                    if (1 == backgroundItem.selectState) {
                        if (owner.workManager == null) {
                            owner.workManager = WorkManagerImpl.getInstance(owner.activity!!)
                        }
                        val workManager = owner.workManager
                        if (workManager != null) {
                            // Each selected item gets its own kind-1 observer on the work tagged
                            // with its workName. The observer is registered before the
                            // missing-file check below, so an item reset in the same pass keeps
                            // its observer.
                            val liveData = workManager.getWorkInfosByTagLiveData(backgroundItem.workName)
                            workLiveData.put(backgroundItem.workName, liveData)
                                ?.removeObservers(owner.viewLifecycleOwner)
                            liveData.observe(owner.viewLifecycleOwner,
                                    StickerObserver(owner, 1)
                                )
                        }
                    }
                    // A finished download (state 2) whose file no longer exists is reset to state
                    // 1, with zero progress and no selection. selectPosition is compared with i +
                    // 1: the item at index 3 clears a selectPosition of 4 and sets needsRefresh.
                    if (2 == backgroundItem.downloadState && !TextUtils.isEmpty(backgroundItem.localPath)) {
                        if (!File(backgroundItem.localPath).exists()) {
                            backgroundItem.downloadState = 1
                            backgroundItem.progress = 0
                            backgroundItem.selectState = 0
                            owner.items!![i] = backgroundItem
                            if (owner.selectPosition == i + 1) {
                                owner.needsRefresh = true
                                owner.selectPosition = -1
                            }
                            // The task gets the reset item and false, and it runs on its own
                            // thread instead of inside this main-thread LiveData callback.
                            Thread(com.faceunity.core.renderer.StickerRowUpdateTask(this, 15, backgroundItem, false)).start()
                        }
                    }
                }
                val adapter = owner.adapter
                val refreshedItems = owner.items
                // An empty list leaves the adapter's previous contents in place.
                if (refreshedItems != null && refreshedItems.size > 0) {
                    adapter.items.clear()
                    adapter.items.addAll(refreshedItems)
                    adapter.notifyDataSetChanged()
                }
                // Restores the fragment's stored position after every refresh.
                owner.recyclerView.scrollToPosition(owner.position)
            }

            else -> {
                val list = o as List<WorkInfo>?
                if (list != null && list.size > 0) {

                    // Only the first job in RUNNING state counts. Entries in any other state are
                    // skipped, and a list with no running job returns.
                    var workInfo: WorkInfo? = null
                    for (i in list.indices) {
                        val workInfo1 = list[i]
                        if (workInfo1!!.state == WorkInfo.State.RUNNING) {
                            workInfo = workInfo1
                            break
                        }
                    }
                    if (workInfo == null) return
                    // A missing progress value reads as 0.
                    val progress = workInfo.progress.getInt(
                        "key-download-progress",
                        0
                    )
                    val groupName = workInfo.progress.getString("key-download-group-name")
                    var index = -1
                    val items = owner.items
                    // The job's group name selects the first item with the same groupName; a
                    // missing or empty name matches nothing, and nothing is updated.
                    if (items != null && items.size > 0 && !TextUtils.isEmpty(groupName)) {
                        for (i in items.indices) {
                            if (groupName == items[i].groupName) {
                                index = i
                                break
                            }
                        }
                    }
                    // Only the matching row is updated, with its new progress, instead of
                    // notifying the whole data set.
                    if (index != -1 && owner.adapter != null) {
                        val backgroundItem1: StickerItem = owner.items!![index]
                        backgroundItem1.progress = progress
                        owner.adapter!!.updateStickerItem(backgroundItem1, index)
                    }
                }
            }
        }
    }
}
