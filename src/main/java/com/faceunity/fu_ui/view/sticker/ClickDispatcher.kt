/*
 * Routes a click to one of several actions chosen by the integer kind fixed at construction,
 * casting the untyped target to whatever that action needs. Kinds 0 to 2 clear stickers or reset
 * style and makeup state through view models. Kinds 12 to 17 forward media, selection and
 * detail-bar clicks to callbacks held by the target, often picking the action from the clicked
 * view's id. Every other kind opens the privacy screen. One instance serves one kind, so each
 * target needs its own dispatcher per kind.
 */
package com.faceunity.fu_ui.view.sticker

import app.gallery.adapter.MediaListAdapter
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import callbacks.DetailControlCallback
import callbacks.MediaItemCallback
import callbacks.SelectionCallback
import com.fenvaro.photos.gallery.simple.ui.select.fragment.ResetViewModelAction
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectListRefresher
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar
import com.faceunity.camera7.view.LaunchActivity
import com.faceunity.fu_ui.view.style.StyleBaseFragment
import com.faceunity.fu_ui.view.style.StyleFragment
import com.faceunity.fu_ui.view.style.source
import holders.MediaViewHolder
import kotlinx.coroutines.launch
import makeup.MakeupSource
import net.fenvaro.android.xmlparser.PrivacyActivity
import selection.SelectionViewHolder

// kind selects which click action runs on target
class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    /**
     * The target must be the type the branch for kind casts to, or the cast throws. Any kind
     * outside 0 to 2 and 12 to 17 falls to the last branch, which requires a LaunchActivity.
     */
    override fun onClick(view: View?) {
        when (kind) {
            0 -> (target as StickerTabsFragment).stickerViewModel.clearSticker()
            1 -> {
                val fragment = target as StyleFragment
                // A selected style (index 0 or more) is undone by clearing only its makeup source
                // and pushing the change. With none selected, all makeup is reset and the
                // categories are reloaded.
                if (fragment.styleViewModel.selectedIndex.value >= 0) {
                    val faceUnityViewModel = fragment.faceUnityViewModel
                    (faceUnityViewModel.makeupState.source as MakeupSource).clear()
                    faceUnityViewModel.updateFaceUnity()
                    fragment.styleViewModel.clearSelection()
                } else {
                    fragment.faceUnityViewModel.resetMakeup()
                    fragment.makeupViewModel.select(null)
                    // Runs on the view's lifecycle scope, so the reload is cancelled if the view
                    // is destroyed first. Reading viewLifecycleOwner also requires the fragment to
                    // have a view at click time.
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        fragment.loadMakeupCategories()
                    }
                }
            }
            2 -> (target as StyleBaseFragment).viewModel.resetStyle()
            12 -> {
                val holder = target as MediaViewHolder
                // A null view gives no id to check, so the click is dropped.
                if (view != null) {
                    val id = view.id
                    val thumbnail = holder.thumbnailView
                    // bindingAdapterPosition is NO_POSITION (-1) when the holder is not bound, and
                    // it is passed on unchanged.
                    val callback: MediaItemCallback = holder.mediaCallback
                    if (id == 2131363254) {
                        // A thumbnail click always counts (its grid opens the viewer); the select
                        // box's only in select mode. Other ids are ignored.
                        callback.onThumbnailClick(thumbnail, holder.bindingAdapterPosition)
                    } else if (id == 2131362222 && holder.isSelectMode) {
                        callback.onSelectClick(thumbnail, holder.bindingAdapterPosition)
                    }
                }
            }
            // Casting to a nullable type skips the call when fragmentCallback is null, but throws
            // if it holds another type.
            13 -> ((target as MediaListAdapter).fragmentCallback as ResetViewModelAction?)?.invoke()
            14 -> ((target as MediaListAdapter).fragmentCallback as SelectListRefresher?)?.invoke()
            15 -> {
                val holder = target as SelectionViewHolder
                val callback: SelectionCallback? = holder.selectionCallback
                callback?.onSelectAll()
            }
            16 -> {
                val holder = target as SelectionViewHolder
                val callback: SelectionCallback? = holder.selectionCallback
                callback?.onItemSelected(holder.bindingAdapterPosition)
            }
            17 -> {
                val bar = target as DetailBottomControlBar
                val callback: DetailControlCallback? = bar.controlCallback
                // An unmatched or null id does nothing.
                when (view?.id) {
                    2131362050 -> callback?.onFavorite()
                    2131362042 -> callback?.onShare()
                    2131362041 -> callback?.onDelete()
                    2131362047 -> callback?.onMore(view!!)
                }
            }
            else -> {
                val activity = target as BaseActivity
                // The target must be both a BaseActivity and a LaunchActivity. Starting from an
                // activity context keeps the new screen in the caller's task.
                val context: Context = activity as LaunchActivity
                val intent = Intent(context, PrivacyActivity::class.java)
                if (!TextUtils.isEmpty("https://privacy.example/policy")) {
                    intent.putExtra("privacy_url", "https://privacy.example/policy")
                }
                context.startActivity(intent)
            }
        }
    }
}
