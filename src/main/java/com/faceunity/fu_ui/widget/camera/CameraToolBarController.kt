/*
 * Drives the tool bar's "more" popup. The init block inflates the popup layout and passes it to
 * StoreTask kind 10, which builds popupWindow and moreViewBinding. refreshViewStates copies the
 * preferences view model's flag flows into the menu items' selected states, fades the bar out and
 * shows the popup. If the binding is not built yet, it only sets pendingUpdate. onClick flips one
 * flag per item through the repository, cycles the music mode through three entries while
 * reconfiguring the hosting fragment's render kit and music player, or opens settings.
 */
package com.faceunity.fu_ui.widget.camera

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.PopupWindow
import bundle.BeautyDataPath
import com.fenvaro.camera.beauty.fu.data.base.MmkvStore
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.view.CameraFragment
import com.faceunity.fu_ui.view.SettingsActivity
import databinding.MoreMenuBinding
import app.dispatch.DispatchRunnable
import app.editor.CompositeGestureListener
import app.events.StoreTask
import app.music.MusicParams
import musicfilter.MusicFilterTask
import layout.ViewModelProviderHelper

class CameraToolBarController(
    val toolBarView: CameraToolBarView,
    context: Context,
) : View.OnClickListener {

    val handlerCallback = CompositeGestureListener(this, 1)

    /**
     * Index into CameraToolBarView.musicFilters of the applied music entry; it starts at 0 and
     * steps 0, 1, 2, 0 on each music click.
     */
    var modeIndex = 0
    lateinit var popupWindow: PopupWindow
    lateinit var moreViewBinding: MoreMenuBinding
    /**
     * Set when refreshViewStates runs before the binding exists and exposed as pendingShow; this
     * class only ever sets it to true.
     */
    var pendingUpdate = false

    // StoreTask's names (kind 10, which builds the popup) for the bar, the popup's swipe listener,
    // the refresh asked for early and the refresh that shows the popup.
    val anchorView: View get() = toolBarView
    val gestureListener get() = handlerCallback
    val pendingShow: Boolean get() = pendingUpdate
    fun show() = refreshViewStates()

    init {
        // Until the StoreTask callback has run, popupWindow and moreViewBinding are uninitialized
        // lateinit fields, and any code that touches them throws.
        ViewModelProviderHelper(context, 24).inflate(
            2131558753,
            null,
            StoreTask(
                this,
                10,
                context,
                toolBarView
            )
        )
    }

    /**
     * Checks isInitialized first because reading an uninitialized lateinit throws, so this may be
     * called before the popup exists.
     */
    fun dismissPopup() {
        if (this::popupWindow.isInitialized && popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    fun refreshViewStates() {
        // The popup is not built yet; remember to refresh once it is
        if (!this::moreViewBinding.isInitialized) {
            pendingUpdate = true
            return
        }

        // When the view model is null, every flag below reads false and the beauty count reads 0.
        val viewModel = toolBarView.peekUserPreferences()

        val filterEnabled = (viewModel?.filterAvailable?.value == true).also {
            moreViewBinding.fuFilterTV.isSelected = it
        }

        val beautyEnabled = (viewModel?.selectedBeauty?.value == true).also {
            moreViewBinding.fuBeautyTV.isSelected = it
        }

        // uiState holds a pair: first is whether local beauty is selected, second is its intensity
        // shown as a count.
        val localBeautySelected = viewModel?.uiState?.value?.first == true
        val localBeautyIntensity = viewModel?.uiState?.value?.second ?: 0

        moreViewBinding.beautyTV.isSelected = localBeautySelected
        moreViewBinding.beautyCountTV.text = localBeautyIntensity.toString()

        // Shrinks the text as the number gains digits, e.g. 7 gives 11f, 42 gives 10f and 100
        // gives 8f; a negative value gives 11f.
        moreViewBinding.beautyCountTV.textSize = if (localBeautyIntensity >= 100) 8f
        else if (localBeautyIntensity >= 10) 10f
        else 11f

        moreViewBinding.beautyCountTV.visibility =
            if (localBeautySelected) View.VISIBLE else View.GONE

        val stickerEnabled = (viewModel?.stickers?.value == true).also {
            moreViewBinding.stickerTV.isSelected = it
        }

        val makeupEnabled = (viewModel?.makeupItems?.value == true).also {
            moreViewBinding.makeupTV.isSelected = it
        }

        val adjustmentEnabled = (viewModel?.adjustments?.value == true).also {
            moreViewBinding.adjustTV.isSelected = it
        }

        // Without a callback the adjust entry stays enabled
        val isFrontCamera = if (toolBarView.onCameraToolBarCallback != null) {
            // The property is read again, so it is checked for null again.
            val callback = toolBarView.onCameraToolBarCallback
            // With a callback present, the adjust entry is enabled only while the presenter
            // reports the front camera.
            callback != null && callback.fragment.fuCameraPresenter.isFrontCamera()
        } else {
            true
        }

        moreViewBinding.adjustTV.isEnabled = isFrontCamera
        // A disabled adjust entry is drawn at half opacity so it reads as unavailable.
        moreViewBinding.adjustTV.alpha = if (isFrontCamera) 1f else 0.5f

        (toolBarView.binding.toolBarLayout as LinearLayout).startAnimation(
            AnimationUtils.loadAnimation(
                toolBarView.context,
                android.R.anim.fade_out
            )
        )

        // Shows the popup at offset 0,0 from the top-left of the bar's parent; a parent that is
        // not a View fails the cast.
        popupWindow.showAtLocation(
            toolBarView.parent as View,
            Gravity.LEFT or Gravity.TOP,
            0,
            0
        )
    }

    override fun onClick(v: View) {
        when (v.id) {

            // Filter, beauty, sticker, makeup and adjust all work the same way: invert the current
            // flow value, show it on the item at once and write it through the repository. Nothing
            // happens when the view model or its flow is null.
            R.id.fuFilterTV -> {
                val viewModel = toolBarView.peekUserPreferences()
                viewModel?.filterAvailable?.let { state ->
                    val newValue = !state.value
                    moreViewBinding.fuFilterTV.isSelected = newValue
                    toolBarView.peekUserPreferences()?.repository?.setFilterAvailable(newValue)
                }
            }

            R.id.fuMusicTV -> {

                // Wraps with % 3, so from index 2 the next index is 0; this relies on musicFilters
                // having at least three entries.
                val nextIndex = (modeIndex + 1) % 3
                val item = CameraToolBarView.musicFilters[nextIndex]
                // The index and the menu item advance before the callback check, so the popup
                // changes even when no callback is set.
                modeIndex = nextIndex

                toolBarView.context.getDrawable(item.iconRes)?.let {
                    moreViewBinding.musicIconIV.setImageDrawable(it)
                }

                // Index 0 counts as off: its icon gets the normal text tint and the item below is
                // deselected.
                if (nextIndex == 0) {
                    moreViewBinding.musicIconIV.imageTintList =
                        toolBarView.resources.getColorStateList(
                            R.color.fu_color_text_normal,
                            null
                        )
                } else {
                    moreViewBinding.musicIconIV.imageTintList = null
                }

                moreViewBinding.musicNameTV.text =
                    toolBarView.resources.getString(item.nameRes)

                moreViewBinding.fuMusicTV.isSelected = nextIndex != 0

                // Without a callback nothing changes in the render kit or in playback.
                val callback = toolBarView.onCameraToolBarCallback ?: return
                val cameraFragment =
                    callback.fragment

                val audioEngine = cameraFragment.cameraViewModel.musicFactory

                // A null bundlePath sets musicParams to null, and that null is still passed to h.
                audioEngine.musicParams = item.bundlePath?.let { MusicParams(BeautyDataPath(it)) }
                (audioEngine.renderKit as com.faceunity.core.faceunity.i_2)
                    .h(audioEngine.musicParams as MusicParams?)

                val musicPath = item.musicPath
                // A null or blank music path takes the else branch instead.
                if (musicPath != null && !musicPath.isBlank()) {
                    cameraFragment.binding.musicSwitch.visibility = View.VISIBLE
                    // Restores the switch from the stored key_music_switch flag, which defaults to
                    // false.
                    cameraFragment.binding.musicSwitch.isSelected =
                        MmkvStore.getBoolean("key_music_switch", false)

                    val presenter = cameraFragment.fuCameraPresenter
                    presenter.musicPath = musicPath
                    val player = presenter.musicFilter
                    (player.handler as Handler).post(DispatchRunnable(18, player, musicPath))

                    // Stream 3 is muted when the switch is off; with the default false it starts
                    // muted.
                    val muted = !cameraFragment.binding.musicSwitch.isSelected
                    cameraFragment.fuCameraPresenter.audioManager?.setStreamMute(3, muted)
                } else {
                    // Hides the switch, clears the path, posts MusicFilterTask with 0 to the
                    // player's handler and drops every pending message on the presenter's handler.
                    cameraFragment.binding.musicSwitch.visibility = View.GONE

                    val presenter = cameraFragment.fuCameraPresenter
                    presenter.musicPath = null
                    val player = presenter.musicFilter
                    (player.handler as Handler).post(MusicFilterTask(player, 0))
                    presenter.handler.removeCallbacksAndMessages(null)
                }
            }

            R.id.fuBeautyTV -> {
                val viewModel = toolBarView.peekUserPreferences()
                viewModel?.selectedBeauty?.let { state ->
                    val newValue = !state.value
                    moreViewBinding.fuBeautyTV.isSelected = newValue
                    toolBarView.peekUserPreferences()?.repository?.setSelectedBeauty(newValue)
                }
            }

            R.id.beautyTV -> {
                val viewModel = toolBarView.peekUserPreferences()
                viewModel?.uiState?.value?.let { (isSelected, _) ->
                    val newSelected = !isSelected
                    moreViewBinding.beautyTV.isSelected = newSelected
                    // Uses the old value, so a previously selected item hides the count, matching
                    // newSelected; the count text itself is not refreshed here.
                    moreViewBinding.beautyCountTV.visibility =
                        if (isSelected) View.GONE else View.VISIBLE
                    toolBarView.peekUserPreferences()?.repository?.setUiStateSelected(newSelected)
                }
            }

            R.id.stickerTV -> {
                val viewModel = toolBarView.peekUserPreferences()
                viewModel?.stickers?.let { state ->
                    val newValue = !state.value
                    moreViewBinding.stickerTV.isSelected = newValue
                    toolBarView.peekUserPreferences()?.repository?.setStickersEnabled(newValue)
                }
            }

            R.id.makeupTV -> {
                val viewModel = toolBarView.peekUserPreferences()
                viewModel?.makeupItems?.let { state ->
                    val newValue = !state.value
                    moreViewBinding.makeupTV.isSelected = newValue
                    toolBarView.peekUserPreferences()?.repository?.setMakeupItemsEnabled(newValue)
                }
            }

            R.id.adjustTV -> {
                val viewModel = toolBarView.peekUserPreferences()
                viewModel?.adjustments?.let { state ->
                    val newValue = !state.value
                    moreViewBinding.adjustTV.isSelected = newValue
                    toolBarView.peekUserPreferences()?.repository?.setAdjustmentsEnabled(newValue)
                }
            }

            R.id.settingTV -> {
                // The popup is dismissed first; the settings screen opens only when a callback
                // exists and its fragment still has a context.
                popupWindow.dismiss()

                val callback = toolBarView.onCameraToolBarCallback
                if (callback != null) {
                    callback.fragment
                        .context?.let { context ->
                            context.startActivity(
                                Intent(context, SettingsActivity::class.java)
                            )
                        }
                }
            }
        }
    }
}
