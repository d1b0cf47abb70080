/*
 * Runs a skin-smoothing sub-editor screen over a PhotoEditorActivity, with a normal mode that
 * sends a SKIN_SMOOTH filter through the activity's filter manager and a hand mode that hands
 * input to the activity's editing view. onCreate runs first: it takes the controller, theme and
 * the latest SMOOTH or SMOOTH_HAND BlendTask from the activity's history, and it restores params,
 * list and mode from that task. onViewCreated then binds the views, sizes the brush and shows the
 * restored mode. Clicks switch modes, run undo or redo on the editing view, or end the session,
 * and onDestroyView rolls filters back if neither finishing button ran.
 */
package com.fenvaro.lib.photos.editor.view

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.blend.BlendTask
import app.blend.BlendType
import blending.EffectParams
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.widget.PhaseListener
import com.fenvaro.lib.photos.editor.widget.PointSeekBar
import com.facebook.appevents.j_2
import app.editor2.EditorController
import host.EditorHost
import listener.OnHistoryChangedListener
import theme.ThemeStyle
import app.filter.FilterType
import app.filter.params.BaseFilter
import app.filter.params.FilterParams
import app.editor.EditorHandler
import options.ApplyOptions
import java.util.Collections

class SkinSmoothFragment : Fragment(), View.OnClickListener, PhaseListener, OnHistoryChangedListener {

    /**
     * Every view below is bound in onViewCreated. Because they are lateinit, touching one before
     * that throws.
     */
    lateinit var rootLayout: ConstraintLayout
    lateinit var titleText: AppCompatTextView
    lateinit var labelText: AppCompatTextView
    lateinit var valueText: AppCompatTextView
    lateinit var seekBar: AppCompatSeekBar
    lateinit var normalModeView: AppCompatImageView
    lateinit var smoothHandModeView: AppCompatImageView
    lateinit var controlPanel: LinearLayout
    lateinit var undoButton: AppCompatImageButton
    lateinit var redoButton: AppCompatImageButton
    lateinit var strengthSeekBar: PointSeekBar
    lateinit var confirmButton: AppCompatImageButton
    lateinit var cancelButton: AppCompatImageButton

    /**
     * Any value other than DEFAULT turns on the custom tinting in onViewCreated, tintButton and
     * tintImage. onCreate overwrites this from the activity.
     */
    var theme: ThemeStyle? = ThemeStyle.DEFAULT
    /**
     * These tint colours are used only when the theme is not DEFAULT. onCreate replaces all four
     * when the theme is WHITE.
     */
    var primaryColor = -0x1000000
    var secondaryColor = -0x1
    var thumbColor = -0x1000000
    var progressColor = -0x1000000
    /**
     * This is set only when the hosting activity implements EditorHost. It is later cast to
     * PhotoEditorActivity, so any other EditorHost throws at those casts.
     */
    var editorCallback: EditorHost? = null
    var host: EditorController? = null
    var handler: EditorHandler? = null

    /**
     * This holds the last undo/redo result from the editing view. updateUndoRedo maps it: 1
     * enables only redo, 2 enables only undo, 3 enables neither, and any other value enables both.
     */
    var historyState = 0
    /**
     * This is set by either finishing button, so onDestroyView skips its restore-and-close path.
     */
    var applied = false
    /**
     * These filter entries are shared across calls: onCreate fills them from the current history
     * task, and applySmoothParams updates or appends to them. The cancel-button branch stores them
     * in the new BlendTask.
     */
    val list = ArrayList<BaseFilter>()
    var smoothStrength = 0.8f
    /**
     * The field starts non-null, but onCreate may replace it with whatever filterParams the found
     * BlendTask carries.
     */
    var params: FilterParams? = FilterParams()
    /**
     * These defaults survive only when no arguments bundle is set. A bundle without these keys
     * gives 0, because Bundle.getInt defaults to 0.
     */
    var imageWidth = 720
    var imageHeight = 1080
    /**
     * 0 means the normal layout and 1 means the hand layout. Only onCreate and the two mode
     * buttons assign it.
     */
    var mode = 0

    /**
     * This holds the effect parameters of the restored BlendTask. The cancel-button branch
     * compares mode and smoothStrength against it to decide whether to record a new task.
     */
    var blendHistory = EffectParams(0)
    /**
     * This gathers the BlendTasks created in this session. The cancel-button branch adds at most
     * one per click and passes them all to applyBlends.
     */
    val blendTaskItems = ArrayList<BlendTask>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fenvaro_fragment_skin_smooth, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rootLayout = view.findViewById(R.id.root_view)
        titleText = view.findViewById(R.id.tv_title_recording)
        labelText = view.findViewById(R.id.tv_enhancement_strength_recording)
        seekBar = view.findViewById(R.id.b_enhancement_strength_recording)
        valueText = view.findViewById(R.id.tv_enhancement_value_recording)
        controlPanel = view.findViewById(R.id.ll_smooth_control_panel)
        normalModeView = view.findViewById(R.id.normal_mode_recording)
        normalModeView.setOnClickListener(this)
        smoothHandModeView = view.findViewById(R.id.smooth_hand_mode_recording)
        smoothHandModeView.setOnClickListener(this)
        strengthSeekBar = view.findViewById(R.id.toolbar_smooth)
        strengthSeekBar.setPointSeekBar(this)
        undoButton = view.findViewById(R.id.iv_undo_recording)
        undoButton.setOnClickListener(this)
        redoButton = view.findViewById(R.id.iv_redo_recording)
        redoButton.setOnClickListener(this)
        confirmButton = view.findViewById(R.id.ib_confirm_recording)
        cancelButton = view.findViewById(R.id.ib_cancel_recording)
        confirmButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)

        // This shadows the Fragment property with a local so the null check smart-casts it.
        val arguments = arguments
        if (arguments != null) {
            imageWidth = arguments.getInt("key_image_width")
            imageHeight = arguments.getInt("key_image_height")
        }

        handler = EditorHandler(this)
        strengthSeekBar.setSelectPosition(2)
        // The brush uses the dimension's full width and the eraser radius is half of it. For
        // example, 70px gives a stroke of 70 and a radius of 35. onPhaseChanged later overrides
        // these values.
        val baseStrokeWidth = requireActivity().resources.getDimensionPixelSize(R.dimen.LAYOUT_35DP_000).toFloat()
        // host is null when the activity is not an EditorHost, and then the brush is left
        // unchanged.
        host?.let { editor ->
            editor.activity.editingView?.let { skin ->
                skin.strokeWidth = baseStrokeWidth
                skin.eraserRadius = baseStrokeWidth / 2f
                skin.eraserPaint.strokeWidth = baseStrokeWidth
            }
        }
        // Theming runs here, not in onCreate, because it needs the bound views. The normal-mode
        // icon starts highlighted, and switchMode re-tints it for the restored mode.
        if (theme != ThemeStyle.DEFAULT) {
            rootLayout.setBackgroundColor(secondaryColor)
            seekBar.thumb?.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP)
            seekBar.progressDrawable?.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP)
            labelText.setTextColor(primaryColor)
            valueText.setTextColor(primaryColor)
            confirmButton.setColorFilter(primaryColor)
            cancelButton.setColorFilter(primaryColor)
            titleText.setTextColor(primaryColor)
            strengthSeekBar.setSelectColor(primaryColor)
            controlPanel.setBackgroundResource(R.drawable.fenvaro_bg_subeditor_ctrl_panel_recording)
            tintImage(normalModeView, true)
            tintImage(smoothHandModeView, false)
        }
        seekBar.setOnSeekBarChangeListener(androidx.preference.ToolSeekBarListener(this, 2))
        // A restored intensity becomes seek-bar progress, so 0.8 gives 80. The else branch runs
        // only when onCreate copied a null filterParams. It then builds a default SKIN_SMOOTH at
        // 0.8 and applies it at once.
        params?.let {
            seekBar.progress = (it.intensity * 100f).toInt()
        } ?: run {
            smoothStrength = 0.8f
            params = FilterParams().apply {
                filterId = FilterType.SKIN_SMOOTH
                intensity = smoothStrength
            }
            applySmoothParams(list, params)
        }
        // This resets the views to the normal layout. switchMode(mode) then shows the layout for
        // the restored mode.
        strengthSeekBar.visibility = View.INVISIBLE
        redoButton.visibility = View.GONE
        undoButton.visibility = View.GONE
        normalModeView.isSelected = true
        smoothHandModeView.isSelected = false
        switchMode(mode)
    }

    override fun onResume() {
        super.onResume()
        // switchMode only changes views, so the controller's hand mode is switched back on here.
        // onDestroyView turns it off.
        if (mode == 1) {
            host?.setHandMode(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onViewCreated, so params, list, mode and the theme colours are
        // ready before any view reads them.
        val activity = getActivity()
        if (activity is EditorHost) {
            editorCallback = activity
        }
        val host = editorCallback
        if (host != null) {
            val activityHost = host as PhotoEditorActivity
            val editorController = activityHost.editorController
            this.host = editorController
            theme = activityHost.themeStyle
            val session = activityHost.historyManager()
            if (session != null) {
                val smoothType = BlendType.SMOOTH
                val smoothHandType = BlendType.SMOOTH_HAND
                var lastBlend: BlendTask? = null
                val blends = session.tasks
                // Search backwards from the current history position for the latest smooth task
                if (blends.size > 0 && session.tasks.size > 0) {
                    // The scan starts at the last task. For tasks [SMOOTH, SMOOTH_HAND], it checks
                    // SMOOTH_HAND first and keeps it.
                    var index = session.tasks.size
                    while (index > 0) {
                        // Every entry is cast to BlendTask, so any other type in the session's tasks
                        // throws here.
                        val task = blends[index - 1] as BlendTask
                        if (smoothType == task.type || smoothHandType == task.type) {
                            lastBlend = task
                            break
                        }
                        index--
                    }
                }
                // When no smooth task exists, a fresh BlendTask supplies the params and effect
                // parameters. Its effectParams falls back to EffectParams(0) if absent.
                lastBlend = lastBlend ?: BlendTask()
                val snapshot = session.currentTask()
                // This copies the current history task's points as filter entries into list,
                // whichever task was found above.
                list.addAll(snapshot.points)
                params = lastBlend.filterParams
                blendHistory = lastBlend.effectParams as EffectParams? ?: EffectParams(0)
                mode = blendHistory.mode
            }
        }
        // Only WHITE changes the colours. Any other non-DEFAULT theme tints with the field
        // defaults.
        if (theme == ThemeStyle.WHITE) {
            primaryColor = resources.getColor(R.color.fenvaro_theme_deep_white)
            secondaryColor = resources.getColor(R.color.fenvaro_theme_white)
            thumbColor = resources.getColor(R.color.fenvaro_subeditor_ctrl_panel_bg_recording)
            progressColor = resources.getColor(R.color.fenvaro_subeditor_color_ctrl_bar)
        }
    }

    /**
     * The button states come from historyState alone, so callers must set it first. Tinting
     * follows the enabled state only under a non-DEFAULT theme.
     */
    fun updateUndoRedo() {
        if (historyState == 2) {
            redoButton.isEnabled = false
            undoButton.isEnabled = true
            tintButton(redoButton, false)
            tintButton(undoButton, true)
        } else if (historyState == 1) {
            redoButton.isEnabled = true
            undoButton.isEnabled = false
            tintButton(redoButton, true)
            tintButton(undoButton, false)
        } else if (historyState == 3) {
            undoButton.isEnabled = false
            redoButton.isEnabled = false
            tintButton(undoButton, false)
            tintButton(redoButton, false)
        } else {
            undoButton.isEnabled = true
            redoButton.isEnabled = true
            tintButton(undoButton, true)
            tintButton(redoButton, true)
        }
    }

    /**
     * This changes views only and does not write the mode field or the controller's hand mode.
     * Callers handle both. Mode 1 shows the brush-size bar and undo/redo, and values other than 0
     * and 1 change nothing.
     */
    fun switchMode(mode: Int) {
        when (mode) {
            0 -> {
                strengthSeekBar.visibility = View.INVISIBLE
                redoButton.visibility = View.GONE
                undoButton.visibility = View.GONE
                normalModeView.isSelected = true
                smoothHandModeView.isSelected = false
                tintImage(normalModeView, true)
                tintImage(smoothHandModeView, false)
            }
            1 -> {
                strengthSeekBar.visibility = View.VISIBLE
                redoButton.visibility = View.VISIBLE
                undoButton.visibility = View.VISIBLE
                normalModeView.isSelected = false
                smoothHandModeView.isSelected = true
                tintImage(normalModeView, false)
                tintImage(smoothHandModeView, true)
            }
            else -> Unit
        }
    }

    /**
     * This does nothing when there is no EditorHost or the params are null. Otherwise it copies
     * the id and intensity so later edits to filterParams do not reach list. Only the first list
     * entry with the same id is updated. For example, if list holds SKIN_SMOOTH at 0.8 and the
     * call carries 0, that entry becomes 0 and the list size stays the same.
     */
    fun applySmoothParams(filters: ArrayList<BaseFilter>, filterParams: FilterParams?) {
        if (editorCallback == null || filterParams == null) {
            return
        }
        val copy = FilterParams().apply {
            filterId = filterParams.filterId
            intensity = filterParams.intensity
        }
        val filterType = copy.filterId
        if (filters.any { it.filterId == filterType }) {
            var existing: BaseFilter? = null
            for (item in filters) {
                if (item.filterId == filterType) {
                    existing = item
                    break
                }
            }
            if (existing != null) {
                existing.filterId = filterType
                existing.intensity = copy.intensity
            }
        } else {
            filters.add(copy)
        }
        val session = (editorCallback as PhotoEditorActivity).filterManager()
        if (session != null) {
            // Only the copy is applied here, not the whole list. The preview is updated only when
            // the activity returns a filter manager.
            val result = session.applyFilters(Collections.singletonList<BaseFilter>(copy), ApplyOptions(false, false))
            (editorCallback as PhotoEditorActivity).updatePreview(result)
        }
    }

    /**
     * Under the DEFAULT theme this leaves the button's colours untouched.
     */
    fun tintButton(view: AppCompatImageButton, primary: Boolean) {
        if (theme != ThemeStyle.DEFAULT) {
            if (primary) {
                view.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)
            } else {
                view.setColorFilter(resources.getColor(R.color.fenvaro_subeditor_ctrl_color_effect_recording), PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    fun tintImage(view: AppCompatImageView, primary: Boolean) {
        if (theme != ThemeStyle.DEFAULT) {
            if (primary) {
                view.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)
            } else {
                view.setColorFilter(resources.getColor(R.color.fenvaro_subeditor_ctrl_color_effect_recording), PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    /**
     * The stroke width grows by 2.5 for each seek-bar level, and the eraser radius is half of it.
     * For example, level 4 gives a stroke of 10 and a radius of 5.
     */
    override fun onPhaseChanged(level: Int) {
        val strokeWidth = 2.5f * level
        host?.let { editor ->
            editor.activity.editingView?.let { skin ->
                skin.strokeWidth = strokeWidth
                skin.eraserRadius = strokeWidth / 2f
                skin.eraserPaint.strokeWidth = strokeWidth
            }
        }
    }

    override fun onClick(v: View) {
        val viewId = v.id
        when (viewId) {
            R.id.normal_mode_recording -> {
                mode = 0
                switchMode(0)
                // This re-sends the stored params and hands input back from the editing view.
                applySmoothParams(list, params)
                host?.setHandMode(false)
            }
            R.id.smooth_hand_mode_recording -> {
                mode = 1
                switchMode(1)
                host?.let { editor ->
                    editor.setHandMode(true)
                    // This requires params to be non-null and throws otherwise. It writes
                    // smoothStrength into the shared params object before handing it to the
                    // editing view.
                    val current = params!!
                    current.intensity = smoothStrength
                    current.filterId = FilterType.SKIN_SMOOTH
                    val editorActivity = editor.activity
                    editorActivity.editingView?.let { skin ->
                        skin.applyEffect(params, 5)
                        editorActivity.previewView.reset()
                        editorActivity.previewView.setCanOperate(false)
                    }
                    // This sends SKIN_SMOOTH at intensity 0 through applySmoothParams, which also
                    // writes 0 into the matching entry of list.
                    val filterParams = FilterParams().apply {
                        intensity = 0f
                        filterId = FilterType.SKIN_SMOOTH
                    }
                    applySmoothParams(list, filterParams)
                }
            }
            // This branch ends editing and restores the filter manager's current filters without
            // recording any BlendTask. It does nothing further if editorCallback is null.
            R.id.ib_confirm_recording -> {
                applied = true
                editorCallback?.let { callback ->
                    val activity = callback as PhotoEditorActivity
                    val editor = host
                    if (editor != null) {
                        val sessionEditor = editor.activity
                        sessionEditor.editFinished = true
                        sessionEditor.setEditMode(false)
                        sessionEditor.editingView?.run {
                            setCancelled(true)
                            refresh()
                        }
                    }
                    activity.filterManager()?.let { session ->
                        val history = session.currentFilters()
                        activity.restoreFilters(history, true)
                    }
                    activity.closeFragment(this)
                }
            }
            // This branch records the session. It adds a new BlendTask only when the mode or
            // strength differs from the restored one. For example, a restored task with mode 0 and
            // strength 0.8, followed by a switch to hand mode, gives changed = true and a
            // SMOOTH_HAND task.
            R.id.ib_cancel_recording -> {
                applied = true
                host?.run {
                    activity.editingView?.pendingEditApply = true
                }
                val changed = smoothStrength != blendHistory.strength || mode != blendHistory.mode
                val callback = editorCallback
                if (callback != null && changed) {
                    host?.let { editor ->
                        val activity = callback as PhotoEditorActivity
                        val blend = BlendTask()
                        // Mode 0 stores list as the task's items. Hand mode stores empty points
                        // and keeps list as smoothList.
                        if (mode == 0) {
                            blend.type = BlendType.SMOOTH
                            blend.setItems(list)
                        } else {
                            blend.type = BlendType.SMOOTH_HAND
                            blend.points = ArrayList()
                            blend.smoothList = list
                        }
                        blend.filterParams = params
                        // The effect parameters capture the mode, strength and image size. They
                        // also take the editing view's undo stack, when there is one, so the task
                        // carries the hand strokes.
                        val effectParams = EffectParams(0).apply {
                            this.mode = this@SkinSmoothFragment.mode
                            strength = smoothStrength
                            width = imageWidth
                            height = imageHeight
                            setUndoStack(editor.activity.editingView?.undoStack)
                            spacing = j_2.h(this@SkinSmoothFragment.activity, 10f)
                        }
                        blend.effectParams = effectParams
                        blendTaskItems.add(blend)
                        activity.addBlendTask(blend)
                    }
                }
                val activity = callback as PhotoEditorActivity
                activity.filterManager()?.let { session ->
                    val result = session.applyBlends(blendTaskItems, false)
                    activity.updatePreview(result)
                }
                host?.run {
                    activity.apply {
                        editFinished = true
                        setEditMode(false)
                    }
                }
                // This commits the current filters and closes this fragment, which leads to
                // onDestroyView with applied already true.
                commitHistory()
            }
            R.id.iv_undo_recording -> {
                host?.let {
                    // Without a controller or editing view, historyState becomes 0, which enables
                    // both buttons.
                    historyState = it.activity.editingView?.undo() ?: 0
                }
                updateUndoRedo()
            }
            R.id.iv_redo_recording -> {
                host?.let {
                    historyState = it.activity.editingView?.redo() ?: 0
                }
                updateUndoRedo()
            }
        }
    }

    /**
     * This does nothing when there is no EditorHost. Otherwise it commits before closing, unlike
     * the restore path in onDestroyView.
     */
    fun commitHistory() {
        editorCallback?.let { callback ->
            val activity = callback as PhotoEditorActivity
            activity.filterManager()?.let { session ->
                val history = session.currentFilters()
                activity.commitFilters(history)
            }
            activity.closeFragment(this)
        }
    }

    override fun onHistoryChanged() {
        // A new history entry means there is something to undo and nothing to redo, so 2 enables
        // only undo.
        historyState = 2
        updateUndoRedo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hand mode is turned off on every view teardown. Filters are restored and the fragment
        // closed only when neither finishing button ran.
        host?.setHandMode(false)
        if (!applied) {
            editorCallback?.let { callback ->
                val activity = callback as PhotoEditorActivity
                activity.filterManager()?.let { session ->
                    val history = session.currentFilters()
                    activity.restoreFilters(history, true)
                }
                activity.closeFragment(this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This drops any pending messages on the handler. Nulling it makes a second call do
        // nothing.
        handler?.let {
            it.removeCallbacksAndMessages(null)
            handler = null
        }
    }
}
