/*
 * Turns values from several camera screen flows into changes on a CameraFragment: its views,
 * window brightness, layout cache, custom background state and menu selection. Each flow gets its
 * own StateCollector, and its caseIndex fixes how emit casts and handles every value, so the index
 * must match the flow's element type. Only case 6 and the delayed hint hiding switch dispatchers;
 * the rest runs in the collecting coroutine.
 */
package com.faceunity.fu_ui.view

import android.content.ContextWrapper
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.faceunity.core.model.prop.bgSegCustom.BgSegCustom
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.utils.MediaFiles
import com.faceunity.fu_ui.view.viewmodels.BgPropItem
import com.faceunity.fu_ui.view.viewmodels.ClearEvent
import com.faceunity.fu_ui.view.viewmodels.CountState
import com.faceunity.fu_ui.view.viewmodels.EmptyState
import com.faceunity.fu_ui.view.viewmodels.FlagEvent
import com.faceunity.fu_ui.view.viewmodels.PayloadEvent
import com.faceunity.fu_ui.view.viewmodels.ResetEvent
import com.faceunity.fu_ui.view.viewmodels.StickerItem
import com.faceunity.fu_ui.view.viewmodels.UiEvent
import com.faceunity.fu_ui.view.viewmodels.UiState
import com.faceunity.fu_ui.view.viewmodels.WindowInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.notch.AppHelper

// One collector type serves several flows of the camera screen; caseIndex picks the handling.
class StateCollector(val target: CameraFragment, val caseIndex: Int) : FlowCollector<Any?> {
    /**
     * Casts value to the type its case expects, so a value of another type throws
     * ClassCastException; any caseIndex outside 0 to 7 falls to the last branch.
     */
    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> { val it = value as Boolean; target.binding.gridView.visibility = if (it) View.VISIBLE else View.GONE }
            // Pair of (Boolean, Int): the font shrinks as the count grows, e.g. 5 gives 10f, 42
            // gives 8f and 150 gives 7f.
            1 -> { val it = value as Pair<*, *>; target.binding.countText.text = "${it.second}"; target.binding.countText.textSize = if ((it.second as Int) >= 100) 7f else if ((it.second as Int) >= 10) 8f else 10f; target.updateShutterVisibility(it.first as Boolean) }
            2 -> {
                val isTimerActive = value as Boolean; target.activity?.window?.let { window ->
                    val layoutParams: WindowManager.LayoutParams = window.attributes
                    // A running timer forces full brightness. Otherwise a saved brightness below
                    // 0.65 is raised to 0.65 (0.4 becomes 0.65), and 0.65 or more sets -1, which
                    // hands brightness back to the system. Reassigning the attributes makes the
                    // window apply the change.
                    if (isTimerActive) { layoutParams.screenBrightness = 1.0f } else { if (target.savedScreenBrightness < 0.65) { layoutParams.screenBrightness = 0.65f } else { layoutParams.screenBrightness = -1f } }; window.attributes = layoutParams
                }
            }
            3 -> { val it = value as Map<String, Map<String, Pair<String, Map<String, Any>>>>; target.previewViewModel.applyMakeupParams(it, true) }
            4 -> {
                val info = value as WindowInfo
                target.binding.statusBarView.setPadding(0, info.statusBarHeight, 0, info.navigationBarHeight)
                val previewLayoutHelper = target.previewLayoutHelper
                // Precomputes layouts for the first four modes in modeOrder with the new insets,
                // so the cache is refreshed before the current aspect ratio's layout is applied
                // below.
                for (index in 0 until 4) { val mode = PreviewLayoutCalculator.modeOrder[index]; previewLayoutHelper.cache[mode] = previewLayoutHelper.computeLayout(mode, info.screenWidth, info.screenHeight, info.statusBarHeight, info.navigationBarHeight) }
                val modeState = target.mainViewModel.aspectRatio.value
                target.updateLayoutForScaffold(modeState.first as Int, false)
                // In mode index 2, a locked bottom panel is set back to non-activated with a white
                // background after the relayout.
                if (target.modeIndex == 2) {
                    val bottomController = target.bottomController
                    if (bottomController != null && bottomController.locked) {
                        val panel: View = bottomController.binding.container
                        panel.isActivated = false
                        panel.setBackgroundColor(Color.WHITE)
                    }
                }
            }
            5 -> {
                val event = value as UiEvent
                when (event) {
                    is FlagEvent -> { target.fuCameraPresenter.camera.applyFlag(event.enabled) }
                    is ClearEvent, is ResetEvent -> { target.pendingMenuType = CameraMenuType.None; target.bottomController?.resetPanelPosition(); target.updateShutterVisibility(true) }
                    is PayloadEvent -> {
                        val payload = event.payload
                        // The payload is stored whatever its type; the BgPropItem branch later
                        // checks it for BgSegCustom.
                        target.galleryHelper = payload
                        when (payload) { is f7.a_2, is e7.a_2, is BgSegCustom, is d7.a_2 -> {} else -> {} }
                        // A null payload also drops the current sticker resource, cancels every
                        // pending callback on mainHandler, including a scheduled hide, and hides
                        // the sticker name at once.
                        if (payload == null) { target.resourceHolder = null; target.mainHandler.removeCallbacksAndMessages(null); target.binding.stickerName.clearAnimation(); target.binding.stickerName.visibility = View.GONE }
                    }
                    is BgPropItem -> {
                        val processor = target.galleryHelper
                        if (processor is BgSegCustom) {
                            val presenter = target.fuCameraPresenter
                            val path = MediaFiles.getPathFromUri(target.requireContext() as ContextWrapper, event.bgProp.uri)
                            val controller = presenter.customBgController
                            // The controller gets null before the new prop and path are stored,
                            // then gets the new path; keep this order when changing how the
                            // background is swapped.
                            controller.E(null)
                            presenter.customBgProp = processor
                            presenter.customBgPath = path
                            controller.E(path)
                        } else {
                            val presenter = target.fuCameraPresenter
                            // Without a BgSegCustom payload, any active custom background is
                            // cleared from the presenter; nothing happens if none is set.
                            if (presenter.customBgProp != null) { presenter.customBgProp = null; presenter.customBgPath = null; presenter.customBgController.C() }
                        }
                    }
                    is StickerItem -> {
                        target.resourceHolder = event.stickerBean
                        val presenter = target.fuCameraPresenter
                        if (presenter.customBgProp != null) { presenter.customBgProp = null; presenter.customBgPath = null; presenter.customBgController.C() }
                        // For bundle type bs the sticker panel is reset. Pending mainHandler
                        // callbacks are then cancelled so an earlier hide cannot cut the new name
                        // short. The name slides in from the right screen edge over 300 ms, and
                        // hideStickerNameAction hides it after 2000 ms.
                        val sticker = event.sticker; if (sticker.bundleType == "bs") { target.binding.stickerPanel.reset() }; val mainHandler = target.mainHandler; mainHandler.removeCallbacksAndMessages(null); target.binding.stickerName.clearAnimation(); val color = if (0 > AppHelper.getStatusBarHeight(target.activity) + target.resources.getDimension(R.dimen.menu_collapsed_height) + 25) target.resources.getColor(R.color.dark_gray, null) else Color.WHITE; target.binding.stickerName.setTextColor(color); target.binding.stickerName.visibility = View.VISIBLE; target.binding.stickerName.text = sticker.description; target.binding.stickerName.translationX = target.resources.displayMetrics.widthPixels.toFloat(); target.binding.stickerName.animate().translationX(0f).setDuration(300L).start(); mainHandler.postDelayed(target.hideStickerNameAction, 2000L)
                    }
                }
            }
            6 -> {
                val state = value as UiState
                val present = when (state) {
                    is CountState -> CameraMenuType.Beauty
                    is EmptyState -> CameraMenuType.Style
                    else -> CameraMenuType.None
                }
                // CountState maps to Beauty and EmptyState to Style; any other state selects
                // nothing, and the selection runs on the main thread.
                if (present != CameraMenuType.None) { withContext(Dispatchers.Main) { target.selectMenuType(present) } }
            }
            7 -> {
                (value as Number).toLong(); target.binding.cameraView.setEnableZoomAndFocus(true)
                target.binding.cameraAutoZoomBtn.visibility = View.VISIBLE; target.selectMenuType()
            }
            else -> {
                // Pair of (Int mode, Boolean refresh). With a bs sticker the hint shows for mode 1
                // but not for modes 2 or 3.
                val it = value as Pair<*, *>; val mode = it.first as Int; val refresh = it.second as Boolean
                if (target.resourceHolder?.getBundleType() == "bs" && mode != 2 && mode != 3) {
                    target.binding.stickerHint.visibility = View.VISIBLE
                    target.binding.stickerHint.text = target.getString(R.string.tip_sticker_resize)
                    // Two separate coroutines each wait 2000 ms, one to hide the hint and one to
                    // empty its text. They are tied to the fragment's lifecycleScope, not the
                    // view's.
                    target.lifecycleScope.launch(Dispatchers.IO) { delay(2000L); withContext(Dispatchers.Main) { target.binding.stickerHint.visibility = View.GONE } }
                    target.lifecycleScope.launch(Dispatchers.IO) { delay(2000L); withContext(Dispatchers.Main) { target.binding.stickerHint.text = "" } }
                }
                target.updateLayoutForScaffold(mode, refresh)
            }
        }
    }
}
