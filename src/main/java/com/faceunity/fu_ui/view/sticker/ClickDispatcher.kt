package com.faceunity.fu_ui.view.sticker

import app.gallery.adapter.MediaListAdapter
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.media3.ui.PlayerControlView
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
import holders.MediaViewHolder
import kotlinx.coroutines.launch
import makeup.MakeupSource
import net.fenvaro.android.xmlparser.PrivacyActivity
import player.CommandPlayer
import playercontrols.ControlAnimator
import playercontrols.SettingViewHolder
import playercontrols.TrackAdapter
import selection.SelectionViewHolder
import trackparams.TrackParameters
import trackparams.TrackParametersBuilder

// kind selects which click action runs on target
class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    /**
     * The target must be the type the branch for kind casts to, or the cast throws. Any kind
     * outside 0 to 17 falls to the last branch, which requires a LaunchActivity.
     */
    override fun onClick(view: View?) {
        when (kind) {
            0 -> (target as StickerTabsFragment).stickerViewModel.clearSticker()
            1 -> {
                val fragment = target as StyleFragment
                // When a style is selected, its makeup is cleared and the selection dropped.
                // Otherwise makeup is reset and categories reload in the view's scope, which is
                // cancelled if the view is destroyed.
                if (fragment.styleViewModel.selectedIndex.value >= 0) {
                    val faceUnityViewModel = fragment.faceUnityViewModel
                    (faceUnityViewModel.makeupState.source as MakeupSource).clear()
                    faceUnityViewModel.updateFaceUnity()
                    fragment.styleViewModel.clearSelection()
                } else {
                    fragment.faceUnityViewModel.resetMakeup()
                    fragment.makeupViewModel.select(null)
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        fragment.loadMakeupCategories()
                    }
                }
            }
            2 -> (target as StyleBaseFragment).viewModel.resetStyle()
            3 -> {
                val picker = target as com.google.android.material.datepicker.v_2
                picker.t1.setEnabled(picker.b1().S())
                picker.r1.toggle()
                // Any value other than 1 becomes 1, and 1 becomes 0. For example, 2 gives 1.
                picker.g1 = if (picker.g1 != 1) 1 else 0
                picker.f1(picker.r1)
                picker.e1()
            }
            4 -> {
                val endIcon = target as com.google.android.material.textfield.c_2
                val editText = endIcon.i
                if (editText != null) {
                    editText.text?.clear()
                    endIcon.q()
                }
            }
            5 -> (target as com.google.android.material.textfield.h).u()
            6 -> {
                val delegate = target as com.google.android.material.textfield.q_2
                val editText = delegate.f
                if (editText != null) {
                    // Changing the transformation method moves the cursor. The end is saved first
                    // and restored below. It is skipped when it is -1, meaning there is no
                    // selection.
                    val selectionEnd = editText.selectionEnd
                    val current = delegate.f
                    if (current != null && current.transformationMethod is PasswordTransformationMethod) {
                        delegate.f.transformationMethod = null
                    } else {
                        delegate.f.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        delegate.f.setSelection(selectionEnd)
                    }
                    delegate.q()
                }
            }
            7 -> {
                val playerView = target as PlayerControlView
                playerView.k(!playerView.N0)
            }
            8 -> {
                val playerView = (target as TrackAdapter).controlView
                val player = playerView.M0
                // 29: track selection parameters command
                if (player != null && (player as CommandPlayer).hasCommand(29)) {
                    // New parameters are built from the current ones and applied in one call.
                    // After that, the subtext is updated and the dialog dismissed.
                    val parameters = (playerView.M0 as androidx.media3.exoplayer.B_2).z1()
                    val currentPlayer = playerView.M0
                    val builder = TrackParametersBuilder(parameters)
                    builder.clearTypeOverrides(1)
                    builder.disableType(1)
                    val newParameters = TrackParameters(builder)
                    (currentPlayer as androidx.media3.exoplayer.B_2).N1(newParameters)
                    val string = playerView.resources.getString(2131952315)
                    (playerView.I.subtexts as Array<String>)[1] = string
                    playerView.N.dismiss()
                }
            }
            9 -> {
                val holder = target as SettingViewHolder
                val position = holder.f()
                val playerView = holder.playerView
                val anchor = playerView.f0
                // Positions 0 and 1 open different views anchored at f0, which must be non-null
                // here. Any other position only dismisses N.
                if (position == 0) {
                    playerView.d(playerView.J_3, anchor!!)
                } else if (position == 1) {
                    playerView.d(playerView.L, anchor!!)
                } else {
                    playerView.N.dismiss()
                }
            }
            10 -> {
                val playerView = (target as TrackAdapter).controlView
                val player = playerView.M0
                if (player != null && (player as CommandPlayer).hasCommand(29)) {
                    val parameters = (playerView.M0 as androidx.media3.exoplayer.B_2).z1()
                    val currentPlayer = playerView.M0
                    val builder = TrackParametersBuilder(parameters)
                    // Same flow as kind 8, but for type 3: it clears overrides, empties the
                    // language list and turns off undetermined selection.
                    builder.clearTypeOverrides(3)
                    builder.ignoredTypes = -3
                    builder.setLanguages(arrayOf())
                    builder.selectUndetermined = false
                    val newParameters = TrackParameters(builder)
                    (currentPlayer as androidx.media3.exoplayer.B_2).N1(newParameters)
                    playerView.N.dismiss()
                }
            }
            11 -> {
                val animator = target as ControlAnimator
                // Running animators are cancelled first, so only the one picked by the clicked id
                // plays. view must be non-null.
                animator.cancelAll()
                if (view!!.id == 2131363023) {
                    animator.firstAnimator.start()
                } else if (view.id == 2131363022) {
                    animator.secondAnimator.start()
                }
            }
            12 -> {
                val holder = target as MediaViewHolder
                if (view != null) {
                    val id = view.id
                    val thumbnail = holder.thumbnailView
                    val callback: MediaItemCallback = holder.mediaCallback
                    if (id == 2131363254) {
                        // Thumbnail and select clicks are forwarded only in select mode. Other ids
                        // are ignored.
                        if (holder.isSelectMode) {
                            callback.onThumbnailClick(thumbnail, holder.bindingAdapterPosition)
                        }
                    } else if (id == 2131362222 && holder.isSelectMode) {
                        callback.onSelectClick(thumbnail, holder.bindingAdapterPosition)
                    }
                }
            }
            // A null callback makes this a no-op. A non-null callback of another type makes the
            // cast throw.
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
                // Clicks with unlisted ids, or with no callback set, do nothing.
                when (view?.id) {
                    2131362050 -> callback?.onFavorite()
                    2131362042 -> callback?.onShare()
                    2131362041 -> callback?.onDelete()
                    2131362047 -> callback?.onMore(view!!)
                }
            }
            else -> {
                val activity = target as BaseActivity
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
