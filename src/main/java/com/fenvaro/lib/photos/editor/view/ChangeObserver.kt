/*
 * Routes each LiveData emission to one screen or callback, choosing the cast and handler from the
 * integer given at construction, so one Observer class serves many fragments. Kinds 0, 3 and 9 to
 * 13 write the value into a fragment's fields and list adapter. Kind 1 launches a refresh
 * coroutine. Kinds 2, 4, 6, 7 and 8 pass the value to a function target, kind 5 passes it to a
 * download progress callback, and every other kind is handled as a sticker group update. Only kind
 * 0 keeps state. It holds the per-group background LiveData it creates, so that a later emission
 * can detach them before it observes the new groups. If the target does not match the kind, the
 * cast throws a ClassCastException on the first change.
 */
package com.fenvaro.lib.photos.editor.view

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import backgrounddata.DatabaseBuilder
import backgrounddata.BackgroundGroupQuery
import update.MediaListUpdate
import com.fenvaro.lib.photos.editor.data.EditorDatabase_Impl
import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchMediaFragment
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchPreviewGridFragment
import com.fenvaro.photos.gallery.common.lib.ui.time.TimeLocationDetailFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.simple.ui.children.CutoutChildrenFragment
import kotlinx.coroutines.launch
import groups.BackgroundGroup
import model.MediaItemHolder
import model.StickerGroup
import tasks.LoadTask
import app.sticker.StickerGroupFragment
import java.util.ArrayList
import androidx.room.RoomSQLiteQuery

/** Forwards a LiveData change to one of several targets, chosen by [kind]. */
class ChangeObserver(
    val target: Any,
    val kind: Int
) : Observer<Any?> {
    /**
     * Holds the per-group sources from the last non-empty kind 0 emission. They are detached and
     * cleared before new ones are built, so groups from an earlier list stop delivering to the
     * fragment.
     */
    private val groupSources = ArrayList<LiveData<*>>()

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                val v = t as List<Any?>?
                val fragment = (target as BackgroundEditFragment)
                if (v != null) {
                    fragment.backgroundGroups = v
                    val pa = fragment.collageAdapter!!
                    // The page adapter is refilled only for a non-empty list, so an empty emission
                    // updates backgroundGroups but leaves the old pages on screen.
                    if (v.size > 0) {
                        // The adapter's own backing list is changed in place and then fully
                        // refreshed, which requires items to be an ArrayList.
                        val pi = pa.items as ArrayList<Any?>
                        pi.clear()
                        pi.addAll(v)
                        pa.notifyDataSetChanged()
                    }
                    if (v.size > 0) {
                        // The selected id follows selectPosition only when that index is in range
                        // for the new list. For example, selectPosition 3 with a 3-item list
                        // leaves selectedId unchanged.
                        if (fragment.selectPosition >= 0 && fragment.selectPosition < v.size && v[fragment.selectPosition] != null) {
                            fragment.selectedId = (v[fragment.selectPosition] as BackgroundGroup).name
                        }
                        // Observe the backgrounds of every group
                        groupSources.forEach { it.removeObservers(fragment.viewLifecycleOwner) }
                        groupSources.clear()
                        // Builds one query per group, so a list of 4 groups creates and observes 4
                        // LiveData, each with its own BackgroundGroupObserver keyed by that
                        // group's name.
                        for (i in 0 until v.size) {
                            val cat = (v[i] as BackgroundGroup).name
                            val dao = DatabaseBuilder.getInstance(fragment.viewModel!!.getAppContext()).backgroundDao()
                            // Parameter 1 is the single "?" in the SQL, filled with the group
                            // name; a null name is bound as NULL.
                            val query = RoomSQLiteQuery.acquire("SELECT * FROM Background WHERE groupName = ?", 1)
                            if (cat == null) {
                                query.bindNull(1)
                            } else {
                                query.bindString(1, cat)
                            }
                            // LiveData from the invalidation tracker reruns the query whenever the
                            // Background table changes, so each group observer also receives later
                            // inserts and deletes. The false argument runs the query outside a
                            // transaction.
                            val db = dao.database as EditorDatabase_Impl
                            val live = db.invalidationTracker
                                .createLiveData(arrayOf("Background"), false, BackgroundGroupQuery(dao, query, 0))
                            // The source is recorded before it is observed, so the next emission
                            // can remove it.
                            groupSources.add(live)
                            live.observe(fragment.viewLifecycleOwner, BackgroundGroupObserver(fragment, cat))
                        }
                    }
                }
            }
            // The list goes to mosaicRefreshCoroutine inside a coroutine that the fragment
            // launches with compareHelper. A null value becomes an empty list.
            1 -> (target as MosaicFragment).let { f ->
                f.launch(f.compareHelper) { f.mosaicRefreshCoroutine(t as List<model.MosaicItem>? ?: emptyList()) }
            }
            2 -> (target as (Any?) -> Any?).invoke(t)
            3 -> (target as ResourceListFragment).let { f ->
                val v: List<Any?>? = t as List<Any?>?
                if (v != null) {
                    val p = f.resourceList
                    if (p != null) {
                        p.clear()
                        p.addAll(v)
                        // Once the list is refilled, a pending loadTarget starts a LoadTask of
                        // kind 6; otherwise loading is marked finished. A null value or a null
                        // resourceList changes nothing.
                        if (f.loadTarget != null) LoadTask(f, 6).execute() else f.isLoading = false
                    }
                }
            }
            4 -> (target as (Any?) -> Any?).invoke(t)
            5 -> (target as DownloadProgressCallback).invoke(t as WorkInfo?)
            6 -> (target as (Any?) -> Any?).invoke(t)
            7 -> (target as (Any?) -> Any?).invoke(t)
            8 -> (target as (Any?) -> Any?).invoke(t)
            // A null MediaListUpdate is ignored and the view keeps its previous contents.
            9 -> (target as AlbumFragment)
                .let { f ->
                    (t as MediaListUpdate?)?.let { c ->
                        f.onItemsChanged(c.displayList)
                        f.setNoPhotosVisible(c.displayList.isEmpty())
                        // allMediaItems takes the full c.items, while the adapter and the
                        // empty-state check use displayList.
                        f.allMediaItems = c.items
                        f.adapter.submitList(c.displayList)
                        f.updateSubtitle(c.imageCount, c.videoCount)
                    }
                }
            10 -> (target as SearchMediaFragment)
                .let { f ->
                    (t as MediaItemHolder).let { r ->
                        if (f.selectedResult == null) f.initResultView()
                        // initResultView runs only while no result has been stored, so it happens
                        // before the first assignment here.
                        f.selectedResult = r
                        val l = ArrayList<MediaItem>()
                        // The items are copied into a new list, so allMediaItems is not the
                        // MediaItemHolder's own list.
                        l.addAll(r.mediaItems as Collection<MediaItem>)
                        f.allMediaItems = l
                        f.setNoPhotosVisible(l.isEmpty())
                        f.adapter.submitList(l)
                        // A null title leaves the previous title text in place.
                        r.title?.let { f.mTitle.text = it }
                        f.updateSubtitle(r.imageCount, r.videoCount)
                    }
                }
            11 -> (target as SearchPreviewGridFragment)
                .let { f ->
                    val v = t as List<MediaItem>
                    f.setNoPhotosVisible(v.isEmpty())
                    f.allMediaItems = v
                    f.adapter.submitList(v)
                }
            12 -> (target as TimeLocationDetailFragment)
                .let { f ->
                    (t as TimeLocationItem).let {
                        if (f.selectedItem == null) f.initResultView()
                        f.selectedItem = it
                        // The adapter receives the same list object that allMediaItems holds,
                        // whereas kind 10 gives it a copy.
                        f.allMediaItems = it.mediaItems
                        f.setNoPhotosVisible(f.allMediaItems.isEmpty())
                        f.adapter.submitList(f.allMediaItems)
                        it.title?.let { title -> f.mTitle.text = title }
                        f.updateSubtitle(it.imageCount, it.videoCount)
                    }
                }
            13 -> (target as CutoutChildrenFragment)
                .let { f ->
                    (t as List<MediaItem>).let {
                        f.setNoPhotosVisible(it.isEmpty())
                        f.adapter.submitList(it)
                        // The toolbar takes the first item's bucket name only when no albumTitle
                        // is set and the list has at least one item.
                        if (f.albumTitle == null && it.isNotEmpty()) {
                            val item = it[0] as MediaItem
                            f.toolbar.title = item.bucketName
                        }
                    }
                }
            // 14: StickerGroupFragment's group row (MosaicQuery kind 1) sets its download state.
            else -> (target as StickerGroupFragment).let { f ->
                t as StickerGroup?
                if (t != null && t.downloaded) {
                    // A downloaded group sets state 4 and swaps the download button for the
                    // confirm button.
                    f.downloadState = 4
                    f.downloadButton.visibility = View.GONE
                    f.confirmButton.visibility = View.VISIBLE
                } else {
                    // A group that is null or not downloaded resets to state 0 with the download
                    // button shown. When downloadState is 2, the buttons and progress view are
                    // left untouched instead.
                    if (f.downloadState != 2) {
                        f.downloadState = 0
                        f.downloadButton.visibility = View.VISIBLE
                        f.progressView.visibility = View.GONE
                    }
                }
            }
        }
    }
}
