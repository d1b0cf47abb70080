/*
 * Runs a blur tool panel inside the photo editor and forwards every tab, slider and history button
 * press to the host activity's brush layer. It has two modes: blurMode 2 is the lens mode on the
 * blur tab, driven by lenBlurParams, and blurMode 3 is the hand mode on the original tab, driven
 * by blurParams. onCreate must run before onViewCreated, because onCreate resolves callback,
 * theme, colours and the copied history, and onViewCreated reaches the editor through callback.
 * Leaving the panel goes through confirm, apply or onDestroyView, and hasPendingApply keeps
 * onDestroyView from restoring layers a second time after confirm or apply.
 */
package com.fenvaro.lib.photos.editor.view

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.blend.BlendTask
import app.blend.BlendType
import blending.EffectParams
import app.editor2.EditorActivityRef
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.widget.PhaseListener
import com.fenvaro.lib.photos.editor.widget.PointSeekBar
import com.facebook.appevents.j_2
import app.filter.params.FilterParams
import app.filter.FilterType
import host.EditorHost
import listener.OnHistoryChangedListener
import theme.ThemeStyle
import app.editor.EditorHandler

/**
 * Implements the click, seek bar, history and phase listener roles itself, so every control in the
 * panel reports back to this one object.
 */
class BlurToolFragment : Fragment(), View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnHistoryChangedListener, PhaseListener {
    lateinit var applyButton: AppCompatImageButton
    lateinit var blurTab: AppCompatImageView
    /**
     * Set in onCreate only when the host activity is an EditorHost, yet every use casts it to
     * PhotoEditorActivity.
     */
    var callback: EditorHost? = null

    lateinit var confirmButton: AppCompatImageButton
    lateinit var filterTab: AppCompatImageView
    lateinit var firstLabel: AppCompatTextView
    lateinit var originalTab: AppCompatImageView
    lateinit var panel: ConstraintLayout
    lateinit var pointSeekBar: PointSeekBar
    lateinit var redoButton: AppCompatImageButton
    lateinit var refreshButton: AppCompatImageView
    lateinit var resetButton: AppCompatImageView
    lateinit var secondLabel: AppCompatTextView
    lateinit var settingsLayout: RelativeLayout
    lateinit var sizeLayout: LinearLayout
    lateinit var sizeSeekBar: AppCompatSeekBar
    lateinit var sizeValue: AppCompatTextView
    lateinit var strengthSeekBar: AppCompatSeekBar
    lateinit var strengthValue: AppCompatTextView
    lateinit var titleText: AppCompatTextView
    lateinit var undoButton: AppCompatImageButton
    /**
     * Holds 2 for the lens mode (blur tab) or 3 for the hand mode (original tab). The filter tab
     * leaves it unchanged, so apply acts on whichever of these two modes was chosen last.
     */
    var blurMode: Int = 2
    /**
     * Gains one BlendTask on each apply in hand mode, and the whole list is handed to the layer
     * history each time.
     */
    val blurList: ArrayList<BlendTask> = ArrayList()
    val blurParams: FilterParams = FilterParams()
    var editorHolder: EditorActivityRef? = null
    var handler: EditorHandler? = null
    /**
     * Set by confirm and apply, and read by onDestroyView to decide whether the previous layers
     * must be restored.
     */
    var hasPendingApply: Boolean = false
    /**
     * Filled in onCreate from the current blend task's burstLayers, and later attached as
     * previousLayers to each hand-blur task.
     */
    val historyList: ArrayList<Any?> = ArrayList()
    /**
     * State code read by updateHistoryButtons: 3 disables undo, redo and reset, 2 allows undo
     * only, 1 allows redo only, and any other value allows both.
     */
    var historyState: Int = 3
    /**
     * Defaults apply only when there is no arguments bundle. A bundle that lacks the keys makes
     * getInt return 0 instead.
     */
    var imageHeight: Int = 1080
    var imageWidth: Int = 720
    /**
     * Keeps the lens-mode slider values so the blur tab can restore them after switching tabs.
     */
    val lenBlurParams: FilterParams = FilterParams()
    /**
     * These colours are replaced in onCreate only for the WHITE theme. The tint helpers use
     * mainColor for any non-default theme.
     */
    var mainColor: Int = -16777216
    var backgroundColor: Int = -1
    var thumbColor: Int = -16777216
    var progressColor: Int = -16777216
    var theme: ThemeStyle = ThemeStyle.DEFAULT


    /**
     * Turns on white balance mode and marks the editor busy while the tool is shown. onDestroyView
     * reverses both.
     */
    override fun onResume() {
        super.onResume()
        val holder = editorHolder
        if (holder != null) {
            val editorActivity = holder.activity
            editorActivity.editorView?.setWBalanceMode(true)
            editorActivity.editorIdle = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        confirmButton = view.findViewById(R.id.confirm_btn)
        applyButton = view.findViewById(R.id.apply_btn)
        blurTab = view.findViewById(R.id.blur_tab)
        filterTab = view.findViewById(R.id.filter_tab)
        strengthSeekBar = view.findViewById(R.id.strength_seek_bar)
        strengthValue = view.findViewById(R.id.strength_value)
        titleText = view.findViewById(R.id.title)
        panel = view.findViewById(R.id.tool_panel)
        originalTab = view.findViewById(R.id.original_tab)
        settingsLayout = view.findViewById(R.id.settings_layout)
        undoButton = view.findViewById(R.id.undo_btn)
        redoButton = view.findViewById(R.id.redo_btn)
        resetButton = view.findViewById(R.id.reset_btn)
        refreshButton = view.findViewById(R.id.refresh_btn)
        pointSeekBar = view.findViewById(R.id.brush_point)
        sizeSeekBar = view.findViewById(R.id.size_seek_bar)
        sizeValue = view.findViewById(R.id.size_value)
        sizeLayout = view.findViewById(R.id.layout_size)
        firstLabel = view.findViewById(R.id.first_text)
        secondLabel = view.findViewById(R.id.second_text)

        // Both seek bars share this fragment as listener, and onProgressChanged tells them apart
        // by view id.
        sizeSeekBar.setOnSeekBarChangeListener(this)
        pointSeekBar.setPointSeekBar(this)
        confirmButton.setOnClickListener(this)
        applyButton.setOnClickListener(this)
        blurTab.setOnClickListener(this)
        filterTab.setOnClickListener(this)
        strengthSeekBar.setOnSeekBarChangeListener(this)
        originalTab.setOnClickListener(this)
        undoButton.setOnClickListener(this)
        resetButton.setOnClickListener(this)
        redoButton.setOnClickListener(this)
        refreshButton.setOnClickListener(this)

        // The image size sent here ends up as the edit size of each hand-blur task built by apply.
        val bundle = arguments
        if (bundle != null) {
            imageWidth = bundle.getInt("key_image_width")
            imageHeight = bundle.getInt("key_image_height")
        }

        // Both modes start at intensity 0.5, which the tab handlers turn into slider progress 50.
        lenBlurParams.filterId = FilterType.LEN_BLUR
        lenBlurParams.intensity = 0.5f
        lenBlurParams.gradientRadius = 0.5f
        blurParams.filterId = FilterType.BLUR
        blurParams.intensity = 0.5f

        // editorHolder comes only from callback, so it stays null if onCreate found no EditorHost.
        val host = callback
        if (host != null) {
            editorHolder = (host as PhotoEditorActivity).editorActivityRef
        }

        val holder = editorHolder
        if (holder != null) {
            // Puts the brush into the lens mode to match the initial blurMode of 2 and the
            // selected blur tab.
            holder.activity.brushLayer?.setEditMode(blurMode, false, BlendType.BLUR)
        }

        pointSeekBar.setSelectPosition(2)
        // The starting brush width comes from a dimension resource. onPhaseChanged later replaces
        // it with a value derived from the point seek bar.
        val defaultWidth = requireContext().resources.getDimensionPixelSize(R.dimen.editor_line_width).toFloat()
        val editorHolderRef = editorHolder
        if (editorHolderRef != null) {
            editorHolderRef.activity.brushLayer?.let { brush ->
                brush.editEffectWidth = defaultWidth
                // The eraser radius is half the width, so the eraser circle has the same diameter
                // as the stroke.
                brush.eraserRadius = defaultWidth / 2.0f
                brush.eraserPaint.strokeWidth = defaultWidth
            }
        }
        blurTab.isSelected = true

        // historyState is still 3 here, so undo, redo and reset all start disabled.
        updateHistoryButtons()
        // Removed again, with its pending messages, in onDestroy.
        handler = EditorHandler(this)

        if (theme == ThemeStyle.WHITE) {
            confirmButton.setColorFilter(mainColor)
            applyButton.setColorFilter(mainColor)
            panel.setBackgroundColor(backgroundColor)
            titleText.setTextColor(mainColor)
            strengthValue.setTextColor(mainColor)
            blurTab.setColorFilter(mainColor)
            filterTab.setColorFilter(mainColor)
            originalTab.setColorFilter(mainColor)
            resetButton.setColorFilter(mainColor)

            // Seek bar drawables are tinted through SRC_ATOP filters because they have no colour
            // attribute set here.
            strengthSeekBar.thumb?.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP)
            strengthSeekBar.progressDrawable?.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP)

            // Runs after the blanket mainColor filter so the selected blur tab shows the accent
            // colour instead.
            setViewTint(blurTab, true)

            pointSeekBar.setSelectColor(thumbColor)
            sizeSeekBar.thumb?.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP)
            sizeSeekBar.progressDrawable?.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP)

            sizeValue.setTextColor(mainColor)
            firstLabel.setTextColor(mainColor)
            secondLabel.setTextColor(mainColor)
        }
    }

    /**
     * Maps the point seek bar position to brush width. For example, phase 4 gives width 10, eraser
     * radius 5 and stroke width 10.
     */
    override fun onPhaseChanged(phase: Int) {
        val width = phase * 2.5f
        val holder = editorHolder
        if (holder != null) {
            holder.activity.brushLayer?.let { brush ->
                brush.editEffectWidth = width
                brush.eraserRadius = width / 2.0f
                brush.eraserPaint.strokeWidth = width
            }
        }
    }

    /**
     * Re-applies the tasks recorded in the layer history through applyLayers and then removes this
     * tool. Apply calls it last.
     */
    fun refreshFilters() {
        val host = callback
        if (host != null) {
            val history = (host as PhotoEditorActivity).getLayerHistory()
            if (history != null) {
                val list = history.tasks
                (callback as PhotoEditorActivity).applyLayers(list)
            }
            (callback as PhotoEditorActivity).removeTool(this)
        }
    }

    /**
     * Does nothing in the DEFAULT theme, so the layout's own tints stay. Otherwise selected views
     * get the accent colour and others mainColor.
     */
    fun setViewTint(imageView: AppCompatImageView, selected: Boolean) {
        if (theme != ThemeStyle.DEFAULT) {
            if (selected) {
                imageView.setColorFilter(resources.getColor(R.color.app_color_accent), PorterDuff.Mode.SRC_ATOP)
            } else {
                imageView.setColorFilter(mainColor, PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    /**
     * Does nothing in the DEFAULT theme. Otherwise enabled buttons get mainColor and disabled ones
     * the history-disabled colour.
     */
    fun setButtonTint(imageButton: AppCompatImageButton, enabled: Boolean) {
        if (theme != ThemeStyle.DEFAULT) {
            if (enabled) {
                imageButton.setColorFilter(mainColor, PorterDuff.Mode.SRC_ATOP)
            } else {
                imageButton.setColorFilter(resources.getColor(R.color.app_brush_history_enable_color), PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    /**
     * Turns historyState into enabled flags and tints. For example, an undo that returns 1 enables
     * redo and reset and disables undo. Only state 3 disables reset.
     */
    fun updateHistoryButtons() {
        when (historyState) {
            2 -> {
                resetButton.isEnabled = true
                redoButton.isEnabled = false
                undoButton.isEnabled = true
                setButtonTint(redoButton, false)
                setButtonTint(undoButton, true)
            }

            1 -> {
                resetButton.isEnabled = true
                redoButton.isEnabled = true
                undoButton.isEnabled = false
                setButtonTint(redoButton, true)
                setButtonTint(undoButton, false)
            }

            3 -> {
                undoButton.isEnabled = false
                redoButton.isEnabled = false
                setButtonTint(undoButton, false)
                setButtonTint(redoButton, false)
                resetButton.isEnabled = false
            }

            else -> {
                resetButton.isEnabled = true
                undoButton.isEnabled = true
                redoButton.isEnabled = true
                setButtonTint(undoButton, true)
                setButtonTint(redoButton, true)
            }
        }
    }

    /**
     * Any change reported by the history is treated as state 2, so undo and reset turn on and redo
     * turns off.
     */
    override fun onHistoryChanged() {
        historyState = 2
        updateHistoryButtons()
    }

    override fun onClick(view: View) {
        // Stays 0 when there is no brush, so undo or redo then fall into the else branch of
        // updateHistoryButtons and enable both buttons.
        var state = 0
        when (view.id) {
            R.id.confirm_btn -> {
                // Set first so that onDestroyView, which may follow removeTool, skips its own
                // restore.
                hasPendingApply = true
                val host = callback
                if (host == null) return
                // Restoring the recorded tasks drops the unsaved blur preview before the tool is
                // removed and the brush is restored.
                val history = (host as PhotoEditorActivity).getLayerHistory()
                if (history != null) {
                    val list = history.tasks
                    (callback as PhotoEditorActivity).restoreLayers(list, true)
                }
                (callback as PhotoEditorActivity).removeTool(this)
                val holder = editorHolder
                if (holder != null) {
                    val editorActivity = holder.activity
                    editorActivity.editorIdle = true
                    editorActivity.setToolActive(false)
                    val brush = editorActivity.brushLayer
                    if (brush != null) {
                        brush.restore(true)
                        editorActivity.brushLayer?.refresh()
                    }
                }
            }

            R.id.apply_btn -> {
                // Marks the panel as applied so onDestroyView does not roll the result back.
                hasPendingApply = true
                val holder = editorHolder
                if (holder != null) {
                    val editorActivity = holder.activity
                    if (blurMode == 2) {
                        // In lens mode the brush commits the effect itself through edit mode 0
                        // with the commit flag set.
                        editorActivity.brushLayer?.setEditMode(0, true, BlendType.BLUR)
                    } else {
                        // In hand mode the strokes become a BlendTask recorded in both the blend
                        // session and the layer history.
                        editorActivity.brushLayer?.applyPending = true
                        val host = callback
                        if (host != null) {
                            val session = (host as PhotoEditorActivity).getBlendSession()
                            if (session != null) {
                                val task = BlendTask()
                                task.blendType = BlendType.BLUR_HAND
                                task.burstLayers = ArrayList()
                                // previousLayers is given the very list filled in onCreate, and
                                // burstLayers starts as a new empty list.
                                task.previousLayers = historyList
                                task.filterParams = blurParams
                                val effectParams = EffectParams(0)
                                effectParams.editWidth = imageWidth
                                effectParams.editHeight = imageHeight
                                // Strength is the hand-mode intensity last stored by
                                // onStopTrackingTouch, or 0.5 if the slider was never released in
                                // hand mode.
                                effectParams.strength = blurParams.intensity
                                effectParams.strokeWidth = j_2.h(activity, 10.0f)
                                val brush = editorHolder!!.activity.brushLayer
                                // The brush's undo stack supplies the stroke points, so only
                                // strokes not undone reach the task.
                                effectParams.setPoints(brush?.undoStack)
                                task.blurLayer = effectParams
                                blurList.add(task)
                                session.addTask(task)
                            }
                        }
                        val history = (callback as PhotoEditorActivity).getLayerHistory()
                        if (history != null) {
                            // The whole blurList, including tasks from earlier applies, is passed
                            // to addTasks, and the returned list is pushed to updateLayers.
                            val list = history.addTasks(blurList, false)
                            (callback as PhotoEditorActivity).updateLayers(list)
                        }
                    }
                    val currentActivity = editorHolder!!.activity
                    currentActivity.editorIdle = true
                    currentActivity.setToolActive(false)
                }
                // Runs even when editorHolder is null, so the tool is still removed.
                refreshFilters()
            }

            R.id.blur_tab -> {
                blurMode = 2
                blurTab.isSelected = true
                filterTab.isSelected = false
                originalTab.isSelected = false
                setViewTint(blurTab, true)
                setViewTint(filterTab, false)
                setViewTint(originalTab, false)
                settingsLayout.visibility = View.GONE
                sizeLayout.visibility = View.VISIBLE
                // Restores the lens intensity, for example 0.5 becomes progress 50. Setting the
                // progress also fires onProgressChanged, which re-applies the filter while
                // blurMode is 2.
                val progress = (lenBlurParams.intensity * 100.0f).toInt()
                strengthValue.text = "" + progress
                strengthSeekBar.progress = progress
                val holder = editorHolder
                if (holder == null) return
                // Copies the lens values into the brush's own filter parameters and re-applies
                // them so the preview matches the slider.
                holder.activity.brushLayer?.let { brush ->
                    val params = brush.filterParams
                    if (params != null) {
                        params.intensity = lenBlurParams.intensity
                        params.gradientRadius = lenBlurParams.gradientRadius
                        brush.applyFilter(brush.filterTarget, params)
                    }
                }
                // Switches the brush back to the lens edit mode after the filter is refreshed.
                holder.activity.brushLayer?.setEditMode(blurMode, false, BlendType.BLUR)
            }

            // Only changes selection, tints and the settings panel. It keeps blurMode and the size
            // panel as they were.
            R.id.filter_tab -> {
                blurTab.isSelected = false
                filterTab.isSelected = true
                originalTab.isSelected = false
                setViewTint(blurTab, false)
                setViewTint(filterTab, true)
                setViewTint(originalTab, false)
                settingsLayout.visibility = View.GONE
            }

            R.id.original_tab -> {
                blurMode = 3
                blurTab.isSelected = false
                filterTab.isSelected = false
                originalTab.isSelected = true
                settingsLayout.visibility = View.VISIBLE
                sizeLayout.visibility = View.GONE
                setViewTint(blurTab, false)
                setViewTint(filterTab, false)
                setViewTint(originalTab, true)
                // Shows the hand-mode intensity, for example 0.5 becomes progress 50. With
                // blurMode now 3, onProgressChanged only updates the label.
                val progress = (blurParams.intensity * 100.0f).toInt()
                strengthValue.text = "" + progress
                strengthSeekBar.progress = progress
                val holder = editorHolder
                if (holder == null) return
                Color.argb(128, 200, 200, 200)
                Color.argb(128, 200, 0, 0)
                Color.argb(128, 0, 200, 0)
                Color.argb(128, 0, 0, 200)
                val brush = holder.activity.brushLayer
                if (brush != null) {
                    val params = brush.filterParams
                    if (params != null) {
                        // Zeroing intensity and gradient radius clears the lens preview before the
                        // hand-blur parameters are handed over.
                        params.intensity = 0.0f
                        params.gradientRadius = 0.0f
                        brush.applyFilter(brush.filterTarget, params)
                    }
                }
                val editorActivity = editorHolder!!.activity
                val brushLayer = editorActivity.brushLayer
                if (brushLayer != null) {
                    // Hands over the hand-blur parameters and mode, then resets the touch view and
                    // blocks its gestures.
                    brushLayer.setBlurParams(blurParams, blurMode)
                    editorActivity.touchView.reset()
                    editorActivity.touchView.setCanOperate(false)
                }
            }

            R.id.undo_btn -> {
                val holder = editorHolder
                if (holder != null) {
                    val brush = holder.activity.brushLayer
                    // The brush returns the new history state code, which drives the button states
                    // below.
                    historyState = if (brush != null) brush.undo() else state
                }
                updateHistoryButtons()
            }

            R.id.redo_btn -> {
                val holder = editorHolder
                if (holder != null) {
                    val brush = holder.activity.brushLayer
                    historyState = if (brush != null) brush.redo() else state
                }
                updateHistoryButtons()
            }

            R.id.reset_btn -> {
                val holder = editorHolder
                if (holder != null) {
                    val brush = holder.activity.brushLayer
                    if (brush != null) {
                        // Clears both stacks, the path and the index, then redraws, so the drawing
                        // returns to no strokes.
                        brush.historyIndex = 0
                        brush.undoStack.clear()
                        brush.mainPath.reset()
                        brush.redoStack.clear()
                        brush.strokeFinished = true
                        brush.refresh()
                        state = brush.getHistoryState()
                    }
                    historyState = state
                }
                // Forces state 3 whatever the brush reported, so reset leaves undo, redo and reset
                // all disabled.
                historyState = 3
                updateHistoryButtons()
            }

            R.id.refresh_btn -> {
                val holder = editorHolder
                if (holder == null) return
                // Only redraws the brush layer and leaves history and buttons unchanged.
                holder.activity.brushLayer?.refresh()
            }
        }
    }

    /**
     * Fires for user drags and for progress set in code, such as by the tab handlers.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val lenFilterParams = lenBlurParams
        when (seekBar.id) {
            // The size bar sets the lens blur's radius (its sharp circle's size), keeping the current intensity.
            R.id.size_seek_bar -> {
                val holder = editorHolder
                if (holder != null) {
                    // Progress is scaled to a fraction, for example 40 becomes radius 0.4, stored
                    // in lenBlurParams and sent to the brush.
                    val radius = progress / 100.0f
                    lenFilterParams.radius = radius
                    val brush = holder.activity.brushLayer
                    if (brush != null) {
                        val params = brush.filterParams
                        if (params != null) {
                            params.intensity = lenFilterParams.intensity
                            params.radius = radius
                            brush.applyFilter(brush.filterTarget, params)
                        }
                    }
                }
                sizeValue.text = "" + progress
            }

            // In lens mode the intensity updates live on every change, for example 75 becomes
            // 0.75. In hand mode only the label changes here, and the value is stored when the
            // drag ends.
            R.id.strength_seek_bar -> {
                val holder = editorHolder
                if (holder != null) {
                    val progressFloat = progress / 100.0f
                    if (blurMode == 2) {
                        lenFilterParams.intensity = progressFloat
                        val brush = holder.activity.brushLayer
                        if (brush != null) {
                            val params = brush.filterParams
                            if (params != null) {
                                params.intensity = progressFloat
                                params.gradientRadius = lenFilterParams.gradientRadius
                                brush.applyFilter(brush.filterTarget, params)
                            }
                        }
                    }
                }
                strengthValue.text = "" + progress
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    /**
     * The check comes down to the strength bar in hand mode. It stores the intensity and applies
     * the blur once per drag, for example progress 60 gives 0.6.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val id = seekBar.id
        val holder = editorHolder
        if (id != R.id.size_seek_bar && id == R.id.strength_seek_bar && holder != null && blurMode == 3) {
            val progressFloat = seekBar.progress / 100.0f
            blurParams.intensity = progressFloat
            holder.activity.brushLayer?.applyBlur(blurParams)
        }
    }

    /**
     * Resolves callback and theme and copies the current task's burstLayers into historyList
     * before any view exists. The WHITE theme colours are read here so onViewCreated can use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hostActivity = activity
        if (hostActivity is EditorHost) callback = hostActivity

        val host = callback
        if (host != null) {
            val edtActivity = host as PhotoEditorActivity
            theme = edtActivity.style
            val session = edtActivity.getBlendSession()
            if (session != null) {
                val currentTask = session.currentTask()
                // addAll copies the elements, so later changes to historyList do not touch the
                // session's own list.
                historyList.addAll(currentTask.burstLayers)
            }
        }

        if (theme == ThemeStyle.WHITE) {
            mainColor = resources.getColor(R.color.fenvaro_point_color_3B4257)
            backgroundColor = resources.getColor(R.color.fenvaro_point_color_0DFFFFFF)
            thumbColor = resources.getColor(R.color.fenvaro_seekbar_thumb_color)
            progressColor = resources.getColor(R.color.fenvaro_seekbar_progress_color)
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.editor_tool_blur_fragment, container, false)



    /**
     * Drops any messages still queued on the handler created in onViewCreated and releases it.
     */
    override fun onDestroy() {
        super.onDestroy()
        val currentHandler = handler ?: return
        currentHandler.removeCallbacksAndMessages(null)
        handler = null
    }

    /**
     * Turns white balance mode off and marks the editor idle whichever way the panel closes.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val holder = editorHolder
        if (holder != null) {
            val editorActivity = holder.activity
            editorActivity.editorView?.setWBalanceMode(false)
            editorActivity.editorIdle = true
        }
        // Leaving without apply or cancel restores the previous layers
        if (!hasPendingApply) {
            // These are the same restore steps confirm performs. They run only when neither
            // confirm nor apply set hasPendingApply.
            val host = callback
            if (host != null) {
                val history = (host as PhotoEditorActivity).getLayerHistory()
                if (history != null) {
                    val list = history.tasks
                    (callback as PhotoEditorActivity).restoreLayers(list, true)
                }
                (callback as PhotoEditorActivity).removeTool(this)
                val holderRef = editorHolder
                if (holderRef != null) {
                    val editorActivity = holderRef.activity
                    editorActivity.editorIdle = true
                    editorActivity.setToolActive(false)
                    val brush = editorActivity.brushLayer
                    if (brush != null) {
                        brush.restore(true)
                        editorActivity.brushLayer?.refresh()
                    }
                }
            }
        }
    }
}
