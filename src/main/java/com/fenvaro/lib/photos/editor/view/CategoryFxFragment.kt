/*
 * Fragment that runs a filter picker panel: it builds filter categories from resource tables,
 * restores the last choice from the edit session, and previews filters through the host activity's
 * renderer until the panel is confirmed, cancelled or reset. onCreate reads theme, edit mode and
 * session from the host, and onViewCreated builds the categories, restores state and wires the
 * adapters. A category tap in onItemSelected either clears filters (category 0) or opens that
 * category's item list. Item taps, seekbar moves and applyItem write into one shared filterParams,
 * merge it into appliedFilters and render that list with the shared processOptions. commitFilters
 * compares filterParams with the originalParams snapshot to decide between recording a blend task
 * and reverting.
 */
package com.fenvaro.lib.photos.editor.view

import app.editor.adapter.PanelOptionAdapter
import app.editor.adapter.FilterSelectListener
import app.editor.adapter.ItemSelectionListener
import app.editor.adapter.StyleListAdapter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.blend.BlendTask
import app.blend.BlendType
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.facebook.appevents.j_2
import app.image.holder.FilterCategory
import app.image.holder.FilterItem
import app.editor.EditMode
import host.EditorHost
import theme.ThemeStyle
import labels.LabelResources
import app.listeners.AnimationDispatcher
import app.filter.position.FilterPosition
import options.ApplyOptions
import app.editor2.AnimationEndListener
import app.filter.params.BaseFilter
import app.filter.params.FilterParams
import app.filter.resources.FilterResources
import session.EditSession
import app.filter.FilterType

class CategoryFxFragment : Fragment(), View.OnClickListener, ItemSelectionListener, FilterSelectListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Set only when the activity implements EditorHost. Every later use casts it to
     * PhotoEditorActivity, so the panel works only inside that activity.
     */
    var editorHost: EditorHost? = null
    /**
     * Position in the current item list, or -1 when nothing is picked. Position 0 is the leading
     * color-only item that onViewCreated inserts, so resource item j sits at position j + 1.
     */
    var selectedIndex = -1
    var selectedItem: FilterItem? = null
    var theme: ThemeStyle? = ThemeStyle.DEFAULT
    @ColorInt
    var foregroundColor = Color.BLACK
    @ColorInt
    var backgroundColor = Color.WHITE
    /**
     * Category in which an item was last picked. It is restored from the session, copied from
     * pendingGroup on each pick, stored as the blend task's category, and reselected by the reset
     * button.
     */
    var savedGroup = 0
    /**
     * Category most recently tapped in the top list, which can differ from savedGroup until an
     * item in it is picked.
     */
    var currentGroup = 0
    /**
     * Category whose item list is open. It becomes savedGroup only when an item is chosen, so
     * browsing a category without picking leaves the saved position unchanged.
     */
    var pendingGroup = -1
    var editMode: EditMode? = null
    @JvmField
    var animating = false
    var overlayController: AnimationEndListener? = null
    /**
     * Strength of the selected filter, from 0 to 1, taken as seekbar progress / 100. For example,
     * progress 75 gives 0.75. Opening the special category sets it to 0.5, and normal item picks
     * reset it to 1.
     */
    var intensity = 1.0f
    /**
     * True while the special category is open. In that mode, picks and seekbar releases go through
     * applyItem instead of the LUT path.
     */
    var isSpecialMode = false
    var editSession: EditSession? = null
    /**
     * Set just before the code moves the seekbar itself. onProgressChanged then skips its enable
     * check once, and it clears the flag at the end of every call.
     */
    var ignoreProgress = false
    /**
     * List that every render call receives. mergeFilter keeps one entry per filter type it adds,
     * and resetFilters zeroes entries instead of removing them.
     */
    val appliedFilters: ArrayList<FilterParams> = ArrayList<FilterParams>()
    /**
     * Working parameters shared by every apply path. When mergeFilter finds no entry of the same
     * type, it puts this instance itself into appliedFilters, so later writes here also change
     * that entry.
     */
    val filterParams: FilterParams = FilterParams()
    /**
     * Snapshot of the parameters restored at open. commitFilters compares its five fields with
     * filterParams to detect a change.
     */
    val originalParams: FilterParams = FilterParams() // 原始滤镜参数
    val groups: ArrayList<FilterCategory> = ArrayList<FilterCategory>()

    /**
     * Render options shared by all render calls. Each path sets forceApply just before rendering,
     * so the value depends on the last path that ran.
     */
    val processOptions = ApplyOptions(false,false)
    /**
     * Filter types rendered together as a preview when the special category is opened.
     */
    val specialTypes = arrayOf(
        FilterType.SKETCH,
        FilterType.FOGGED
    )
    var itemRecycler: RecyclerView? = null
    var intensitySeekBar: AppCompatSeekBar? = null;
    var intensityText: AppCompatTextView? = null;

    @JvmField
    var groupRecycler: RecyclerView? = null
    var titleText: TextView? = null
    var cancelButton: ImageButton? = null
    var confirmButton: ImageButton? = null
    var rootLayout: ConstraintLayout? = null
    @JvmField
    var panelLayout: RelativeLayout? = null
    var resetButton: ImageView? = null

    // 底部item
    var currentItems: ArrayList<FilterItem>? = null
    var groupAdapter: PanelOptionAdapter? = null
    var itemAdapter: StyleListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme, edit mode and session must be read here, before onViewCreated, because
        // building the categories depends on editMode.
        val activity = getActivity()
        if (activity is EditorHost) {
            editorHost = activity
        }
        // The cast to a nullable type lets null through, but a non-null host that is not a
        // PhotoEditorActivity throws here.
        val photoEditorActivity = editorHost as PhotoEditorActivity?
        if (null != photoEditorActivity) {
            theme = photoEditorActivity.themeStyle
            editMode = photoEditorActivity.editMode
            editSession = photoEditorActivity.currentSession()
        }
        // Only the WHITE theme changes colors here. Other non-default themes keep the
        // black-on-white defaults but are still recolored in onViewCreated.
        if (theme == ThemeStyle.WHITE){
            foregroundColor = resources.getColor(R.color.edit_text_black_color);
            backgroundColor = resources.getColor(R.color.edit_white_background_color);
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.photo_editor_panel_filter2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 底部面板
        rootLayout = view.findViewById(R.id.clFilterRootLayout);
        confirmButton = view.findViewById(R.id.btnFilterConfirm)
        cancelButton = view.findViewById(R.id.btnFilterCancel)
        itemRecycler = view.findViewById(R.id.rvFilterItem)
        titleText = view.findViewById(R.id.tv_Filter_Title)
        val layout = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        itemRecycler?.layoutManager = layout
        confirmButton?.setOnClickListener(this)
        cancelButton?.setOnClickListener(this)

        // 顶部选项卡
        groupRecycler = view.findViewById(R.id.rvFilterGroup)
        panelLayout = view.findViewById(R.id.rl_filter_item_panel)
        resetButton = view.findViewById(R.id.btnReset);
        resetButton?.setOnClickListener(this)
        intensitySeekBar = view.findViewById(R.id.sbFilterIntensity)
        intensitySeekBar?.setOnSeekBarChangeListener(this)
        intensityText = view.findViewById(R.id.sbFilterIntensityTv)
        // 收集滤镜资源
        val layoutFilterContainer = view.findViewById<LinearLayoutCompat>(R.id.layoutFilterContainer)
        // The resource tables are indexed in parallel: index i selects a category, and [i][j]
        // selects item j within it. The loop below assumes twelve categories.
        val icons = FilterResources.categoryIcons
        val itemIds = FilterResources.itemIds
        val labels = LabelResources.labelIds
        val colors = FilterResources.categoryColors
        val prefixes = FilterResources.prefixes
        val tags = FilterResources.itemTags
        val luts = FilterResources.lutIds
        // Builds the categories 0 through 11. When the special category is skipped outside single
        // editing, the later positions in groups shift down, and saved category numbers index into
        // groups, not into the resource tables.
        for (i in 0..11) {
            val group = FilterCategory()
            group.iconRes = icons[i]
            group.titleRes = labels[i]
            group.colorRes = colors[i]
            val filterItems = ArrayList<FilterItem>()
            for (j in itemIds[i].indices) {
                val item = FilterItem()
                item.value = itemIds[i][j]
                // Keys are the prefix, a "1", and the item number padded to two digits. For
                // example, j = 0 gives prefix + "101", j = 8 gives prefix + "109", and j = 9 gives
                // prefix + "110".
                if (j < 9) {
                    item.key = prefixes[i] + "10" + "" + (j + 1)
                } else {
                    item.key = prefixes[i] + "1" + "" + (j + 1)
                }
                item.tag = tags[i][j]
                item.lutRes = luts[i][j]
                item.color = colors[i]
                item.isSelectable = true
                filterItems.add(item)
            }
            // A leading item that carries only the category color is inserted at position 0. It
            // shifts every real item up by one, and group 0's entry serves as the no-filter
            // choice.
            filterItems.add(0,FilterItem(colors[i]))
            group.items = filterItems
            // 特殊一栏仅在单张编辑时添加
            if (labels[i] == R.string.special) {
                if (editMode == EditMode.Single) {
                    groups.add(group)
                }
            } else {
                groups.add(group);
            }
        }
        var blendTask: BlendTask? = null
        val activity = editorHost as PhotoEditorActivity?
        if (null != activity) {
            val editSession = activity.currentSession()
            if (null != editSession) {
                blendTask = editSession.currentTask()
                // 从会话中获取的滤镜
                appliedFilters.addAll(blendTask!!.getFilters())
                val lastBlendTask = editSession.taskFor(BlendType.FILTERS)
                // A saved position means the filter panel was used before. In that case, the
                // category, item and parameters are restored instead of showing a fresh preview.
                val position = lastBlendTask.position
                if (null != position) {
                    savedGroup = position.category
                    currentGroup = savedGroup
                    selectedIndex = position.filter
                    // The same five fields are copied into both snapshots, so closing without
                    // changes compares as unchanged in commitFilters.
                    lastBlendTask.params?.let { params ->
                        originalParams.intensity = params.intensity
                        originalParams.filterId = params.filterId
                        originalParams.lut = params.lut
                        originalParams.colorSketch = params.colorSketch
                        originalParams.useSketch = params.useSketch
                        filterParams.intensity = params.intensity
                        filterParams.filterId = params.filterId
                        filterParams.lut = params.lut
                        filterParams.colorSketch = params.colorSketch
                        filterParams.useSketch = params.useSketch
                    }
                    // Negative saved values skip restoring the item. Larger values than the
                    // rebuilt lists hold would throw here.
                    if (currentGroup >= 0 && selectedIndex >= 0) {
                        selectedItem = groups[currentGroup].items[selectedIndex]
                    }
                } else {
                    // With no saved position, a default LUT filter is rendered once so the host
                    // shows a preview.
                    val singleFilter = ArrayList<BaseFilter>()
                    val filterParams = FilterParams()
                    filterParams.filterId = FilterType.LUT
                    singleFilter.add(filterParams)
                    // 没有保存位置信息
                    val bitmap = activity.filterRenderer().render(singleFilter,processOptions)
                    activity.previewFilters(bitmap, singleFilter)
                }
            }
        }
        val optionLayout = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        groupRecycler?.layoutManager = optionLayout
        groupAdapter = PanelOptionAdapter(requireContext(), groups)
        groupRecycler?.adapter = groupAdapter
        groupAdapter?.dataSet = this

        // The item list starts with category 0's items. The !! throws when the host is not a
        // PhotoEditorActivity.
        itemAdapter = StyleListAdapter(activity!!, groups[0].items).also {
            it.style = theme
            it.defaultColor = foregroundColor
        }
        itemRecycler?.adapter = itemAdapter
        itemAdapter?.context = this
        if (activity != null) {
            overlayController = activity.overlayController
        }
        // The seekbar is usable only when an item was restored. ignoreProgress is set first so the
        // programmatic move to 100 skips the enable check in onProgressChanged.
        if (overlayController != null) {
            intensitySeekBar?.isEnabled = selectedIndex != -1
            ignoreProgress = true
            intensitySeekBar?.progress = 100
            intensityText?.text = "100"
        }
        groupAdapter?.select(currentGroup)
        // Non-default themes recolor the panel and swap the reset icon. These lookups assume the
        // layout contains all of these views.
        if (theme != ThemeStyle.DEFAULT){
            rootLayout!!.setBackgroundColor(backgroundColor)
            confirmButton!!.setColorFilter(foregroundColor)
            cancelButton!!.setColorFilter(foregroundColor)
            titleText!!.setTextColor(foregroundColor)
            resetButton!!.setImageResource(R.drawable.smp_xadj_cropfilter_reset)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the controller reference taken from the activity.
        if (null != overlayController) {
            overlayController = null
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Category 0 acts as "clear": it zeroes the strength of LUT, fogged and sketch entries but
     * keeps them in the list. Any other category opens its item panel.
     */
    override fun onItemSelected(group: Int) {
        currentGroup = group
        if (group == 0) {
            val filterApplier = (editorHost as PhotoEditorActivity).filterRenderer()
            for (params in appliedFilters) {
                when (params.filterId) {
                    FilterType.LUT, FilterType.FOGGED, FilterType.SKETCH -> params.intensity = 0f
                    else -> {}
                }
            }
            // Forces a render even in batch mode, because the clear must reach every image. A
            // renderer that returns one bitmap updates a single result, and more than one updates
            // all of them.
            processOptions.forceApply = true
            val bitmap = filterApplier.render(appliedFilters, processOptions)
            val editorHost1 = editorHost as PhotoEditorActivity?
            if (bitmap.size == 1) {
                editorHost1?.showResult(bitmap[0])
            } else if (bitmap.size > 1) {
                editorHost1?.showResults(bitmap)
            }
            // 清空滤镜后，更新滤镜
            if (null != overlayController) {
                // Resets the selection and shows the seekbar at full strength but disabled,
                // because nothing is selected anymore.
                selectedIndex = -1
                ignoreProgress = true
                intensity = 1f;
                intensitySeekBar!!.progress = 100
                intensityText!!.text = "100"
                intensitySeekBar!!.isEnabled = selectedIndex != -1
                itemAdapter!!.setSelected(-1)
            }
        } else {
            // 隐藏顶部选项卡，显示底部滤镜列表
            groupRecycler!!.visibility = View.INVISIBLE
            panelLayout!!.visibility = View.VISIBLE
            itemRecycler!!.scrollToPosition(0)
            animatePanel(true)
            currentItems = groups[group].items
            // Copies the category's items into the adapter's own list instead of swapping in a new
            // list.
            if (null != currentItems && currentItems!!.size > 0) {
                val items = itemAdapter!!.items!!
                items.clear()
                items.addAll(currentItems!!)
                itemAdapter!!.notifyDataSetChanged()
            }
            // The highlight is restored only in the category where the pick was saved. In any
            // other category, the list shows no selection.
            if (group == savedGroup) {
                itemAdapter!!.setSelected(selectedIndex)
            } else {
                itemAdapter!!.setSelected(-1)
            }
            pendingGroup = group
            val title = resources.getString(groups[group].titleRes)
            // The title from resources is compared as text: "BW" is replaced with the
            // black-and-white label, and other titles are shown as they are.
            if (title == "BW") {
                titleText!!.setText(resources.getString(R.string.black_and_white))
            } else {
                titleText!!.text = title
            }

            // 特殊一项，带有透明度调节
            val special = resources.getString(R.string.special)
            // The special category is recognized by comparing its localized title with the special
            // label, not by its position. It starts at half strength and renders a preview with
            // both special types.
            if (!TextUtils.isEmpty(special) && special == title) {
                isSpecialMode = true
                intensity = 0.5f
                val singleFilter = ArrayList<BaseFilter>()
                for (type in specialTypes) {
                    val filterParams = FilterParams()
                    filterParams.filterId = type
                    singleFilter.add(filterParams)
                }
                val bitmap = (editorHost as PhotoEditorActivity).filterRenderer().render(singleFilter, processOptions)
                (editorHost as PhotoEditorActivity).previewFilters(bitmap, singleFilter)
            } else {
                isSpecialMode = false
            }

        }
    }

    /**
     * Seekbar reset comes first. In special mode it shows 50; otherwise it shows 100 with
     * intensity 1. The render step runs only once a category panel has been opened, and it commits
     * that category as savedGroup.
     */
    override fun onFilterSelected(position: Int, item: FilterItem?) {
        selectedIndex = position;
        selectedItem = item;
        if (null != overlayController) {
            if (isSpecialMode) {
                intensitySeekBar!!.progress = 50
                intensityText!!.text = "50"
            } else {
                intensity = 1f
                intensitySeekBar!!.progress = 100
                intensityText!!.text = "100"
            }
            intensitySeekBar!!.isEnabled = selectedIndex != -1
        }
        if (null != currentItems) {
            savedGroup = pendingGroup;
            if (isSpecialMode) {
                applyItem(item)
            } else {
                val activity = editorHost as PhotoEditorActivity?
                if (null != activity && null != item) {
                    selectedItem = item;
                    // The item tagged ORIGIN shows the renderer's stored results instead of
                    // rendering a filter.
                    if (item.tag == "ORIGIN") {
                        val editSession = activity.filterRenderer()
                        if (null != editSession) {
                            val bitmap = editSession.renderedResults()
                            activity.revertResults(bitmap, true)
                        }
                    } else {
                        val filterApplier = activity.filterRenderer()
                        if (null != filterApplier) {
                            filterParams.lut = item.lutRes
                            filterParams.intensity = intensity
                            filterParams.useSketch = false
                            filterParams.filterId = FilterType.LUT
                            // In single editing, fogged and sketch entries are zeroed so only the
                            // LUT shows, and the render is forced. In batch editing, forceApply is
                            // off, and mergeFilter also pushes the list to the session.
                            if (editMode == EditMode.Single) {
                                resetFilters(FilterType.FOGGED, FilterType.SKETCH, false)
                                processOptions.forceApply = true
                            } else {
                                processOptions.forceApply = false
                            }
                            mergeFilter(FilterType.LUT, filterParams)

                            val bitmaps = filterApplier.render(appliedFilters,processOptions)
                            // 更新组件最新数据

                            if (bitmaps.size == 1) {
                                activity.showResult(bitmaps[0])
                            } else if (bitmaps.size > 1) {
                                activity.showResults(bitmaps)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekbar: SeekBar) {

    }

    /**
     * On release, special mode reapplies its item at the new strength. Batch editing applies the
     * LUT once here, while single editing has already applied it live in onProgressChanged.
     */
    override fun onStopTrackingTouch(seekbar: SeekBar) {
        // 拖动seekbar结束后，再次应用滤镜
        intensity = seekbar.progress / 100f
        if (isSpecialMode) {
            applyItem(selectedItem)
        } else {
            val activity = editorHost as PhotoEditorActivity?
            val editMode = activity!!.editMode
            if (editMode != EditMode.Single) {
                applyCurrentFilter();
            }
        }
    }

    /**
     * This also runs when the code sets progress itself. For example, progress 30 gives intensity
     * 0.3 and, in single editing outside special mode, renders immediately.
     */
    override fun onProgressChanged(seekbar: SeekBar, progress: Int, fromUser: Boolean) {
        intensity = progress / 100f
        if (!isSpecialMode) {
            val activity = editorHost as PhotoEditorActivity?
            val editMode = activity!!.editMode
            if (editMode == EditMode.Single) {
                //单张编辑时实时应用滤镜
                applyCurrentFilter()
            }
        }
        if (null != overlayController && !ignoreProgress) {
            intensitySeekBar!!.isEnabled = selectedIndex != -1
        }
        intensityText!!.text = "" + progress
        ignoreProgress = false
    }

    /**
     * Reapplies the selected item as a LUT at the current intensity, following the same steps as a
     * normal pick. It does nothing while selectedIndex is -1 or no item is held.
     */
    fun applyCurrentFilter() {
        // 应用当前选中的滤镜
        val activity = editorHost as PhotoEditorActivity?
        if (null != activity && selectedIndex != -1) {
            val item = selectedItem
            if (null != item) {
                val filterApplier = activity.filterRenderer()
                if (null != filterApplier) {
                    filterParams.lut = item.lutRes
                    filterParams.intensity = intensity
                    filterParams.useSketch = false
                    filterParams.filterId = FilterType.LUT
                    if (editMode == EditMode.Single) {
                        resetFilters(FilterType.FOGGED, FilterType.SKETCH, false)
                        processOptions.forceApply = true
                    } else {
                        processOptions.forceApply = false
                    }
                    mergeFilter(FilterType.LUT, filterParams)
                    val bitmaps = filterApplier.render(appliedFilters, processOptions)
                    if (bitmaps.size == 1) {
                        activity.showResult(bitmaps[0])
                    } else if (bitmaps.size > 1) {
                        activity.showResults(bitmaps)
                    }
                }
            }
        }
    }

    /**
     * Dispatches special items by tag: ART_1 gives a colored sketch, ART_2 a plain sketch, and
     * ART_3 the fogged filter. Any other tag only stores the item.
     */
    fun applyItem(item: FilterItem?) {
        selectedItem = item
        // 应用特殊滤镜前，重置其他滤镜
        if (item != null) {
            when (item.tag) {
                "ART_1" -> {
                    applySketch(true);
                }
                "ART_2" -> {
                    applySketch(false)
                }
                "ART_3" -> {
                    val activity = editorHost as PhotoEditorActivity?
                    if (null != activity) {
                        val filterApplier = activity.filterRenderer()
                        if (null != filterApplier) {
                            val foggedType = FilterType.FOGGED

                            filterParams.intensity = intensity
                            filterParams.useSketch = false
                            filterParams.filterId = foggedType


                            // Zeroes the LUT and sketch entries so that only the fogged filter
                            // shows. Special effects always force the render.
                            resetFilters(FilterType.LUT, FilterType.SKETCH, false)
                            mergeFilter(foggedType, filterParams)
                            processOptions.forceApply = true
                            val bitmaps = filterApplier.render(appliedFilters, processOptions)
                            if (bitmaps.size == 1) {
                                (editorHost as PhotoEditorActivity?)!!.showResult(bitmaps[0])
                            } else if (bitmaps.size > 1) {
                                (editorHost as PhotoEditorActivity?)!!.showResults(bitmaps)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        // Cancel goes through commitFilters(false): if the working parameters differ from the
        // snapshot, it records a blend task and commits; otherwise it reverts. Then the panel
        // closes.
        if (id == R.id.btnFilterCancel) {
            // 取消滤镜分为多种情况
            // 点击取消按钮后，检测是否有滤镜改动
            if (null != editorHost) {
                commitFilters(false)
                (editorHost as PhotoEditorActivity).closePanel(this)
            }
        } else if (id == R.id.btnFilterConfirm) {
            // Confirm shows the renderer's stored results and closes, without recording a blend
            // task here.
            val activity = editorHost as PhotoEditorActivity?
            if (null != activity) {
                val editSession = activity.filterRenderer()
                if (null != editSession) {
                    val bitmap = editSession.renderedResults()
                    activity.revertResults(bitmap, true)
                }
                activity.closePanel(this)
            }
        } else if (id == R.id.btnReset) {
            // 点击清空按钮后，至顶部滤镜
            groupAdapter?.let {
                if (it.selectedIndex != savedGroup) {
                    it.select(savedGroup)
                }
            }
            titleText!!.setText(resources.getString(R.string.title_filter_effect))
            if (savedGroup == 0 && selectedIndex == -1) {
                val activity = editorHost as PhotoEditorActivity?
                if (null != activity) {
                    val editSession = activity.filterRenderer()
                    if (null != editSession) {
                        val bitmap = editSession.renderedResults()
                        activity.revertResults(bitmap, true)
                    }
                }
            }
            animatePanel(false)
        }
    }


    /**
     * Panel entry fades from 0 to 1 while growing horizontally from 30% to full width about its
     * center, over 250 ms. Exit fades out while shrinking horizontally to zero.
     */
    fun animatePanel(animIn: Boolean) {
        if (animating) {
            return
        }
        val animationSet = AnimationSet(true)
        if (animIn) {
            var animation: Animation = AlphaAnimation(0.0f, 1.0f)
            animation.duration = 250
            animationSet.addAnimation(animation)
            animation = ScaleAnimation(0.3f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            animation.duration = 250
            animationSet.addAnimation(animation)
            panelLayout!!.startAnimation(animationSet)
        } else {
            var animation: Animation = AlphaAnimation(1.0f, 0.0f)
            animation.duration = 250
            animationSet.addAnimation(animation)
            animation = ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            animation.duration = 250
            animationSet.addAnimation(animation)
            // Only the exit attaches a listener, and it is set on the scale animation inside the
            // set.
            animation.setAnimationListener(AnimationDispatcher(this, 2))
            panelLayout!!.startAnimation(animationSet)
        }
    }

    /**
     * 添加或覆盖同类滤镜，非单张编辑时同步到编辑会话
     */
    fun mergeFilter(filterType: FilterType, params: FilterParams) {
        // A matching entry keeps its object and gets the fields copied into it, so references to
        // it stay valid. Without a match, the given object itself is appended.
        if (appliedFilters.any { it.filterId == filterType }) {
            val resultFilter = appliedFilters.firstOrNull { it.filterId == filterType }
            if (resultFilter != null) {
                resultFilter.filterId = filterType
                resultFilter.lut = params.lut
                resultFilter.useSketch = params.useSketch
                resultFilter.colorSketch = params.colorSketch
                resultFilter.intensity = params.intensity
            }
        } else {
            appliedFilters.add(params)
        }
        if (editorHost != null) {
            // Single editing never writes to the session here. Its changes reach the session only
            // through the blend task in commitFilters.
            if (editSession != null && (editorHost as PhotoEditorActivity).editMode != EditMode.Single) {
                editSession!!.setFilters(appliedFilters)
            }
        }
    }

    /**
     * 将两种指定类型的滤镜强度设为0，并设置是否使用素描
     */
    fun resetFilters(type1: FilterType, type2: FilterType, enable: Boolean) {
        // Entries keep their place in the list. A later merge of the same type overwrites the
        // zeroed strength.
        for (params in appliedFilters) {
            when (params.filterId) {
                type1,type2 -> {
                    params.intensity = 0f;
                    params.useSketch = enable;
                }
                else -> {}
            }
        }
    }

    fun applySketch(colorSketch: Boolean) {
        // Enables the seekbar so the sketch strength can be adjusted. The LUT and fogged entries
        // are then zeroed with useSketch set, and the render is forced.
        if (null != overlayController) intensitySeekBar!!.isEnabled = true
        val activity = editorHost as PhotoEditorActivity?
        if (null != activity) {
            val filterApplier = activity.filterRenderer()
            if (filterApplier != null) {
                val type = FilterType.SKETCH
                filterParams.intensity = intensity
                filterParams.useSketch = true
                filterParams.filterId = type
                filterParams.colorSketch = colorSketch
                resetFilters(FilterType.LUT, FilterType.FOGGED, true)
                mergeFilter(type, filterParams)
                processOptions.forceApply = true
                val bitmaps = filterApplier.render(appliedFilters, processOptions)
                if (bitmaps.size == 1) {
                    (editorHost as PhotoEditorActivity?)!!.showResult(bitmaps[0])
                } else if (bitmaps.size > 1) {
                    (editorHost as PhotoEditorActivity?)!!.showResults(bitmaps)
                }
            }
        }
    }

    /** Leaving this page of the layouts tool hands its filter task over (true: without a bitmap). */
    fun releasePanel(isBatchEdit: Boolean) = commitFilters(isBatchEdit)

    /**
     * A change is detected when any of the five compared fields differs. For example, opening at
     * intensity 1.0 and dragging to 0.6 counts as changed. The new task stores the filterParams
     * instance and the appliedFilters list with savedGroup and selectedIndex. Batch editing skips
     * committing the bitmaps.
     */
    fun commitFilters(isBatchEdit: Boolean) {
        val filterApplier = (editorHost as PhotoEditorActivity?)!!.filterRenderer()
        if (filterApplier != null) {
            if (originalParams.intensity != filterParams.intensity || originalParams.filterId != filterParams.filterId ||
                originalParams.lut != filterParams.lut || originalParams.colorSketch != filterParams.colorSketch ||
                originalParams.useSketch != filterParams.useSketch
            ) {
                if (editorHost != null) {
                    // Uses position category savedGroup and filter selectedIndex, so reopening
                    // restores this same category and item.
                    val blendTask = BlendTask()
                    blendTask.type = BlendType.FILTERS
                    blendTask.position = FilterPosition()
                    blendTask.position!!.apply {
                        category = savedGroup
                        filter = selectedIndex
                    }
                    blendTask.params = filterParams
                    blendTask.setFilters(appliedFilters)
                    (editorHost as PhotoEditorActivity?)!!.addBlendTask(blendTask)
                }
                if (!isBatchEdit) {
                    val bitmap = filterApplier.renderedResults()
                    (editorHost as PhotoEditorActivity?)!!.commitResults(bitmap)
                }
            } else {
                // With no change, the stored results are shown again and no task is added.
                val bitmap = filterApplier.renderedResults()
                (editorHost as PhotoEditorActivity?)!!.revertResults(bitmap, true)
            }
        }
    }

}
