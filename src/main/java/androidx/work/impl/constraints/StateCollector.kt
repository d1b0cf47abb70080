/*
 * Turns each value emitted by a flow into a side effect, where the integer kind chosen at
 * construction decides both how the value is read and what target and binding are cast to. Kind 0
 * forwards constraint states for work scheduling. Kinds 1 and 2 sync the makeup sub-panel and
 * intensity slider of two editor screens. Kind 3 fills a makeup-class list and scrolls it to the
 * selection, and kind 4 reacts to capture-screen events. Kinds 5 and 6 adjust filter layout and
 * sticker lists, and any other kind applies a makeup combination once work succeeds. A collector
 * must be built with objects that match its kind, or the casts in emit throw ClassCastException.
 */
package androidx.work.impl.constraints

import android.content.ContextWrapper
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.media3.transformer.DispatchRunnable
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkSpec
import com.fenvaro.camera.makeup.cam.R
import com.fenvaro.camera.makeup.cam.editor.EditorFragment
import com.fenvaro.camera.makeup.cam.editor.VideoEditFragment
import com.fenvaro.camera.makeup.cam.editor.viewmodel.EditorMode
import com.fenvaro.camera.makeup.cam.subfragments.MakeupClassFragment
import com.fenvaro.camera.makeup.cam.subfragments.MakeupListFragment
import com.fenvaro.camera.makeup.commonui.widget.CenterLayoutManager
import com.faceunity.fu_ui.utils.MediaFiles
import com.faceunity.fu_ui.view.CaptureFragment
import com.faceunity.fu_ui.view.cancel
import com.faceunity.fu_ui.view.cancelSession
import com.faceunity.fu_ui.view.PreviewScaffold
import com.faceunity.fu_ui.view.filter.BaseFilterFragment
import com.faceunity.fu_ui.view.sticker.StickerBaseFragment
import com.faceunity.fu_ui.view.style.BaseStyleFragment
import com.faceunity.fu_ui.view.style.StyleStateObserver
import com.faceunity.fu_ui.view.viewmodels.BgPropItem
import com.faceunity.fu_ui.view.viewmodels.FlagEvent
import com.faceunity.fu_ui.view.viewmodels.PayloadEvent
import com.faceunity.fu_ui.view.viewmodels.StickerItem
import com.faceunity.fu_ui.view.viewmodels.UiEvent
import kotlinx.coroutines.flow.FlowCollector
import makeup.beans.MakeupClassBean
import makeup.beans.MakeupSubOption
import makeup.MakeupCombination
import app.makeup.adapter.EffectItemAdapter
import app.ui.list.MakeupAdapter
import app.makeup.ui.CameraStickerGridAdapter
import databinding.LayoutBinding
import databinding.CaptureBinding
import databinding.EditorBinding
import databinding.FilterEditorBinding
import processors.ProcessorType
import human.HumanProcessorResult
import gesture.GestureProcessorResult
import hand.HandProcessorResult
import blush.BlushEffect

/**
 * The roles of target and binding change with kind. For kind 0 they are the listener and the
 * WorkSpec. For kind 5 target is a layout binding and binding is a filter fragment. For kind 6
 * target is the adapter and binding is the sticker fragment.
 */
class StateCollector(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val binding: Any?
) : FlowCollector<Any?> {

    /**
     * Called once per value from the collected flow; the branch is picked by kind, not by the
     * runtime type of value.
     */
    override suspend fun emit(value: Any?) {
        when (this.kind) {
            0 -> {
                val state = value as ConstraintsState
                val constraintListener = this.target as OnConstraintsStateChangedListener
                val workSpec = this.binding as WorkSpec

                // This only passes the pair through; distinctUntilChanged upstream means the
                // listener hears about a spec only when its combined state really changes.
                constraintListener.onConstraintsStateChanged(workSpec, state)
            }

            // The value is a pair of the current editor mode and whether the slider should show.
            // Kind 2 repeats this logic for the video editor with a different binding type.
            1 -> {
                val (mode, isVisible) = value as Pair<EditorMode, Boolean>

                val editor = this.target as EditorFragment

                // The makeup sub-panel is wanted only in Makeup mode with a makeup selected;
                // Makeup mode with nothing selected counts as not wanted.
                val hasMakeup = mode == EditorMode.Makeup &&
                    editor.mainViewModel.selectedMakeupFlow.value != null
                val existing =
                    editor.childFragmentManager.findFragmentByTag("MakeupSlideController")

                // Looking the fragment up by its tag before adding keeps at most one panel in
                // slide_fl, even when the same pair arrives twice. commitAllowingStateLoss lets
                // the change go through after the host has saved its state, but the change can
                // then be lost on restore.
                if (hasMakeup && existing == null) {
                    editor.childFragmentManager.beginTransaction()
                        .add(
                            R.id.slide_fl,
                            MakeupListFragment(),
                            "MakeupSlideController"
                        ).commitAllowingStateLoss()
                } else if (!hasMakeup && existing != null) {
                    // Leaving Makeup mode, or clearing the selection, removes the panel.
                    editor.childFragmentManager.beginTransaction().remove(existing).commitAllowingStateLoss()
                }

                val binding = this.binding as EditorBinding

                // The slider is disabled whenever it is hidden, and its value below is refreshed
                // only while it is visible, so a hidden slider keeps its last value.
                binding.slider.isEnabled = isVisible

                if (isVisible) {
                    val v = binding.slider

                    when (mode) {
                        EditorMode.Filter -> {
                            val state = editor.mainViewModel.pendingActionFlow.value

                            if (state != null) {
                                // Maps intensity onto a 0 to 100 scale against the range maximum,
                                // with zero taken as the minimum: intensity 0.35 with max 0.7
                                // gives 0.5, so the slider shows 50.
                                v.value =
                                    ((state.intensity - 0.0) / (state.range.max - 0.0)).toFloat() * 100.0f
                            }
                        }
                        EditorMode.Shape -> {
                            val state = editor.mainViewModel.selectedLevelFlow.value

                            if (state != null) {
                                // Same scaling for the selected shape level: level 3 with max 10
                                // gives 30.
                                v.value =
                                    ((state.value - 0.0) / (state.range.max - 0.0)).toFloat() * 100.0f
                            }
                        }
                        EditorMode.Skin -> {
                            val skinFilter = editor.mainViewModel.selectedCategoryFlow.value

                            if (skinFilter != null) {
                                v.value =
                                    ((skinFilter.value - 0.0) / (skinFilter.range.max - 0.0)).toFloat() * 100.0f
                            }
                        }
                        EditorMode.Makeup -> {
                            val makeup = editor.mainViewModel.selectedMakeupFlow.value

                            if (makeup != null) {
                                val key = makeup.intensityKey
                                // Intensity is read from the values map under the item's own
                                // intensityKey; a missing entry, or one that is not a Double,
                                // falls back to 0.0.
                                val intensity = (makeup.values[key] as? Double) ?: 0.0

                                // Makeup intensity is taken as already on a 0 to 1 scale, so 0.4
                                // gives 40 with no division by a range.
                                v.value = ((intensity) * 100.0).toFloat()
                            }
                        }
                        else -> {}
                    }
                }
            }

            // Same steps as kind 1, but for the video editor fragment, whose slider lives in a
            // FilterEditorBinding.
            2 -> {
                val (mode, isVisible) = value as Pair<EditorMode, Boolean>

                val editor = this.target as VideoEditFragment

                val hasMakeup = mode == EditorMode.Makeup &&
                    editor.mainViewModel.selectedMakeupFlow.value != null
                val existing =
                    editor.childFragmentManager.findFragmentByTag("MakeupSlideController")

                if (hasMakeup && existing == null) {
                    editor.childFragmentManager.beginTransaction()
                        .add(
                            R.id.slide_fl,
                            MakeupListFragment(),
                            "MakeupSlideController"
                        ).commitAllowingStateLoss()
                } else if (!hasMakeup && existing != null) {
                    editor.childFragmentManager.beginTransaction().remove(existing).commitAllowingStateLoss()
                }

                val binding = this.binding as FilterEditorBinding

                binding.slider.isEnabled = isVisible

                if (isVisible) {
                    val v = binding.slider

                    when (mode) {
                        EditorMode.Filter -> {
                            val state = editor.mainViewModel.pendingActionFlow.value

                            if (state != null) {
                                v.value =
                                    ((state.intensity - 0.0) / (state.range.max - 0.0)).toFloat() * 100.0f
                            }
                        }
                        EditorMode.Shape -> {
                            val state = editor.mainViewModel.selectedLevelFlow.value

                            if (state != null) {
                                v.value =
                                    ((state.value - 0.0) / (state.range.max - 0.0)).toFloat() * 100.0f
                            }
                        }
                        EditorMode.Skin -> {
                            val skinFilter = editor.mainViewModel.selectedCategoryFlow.value

                            if (skinFilter != null) {
                                v.value =
                                    ((skinFilter.value - 0.0) / (skinFilter.range.max - 0.0)).toFloat() * 100.0f
                            }
                        }
                        EditorMode.Makeup -> {
                            val makeup = editor.mainViewModel.selectedMakeupFlow.value

                            if (makeup != null) {
                                val key = makeup.intensityKey
                                val intensity = (makeup.values[key] as? Double) ?: 0.0

                                v.value = ((intensity) * 100.0).toFloat()
                            }
                        }
                        else -> {}
                    }
                }
            }

            // The value is the selected makeup class or null. Null matches neither branch and
            // leaves the list as it was. The STICK class gets a sub-option adapter, and every
            // other class gets an effect adapter.
            3 -> {
                val clazz = value as MakeupClassBean?

                if (clazz?.key == "STICK") {
                    // Here binding is the list's layout manager and target is the fragment that
                    // owns the list.
                    val lm = this.binding as CenterLayoutManager
                    val frag = this.target as MakeupClassFragment

                    val adapter = MakeupAdapter(
                        frag.requireContext(),
                        clazz,
                        frag.itemClickListener
                    )

                    frag.viewBinding.recyclerView.adapter = adapter

                    // The list scrolls only if a sub-option is selected and its key is found among
                    // subOptions; otherwise it stays where the new adapter puts it.
                    val selectedSubOption = clazz.selectedSubOption as MakeupSubOption?

                    if (selectedSubOption != null) {
                        val selectedSubOptionPosition =
                            clazz.subOptions.indexOfFirst { selectedSubOption.key == it.key }

                        if (selectedSubOptionPosition > -1) {
                            val elementSize =
                                frag.resources.getDimensionPixelOffset(R.dimen.size_47)

                            // The offset centres the item. With a 1080 px wide screen and a 141 px
                            // item, (1080 - 141) / 2 = 469 px from the left edge, using integer
                            // division.
                            lm.scrollToPositionWithOffset(
                                selectedSubOptionPosition,
                                (frag.cameraViewModel.sliderViewModel.windowInfo.value.screenWidth.minus(
                                    elementSize
                                )).div(2)
                            )
                        }
                    }
                } else if (clazz != null) {
                    val lm = this.binding as CenterLayoutManager
                    val frag = this.target as MakeupClassFragment

                    val adapter = EffectItemAdapter(frag.requireContext())
                    // selectedPosition becomes -1 when effects is null or no effect has the
                    // selected effect's id, so no item is marked.
                    adapter.selectedPosition =
                        clazz.effects?.indexOfFirst { it.id == clazz.selectedEffect?.id } ?: -1
                    adapter.setItems(clazz.effects)
                    adapter.selection = clazz
                    adapter.listener = frag.callbackListener

                    frag.viewBinding.recyclerView.adapter = adapter

                    // 滚动到初始位置
                    val value = clazz.selectedEffect

                    if (value != null) {
                        // The position is looked up again by id, and scrolling happens only if it
                        // is found; the offset is worked out the same way as in the STICK branch.
                        val position = clazz.effects.indexOfFirst { value.id == it.id }

                        if (position >= 0) {
                            val elementSize = frag.resources
                                .getDimensionPixelOffset(R.dimen.size_47)

                            val value = frag.cameraViewModel.sliderViewModel.windowInfo.value
                            val screenWidth = value.screenWidth
                            val offset = (screenWidth - elementSize).div(2)
                            lm.scrollToPositionWithOffset(position, offset)
                        }
                    }
                }
            }

            // The value is a capture-screen UI event, and the branch is picked by its subtype; any
            // subtype not listed here is ignored.
            4 -> {
                val event = value as UiEvent
                val frag = this.target as CaptureFragment

                if (event is FlagEvent) {
                    // A flag event switches both renderers together; either renderer may be null,
                    // and then that call is skipped.
                    frag.imageRenderer?.setEnabled(event.enabled)
                    frag.videoRenderer?.setEnabled(event.enabled)
                } else if (event is PayloadEvent) {
                    val value = event.payload

                    // The payload is stored first, and the processor type is then chosen from its
                    // class.
                    frag.mediaEditor = value

                    // Blush, human and hand results all select the human processor, and gesture
                    // results select the hand-gesture one. Anything else, null included, falls
                    // back to the face processor.
                    frag.processorType = if (value is BlushEffect) {
                        ProcessorType.HUMAN_PROCESSOR
                    } else if (value is HumanProcessorResult) {
                        ProcessorType.HUMAN_PROCESSOR
                    } else if (value is HandProcessorResult) {
                        ProcessorType.HUMAN_PROCESSOR
                    } else if (value is GestureProcessorResult) {
                        ProcessorType.HAND_GESTURE_PROCESSOR
                    } else {
                        ProcessorType.FACE_PROCESSOR
                    }

                    if (event.payload == null) {
                        // A null payload clears every pending callback and message on the main
                        // handler, including any frameCallback posted by the sticker branch, and
                        // hides the tip text at once.
                        frag.mainHandler.removeCallbacksAndMessages(null)

                        frag.binding.tipsText.clearAnimation()
                        frag.binding.tipsText.visibility = View.GONE
                    }
                } else if (event is BgPropItem) {
                    val bgProp = event.bgProp

                    // With a human result active, the current session is cancelled, a new session
                    // key is derived from the background prop's uri, and the session is cancelled
                    // again with that key. For any other editor the session is just cancelled.
                    if (frag.mediaEditor is HumanProcessorResult) {
                        frag.editSession?.cancel(null)
                        frag.sessionKey = frag.context.let {
                            // The fragment's context is cast to ContextWrapper so the uri can be
                            // resolved to a file path.
                            MediaFiles.getPathFromUri(
                                it as ContextWrapper,
                                bgProp.uri
                            )
                        }
                        frag.editSession?.cancel(frag.sessionKey)
                    } else {
                        frag.editSession?.cancelSession()
                    }
                } else if (event is StickerItem) {
                    frag.editSession?.cancelSession()

                    // Removing earlier callbacks first keeps only one frameCallback pending, so a
                    // quick second sticker restarts the 2000 ms delay instead of stacking a second
                    // one.
                    frag.mainHandler.removeCallbacksAndMessages(null)

                    val binding = this.binding as CaptureBinding

                    binding.tipsText.clearAnimation()
                    binding.tipsText.setTextColor(Color.WHITE)
                    binding.tipsText.visibility = View.VISIBLE
                    binding.tipsText.text = event.sticker.label()
                    // The tip starts one screen width to the right, off screen, and slides to its
                    // resting place over 300 ms; clearAnimation above first stops any earlier
                    // slide.
                    binding.tipsText.translationX =
                        frag.resources.displayMetrics.widthPixels.toFloat()
                    binding.tipsText.animate().translationX(0f).setDuration(300).start()

                    frag.mainHandler.postDelayed(
                        frag.frameCallback,
                        2000
                    )
                }
            }

            5 -> {
                // The value is the preview scaffold or null; null does nothing.
                val autoScaffold = value as PreviewScaffold?

                if (autoScaffold != null) {
                    // The placeholder height changes only for a positive bottom padding; zero or
                    // less leaves its current height alone.
                    if (autoScaffold.menuScaffold.newMenuPaddingBottom > 0) {
                        (target as LayoutBinding).filterNaviPaddingPlaceHolder.let {
                            (it.layoutParams as ViewGroup.LayoutParams).let { p ->
                                p.height =
                                    autoScaffold.menuScaffold.newMenuPaddingBottom
                                // Assigning the layout params back, rather than only changing the
                                // height field, makes the view request a new layout.
                                it.setLayoutParams(p)
                            }
                        }
                    }

                    (binding as BaseFilterFragment).setControlsActivated(
                        autoScaffold.menuScaffold.newMenuHeightWithoutTab,
                        autoScaffold.menuScaffold.isMenuTopTranslucent
                    )
                }
            }

            6 -> {
                // The value is the new sticker list; target is the grid adapter and binding is the
                // sticker fragment.
                val stickers = value as List<Nothing>

                val adapter = this.target as CameraStickerGridAdapter

                (binding as StickerBaseFragment).let {
                    // The list goes to submitList together with a DispatchRunnable built from the
                    // fragment and the adapter.
                    adapter.submitList(
                        stickers,
                        DispatchRunnable(
                            it,
                            adapter
                        )
                    )
                }
            }

            else -> {
                // Any kind other than 0 to 6 lands here. The value is the WorkInfo of a job, and
                // only the SUCCEEDED state acts; null, or any other state, is ignored.
                val workInfo = value as WorkInfo?

                if (workInfo?.state == WorkInfo.State.SUCCEEDED) {
                    val baseFragment = this.target as BaseStyleFragment

                    // On success, the combination held in binding is applied with an observer
                    // built from the fragment. Its name is then saved in settings and the
                    // listeners are told, in that order.
                    baseFragment.getMainViewModel().applyCombination(
                        this.binding as MakeupCombination,
                        StyleStateObserver(baseFragment, 0)
                    )

                    baseFragment.getSettingsViewModel()
                        .saveCombination((this.binding as MakeupCombination).name)
                    baseFragment.listeners.onCombinationChanged(this.binding as MakeupCombination, null)
                }
            }
        }
    }
}
