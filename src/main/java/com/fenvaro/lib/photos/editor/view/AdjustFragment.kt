/*
 * Drives a photo editor tuning panel: a horizontal tool list plus either a single seek bar or a
 * two-bar grain panel, turning slider moves into FilterParams records that it pushes to the host
 * activity's edit session. onCreate takes the host, theme, read-only flag and the session's
 * existing params; onViewCreated binds the views and adapter; selectItem picks which panel shows
 * and seeds its bars. Slider callbacks go through applySeek or applyGrain, which mirror the value
 * into originalItems and the adapter, then recordTune merges the record before the session applies
 * it. The close and save buttons end in commitChanges or saveEdits, and onDestroyView reports the
 * edits if neither has committed.
 */
package com.fenvaro.lib.photos.editor.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.facebook.appevents.j_2
import app.editor.adapter.MosaicAdapter
import app.image.holder.AdjustItem
import options.ApplyOptions
import app.blend.BlendTask
import app.blend.BlendType
import app.editor.EditMode
import host.EditorHost
import theme.ThemeStyle
import session.EditSession
import app.filter.params.FilterParams
import app.filter.FilterType
import app.editor.task.EditorAsyncTask

class AdjustFragment : Fragment(), View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    var listener: EditorHost? = null
    /**
     * Set by the save button and by commitChanges so that onDestroyView does not hand the
     * session's edits to the host a second time.
     */
    var committed = false
    lateinit var toolContainer: LinearLayout
    lateinit var recyclerView: RecyclerView
    var adapter: MosaicAdapter? = null
    /**
     * Backing copy of the tool entries; every value change is written here first, then the
     * adapter's list is cleared and refilled from it so the two stay in step.
     */
    val originalItems: ArrayList<AdjustItem> = ArrayList()
    /**
     * The entry whose values the seek bars show; both reset buttons do nothing while it is null.
     */
    var currentItem: AdjustItem? = null
    /**
     * Position of currentItem in originalItems, used as the index by applySeek, applyGrain,
     * resetSelectedItem and saveEdits.
     */
    var selectedIndex = 0
    /** The tool list's scroll offset, restored with selectedIndex from the TUNE step. */
    var scrollOffset = 0
    var session: EditSession? = null
    var theme: ThemeStyle = ThemeStyle.DEFAULT
    lateinit var titleText: TextView
    lateinit var valueText: TextView
    lateinit var mainSeekBar: SeekBar
    lateinit var resetButton: ImageButton
    lateinit var grainAmountValue: AppCompatTextView
    lateinit var grainRoughnessValue: AppCompatTextView
    lateinit var grainAmountSeekBar: AppCompatSeekBar
    lateinit var grainRoughnessSeekBar: AppCompatSeekBar
    /**
     * One FilterParams per filter type, seeded from the session's current task in onCreate and
     * merged by recordTune.
     */
    val recordList: ArrayList<FilterParams> = ArrayList()
    /**
     * Latest record built by applySeek or applyGrain; saveEdits stores it in the BlendTask.
     */
    var record: FilterParams = FilterParams()
    lateinit var grainControls: LinearLayoutCompat
    lateinit var singleControls: LinearLayout
    lateinit var grainResetButton: AppCompatImageButton
    lateinit var grainAmountLabel: AppCompatTextView
    lateinit var grainRoughnessLabel: AppCompatTextView
    /**
     * Copied from the host; hides extraContainer and stops onDestroyView and saveEdits from
     * writing the session's items.
     */
    var readOnly = false
    /**
     * When true, the next recording call to applySeek skips applying to the session once and then
     * clears the flag.
     */
    var suppressApply = false
    /**
     * Set on any slider release; decides whether closing asks for confirmation and whether
     * saveEdits records a blend step.
     */
    var changed = false
    /**
     * These defaults are replaced with white-theme resources in onCreate; thumbColor and
     * progressColor are the colors tintSeekBar applies.
     */
    var primaryColor: Int = Color.BLACK
    var secondaryColor: Int = Color.WHITE
    var thumbColor: Int = Color.BLACK
    var progressColor: Int = Color.BLACK
    lateinit var closeButton: ImageButton
    lateinit var saveButton: ImageButton
    lateinit var extraContainer: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tune_adjust, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolContainer = view.findViewById(R.id.bottom_tools_container)
        recyclerView = view.findViewById(R.id.recycler_view_adjust)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        val ctx = requireContext()
        val adjustAdapter = MosaicAdapter(2)
        adjustAdapter.glideRequestManager = ThemeStyle.DEFAULT
        // The adapter keeps this list object; later updates clear and refill it from originalItems
        // instead of replacing it.
        val list = ArrayList<Any>()
        adjustAdapter.items = list
        adjustAdapter.borderColor = 0
        adjustAdapter.context = ctx
        list.clear()
        list.addAll(originalItems)
        adjustAdapter.layoutInflater = LayoutInflater.from(ctx)
        val windowManager = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // five items share the screen width
        adjustAdapter.margin = metrics.widthPixels / 5
        adapter = adjustAdapter
        adjustAdapter.glideRequestManager = theme
        adjustAdapter.selectedPosition = primaryColor
        adjustAdapter.onItemClickAdapter = this
        recyclerView.adapter = adjustAdapter
        grainControls = view.findViewById(R.id.grain_panel)
        singleControls = view.findViewById(R.id.single_panel)
        titleText = view.findViewById(R.id.title_text)
        valueText = view.findViewById(R.id.value_text)
        resetButton = view.findViewById(R.id.reset_button)
        mainSeekBar = view.findViewById(R.id.main_seek_bar)
        // The fragment itself handles all three seek bars and the reset, close and save buttons,
        // telling them apart by view id.
        mainSeekBar.setOnSeekBarChangeListener(this)
        resetButton.setOnClickListener(this)
        grainResetButton = view.findViewById(R.id.grain_reset_button)
        grainAmountLabel = view.findViewById(R.id.grain_amount_label)
        grainAmountValue = view.findViewById(R.id.grain_amount_value)
        grainAmountSeekBar = view.findViewById(R.id.grain_amount_seek_bar)
        grainRoughnessLabel = view.findViewById(R.id.grain_roughness_label)
        grainRoughnessValue = view.findViewById(R.id.grain_roughness_value)
        grainRoughnessSeekBar = view.findViewById(R.id.grain_roughness_seek_bar)
        extraContainer = view.findViewById(R.id.extra_layout)
        grainResetButton.setOnClickListener(this)
        grainAmountSeekBar.setOnSeekBarChangeListener(this)
        grainRoughnessSeekBar.setOnSeekBarChangeListener(this)
        closeButton = view.findViewById(R.id.iv_ukit_filter_more_close)
        closeButton.setOnClickListener(this)
        saveButton = view.findViewById(R.id.iv_ukit_filter_more_save)
        saveButton.setOnClickListener(this)
        if (readOnly) {
            extraContainer.visibility = View.GONE
        }
        EditorAsyncTask(this, 8).execute()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host is taken only when the activity implements EditorHost; later calls also cast it
        // to PhotoEditorActivity for theme, session and edit mode.
        if (activity is EditorHost) listener = activity as EditorHost
        listener?.let {
            theme = (it as PhotoEditorActivity).themeStyle
            session = it.editSession()
            readOnly = it.isReadOnly
            session?.let { editSession ->
                recordList.addAll(editSession.currentTask().items as Collection<FilterParams>)
            }
        }
        // Only the WHITE theme swaps the colors; every other theme keeps the black and white
        // defaults.
        if (theme == ThemeStyle.WHITE) {
            primaryColor = resources.getColor(R.color.color_212123)
            secondaryColor = resources.getColor(R.color.white_20)
            thumbColor = resources.getColor(R.color.white_mode_thumb)
            progressColor = resources.getColor(R.color.white_mode_progress)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Leaving without save or commitChanges still hands the current session items and the
        // changed flag to the host, unless read-only.
        if (!committed && !readOnly) listener?.let {
            val sess = (it as PhotoEditorActivity).currentSession()
            if (sess != null) {
                (listener as PhotoEditorActivity).updateEdits(sess.items(), changed)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_ukit_filter_more_close -> confirmOrCommit()
            R.id.iv_ukit_filter_more_save -> {
                // Marked committed before saving so the later onDestroyView does not push the
                // edits again.
                committed = true
                listener?.let {
                    saveEdits()
                    (it as PhotoEditorActivity).closeAdjust(this)
                }
            }
            R.id.reset_button -> if (currentItem != null) resetSelectedItem()
            R.id.grain_reset_button -> if (currentItem != null) resetSelectedItem()
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when (seekBar.id) {
            R.id.main_seek_bar -> if (fromUser) {
                listener?.let {
                    // Progress moves in steps of four, so progress 10 means a value 40 above the
                    // item's minimum. While dragging, the change is recorded and applied only in
                    // Single mode; other modes wait for onStopTrackingTouch.
                    if ((it as PhotoEditorActivity).editMode === EditMode.Single) applySeek(progress * 4, scrub = false, allowReset = true)
                    else applySeek(progress * 4, scrub = false, allowReset = false)
                }
            }
            R.id.grain_amount_seek_bar -> if (fromUser) {
                listener?.let {
                    currentItem?.let { item ->
                        item.grainAmount = progress / 100f
                        // Grain progress 0 to 100 maps to 0 to 1, so 35 becomes 0.35; as with the
                        // main bar, it is recorded during the drag only in Single mode.
                        if ((it as PhotoEditorActivity).editMode === EditMode.Single) applyGrain(allowReset = true)
                        else applyGrain(allowReset = false)
                    }
                }
            }
            R.id.grain_roughness_seek_bar -> if (fromUser) {
                listener?.let {
                    currentItem?.let { item ->
                        item.grainRoughness = progress / 100f
                        if ((it as PhotoEditorActivity).editMode === EditMode.Single) applyGrain(allowReset = true)
                        else applyGrain(allowReset = false)
                    }
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Any release counts as a change, even if the value ends where it started.
        changed = true
        when (seekBar.id) {
            // The release always records and applies the main value with scrub set, which also
            // updates the reset button and is passed on in ApplyOptions.
            R.id.main_seek_bar -> applySeek(seekBar.progress * 4, scrub = true, allowReset = true)
            R.id.grain_amount_seek_bar -> listener?.let {
                // In Single mode the drag already recorded the grain values, so the release
                // records them only in other modes.
                if ((it as PhotoEditorActivity).editMode !== EditMode.Single) {
                    currentItem?.let { item ->
                        item.grainAmount = seekBar.progress / 100f
                        applyGrain(allowReset = true)
                    }
                }
            }
            R.id.grain_roughness_seek_bar -> listener?.let {
                if ((it as PhotoEditorActivity).editMode !== EditMode.Single) {
                    currentItem?.let { item ->
                        item.grainRoughness = seekBar.progress / 100f
                        applyGrain(allowReset = true)
                    }
                }
            }
        }
    }

    /**
     * Shows the panel for the chosen entry and seeds its controls from the entry's stored values.
     * Grain entries only update their views; other entries then run applySeek, which records and
     * applies the value at once.
     */
    fun selectItem(position: Int, item: AdjustItem?) {
        selectedIndex = position
        item?.let {
            if (it.filterId == FilterType.GRAIN) {
                currentItem = it
                singleControls.visibility = View.GONE
                grainControls.visibility = View.VISIBLE
                // Grain values are stored as 0 to 1 and shown and tracked as 0 to 100.
                val roughness = (100 * it.grainRoughness).toInt()
                val amount = (100 * it.grainAmount).toInt()
                grainAmountValue.text = "" + amount
                grainRoughnessValue.text = "" + roughness
                grainAmountSeekBar.progress = amount
                grainRoughnessSeekBar.progress = roughness
            } else {
                singleControls.visibility = View.VISIBLE
                grainControls.visibility = View.GONE
                // Example: minValue -1 and maxValue 1 give baseline -100 and offset 100, so the
                // bar's max is 50 and intensity 0 sits at progress 25. Integer division truncates,
                // so values that are not a multiple of four from the baseline lose their
                // remainder.
                val offset = (100 * it.maxValue).toInt()
                val baseline = (100 * it.minValue).toInt()
                val current = it.intensity.toInt()
                // the main seek bar moves in steps of four
                mainSeekBar.max = (offset - baseline) / 4
                mainSeekBar.progress = (current - baseline) / 4
                valueText.text = "" + current
                val visible = current != 0
                // Reset is enabled only for a nonzero value; the check skips the setter when the
                // state already matches.
                if (resetButton.isEnabled != visible) resetButton.isEnabled = visible
                currentItem = it
                // HUE and TEMPERATURE get their own track drawables and other filters pick one by
                // theme; each replacement gets the old drawable's bounds.
                mainSeekBar.progressDrawable?.let { seekBg ->
                    val bounds = seekBg.bounds
                    context?.let { ctx ->
                        when (it.filterId) {
                            FilterType.HUE -> mainSeekBar.progressDrawable = ctx.getDrawable(R.drawable.seekbar_hue_progress)
                            FilterType.TEMPERATURE -> mainSeekBar.progressDrawable = ctx.getDrawable(R.drawable.seekbar_temperature_progress)
                            else -> {
                                if (theme !== ThemeStyle.DEFAULT) mainSeekBar.progressDrawable = ctx.getDrawable(R.drawable.seekbar_white_progress)
                                else mainSeekBar.progressDrawable = ctx.getDrawable(R.drawable.seekbar_default_progress)
                            }
                        }
                        mainSeekBar.progressDrawable.setBounds(bounds)
                    }
                }
                // Because allowReset is true, selecting an entry writes its current value into
                // recordList and the session.
                applySeek(mainSeekBar.progress * 4, scrub = false, allowReset = true)
            }
            titleText.setText(it.nameRes)
        }
    }

    /**
     * Keep values and adapter item sync
     */
    fun applySeek(value: Int, scrub: Boolean, allowReset: Boolean) {
        // value is the offset above the minimum in percent; adding 100 * minValue gives the shown
        // value, e.g. value 100 with minValue -1 gives 0. That percent is stored as the item's
        // intensity, while the record gets it divided by 100. An exception anywhere inside drops
        // the rest of the update silently.
        try {
            val item = currentItem ?: return
            val percent = (100 * item.minValue).toInt()
            val absolute = value + percent
            val enabled = absolute != 0
            // The reset button changes state only on scrub calls, so during a drag it waits for
            // the release.
            if (scrub && resetButton.isEnabled != enabled) resetButton.isEnabled = enabled
            valueText.text = "" + absolute
            adapter?.let {
                if (selectedIndex >= 0) {
                    originalItems[selectedIndex].intensity = absolute.toFloat()
                    it.items?.let { list ->
                        list.clear()
                        list.addAll(originalItems)
                    }
                    it.refreshItem(it.borderColor)
                }
            }
            // allowReset decides whether the value leaves the panel; without it only the views,
            // originalItems and the adapter change.
            if (allowReset) listener?.let {
                val sess = (it as PhotoEditorActivity).currentSession()
                record = FilterParams().apply {
                    intensity = (absolute / 100f)
                    filterId = item.filterId
                }
                recordTune(item.filterId, record)
                if (recordList.size > 0) {
                    // suppressApply skips one apply to the session, but recordTune has already
                    // stored the value.
                    if (!suppressApply) {
                        val applied = sess!!.applyItems(listOf(record), ApplyOptions(false, scrub))
                        it.applyEdits(applied)
                    }
                    suppressApply = false
                } else {
                    it.updateEdits(sess!!.items(), changed)
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Keep grain values and list item sync
     */
    fun applyGrain(allowReset: Boolean) {
        // Same flow as applySeek for the two grain values: roughness goes to grainSize and amount
        // to amountSize in the record, and the apply never passes scrub. The reset button is
        // enabled whenever either value is nonzero.
        try {
            currentItem?.let { item ->
                val roughness = item.grainRoughness
                val amount = item.grainAmount
                grainResetButton.isEnabled = roughness != 0f || amount != 0f
                grainAmountValue.text = "" + (100 * amount).toInt()
                grainRoughnessValue.text = "" + (100 * roughness).toInt()
                // Unlike applySeek, this does not refill or refresh the adapter's list.
                originalItems[selectedIndex].grainAmount = amount
                originalItems[selectedIndex].grainRoughness = roughness
                if (allowReset) listener?.let {
                    val sess = (it as PhotoEditorActivity).currentSession()
                    record = FilterParams().apply {
                        grainSize = roughness
                        amountSize = amount
                        filterId = item.filterId
                    }
                    recordTune(item.filterId, record)
                    if (recordList.size > 0) {
                        val applied = sess!!.applyItems(listOf(record), ApplyOptions(false, false))
                        it.applyEdits(applied)
                    } else {
                        it.updateEdits(sess!!.items(), changed)
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Returns the current entry to zero and records that through the same path as a slider
     * release.
     */
    fun resetSelectedItem() {
        currentItem?.let {
            if (it.filterId == FilterType.GRAIN) {
                originalItems[selectedIndex].grainRoughness = 0f
                originalItems[selectedIndex].grainAmount = 0f
                it.grainAmount = 0f
                it.grainRoughness = 0f
                grainAmountSeekBar.progress = 0
                grainRoughnessSeekBar.progress = 0
                applyGrain(allowReset = true)
            } else {
                // Picks the progress and value that make applySeek's result zero: with minValue
                // -1, percent is -100, progress becomes 25 and value 100, and 100 + -100 = 0.
                val percent = (100 * it.minValue).toInt()
                mainSeekBar.progress = (0 - percent) / 4
                applySeek(0 - percent, scrub = true, allowReset = true)
                adapter?.let { refresh ->
                    originalItems[selectedIndex].intensity = 0f
                    refresh.items?.let { list ->
                        list.clear()
                        list.addAll(originalItems)
                    }
                    refresh.refreshItem(refresh.borderColor)
                }
            }
        }
    }

    /**
     * Ends the panel without a blend record: marks committed, passes the session items and the
     * changed flag to the host, then asks the host to close this fragment.
     */
    fun commitChanges() {
        committed = true
        listener?.let {
            (it as PhotoEditorActivity).currentSession()?.let { sess -> it.updateEdits(sess.items(), changed) }
            it.closeAdjust(this)
        }
    }

    /** Leaving this page of the layouts tool records and saves its edits. */
    fun releasePanel() = saveEdits()

    /**
     * A changed panel is recorded as one TUNE BlendTask holding selectedIndex, the last record and
     * the whole recordList; then, unless read-only, the session's items are saved through the
     * host.
     */
    fun saveEdits() {
        if (changed && listener != null) {
            val blend = BlendTask().apply {
                type = BlendType.TUNE
                index = selectedIndex
                record = this@AdjustFragment.record
                setItems(recordList)
            }
            (listener as PhotoEditorActivity).recordBlend(blend)
        }
        if (!readOnly) (listener as PhotoEditorActivity).currentSession()?.let { sess -> (listener as PhotoEditorActivity).saveEdits(sess.items()) }
    }

    /**
     * With changes, the dialog's callback dismisses it and commits; without changes the panel
     * commits at once. Neither path records a BlendTask.
     */
    fun confirmOrCommit() {
        if (changed) {
            val view = StyleDialog(activity, theme)
            view.callback = {
                view.dismiss()
                commitChanges()
            }
            view.show()
        } else {
            commitChanges()
        }
    }

    /**
     * The first row with the same filter type takes the new intensity and grain values; otherwise
     * the record object itself is appended, so recordList is never empty afterwards. Outside
     * Single mode the whole list is then set on the session kept since onCreate.
     */
    fun recordTune(filterType: FilterType, rec: FilterParams) {
        if (recordList.any { it.filterId == filterType }) {
            for (row in recordList) if (row.filterId === filterType) {
                row.filterId = filterType
                row.intensity = rec.intensity
                row.grainSize = rec.grainSize
                row.amountSize = rec.amountSize
                break
            }
        } else recordList.add(rec)
        session?.let {
            listener?.let { host ->
                if ((host as PhotoEditorActivity).editMode !== EditMode.Single) it.setItems(recordList)
            }
        }
    }

    /**
     * SRC_ATOP tints only the drawables' non-transparent pixels, using the white-theme colors when
     * that theme set them.
     */
    fun tintSeekBar(seekBar: SeekBar) {
        seekBar.thumb?.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP)
        seekBar.progressDrawable?.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP)
    }
}
