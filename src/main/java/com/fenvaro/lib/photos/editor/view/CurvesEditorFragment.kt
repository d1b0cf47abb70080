/*
 * Runs the curves adjustment panel of the photo editor on top of an EditorCurvesView that belongs
 * to the host activity. onCreate takes that view and the newest entry of the host's history stack.
 * onViewCreated binds the buttons and either sets up fresh curves or restores the saved curve data
 * into a new CurvesProcessor. onClick handles the channel tabs, reset, undo, cancel and confirm,
 * and on confirm may push a history entry. The confirmed flag is shared between onClick and
 * onDestroyView, so leaving through cancel or confirm is not followed by a second filter restore.
 */
package com.fenvaro.lib.photos.editor.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import callback.ProcessorCallback
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.widget.CurveUpdateListener
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView
import com.fenvaro.media.matrix.proc.base.CurveChannel
import com.fenvaro.media.matrix.proc.base.CurvesProcessor
import curve.CurveInfo
import theme.ThemeStyle
import host.EditorHost
import history.EditType
import history.HistoryItem
import options.CurvesOptions
import app.filter.params.FilterParams
import record.HistoryRecord
import ui.touch.TouchHandler

class CurvesEditorFragment : Fragment(), View.OnClickListener, CurveUpdateListener {
    /**
     * Set in onCreate only when the host activity implements EditorHost; every action that talks
     * to the host is skipped while it is null.
     */
    private var editorHost: EditorHost? = null
    /**
     * Taken from the host activity, not created here; the panel hides it while paused and writes
     * the selected channel back to it when closing.
     */
    var curvesView: EditorCurvesView? = null
    private lateinit var rootLayout: ConstraintLayout
    private lateinit var cancelButton: ImageButton
    private lateinit var confirmButton: ImageButton
    private lateinit var titleText: AppCompatTextView
    private lateinit var rgbTab: LinearLayoutCompat
    private lateinit var rgbIcon: AppCompatImageView
    private lateinit var rgbIndicator: AppCompatImageView
    private lateinit var redTab: LinearLayoutCompat
    private lateinit var redIcon: AppCompatImageView
    private lateinit var redIndicator: AppCompatImageView
    private lateinit var greenTab: LinearLayoutCompat
    private lateinit var greenIcon: AppCompatImageView
    private lateinit var greenIndicator: AppCompatImageView
    private lateinit var blueTab: LinearLayoutCompat
    private lateinit var blueIcon: AppCompatImageView
    private lateinit var blueIndicator: AppCompatImageView
    private lateinit var resetButton: AppCompatImageView
    private lateinit var undoButton: AppCompatImageView
    private lateinit var compareButton: AppCompatImageView
    /**
     * Set by cancel and confirm so that onDestroyView does not repeat the restore and removal
     * those branches already did.
     */
    private var confirmed = false
    /**
     * tintColor and backgroundColor keep black on white unless the theme is WHITE, and they are
     * applied only when the theme is not DEFAULT.
     */
    var theme = ThemeStyle.DEFAULT
    var tintColor = Color.BLACK
    var backgroundColor = Color.WHITE
    /**
     * Record of the newest history entry; auxiliary holds the CurveInfo array, data the
     * CurveChannel, count the curves type and target the initial FilterParams.
     */
    private var curvesHistoryItem: HistoryRecord? = null
    /**
     * Filled from the newest entry's outputParams and handed to the curves view as its curveList;
     * on confirm it is stored again as outputParams of the new entry.
     */
    private val curveList: ArrayList<Any?> = ArrayList()
    private var curvesState: FilterParams? = FilterParams()
    /**
     * Selected channel as 0 RGB, 1 red, 2 green, 3 blue, the numbering shared by
     * updateTabSelection, the tab branches and the undo index.
     */
    private var curvesType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity
        // The host is used only if it implements EditorHost. Every later access casts
        // it to PhotoEditorActivity.
        if (activity is EditorHost) {
            editorHost = activity as EditorHost?
            curvesView = (editorHost as PhotoEditorActivity?)!!.curvesView
            if (curvesView != null) {
                // Start from the channel the view already shows so the highlighted tab matches it.
                curvesType = curvesView!!.getCurvesType()
                curvesView!!.setOnCurveUpdateListener(this)
            }
            val snapshot =
                (editorHost as PhotoEditorActivity?)!!.historyStack()
            if (snapshot != null) {
                // peek reads the newest entry without removing it; its params and record seed the
                // restore done in onViewCreated.
                val state = snapshot.peek()
                curveList.addAll(state.outputParams)
                curvesState = state.inputParams
                curvesHistoryItem = state.record
            }
        }
        if (editorHost != null) {
            theme = (editorHost as PhotoEditorActivity?)!!.editorTheme
        }
        if (theme == ThemeStyle.WHITE) {
            tintColor = this.resources.getColor(R.color.a_crop_control_tint_white)
            backgroundColor = this.resources.getColor(R.color.a_crop_background_white)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_curves_editor, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootLayout = view.findViewById(R.id.curvesEditorRoot)
        cancelButton = view.findViewById(R.id.curvesEditorCancel)
        confirmButton = view.findViewById(R.id.curvesEditorConfirm)
        titleText = view.findViewById(R.id.curvesEditorTitle)
        resetButton = view.findViewById(R.id.curvesBtReset)
        undoButton = view.findViewById(R.id.curvesBtUndo)
        compareButton = view.findViewById(R.id.curvesBtCompare)
        rgbTab = view.findViewById(R.id.curvesTabRgb)
        rgbIcon = view.findViewById(R.id.curvesTabRgbIcon)
        rgbIndicator = view.findViewById(R.id.curvesTabRgbIndicator)
        redTab = view.findViewById(R.id.curvesTabRed)
        redIcon = view.findViewById(R.id.curvesTabRedIcon)
        redIndicator = view.findViewById(R.id.curvesTabRedIndicator)
        greenTab = view.findViewById(R.id.curvesTabGreen)
        greenIcon = view.findViewById(R.id.curvesTabGreenIcon)
        greenIndicator = view.findViewById(R.id.curvesTabGreenIndicator)
        blueTab = view.findViewById(R.id.curvesTabBlue)
        blueIcon = view.findViewById(R.id.curvesTabBlueIcon)
        blueIndicator = view.findViewById(R.id.curvesTabBlueIndicator)
        val tabLayout = view.findViewById<LinearLayoutCompat>(R.id.curvesTabLayout)
        rgbTab.setOnClickListener(this)
        redTab.setOnClickListener(this)
        greenTab.setOnClickListener(this)
        blueTab.setOnClickListener(this)
        cancelButton.setOnClickListener(this)
        confirmButton.setOnClickListener(this)
        resetButton.setOnClickListener(this)
        undoButton.setOnClickListener(this)
        // Compare reacts to touch rather than click, so it never reaches onClick.
        compareButton!!.setOnTouchListener(
            TouchHandler(
                this, 4
            )
        )
        if (editorHost != null) {
            if (curvesView != null) {
                val targetView = curvesView!!
                val currentState = curvesState
                val list = curveList
                // Without both a saved state and a record there is nothing to restore, so the view
                // gets an empty FilterParams and a processor with default colours.
                if (currentState == null || curvesHistoryItem == null) {
                    val initialState = FilterParams()
                    targetView.curveList = list
                    targetView.initialState = initialState
                    // Alpha 128 makes every curve colour about half transparent; the first three
                    // are grey and the last three tint red, green and blue.
                    targetView.options = CurvesOptions(
                        Color.argb(128, 200, 200, 200),
                        Color.argb(128, 200, 200, 200),
                        Color.argb(128, 200, 200, 200),
                        Color.argb(128, 200, 0, 0),
                        Color.argb(128, 0, 200, 0),
                        Color.argb(128, 0, 0, 200)
                    )
                    targetView.curvesProcessor =
                        CurvesProcessor(targetView.options, ProcessorCallback(targetView, 17))
                } else {
                    // Restore the curves saved in the last history entry
                    val colorCurves = currentState.curve
                    // Only the RGB, red, green and blue colours come from the saved curve; the
                    // first two stay the fixed grey used for fresh curves.
                    val rgbColor = colorCurves.rgbColor
                    val historyItem = curvesHistoryItem!!
                    targetView.curveList = list
                    targetView.initialState = historyItem.target as FilterParams?
                    targetView.initialHistoryItem = historyItem
                    targetView.options = CurvesOptions(
                        Color.argb(128, 200, 200, 200),
                        Color.argb(128, 200, 200, 200),
                        rgbColor,
                        colorCurves.redColor,
                        colorCurves.greenColor,
                        colorCurves.blueColor
                    )
                    val processor =
                        CurvesProcessor(targetView.options, ProcessorCallback(targetView, 17))
                    targetView.curvesProcessor = processor
                    // These reads mirror the writes in the confirm branch of onClick, so reopening
                    // the panel shows the channel, curves and curves type that were confirmed.
                    processor.curveType = historyItem.data as CurveChannel
                    val curveInfos = historyItem.auxiliary as Array<CurveInfo>?
                    processor.reset()
                    // reset runs before the saved CurveInfo array is assigned, so the restored
                    // curves replace whatever reset left; a null array keeps the reset curves.
                    if (curveInfos != null) {
                        processor.curveInfos = curveInfos
                    }
                    targetView.currentCurvesType = historyItem.count
                    // Redraw so the restored curves show at once.
                    targetView.invalidate()
                }
            }
        }
        // Runs even without a host or view, then marking the RGB tab since curvesType stays 0.
        updateTabSelection(curvesType)
        // Every non-DEFAULT theme gets these colours, but only WHITE changes them from the black
        // tint on white background.
        if (theme != ThemeStyle.DEFAULT) {
            rootLayout!!.setBackgroundColor(backgroundColor)
            cancelButton.setColorFilter(tintColor)
            confirmButton.setColorFilter(tintColor)
            titleText!!.setTextColor(tintColor)
            resetButton!!.setColorFilter(tintColor)
            undoButton!!.setColorFilter(tintColor)
            compareButton!!.setColorFilter(tintColor)
            rgbIndicator!!.setColorFilter(tintColor)
            redIndicator!!.setColorFilter(tintColor)
            greenIndicator!!.setColorFilter(tintColor)
            blueIndicator!!.setColorFilter(tintColor)
        }
    }

    override fun onPause() {
        super.onPause()
        if (curvesView != null) {
            // The view belongs to the host activity, so it is hidden while this panel is paused
            // and shown again in onResume.
            curvesView!!.setVisibility(View.INVISIBLE)
        }
    }

    override fun onResume() {
        super.onResume()
        if (curvesView != null) {
            curvesView!!.setVisibility(View.VISIBLE)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Leaving without cancel or confirm restores the previous filters
        if (!confirmed && editorHost != null) {
            // Same steps as the cancel button: restore the layer's filters, remove the panel and
            // hand the selected channel back to the view.
            val spanItem = (editorHost as PhotoEditorActivity?)!!.currentLayer()
            if (spanItem != null) {
                (editorHost as PhotoEditorActivity?)!!.restoreFilters(
                    spanItem.getFilters(), true
                )
            }
            (editorHost as PhotoEditorActivity?)!!.removeFragment(this)
            if (curvesView != null) {
                curvesView!!.setCurvesType(curvesType)
            }
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.curvesEditorCancel) {
            // Set before removing the panel so onDestroyView skips its own restore.
            confirmed = true
            if (editorHost != null) {
                val spanItem = (editorHost as PhotoEditorActivity?)!!.currentLayer()
                if (spanItem != null) {
                    (editorHost as PhotoEditorActivity?)!!.restoreFilters(
                        spanItem.getFilters(), true
                    )
                }
                (editorHost as PhotoEditorActivity?)!!.removeFragment(this)
                if (curvesView != null) {
                    curvesView!!.setCurvesType(curvesType)
                }
            }
        } else if (id == R.id.curvesEditorConfirm) {
            confirmed = true
            if (editorHost != null) {
                if (curvesView != null) {
                    // The channel is handed back before the history check, as in the cancel
                    // branch.
                    curvesView!!.setCurvesType(curvesType)
                    val targetView = curvesView!!
                    if (targetView.onEditorOptionListener != null) {
                        // CurveInfo array of the record restored in onViewCreated, compared
                        // against the processor's current one.
                        val historyState = targetView.initialHistoryItem!!.auxiliary as Array<CurveInfo>?
                        val currentInfos = targetView.curvesProcessor!!.curveInfos
                        // Add a history entry only when the curves differ from the initial ones
                        if (historyState !== currentInfos) {
                            // !== compares array identity, so an entry is added whenever the
                            // processor holds a different array object than the restored one.
                            val historyItem = HistoryItem()
                            historyItem.inputParams = targetView.initialState
                            historyItem.outputParams = targetView.curveList!!
                            historyItem.type = EditType.CURVES
                            val history =
                                HistoryRecord(
                                    2
                                )
                            // Fill the fields onViewCreated reads back on the next opening:
                            // auxiliary, count and data.
                            history.auxiliary = targetView.curvesProcessor!!.curveInfos
                            history.count = targetView.currentCurvesType
                            history.data = targetView.curvesProcessor!!.curveType
                            historyItem.record = history
                            (targetView.onEditorOptionListener as PhotoEditorActivity?)!!.addHistory(
                                historyItem
                            )
                        }
                    }
                }
                // Confirm applies the layer's current filters instead of restoring them, then
                // closes the panel.
                val spanItem = (editorHost as PhotoEditorActivity?)!!.currentLayer()
                if (spanItem != null) {
                    (editorHost as PhotoEditorActivity?)!!.applyFilters(
                        spanItem.getFilters()
                    )
                }
                (editorHost as PhotoEditorActivity?)!!.removeFragment(this)
            }
        } else if (id == R.id.curvesBtReset) {
            // Reset clears the curves through the processor, notifies the view as undo does when
            // every curve is default, and returns to the RGB tab.
            if (curvesView != null) {
                val processor = curvesView!!.curvesProcessor
                if (processor != null) {
                    processor.reset()
                    curvesView!!.notifyCurvesUpdated(null, null, null)
                }
                curvesView!!.setCurveType(CurveChannel.RGB)
                curvesType = 0
                updateTabSelection(0)
            }
        } else if (id == R.id.curvesBtUndo) {
            if (curvesView != null) {
                val processor = curvesView!!.curvesProcessor
                if (processor != null) {
                    // Undo the last change on the curve of the selected channel
                    val index = when (processor.curveType) {
                        CurveChannel.RGB -> 0
                        CurveChannel.RED -> 1
                        CurveChannel.GREEN -> 2
                        CurveChannel.BLUE -> 3
                        else -> -1
                    }
                    // The index follows the curvesType numbering, so RED gives 1 and
                    // curveInfos[1].undo() runs; the range check skips undo for any other channel
                    // (index -1) or a shorter array.
                    val curveInfos = processor.curveInfos
                    if (index < curveInfos.size && index >= 0) {
                        curveInfos[index].undo()
                    }
                    // If every channel is back at default after undo, the view is notified as
                    // after reset instead of recomputing through update.
                    var allDefault = true
                    for (info in processor.curveInfos) {
                        if (!info.isDefault()) {
                            allDefault = false
                        }
                    }
                    if (!allDefault) {
                        processor.update()
                    } else {
                        curvesView!!.notifyCurvesUpdated(null, null, null)
                    }
                    curvesView!!.invalidate()
                }
            }
        } else if (id == R.id.curvesTabRgb) {
            // Each tab sets the view channel and the matching curvesType, keeping the highlight,
            // the view and the value written back on exit in step.
            if (curvesView != null) {
                curvesView!!.setCurveType(CurveChannel.RGB)
                curvesType = 0
                updateTabSelection(0)
            }
        } else if (id == R.id.curvesTabRed) {
            if (curvesView != null) {
                curvesView!!.setCurveType(CurveChannel.RED)
                curvesType = 1
                updateTabSelection(1)
            }
        } else if (id == R.id.curvesTabGreen) {
            if (curvesView != null) {
                curvesView!!.setCurveType(CurveChannel.GREEN)
                curvesType = 2
                updateTabSelection(2)
            }
        } else if (id == R.id.curvesTabBlue) {
            if (curvesView != null) {
                curvesView!!.setCurveType(CurveChannel.BLUE)
                curvesType = 3
                updateTabSelection(3)
            }
        }
    }

    /**
     * Selects one tab's icon and shows its indicator while clearing the other three; any value
     * outside 0 to 3 leaves the tabs unchanged.
     */
    fun updateTabSelection(type: Int) {
        when (type) {
            0 -> {
                rgbIcon!!.isSelected = true
                redIcon!!.isSelected = false
                greenIcon!!.isSelected = false
                blueIcon!!.isSelected = false
                rgbIndicator!!.visibility = View.VISIBLE
                redIndicator!!.visibility = View.INVISIBLE
                greenIndicator!!.visibility = View.INVISIBLE
                blueIndicator!!.visibility = View.INVISIBLE
            }
            1 -> {
                rgbIcon!!.isSelected = false
                redIcon!!.isSelected = true
                greenIcon!!.isSelected = false
                blueIcon!!.isSelected = false
                rgbIndicator!!.visibility = View.INVISIBLE
                redIndicator!!.visibility = View.VISIBLE
                greenIndicator!!.visibility = View.INVISIBLE
                blueIndicator!!.visibility = View.INVISIBLE
            }
            2 -> {
                rgbIcon!!.isSelected = false
                redIcon!!.isSelected = false
                greenIcon!!.isSelected = true
                blueIcon!!.isSelected = false
                rgbIndicator!!.visibility = View.INVISIBLE
                redIndicator!!.visibility = View.INVISIBLE
                greenIndicator!!.visibility = View.VISIBLE
                blueIndicator!!.visibility = View.INVISIBLE
            }
            3 -> {
                rgbIcon!!.isSelected = false
                redIcon!!.isSelected = false
                greenIcon!!.isSelected = false
                blueIcon!!.isSelected = true
                rgbIndicator!!.visibility = View.INVISIBLE
                redIndicator!!.visibility = View.INVISIBLE
                greenIndicator!!.visibility = View.INVISIBLE
                blueIndicator!!.visibility = View.VISIBLE
            }
        }
    }
}
