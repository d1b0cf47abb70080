/*
 * Gathers many small deferred actions into one Runnable: the constructor stores a target object
 * and an integer code, and run() dispatches on that code, casting the target to the type that
 * branch expects and acting on it. Most branches are a single call, while the filter, sound pool
 * and sticker cases use private helpers and code 17 runs a longer resume-time check inline.
 * Instances share no state beyond the target they hold. A target whose type does not match its
 * code makes the non-nullable casts throw ClassCastException when run() executes.
 */
package androidx.media3.transformer

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.HandlerThread
import android.util.Log
import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.fenvaro.photos.gallery.home.LibCameraHomeActivity
import com.fenvaro.photos.gallery.home.LibFileManagerHomeActivity
import com.faceunity.fu_ui.widget.camera.ShootFlashView
import com.google.android.gms.internal.ads.FiveViewBinding

/**
 * x is the object each branch casts and acts on, and c picks the branch in run(); any code without
 * its own branch falls to the else case, which expects a ShootFlashView.
 */
class MultiRunnable(
    @JvmField val x: Any?,
    @JvmField val c: Int
) : Runnable {

    /**
     * Fixes the code to 27 and stores only the action; the callback argument is not kept.
     */
    constructor(
        x: com.fenvaro.camera.makeup.sticker.StickerAction,
        callback: com.faceunity.fu_ui.view.sticker.StickerCallback
    ) : this(x, 27)

    override fun run() {
        when (c) {
            0 -> {
                // HandlerThread.quitSafely
                (x as HandlerThread).quitSafely()
            }
            // The nullable cast lets x be null, and in that case nothing is resumed.
            2 -> {
                (x as coroutines.Resumable?)?.resume(null)
            }
            5 -> {
                (x as com.fenvaro.camera.makeup.cam.editor.VideoEditFragment).seekBack()
            }
            6 -> {
                (x as databinding.MakeupSubFragment2Binding).recyclerView.invalidateItemDecorations()
            }
            7 -> {
                // Only an EffectEvent is highlighted; any other value, null included, clears the
                // adapter's selection, and a null stickerAdapter skips both calls.
                val target = x as com.fenvaro.camera.makeup.sticker.StickerFragment
                val sticker = com.fenvaro.camera.makeup.sticker.StickerFragment.viewModelOf(target)
                    .selectedStickerFlow.value
                if (sticker is effect.EffectEvent) {
                    target.stickerAdapter?.setSelectedItem(sticker)
                } else {
                    target.stickerAdapter?.setSelectedItem(null)
                }
            }
            8 -> {
                val target = x as com.fenvaro.camera.makeup.sticker.StickerFragment
                // The flag is consumed before selecting, so later runs do nothing until it is set
                // again. Outline and custom-background events are highlighted in bgStickerAdapter,
                // any other non-null sticker clears it, and a null sticker leaves it unchanged.
                if (target.pendingSelection) {
                    target.pendingSelection = false
                    val sticker = target.stickerViewModel().selectedStickerFlow.value
                    if (sticker != null) {
                        if (sticker is effect.OutlineEvent) {
                            val adapter = target.bgStickerAdapter
                            adapter.setSelectedItem(sticker as effect.EffectEvent)
                        } else if (sticker is effect.CustomBackgroundEvent) {
                            val adapter = target.bgStickerAdapter
                            adapter.setSelectedItem(sticker as effect.EffectEvent)
                        } else {
                            val adapter = target.bgStickerAdapter
                            adapter.setSelectedItem(null)
                        }
                    }
                }
            }
            9 -> {
                // Leaves selection mode. The set is emptied before updateSelectCount so the count
                // reads zero, then every row from 0 to data.size is rebound to drop its checked
                // state, and the listener is notified last.
                val target = x as com.fenvaro.photos.gallery.common.lib.ui.album.AlbumFragment
                target.enableSelection(false)
                target.isSelecting = false
                target.selectedItems.clear()
                target.updateSelectCount()
                val adapter = target.albumAdapter()
                adapter.notifyItemRangeChanged(0, adapter.data.size)
                target.selectModeListener.onSelectModeChanged(false)
            }
            10 -> {
                (x as com.fenvaro.photos.gallery.common.lib.ui.search.SearchFragment).showKeyboard()
            }
            11 -> {
                val target = x as com.fenvaro.photos.gallery.common.lib.ui.view.MediaViewerFragment
                // The control bar hides only when the viewer is idle; being locked, scaling or
                // swiping keeps it visible.
                if (!target.isLocked && !target.isScaling && !target.isSwiping) {
                    target.controlBar.hide()
                }
            }
            12 -> {
                // Codes 12 and 13 run the same refresh for two home activities, launching
                // RefreshMediaBlock in viewModelScope so it is cancelled when the view model is
                // cleared.
                val activity = x as LibCameraHomeActivity
                val viewModel = activity.viewModel
                val lifecycleScope = viewModel.viewModelScope
                lifecycleScope.launch(block = com.fenvaro.photos.gallery.simple.viewmodel.RefreshMediaBlock(viewModel))
            }
            13 -> {
                val activity = x as LibFileManagerHomeActivity
                val viewModel = activity.viewModel
                val lifecycleScope = viewModel.viewModelScope
                lifecycleScope.launch(block = com.fenvaro.photos.gallery.simple.viewmodel.RefreshMediaBlock(viewModel))
            }
            14 -> {
                (x as com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment).playCurrentItem()
            }
            15 -> {
                val target = x as com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectMediaFragment
                val albumCard = target.albumCard
                albumCard.visibility = View.GONE
            }
            16 -> {
                val target = x as com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectMediaFragment
                val albumCard = target.albumCard
                albumCard.visibility = View.GONE
            }
            17 -> {
                val target = x as com.fenvaro.promotion.ads.helper.AdsHelper
                // Preloading comes before the skip check, so it still runs on a resume that
                // skipNextShow consumes; that flag suppresses exactly one show and is then reset.
                if (target.isAdEnabled() && target.showOnResume) {
                    if (target.needPreload) {
                        com.fenvaro.promotion.ads.helper.AdsHelper.preload(target)
                    }
                    if (target.skipNextShow) {
                        target.skipNextShow = false
                    } else {
                        val reference = target.activityRef
                        // A cleared or null reference yields no activity, and nothing is shown.
                        val activity = reference?.get() as Activity?
                        if (activity != null) {
                            var skip = false
                            // isInstance also matches subclasses, so an activity extending any
                            // listed class is excluded.
                            for (clazz in target.excludedActivities) {
                                if ((clazz as Class<*>).isInstance(activity)) {
                                    skip = true
                                    break
                                }
                            }
                            if (skip) return

                            val cls = activity.javaClass
                            // Shows only if this activity's class name equals the top activity of
                            // the most recent task. An empty task list, a null top activity or a
                            // failing service call throws, is caught and counts as not on top.
                            val result = try {
                                val tasks = (activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getRunningTasks(1)
                                val top = tasks[0].topActivity
                                top!!.className == cls.name
                            } catch (e: Exception) {
                                e.printStackTrace()
                                false
                            }
                            if (result) {
                                com.fenvaro.promotion.ads.helper.AdsHelper.show(target, activity)
                            }
                        }
                    }
                }
            }
            18 -> {
                (x as com.facebook.AccessTokenManager).refreshCurrentAccessToken(null)
            }
            22 -> {
                // Releases the sound pool
                releaseSoundPool()
            }
            23 -> {
                (x as com.faceunity.fu_ui.view.DelayedAction).invoke()
            }
            24 -> {
                (x as functions.Action).invoke()
            }
            25 -> {
                // Applies the selected filter
                applySelectedFilter()
            }
            26 -> {
                // Refreshes the sticker list
                refreshStickerList()
            }
            27 -> {
                x as com.fenvaro.camera.makeup.sticker.StickerAction
            }
            28 -> {
                with(com.faceunity.fu_ui.view.style.BaseMakeupStyleFragment) { (x as com.faceunity.fu_ui.view.style.BaseMakeupStyleFragment).updateConfirmButton() }
            }
            else -> {
                // Codes with no branch above, such as 1, 3, 4 or 19 to 21, end here and hide the
                // view.
                val view = x as ShootFlashView
                view.visibility = View.GONE
            }
        }
    }

    private fun releaseSoundPool() {
        val manager = x as com.faceunity.fu_ui.utils.SoundPoolManager
        // Synchronizing on mReleaseRunnable serializes this release with any other block that
        // locks the same object. The load listener is removed before release, and the field is
        // nulled so later readers see no pool.
        val releaseLock = manager.mReleaseRunnable
        synchronized(releaseLock) {
            Log.e("SoundPoolTest", "mReleaseRunnable  release")
            manager.soundPool?.setOnLoadCompleteListener(null)
            manager.soundPool?.release()
            manager.soundPool = null
        }
    }

    private fun applySelectedFilter() {
        val fragment = x as com.faceunity.fu_ui.view.filter.FilterFragment
        val adapter = fragment.filterViewModel()
        val filterWrapper = fragment.filterAcceptor
        // The state is read once. currentFilter's id becomes the wrapper's selectedId, and its
        // intensity is copied into the matching filterList item and into intensityMap under that
        // id.
        val pos = adapter.filterState()
        val selectedId = (pos.currentFilter as filterparams.FilterParams).id

        filterWrapper.selectedId = selectedId

        val filterList = pos.filterList as ArrayList<*>
        for (item in filterList) {
            val filter = item as filteritems.FilterItem
            if (filter.id == (pos.currentFilter as filterparams.FilterParams).id) {
                filter.intensity = (pos.currentFilter as filterparams.FilterParams).intensity
            }
        }

        val levelMap = pos.intensityMap as HashMap<Any?, Any?>
        levelMap[(pos.currentFilter as filterparams.FilterParams).id] = (pos.currentFilter as filterparams.FilterParams).intensity

        val filterListLive = fragment.filterItems
        // index stays -1 when no item matches selectedId, and the range check then skips both
        // selecting and scrolling. For example, a match at position 3 of 10 items selects that
        // item and scrolls to index 3.
        var index = -1
        val filterListList = filterListLive.value as ArrayList<*>
        for (i in filterListList.indices) {
            val filter = filterListList[i] as filteritems.FilterItem
            if (filter.id == filterWrapper.selectedId) {
                index = i
                break
            }
        }

        if (index in 0 until (filterListLive.value as ArrayList<*>).size) {
            val filter = (filterListLive.value as ArrayList<*>)[index] as filteritems.FilterItem
            fragment.filterSelector.select(filter, null)
            fragment.scrollToFilter(filter, index, false)
        }
    }

    private fun refreshStickerList() {
        val sticker = x as com.faceunity.fu_ui.view.sticker.BaseStickerFragment
        // The list is refreshed before reselecting by imageLoader, so the selection applies to the
        // rebound items; a null adapter skips both calls.
        sticker.adapter?.notifyDataSetChanged()
        sticker.adapter?.selectByName(sticker.imageLoader)
    }
}
