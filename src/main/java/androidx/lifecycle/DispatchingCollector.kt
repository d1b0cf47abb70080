/*
 * Routes each value a Flow emits to one of many UI or settings updates, picked by an integer kind
 * that is fixed when the collector is built. emit casts the stored target and the incoming value
 * to the types that kind expects, then applies the change. The changes include refreshing setting
 * flows from MmkvStore, turning window insets into margins, submitting lists, moving selections,
 * toggling visibility, asking for media permissions, showing banner ads, and setting screen
 * brightness and system bar appearance. The collector holds no state besides its two fields, so
 * one instance serves one target for one kind. Pairing a kind with the wrong target or value type
 * fails at the first cast.
 */
package androidx.lifecycle

import android.Manifest
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updateLayoutParams
import androidx.preference.SwitchPreference
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import action.SelectionAction
import adapter.SubItemAdapter
import databinding.EditPreviewBinding
import databinding.EditorBinding
import databinding.FilterEditorBinding
import keys.ItemKeys
import makeup.beans.FilterState
import makeup.beans.MakeupBean
import permission.PermissionUtils
import permissions.PermissionManager
import selection.SelectionState
import styles.StyleListAdapter
import vipsale.SaleState

import com.fenvaro.camera.beauty.fu.data.base.CameraSettings
import com.fenvaro.camera.beauty.fu.data.base.PreferenceKey
import com.fenvaro.camera.beauty.fu.data.base.MmkvStore
import com.fenvaro.camera.makeup.cam.editor.EditorDialogFragment
import com.fenvaro.camera.makeup.cam.editor.widget.CircleNumberProgressBar
import com.fenvaro.camera.makeup.cam.subfragments.BaseMakeupTabFragment
import com.fenvaro.camera.makeup.cam.subfragments.MakeupItemFragment
import com.fenvaro.camera.makeup.cam.subfragments.ScrollRunnable
import com.fenvaro.camera.makeup.cam.subfragments.widget.FadingEdgeRecyclerView
import com.fenvaro.camera.makeup.cam.subfragments.widget.MakeupSlideControlView
import com.fenvaro.camera.makeup.commonui.viewmodel.WindowInfo
import com.fenvaro.photos.gallery.simple.base.GalleryBaseActivity
import com.fenvaro.photos.gallery.simple.base.OpenAppSettingsAction
import com.faceunity.camera7.R
import com.faceunity.camera7.view.ShopFragment
import com.faceunity.camera7.view.EffectTabFragment
import com.faceunity.camera7.view.MainActivity
import com.faceunity.fu_ui.view.CapturePreviewActivity
import com.faceunity.fu_ui.view.EditFragment
import com.faceunity.fu_ui.view.PreviewScaffold
import com.faceunity.fu_ui.view.SettingsFragment
import com.faceunity.fu_ui.view.beauty.BaseBeautyFragment
import com.faceunity.fu_ui.view.filter.BaseFilterFragment
import com.faceunity.fu_ui.view.style.StyleListFragment
import com.faceunity.fu_ui.view.style.StyleBaseFragment
import com.faceunity.fu_ui.view.viewmodels.CountState
import com.faceunity.fu_ui.view.viewmodels.EmptyState
import com.faceunity.fu_ui.view.viewmodels.ResetEvent
import com.faceunity.fu_ui.widget.custom.seekbar.DiscreteSeekBar
import com.google.android.material.tabs.TabLayout

import fenvaro.iab.lib.vip.cos_view.KuxunVipSaleBaseView

import kotlin.Pair

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * 按 [kind] 分派的 Flow 收集器：把收到的值交给 [target] 对应的处理逻辑。
 */
class DispatchingCollector : FlowCollector<Any?> {
    /**
     * Chooses the branch in emit. Values 2 through 23 each have their own branch.
     */
    @JvmField
    val kind: Int

    /**
     * The object that the chosen branch acts on. Its type is not checked before the cast, so it
     * must match what the branch for kind expects.
     */
    @JvmField
    val target: Any

    /** Switches across the coroutine collectors by index. */
    constructor(target: Any, kind: Int) {
        // Both fields are assigned once and never reassigned, so an instance takes the same branch
        // on every emission.
        this.kind = kind
        this.target = target
    }

    /**
     * Runs once for each collected value. The nullable-guarded branches (2, 9, 10, 18) return
     * early on null before touching anything, while most other branches cast directly.
     */
    override suspend fun emit(value: Any?) {
        val target = this.target
        // Kinds not listed below, such as 0, 1 or 24, reach the final else branch, which binds a
        // SaleState to a KuxunVipSaleBaseView.
        when (kind) {
            2 -> {
                // A null event ends the call before any flow is updated.
                val configEvent = value as PreferenceKey? ?: return
                val key = configEvent.key
                val repository = target as com.fenvaro.camera.beauty.fu.data.base.BeautySettingsStore
                // Each matched key re-reads its own value from MmkvStore instead of taking it from
                // the event, so the flow receives whatever is stored, or false when nothing is.
                // Unmatched keys change nothing.
                when (key) {
                    "key_setting_hd_preview" -> {
                        repository.hdPreview.update { MmkvStore.getBoolean(key, false) }
                    }
                    "key_setting_timed_continuous_beat" -> {
                        repository.timedContinuousBeat.update { MmkvStore.getBoolean(key, false) }
                    }
                    "key_setting_shutter_sound" -> {
                        repository.shutterSound.update { MmkvStore.getBoolean(key, false) }
                    }
                    "key_setting_touch_shooting" -> {
                        repository.touchShooting.update { MmkvStore.getBoolean(key, false) }
                    }
                    "key_setting_beat_interval" -> {
                        // The interval is stored as text and parsed with toInt, so a stored "5"
                        // becomes 5. A missing key falls back to "3" and therefore 3, and the ?: 3
                        // only applies when getString itself returns null.
                        repository.beatInterval.update {
                            MmkvStore.getString(key, "3")?.toInt() ?: 3
                        }
                    }
                    "key_setting_number_consecutive_shots" -> {
                        // Parsed the same way as the beat interval, with the same default of 3.
                        repository.consecutiveShots.update {
                            MmkvStore.getString(key, "3")?.toInt() ?: 3
                        }
                    }
                    "key_more_auto_save" -> {
                        // Like the other switches, this reads the stored boolean with a default of
                        // false.
                        repository.autoSave.update { MmkvStore.getBoolean(key, false) }
                    }
                }
            }
            3 -> {
                // Kind 3 turns the status bar height into the toolbar's top margin and the
                // navigation bar height into the banner layout's bottom margin; for example, a
                // statusBarHeight of 72 gives a top margin of 72.
                val innerPadding = value as WindowInfo
                val header = target as EditorBinding
                val headerLayoutParams = header.toolbar.layoutParams as ConstraintLayout.LayoutParams
                headerLayoutParams.topMargin = innerPadding.statusBarHeight
                // Assigning layoutParams back is what makes the view lay itself out again. Only
                // editing the fields would leave the new margin unapplied until some other layout
                // pass.
                header.toolbar.layoutParams = headerLayoutParams

                val bottomLayoutParams = header.editorBannerAdLayout.layoutParams as ConstraintLayout.LayoutParams
                bottomLayoutParams.bottomMargin = innerPadding.navigationBarHeight
                header.editorBannerAdLayout.layoutParams = bottomLayoutParams
            }
            // Kind 4 applies the same inset-to-margin steps as kind 3, but to the filter editor's
            // toolbar and banner layout.
            4 -> {
                val innerPadding = value as WindowInfo
                val header = target as FilterEditorBinding
                val headerLayoutParams = header.toolbar.layoutParams as ConstraintLayout.LayoutParams
                headerLayoutParams.topMargin = innerPadding.statusBarHeight
                header.toolbar.layoutParams = headerLayoutParams

                val bottomLayoutParams = header.editorBannerAdLayout.layoutParams as ConstraintLayout.LayoutParams
                bottomLayoutParams.bottomMargin = innerPadding.navigationBarHeight
                header.editorBannerAdLayout.layoutParams = bottomLayoutParams
            }
            5 -> {
                // Kind 5 truncates the emitted number through toInt, so 42.9 shows as 42 on the
                // circular progress bar.
                val progress = (value as Number).toInt()
                val startBinding = (target as EditorDialogFragment).binding
                (startBinding.progressBar as CircleNumberProgressBar).setProgress(progress)
            }
            6 -> {
                // Kind 6 repeats the inset pattern for the preview toolbar (top margin) and the
                // save area (bottom margin).
                val innerPadding = value as WindowInfo
                val header = target as EditPreviewBinding
                val headerLayoutParams = header.editPreviewToolbar.layoutParams as ConstraintLayout.LayoutParams
                headerLayoutParams.topMargin = innerPadding.statusBarHeight
                header.editPreviewToolbar.layoutParams = headerLayoutParams

                val bottomLayoutParams = header.topSaveOperate.layoutParams as ConstraintLayout.LayoutParams
                bottomLayoutParams.bottomMargin = innerPadding.navigationBarHeight
                header.topSaveOperate.layoutParams = bottomLayoutParams
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val beautyAssets = value as List<FilterState>
                val collectFragment = target as BaseMakeupTabFragment
                // Each tab gets the slice from range.first to range.last inclusive; for example,
                // range 0..4 gives subList(0, 5), which is five items. A tab without an entry in
                // tabFragments is skipped.
                for (group in collectFragment.viewModel.tabs) {
                    val adapter = collectFragment.tabFragments[group]
                    if (adapter != null) {
                        val range = group.range
                        adapter.submitList(beautyAssets.subList(range.first, range.last + 1))
                    }
                }

                // 列表更新后滚动到当前选中的素材，并重新通知选中。
                val currentCollect = collectFragment.viewModel.selectedFilterState.value
                if (currentCollect != null) {
                    // Matching by id rather than by identity finds the selected asset even when
                    // the new list holds a fresh copy of it.
                    val collectIndex = beautyAssets.indexOfFirst {
                        it.id == currentCollect.id
                    }
                    (collectFragment.viewBinding.c as RecyclerView).post(
                        ScrollRunnable(false, collectFragment, collectIndex, 0)
                    )
                    // This runs right after the scroll is posted, so select takes effect before
                    // the posted scroll runs.
                    collectFragment.colorPicker.select(currentCollect, null)
                }

            }
            8 -> {
                // Kind 8 enables the action view for an index of 0 or more and disables it for a
                // negative one, such as -1.
                if ((value as Number).toInt() >= 0) {
                    (target as SelectionAction).actionView.isEnabled = true
                } else {
                    (target as SelectionAction).actionView.isEnabled = false
                }
            }
            9 -> {
                // Kind 9 has three outcomes. A folder with its own sub-items shows them. Otherwise
                // the category whose code equals the folder's parentCode decides: "STICK" shows
                // the sticker adapter, a category with sub-items shows those, and any other
                // category hides the strip.
                val folder = value as MakeupBean? ?: return
                val fragment = target as MakeupItemFragment
                if (folder.hasSubItems()) {
                    (fragment.viewBinding.recyclerView as FadingEdgeRecyclerView).visibility = View.VISIBLE
                    (fragment.viewBinding.indicatorView as AppCompatImageView).visibility = View.VISIBLE
                    (fragment.viewBinding.recyclerView as FadingEdgeRecyclerView).adapter = SubItemAdapter(
                        fragment.requireContext(),
                        folder,
                        fragment.itemClickListener
                    )
                    // The index of the selected sub-item matched by id; when nothing matches, it
                    // is -1 and no scroll happens.
                    val configPosition = folder.subItems.indexOfFirst {
                        it.id == folder.selectedSubItem?.id
                    }
                    if (configPosition != -1) {
                        fragment.scrollToSubItem(configPosition, false)
                    }
                } else {
                    // If no category has the folder's parentCode, none of the branches below run
                    // and the visibility stays as it was.
                    val currentChild = fragment.viewModelLazy.value.categories.value.firstOrNull {
                        it.code == folder.parentCode
                    }
                    if (currentChild != null) {
                        if (currentChild.code == "STICK") {
                            (fragment.viewBinding.recyclerView as FadingEdgeRecyclerView).visibility = View.VISIBLE
                            (fragment.viewBinding.indicatorView as AppCompatImageView).visibility = View.VISIBLE
                            // The adapter is swapped and rebound only when the sticker adapter is
                            // not already shown. Repeated emissions within the sticker category
                            // therefore skip bindCategory and the scroll.
                            if ((fragment.viewBinding.recyclerView as FadingEdgeRecyclerView).adapter != fragment.stickerAdapterLazy.value) {
                                (fragment.viewBinding.recyclerView as FadingEdgeRecyclerView).adapter = fragment.stickerAdapterLazy.value
                                fragment.stickerAdapterLazy.value.bindCategory(currentChild)
                                // This is the folder's position among the category's children,
                                // matched by code instead of id.
                                val position = currentChild.children.indexOfFirst {
                                    it.code == folder.code
                                }
                                if (position != -1) {
                                    fragment.scrollToSubItem(position, false)
                                }
                            }
                        } else {
                            // A non-sticker category falls back to its own sub-items. This
                            // rebuilds a SubItemAdapter around the category rather than around the
                            // folder.
                            if (currentChild.hasSubItems()) {
                                (fragment.viewBinding.recyclerView as FadingEdgeRecyclerView).visibility = View.VISIBLE
                                (fragment.viewBinding.indicatorView as AppCompatImageView).visibility = View.VISIBLE
                                (fragment.viewBinding.recyclerView as FadingEdgeRecyclerView).adapter = SubItemAdapter(
                                    fragment.requireContext(),
                                    currentChild,
                                    fragment.itemClickListener
                                )
                                val configPosition = currentChild.subItems.indexOfFirst {
                                    it.id == currentChild.selectedSubItem?.id
                                }
                                if (configPosition != -1) {
                                    fragment.scrollToSubItem(configPosition, false)
                                }
                            } else {
                                (fragment.viewBinding.recyclerView as FadingEdgeRecyclerView).visibility = View.INVISIBLE
                                (fragment.viewBinding.indicatorView as AppCompatImageView).visibility = View.INVISIBLE
                            }
                        }
                    }
                }
            }
            // Kind 10 applies the kind 9 logic to a MakeupSlideControlView. Here the sticker case
            // binds the adapter without scrolling.
            10 -> {
                val folder = value as MakeupBean? ?: return
                val view = target as MakeupSlideControlView
                if (folder.hasSubItems()) {
                    (view.binding.recyclerView as FadingEdgeRecyclerView).visibility = View.VISIBLE
                    (view.binding.indicatorView as AppCompatImageView).visibility = View.VISIBLE
                    (view.binding.recyclerView as FadingEdgeRecyclerView).adapter =
                        SubItemAdapter(view.context, folder, view.itemClickListener)
                    val configPosition = folder.subItems.indexOfFirst {
                        it.id == folder.selectedSubItem?.id
                    }
                    if (configPosition != -1) {
                        MakeupSlideControlView.scrollToPosition(view, configPosition)
                    }
                } else {
                    // The safe calls make a missing view model or category list behave like a
                    // category that was not found, leaving the views untouched.
                    val currentChild = MakeupSlideControlView.viewModelOf(view)?.categories?.value?.firstOrNull {
                        it.code == folder.parentCode
                    }
                    if (currentChild != null) {
                        if (currentChild.code == "STICK") {
                            (view.binding.recyclerView as FadingEdgeRecyclerView).visibility = View.VISIBLE
                            (view.binding.indicatorView as AppCompatImageView).visibility = View.VISIBLE
                            // The sticker adapter is rebound only when another adapter is showing,
                            // so the same sticker category does not rebind each time.
                            if ((view.binding.recyclerView as FadingEdgeRecyclerView).adapter != view.stickerAdapter) {
                                (view.binding.recyclerView as FadingEdgeRecyclerView).adapter = view.stickerAdapter
                                view.stickerAdapter.bindCategory(currentChild)
                            }
                        } else {
                            if (currentChild.hasSubItems()) {
                                (view.binding.recyclerView as FadingEdgeRecyclerView).visibility = View.VISIBLE
                                (view.binding.indicatorView as AppCompatImageView).visibility = View.VISIBLE
                                (view.binding.recyclerView as FadingEdgeRecyclerView).adapter = SubItemAdapter(
                                    view.context,
                                    currentChild,
                                    view.itemClickListener
                                )
                                val configPosition = currentChild.subItems.indexOfFirst {
                                    it.id == currentChild.selectedSubItem?.id
                                }
                                if (configPosition != -1) {
                                    MakeupSlideControlView.scrollToPosition(view, configPosition)
                                }
                            } else {
                                (view.binding.recyclerView as FadingEdgeRecyclerView).visibility = View.INVISIBLE
                                (view.binding.indicatorView as AppCompatImageView).visibility = View.INVISIBLE
                            }
                        }
                    }
                }

            }
            11 -> {
                // Kind 11 reacts to the media-access toggle of a GalleryBaseActivity.
                val isChecked = value as Boolean
                val activity = target as GalleryBaseActivity
                // The same permission array is used both to look up denials and to make the
                // request, so the two always cover the same permissions.
                val media = PermissionManager.permissionList.toTypedArray()
                // The dialog's confirm asks again when the user may still be asked (rationale),
                // else opens the app's settings page (request 20).
                val showDialog = { rationale: Boolean ->
                    AlertDialog.Builder(activity).setView(R.layout.picker_permission_dialog)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            if (rationale) activity.requestPermissions(media, 21) else OpenAppSettingsAction(activity).invoke()
                        }.show()
                }
                // The two media permissions are checked one by one. When the toggle is on and
                // either is missing, the dialog opens, and its confirm button re-requests if
                // getDeniedPermissions reports any entry of media; otherwise it opens settings.
                if (isChecked && (!PermissionUtils.hasPermissions(activity, arrayOf(Manifest.permission.READ_MEDIA_IMAGES))
                        || !PermissionUtils.hasPermissions(activity, arrayOf(Manifest.permission.READ_MEDIA_VIDEO)))
                ) {

                    //读取媒体 无权限，弹窗申请授予
                    showDialog(PermissionUtils.getDeniedPermissions(activity, media).isNotEmpty())
                } else if (PermissionUtils.getDeniedPermissions(activity, media).isNotEmpty()) {
                    // With the toggle off, or both media permissions held, any other denied entry
                    // in media still shows the dialog, and its confirm button re-requests.
                    showDialog(true)
                } else {
                    // Nothing is reported denied, so the permissions are requested directly with
                    // request code 21 and no dialog.
                    activity.requestPermissions(media, 21)
                }
            }
            12 -> {
                // Kind 12: true hides the banner container and removes the ad, while false shows
                // the container and loads a banner into it.
                val hideAds = value as Boolean
                val fragment = target as ShopFragment
                (fragment.binding.bannerContainer as FrameLayout).visibility = if (hideAds) View.GONE else View.VISIBLE
                // A fragment not attached to an activity still gets its visibility changed, but
                // the ad manager is not called.
                val activity = fragment.activity
                if (activity != null) {
                    if (!hideAds) {
                        fragment.inAppBillingAndAdsManager.showBannerAd(
                            activity,
                            fragment.binding.bannerContainer as FrameLayout
                        )
                    } else {
                        fragment.inAppBillingAndAdsManager.removeBannerAd(
                            activity,
                            fragment.binding.bannerContainer as FrameLayout
                        )
                    }
                }

            }
            13 -> {
                // Kind 13 uses the fu_ui WindowInfo, a different type from the one in kinds 3, 4
                // and 6, and applies only the navigation bar height as a bottom margin.
                val insets = value as com.faceunity.fu_ui.view.viewmodels.WindowInfo
                ((target as EffectTabFragment).viewBinding.effectTabBottom as View).updateLayoutParams<ConstraintLayout.LayoutParams> {
                    bottomMargin = insets.navigationBarHeight
                }
            }
            14 -> {
                // Kind 14 expects a Pair of two Booleans: the first drives the status bar and the
                // second drives the navigation bar.
                val pair = value as Pair<*, *>
                val enableX = pair.first as Boolean
                val enableY = pair.second as Boolean
                (target as WindowInsetsControllerCompat).isAppearanceLightStatusBars = !enableX
                (target as WindowInsetsControllerCompat).isAppearanceLightNavigationBars = !enableY
            }
            // Kind 15 replaces whatever is in panel_container with a new EffectTabFragment on
            // every emission, tagged with its class name so it can be found by tag.
            15 -> {
                (value as Number).toLong()
                val fragmentManager = (target as MainActivity).supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                transaction.replace(
                    R.id.panel_container,
                    EffectTabFragment(),
                    EffectTabFragment::class.java.name
                )
                // This lets the commit go through even after the activity has saved its state; the
                // replacement can then be missing when that state is restored.
                transaction.commitAllowingStateLoss()

            }
            16 -> {
                // Kind 16: true forces full brightness, 1.0. False raises a dim original level up
                // to 0.65, and otherwise uses -1 so the window follows the system; for example,
                // 0.4 becomes 0.65, while 0.8 gives -1.
                val localBrightness = value as Boolean
                val activity = target as CapturePreviewActivity
                val lp = activity.window.attributes
                if (localBrightness) {
                    lp.screenBrightness = 1.0f
                } else {
                    if (activity.originalBrightness < 0.65) {
                        lp.screenBrightness = 0.65f
                    } else {
                        lp.screenBrightness = -1f
                    }
                }
                // The window only applies attribute changes when the attributes object is assigned
                // back.
                activity.window.attributes = lp

            }
            17 -> {
                // Kind 17 uses INVISIBLE rather than GONE, so the bottom layout keeps its space
                // while hidden.
                val hideControls = value as Boolean
                (target as EditFragment).binding.editBottomLayout.visibility =
                    if (hideControls) View.INVISIBLE else View.VISIBLE
            }
            18 -> {
                // Kind 18 reads straight from MmkvStore.getMkv() to bring two switches in line
                // with stored values. Other keys, and a preference that is not found, leave the
                // screen unchanged.
                val settingEvent = value as PreferenceKey? ?: return
                val fragment = target as SettingsFragment
                when (settingEvent.key) {
                    "key_setting_hd_preview" -> {
                        (fragment.findPreference<SwitchPreference>("key_setting_hd_preview"))?.setChecked(
                            MmkvStore.getMkv()
                                .getBoolean("key_setting_hd_preview", false)
                        )
                    }
                    "key_setting_touch_shooting" -> {
                        // Restore the switch from the stored value.
                        (fragment.findPreference<SwitchPreference>("key_setting_touch_shooting"))?.setChecked(
                            MmkvStore.getMkv()
                                .getBoolean("key_setting_touch_shooting", false)
                        )
                    }
                }

            }
            19 -> {
                // Kind 19 ignores every value that is not a CountState. A count of 0 or 1 selects
                // the matching tab, and any count hides the view that is set to GONE below.
                when (value) {
                    is CountState -> {
                        val fragment = target as BaseBeautyFragment
                        when (value.count) {
                            0 -> {
                                (fragment.viewBinding.i as TabLayout).selectTab(
                                    (fragment.viewBinding.i as TabLayout).getTabAt(
                                        0
                                    ),
                                    true
                                )

                            }
                            1 -> {
                                (fragment.viewBinding.i as TabLayout).selectTab(
                                    (fragment.viewBinding.i as TabLayout).getTabAt(
                                        1
                                    ),
                                    true
                                )

                            }
                        }
                        (fragment.viewBinding.g as DiscreteSeekBar).visibility = View.GONE
                    }
                }

            }
            // Kind 20 runs hideSeekBarTask directly on the collecting coroutine instead of posting
            // it.
            20 -> {
                // Values other than ResetEvent are ignored.
                if (value is ResetEvent) {
                    (target as BaseFilterFragment).hideSeekBarTask.run()
                }

            }
            21 -> {
                // Kind 21 moves the highlighted row of a StyleListAdapter to the emitted
                // selection.
                val selection = value as SelectionState?
                val adapter = target as StyleListAdapter
                // The old position is saved first so that both the old row and the new row are
                // redrawn.
                adapter.previousPosition = adapter.selectedPosition
                when (selection) {
                    // A null selection clears the highlight by using -1.
                    null -> adapter.selectedPosition = -1
                    else -> adapter.selectedPosition =
                        adapter.differ.currentList.indexOfFirst {
                            // Rows are matched by the key ItemKeys derives from keySource,
                            // compared with the selected item's id; when no row matches, the
                            // result is -1.
                            ItemKeys.keyOf(
                                adapter.keySource,
                                it
                            ) == selection.item.id
                        }
                }
                // Both rows are notified even when the selection did not move, in which case the
                // same row is notified twice.
                adapter.notifyItemChanged(adapter.previousPosition)
                adapter.notifyItemChanged(adapter.selectedPosition)

            }
            22 -> {
                // Kind 22 does nothing for a null scaffold. Otherwise it gives two views the
                // menu's bottom padding as their bottom margin.
                val scaffold = value as PreviewScaffold?
                if (scaffold != null) {
                    val fragment = target as StyleListFragment
                    val menuScaffold = scaffold.menuScaffold
                    (fragment.viewBinding.k as ViewPager2).updateLayoutParams<FrameLayout.LayoutParams> {
                        bottomMargin = menuScaffold.newMenuPaddingBottom
                    }
                    (fragment.viewBinding.i as FrameLayout).updateLayoutParams<FrameLayout.LayoutParams> {
                        bottomMargin = menuScaffold.newMenuPaddingBottom
                    }

                    // Tab activation is updated after the margins are set, with the arguments
                    // false and true.
                    fragment.setTabsActivated(false, true)
                }
            }
            23 -> {
                // Kind 23: a CountState of 2 moves the pager to page 1, other counts leave it
                // where it is, and EmptyState returns it to page 0.
                val fragment = target as StyleBaseFragment
                when (value) {
                    is CountState -> {
                        when (value.count) {
                            2 -> (fragment.viewBinding.k as ViewPager2).currentItem = 1
                        }
                    }
                    is EmptyState -> {
                        (fragment.viewBinding.k as ViewPager2).currentItem = 0
                    }
                }

            }
            else -> {
                (target as KuxunVipSaleBaseView).bindSaleState(value as SaleState)
            }
        }
    }
}
