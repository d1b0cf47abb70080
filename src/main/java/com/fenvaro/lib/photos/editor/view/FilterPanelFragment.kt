/*
 * Shows the photo editor's filter panel. It builds up to twelve filter categories from parallel
 * resource tables and restores the last saved category, item and parameters from the host
 * activity's session. Each user choice becomes an update to the shared filterParams list, which is
 * then rendered through the activity's filter renderer. primaryParams is the scratch record each
 * selection handler fills before updateFilterParam copies it into filterParams, and savedParams
 * keeps the restored values so the bt_reset branch can tell whether anything changed. onCreate
 * must run before onViewCreated, because the host, edit mode and theme it reads decide which
 * categories exist and how they are coloured. skipCommit lets a button click stop onDestroyView
 * from running applyFilters a second time.
 */
package com.fenvaro.lib.photos.editor.view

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
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.blend.BlendTask
import app.blend.BlendType
import app.editor.adapter.PanelOptionAdapter
import app.editor.adapter.FilterSelectListener
import app.editor.adapter.ItemSelectionListener
import app.editor.adapter.StyleListAdapter
import app.editor.EditMode
import host.EditorHost
import theme.ThemeStyle
import session.EditSession
import app.editor2.AnimationEndListener
import options.ApplyOptions
import app.filter.params.BaseFilter
import app.filter.params.FilterParams
import app.filter.position.FilterPosition
import app.filter.resources.FilterResources
import app.filter.FilterType
import app.image.holder.FilterCategory
import app.image.holder.FilterItem
import app.label.resources.LabelResources
import app.listeners.AnimationDispatcher
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.facebook.appevents.j_2

class FilterPanelFragment : Fragment(), View.OnClickListener, ItemSelectionListener,
    FilterSelectListener {
    /**
     * Filled once in onViewCreated. Saved FilterPosition.category values index into this list.
     * When the special category is left out outside Single mode, the list holds eleven entries and
     * every later category moves down by one index.
     */
    val categories = ArrayList<FilterCategory>()
    @JvmField
    var host: EditorHost? = null
    /**
     * Stays null until a category other than 0 is opened, and onFilterSelected ignores every
     * selection while it is null.
     */
    var currentSubItems: ArrayList<FilterItem>? = null
    var selectedItem: FilterItem? = null
    var categoryAdapter: PanelOptionAdapter? = null
    var subItemAdapter: StyleListAdapter? = null
    /**
     * Stays -1 until a category other than 0 is opened. onFilterSelected copies it into
     * savedCategory when a filter is picked in that category.
     */
    var selectedCategory = -1
    /**
     * The category that the iv_reset image returns to and that shows the remembered selection when
     * reopened. It comes from the saved position or from the last category in which a filter was
     * picked.
     */
    var savedCategory = 0
    /**
     * -1 means no filter is chosen. The value indexes a category's item list, which includes the
     * placeholder at index 0, so the first real item is 1.
     */
    var selectedFilterIndex = -1
    var currentCategory = 0
    /**
     * Set by both buttons so onDestroyView does not call applyFilters again after a button has
     * already closed the panel.
     */
    var skipCommit = false
    var editorPanel: AnimationEndListener? = null
    /**
     * Normal filters render at 1.0. Opening the special category lowers it to 0.5, and only
     * choosing category 0 puts it back to 1.0; opening another category does not reset it.
     */
    var intensity = 1.0f
    var showProgress = false
    var themeStyle = ThemeStyle.DEFAULT
    var accentColor = Color.BLACK
    var backgroundColor = Color.WHITE
    /**
     * True while the special category is open, so onFilterSelected sends choices to applyArtStyle
     * instead of the LUT path.
     */
    var specialMode = false
    /**
     * Becomes true once a sketch style has been applied. It is then passed to every updateState
     * call and handed to the panel's activity for ART_3.
     */
    var adjustmentChanged = false
    var editMode: EditMode? = null
    /**
     * The list handed to the renderer. It is seeded from the session's current task, and
     * updateFilterParam appends an entry for a type only when none of that type is present yet.
     */
    val filterParams = ArrayList<FilterParams>()
    /**
     * Filled by each selection handler before updateFilterParam copies it into filterParams. The
     * bt_reset branch also compares it with savedParams and stores it in the new BlendTask.
     */
    val primaryParams = FilterParams()
    /**
     * Holds the params of the stored FILTERS task, or defaults when there is none. If nothing is
     * picked, primaryParams still equals it and bt_reset only restores the originals.
     */
    val savedParams = FilterParams()
    /**
     * Shared by every render call. forceApply is set again before each render, so its value always
     * belongs to the latest call.
     */
    val filterOptions = ApplyOptions(false, false)
    /**
     * The types that onItemSelected pre-renders with default params when the special category
     * opens.
     */
    val specialTypes = arrayOf(FilterType.SKETCH, FilterType.FOGGED)
    var editSession: EditSession? = null

    lateinit var containerLayout: ConstraintLayout

    lateinit var confirmButton: ImageButton

    lateinit var resetButton: ImageButton

    lateinit var styleRecycler: RecyclerView

    lateinit var titleText: TextView

    lateinit var categoryRecycler: RecyclerView

    lateinit var subPanelLayout: RelativeLayout

    lateinit var resetImage: ImageView

    @JvmField
    var animationsDisabled: Boolean = false

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Steps run in a fixed order: views are bound, categories are built, saved state is restored
     * by indexing into the categories, and then the adapters are attached. Restoring before the
     * categories exist would leave selectedItem null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        containerLayout = view.findViewById(R.id.container)
        confirmButton = view.findViewById(R.id.bt_confirm)
        resetButton = view.findViewById(R.id.bt_reset)
        styleRecycler = view.findViewById(R.id.mRecycleFilterList)
        titleText = view.findViewById(R.id.tv_top_title)
        // Orientation 0 is horizontal, not reversed.
        styleRecycler.setLayoutManager(LinearLayoutManager(requireContext(), 0, false))
        confirmButton.setOnClickListener(this)
        resetButton.setOnClickListener(this)
        categoryRecycler = view.findViewById(R.id.mRecycleToolList)
        subPanelLayout = view.findViewById(R.id.rl_panel_layout)
        resetImage = view.findViewById(R.id.iv_reset)
        resetImage.setOnClickListener(this)

        // These tables are read in parallel by category index i. For each j in itemIds[i], the
        // rows itemTags[i] and lutIds[i] must have an entry at j as well.
        val categoryImages = FilterResources.categoryIcons
        val itemLevels = FilterResources.itemIds
        val categoryTypes = LabelResources.labelIds
        val categoryIds = FilterResources.categoryColors
        val itemNames = FilterResources.prefixes
        val itemKeys = FilterResources.itemTags
        val itemTypes = FilterResources.lutIds

        // Exactly twelve categories are read, so every table needs at least twelve rows.
        for (i in 0..11) {
            val category = FilterCategory()
            category.iconRes = categoryImages[i]
            category.titleRes = categoryTypes[i]
            category.groupId = categoryIds[i]
            category.colorRes = categoryIds[i]

            val items = ArrayList<FilterItem>()
            for (j in itemLevels[i].indices) {
                val item = FilterItem()
                item.id = itemLevels[i][j]
                // Label is the category prefix followed by a three-digit index starting at 101
                item.label = if (j < 9) {
                    itemNames[i] + "10" + (j + 1)
                } else {
                    // For j = 9 this gives prefix + "110". The label stays three digits up to j =
                    // 98.
                    itemNames[i] + "1" + (j + 1)
                }
                item.key = itemKeys[i][j]
                item.level = itemTypes[i][j]
                item.groupId = categoryIds[i]
                item.enabled = true
                items.add(item)
            }

            // Inserting the placeholder at index 0 shifts item j to position j + 1. Saved filter
            // indexes and selectedFilterIndex count this placeholder.
            items.add(0, FilterItem(categoryIds[i]))
            category.items = items

            val levels = itemLevels[i]
            // The special category is added only in Single mode. editMode comes from onCreate, so
            // before onCreate it is null and the category is skipped.
            if (categoryTypes[i] == R.string.string_photoEditor_special) {
                if (editMode == EditMode.Single) {
                    categories.add(category)
                }
            } else {
                categories.add(category)
            }
        }

        // The host must be a PhotoEditorActivity; any other EditorHost fails the cast.
        host?.let {
            val activity = it as PhotoEditorActivity
            val session = activity.currentSession()
            if (session != null) {
                val editTask = session.currentTask()
                filterParams.addAll(editTask.filters)
                val filterTask = session.taskFor(BlendType.FILTERS)
                val position = filterTask.position
                // A saved position restores both category fields, the filter index and a
                // field-by-field copy of the params. The bounds checks leave selectedItem null
                // when the saved indexes no longer fit, for example category 11 when only eleven
                // categories exist.
                if (position != null) {
                    savedCategory = position.category
                    currentCategory = position.category

                    selectedFilterIndex = position.filter
                    val params = filterTask.params
                    if (params != null) {
                        savedParams.intensity = params.intensity
                        savedParams.filterId = params.filterId
                        savedParams.useSketch = params.useSketch
                        savedParams.colorSketch = params.colorSketch
                        savedParams.lut = params.lut
                    }

                    if (currentCategory >= 0 && currentCategory < categories.size) {
                        val filterCategory = categories[currentCategory]
                        val items = filterCategory.items
                        if (items != null && selectedFilterIndex >= 0 && selectedFilterIndex < items.size) {
                            selectedItem = items[selectedFilterIndex]
                        }
                    }
                } else {
                    // Without a saved position, a single default LUT filter is rendered and its
                    // results are passed to prepareFilters.
                    val filters = ArrayList<BaseFilter>()
                    val defaultFilter = FilterParams()
                    defaultFilter.filterId = FilterType.LUT
                    filters.add(defaultFilter)
                    val result = activity.filterRenderer()!!.render(filters, filterOptions)
                    activity.prepareFilters(result, filters)
                }
            }
        }

        categoryRecycler.setLayoutManager(LinearLayoutManager(requireContext(), 0, false))
        val editorOptionAdapter = PanelOptionAdapter(requireContext(), categories)
        categoryRecycler.setAdapter(editorOptionAdapter)
        categoryAdapter = editorOptionAdapter
        (categoryAdapter as PanelOptionAdapter).listener = this

        // Starts with category 0's items, so categories must not be empty. onItemSelected later
        // clears this adapter's list and refills it in place.
        val styleListAdapter = StyleListAdapter(this.requireActivity(), categories[0].items)
        subItemAdapter = styleListAdapter
        (subItemAdapter as StyleListAdapter).style = themeStyle
        (subItemAdapter as StyleListAdapter).defaultColor = accentColor
        styleRecycler.setAdapter(subItemAdapter)
        (subItemAdapter as StyleListAdapter).context = this

        host?.let {
            editorPanel = (it as PhotoEditorActivity).editorPanel
        }

        editorPanel?.let {
            // The first flag is true only when a filter index was restored from the session.
            it.updateState(selectedFilterIndex != -1, false, adjustmentChanged)
            showProgress = true
            it.setProgress(100)
        }

        // Marks the restored category in the adapter. The iv_reset branch compares the adapter's
        // selectedIndex against savedCategory.
        editorOptionAdapter.select(currentCategory)

        // Colors change only for non-default themes. Black on white is the default, and onCreate
        // loads both colors from resources for the WHITE theme.
        if (themeStyle != ThemeStyle.DEFAULT) {
            containerLayout.setBackgroundColor(backgroundColor)
            confirmButton.setColorFilter(accentColor)
            resetButton.setColorFilter(accentColor)
            titleText.setTextColor(accentColor)
            resetImage.setImageResource(R.drawable.fenvaro_layers_clicked_2)
        }
    }

    /**
     * Shows the renderer's original filters again and closes the panel. It runs from bt_confirm,
     * and from onDestroyView when no button has set skipCommit.
     */
    fun applyFilters() {
        if (host != null) {
            val session = (host as PhotoEditorActivity?)!!.filterRenderer()
            if (session != null) {
                val result = session.originalFilters()
                (host as PhotoEditorActivity).restoreResults(result, true)
            }
            (host as PhotoEditorActivity).closePanel(this)
        }
    }

    /**
     * Dispatches on the item key. Any key other than the three art keys, or a null item, only
     * updates selectedItem.
     */
    fun applyArtStyle(item: FilterItem?) {
        selectedItem = item
        if (item != null) {
            when (item.key) {
                "ART_3" -> {
                    if (editorPanel != null) {
                        editorPanel!!.activity.adjustmentChanged = adjustmentChanged
                        editorPanel!!.activity.adjustLayout.setVisibility(View.VISIBLE)
                    }

                    if (host != null) {
                        val session = (host as PhotoEditorActivity?)!!.filterRenderer()
                        if (session != null) {
                            primaryParams.intensity = intensity
                            primaryParams.useSketch = false
                            primaryParams.filterId = FilterType.FOGGED
                            // Zeroing the LUT and SKETCH entries, instead of removing them, leaves
                            // FOGGED as the only contributing filter. A later choice can still
                            // overwrite those entries in place.
                            resetFilterParams(FilterType.LUT, FilterType.SKETCH, false)
                            updateFilterParam(FilterType.FOGGED, primaryParams)
                            filterOptions.forceApply = true
                            val result = session.render(filterParams, filterOptions)


                            // One result is shown alone and several go to showResults. An empty
                            // result leaves the current display unchanged.
                            if (result.size == 1) {
                                (host as PhotoEditorActivity).showResult(result[0])
                            } else if (result.size > 1) {
                                (host as PhotoEditorActivity).showResults(result)
                            }
                        }
                    }
                }
                "ART_1" -> applySketchFilter(true)
                "ART_2" -> applySketchFilter(false)
            }
        }
    }

    /**
     * Re-renders the current LUT item with the current intensity. Nothing happens while no filter
     * index or item is selected, or while there is no host or renderer.
     */
    fun applyFilterChanges() {
        if (host != null && selectedFilterIndex != -1 && selectedItem != null) {
            val session = (host as PhotoEditorActivity?)!!.filterRenderer()
            if (session != null) {
                primaryParams.lut = selectedItem!!.level
                primaryParams.intensity = intensity
                primaryParams.useSketch = false
                primaryParams.filterId = FilterType.LUT
                // Single mode zeroes FOGGED and SKETCH so the LUT shows alone and forces the
                // render. Other modes keep those entries and do not force it.
                if (editMode == EditMode.Single) {
                    resetFilterParams(FilterType.FOGGED, FilterType.SKETCH, false)
                    filterOptions.forceApply = true
                } else {
                    filterOptions.forceApply = false
                }
                updateFilterParam(FilterType.LUT, primaryParams)
                val result = session.render(filterParams, filterOptions)
                if (result.size == 1) {
                    (host as PhotoEditorActivity).showResult(result[0])
                } else if (result.size > 1) {
                    (host as PhotoEditorActivity).showResults(result)
                }
            }
        }
    }

    /**
     * Only matching entries change. For example, with [LUT 0.8, SKETCH 0.5] and arguments (LUT,
     * FOGGED, true), the LUT entry becomes intensity 0.0 with useSketch true and the SKETCH entry
     * is untouched.
     */
    fun resetFilterParams(
        filterType1: FilterType,
        filterType2: FilterType,
        isSketch: Boolean
    ) {
        val iterator: MutableIterator<*> = filterParams.iterator()
        while (iterator.hasNext()) {
            val params = iterator.next() as FilterParams
            val filterType = params.filterId
            if (filterType == filterType1 || filterType == filterType2) {
                params.intensity = 0.0f
                params.useSketch = isSketch
            }
        }
    }

    /** Whether the list already holds an entry of this filter type. */
    fun hasFilterType(filterType: FilterType, list: List<FilterParams>) = list.any { it.filterId == filterType }

    /**
     * If the check passes, the first entry of this type is overwritten field by field. Otherwise
     * a copy of the params is appended.
     */
    fun updateFilterParam(filterType: FilterType, params: FilterParams) {
        if (hasFilterType(
                filterType,
                filterParams
            )
        ) {
            val existingParams =
                filterParams.firstOrNull { it.filterId == filterType }
            if (existingParams != null) {
                existingParams.filterId = filterType
                existingParams.lut = params.lut
                existingParams.useSketch = params.useSketch
                existingParams.colorSketch = params.colorSketch
                existingParams.intensity = params.intensity
            }
        } else {
            // Callers pass primaryParams. A copy is appended, so later changes to primaryParams
            // leave this list entry as it is.
            val entry = FilterParams()
            entry.filterId = filterType
            entry.lut = params.lut
            entry.useSketch = params.useSketch
            entry.colorSketch = params.colorSketch
            entry.intensity = params.intensity
            filterParams.add(entry)
        }
        // The list is pushed to the edit session only when the activity is not in Single mode.
        // Without a host or session, the update stays in this fragment.
        if (host == null || editSession == null) return
        val activity = (host as PhotoEditorActivity?)
        if (activity!!.editMode != EditMode.Single) {
            editSession!!.setFilters(filterParams)
        }
    }

    /**
     * Marks the editor panel active in both directions, even when animations are disabled. Each
     * animation lasts 250 ms.
     */
    fun animatePanel(show: Boolean) {
        if (editorPanel != null) {
            editorPanel!!.setActive(true)
        }
        if (!animationsDisabled) {
            val animationSet = AnimationSet(true)
            if (show) {
                val alphaAnimation: Animation = AlphaAnimation(0.0f, 1.0f)
                alphaAnimation.setDuration(250)
                animationSet.addAnimation(alphaAnimation)
                // Only the width scales, from 30% to full size around the view's centre; the
                // height stays at 1.0.
                val scaleAnimation: Animation =
                    ScaleAnimation(
                        0.3f,
                        1.0f,
                        1.0f,
                        1.0f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f
                    )
                scaleAnimation.setDuration(250)
                animationSet.addAnimation(scaleAnimation)
                subPanelLayout.startAnimation(animationSet)
            } else {
                val alphaAnimation: Animation = AlphaAnimation(1.0f, 0.0f)
                alphaAnimation.setDuration(250)
                animationSet.addAnimation(alphaAnimation)
                val scaleAnimation: ScaleAnimation =
                    ScaleAnimation(
                        1.0f,
                        0.0f,
                        1.0f,
                        1.0f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f
                    )
                scaleAnimation.setDuration(250)
                animationSet.addAnimation(scaleAnimation)
                // The listener sits on the scale animation. When animations are disabled nothing
                // starts, so the AnimationDispatcher never runs.
                scaleAnimation.setAnimationListener(AnimationDispatcher(this, 1))
                subPanelLayout.startAnimation(animationSet)
            }
        }
    }

    /**
     * ART_1 passes true and ART_2 false. Both set adjustmentChanged, zero the LUT and FOGGED
     * entries with useSketch true, and force the render.
     */
    fun applySketchFilter(isColorSketch: Boolean) {
        adjustmentChanged = true
        if (editorPanel != null) {
            editorPanel!!.updateState(true, false, true)
        }
        if (host != null) {
            val session = (host as PhotoEditorActivity?)!!.filterRenderer()
            if (session != null) {
                primaryParams.intensity = intensity
                primaryParams.useSketch = true
                primaryParams.filterId = FilterType.SKETCH
                primaryParams.colorSketch = isColorSketch
                resetFilterParams(FilterType.LUT, FilterType.FOGGED, true)
                updateFilterParam(FilterType.SKETCH, primaryParams)
                filterOptions.forceApply = true
                val result = session.render(filterParams, filterOptions)
                if (result.size == 1) {
                    (host as PhotoEditorActivity).showResult(result[0])
                } else if (result.size > 1) {
                    (host as PhotoEditorActivity).showResults(result)
                }
            }
        }
    }

    /**
     * The progress shows 50 in special mode and 100 otherwise. Selections before any category
     * other than 0 has been opened only update the index, the item and the panel state.
     */
    override fun onFilterSelected(position: Int, item: FilterItem?) {
        selectedFilterIndex = position
        selectedItem = item
        if (editorPanel != null) {
            if (specialMode) {
                editorPanel!!.setProgress(50)
            } else {
                editorPanel!!.setProgress(100)
            }
            editorPanel!!.updateState(selectedFilterIndex != -1, false, adjustmentChanged)
        }
        if (currentSubItems != null) {
            // Remembers this category so iv_reset and reopening it bring back the highlighted
            // choice.
            savedCategory = selectedCategory
            if (specialMode) {
                applyArtStyle(item)
            } else {
                if (host != null && item != null) {
                    selectedItem = item
                    // The ORIGIN item shows the original filters without touching filterParams or
                    // primaryParams.
                    if (item.key != null && item.key == "ORIGIN") {
                        val session = (host as PhotoEditorActivity?)!!.filterRenderer()
                        if (session != null) {
                            val result = session.originalFilters()
                            (host as PhotoEditorActivity).restoreResults(result, true)
                        }
                    } else {
                        val session = (host as PhotoEditorActivity?)!!.filterRenderer()
                        if (session != null) {
                            primaryParams.lut = item.level
                            primaryParams.intensity = intensity
                            primaryParams.useSketch = false
                            primaryParams.filterId = FilterType.LUT
                            if (editMode == EditMode.Single) {
                                resetFilterParams(FilterType.FOGGED, FilterType.SKETCH, false)
                                filterOptions.forceApply = true
                            } else {
                                filterOptions.forceApply = false
                            }
                            updateFilterParam(FilterType.LUT, primaryParams)
                            val result = session.render(filterParams, filterOptions)
                            if (result.size == 1) {
                                (host as PhotoEditorActivity).showResult(result[0])
                            } else if (result.size > 1) {
                                (host as PhotoEditorActivity).showResults(result)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Even though it sets skipCommit, this calls applyFilters, which restores the
            // originals and closes the panel.
            R.id.bt_confirm -> {
                skipCommit = true
                if (host != null) {
                    applyFilters()
                }
            }
            R.id.bt_reset -> {
                skipCommit = true
                if (host != null) {
                    val session = (host as PhotoEditorActivity?)!!.filterRenderer()
                    if (session != null) {
                        // Any difference in intensity, filter type, LUT or sketch flags counts as
                        // a change. For example, saved LUT at 1.0 against a pick at 0.5 in the
                        // special category records a BlendTask with the current category and
                        // filter index, then commits.
                        if (savedParams != null &&
                            primaryParams != null &&
                            (savedParams.intensity != primaryParams.intensity ||
                                    savedParams.filterId != primaryParams.filterId ||
                                    savedParams.lut != primaryParams.lut ||
                                    savedParams.colorSketch != primaryParams.colorSketch ||
                                    savedParams.useSketch != primaryParams.useSketch)
                        ) {
                            if (host != null) {
                                val blendTask = BlendTask()
                                blendTask.type = BlendType.FILTERS
                                val positionInfo = FilterPosition()
                                positionInfo.category = currentCategory
                                positionInfo.filter = selectedFilterIndex
                                blendTask.position = positionInfo
                                blendTask.params = primaryParams
                                blendTask.setFilters(filterParams)
                                (host as PhotoEditorActivity).addEditTask(blendTask)
                            }
                            (host as PhotoEditorActivity?)!!.commitResults(session.originalFilters())
                        } else {
                            // When nothing changed, the originals are restored. The panel closes
                            // in either case.
                            val result = session.originalFilters()
                            (host as PhotoEditorActivity).restoreResults(result, true)
                        }
                    }
                    (host as PhotoEditorActivity).closePanel(this)
                }
            }
            // Returns the category adapter to savedCategory and resets the title. The originals
            // are restored only when nothing was ever chosen in category 0, and then the sub panel
            // is hidden.
            R.id.iv_reset -> {
                categoryAdapter?.let {
                    if (it.selectedIndex != savedCategory) {
                        it.select(savedCategory)
                    }
                }
                titleText.setText(this.resources.getString(R.string.string_photoEditor_filter))
                if (savedCategory == 0 && selectedFilterIndex == -1 && host != null) {
                    val session = (host as PhotoEditorActivity?)!!.filterRenderer()
                    if (session != null) {
                        val result = session.originalFilters()
                        (host as PhotoEditorActivity).restoreResults(result, true)
                    }
                }
                animatePanel(false)
            }
        }
    }

    /**
     * host is set only when the activity implements EditorHost. Theme, edit mode and session are
     * then read from it, and the WHITE theme loads both colors from resources.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this.activity
        if (activity is EditorHost) {
            host = activity
        }
        host?.let {
            themeStyle = (it as PhotoEditorActivity).themeStyle
            editMode = it.editMode
            editSession = it.currentSession()
        }
        if (themeStyle == ThemeStyle.WHITE) {
            accentColor = this.resources.getColor(R.color.fenvaro_black)
            backgroundColor = this.resources.getColor(R.color.fenvaro_white)
        }
    }

    /**
     * The view is inflated without attaching it, because the fragment adds it to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View { return inflater.inflate(R.layout.fragment_filter_panel, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (editorPanel != null) {
            editorPanel = null
        }
    }

    /**
     * This runs before onDestroy, so editorPanel is still set here. If no button was pressed,
     * applyFilters restores the originals and closes the panel.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (editorPanel != null) {
            editorPanel!!.setActive(false)
        }
        if (!skipCommit) {
            applyFilters()
        }
    }

    /**
     * Position 0 restores the originals and, when a panel exists, clears the selection and
     * intensity. Any other position swaps in that category's items and opens the sub panel.
     * Position 0 needs a non-null host.
     */
    override fun onItemSelected(position: Int) {
        currentCategory = position
        if (position == 0) {
            val session = (host as PhotoEditorActivity?)!!.filterRenderer()
            if (session != null) {
                val result = session.originalFilters()
                (host as PhotoEditorActivity).restoreResults(result, true)
            }
            if (editorPanel != null) {
                selectedFilterIndex = -1
                showProgress = true
                intensity = 1.0f
                editorPanel!!.updateState(false, false, adjustmentChanged)
                editorPanel!!.setProgress(100)
                subItemAdapter!!.setSelected(-1)
            }
        } else {
            categoryRecycler.setVisibility(View.INVISIBLE)
            subPanelLayout.setVisibility(View.VISIBLE)
            styleRecycler.scrollToPosition(0)
            animatePanel(true)
            val category = categories[position]
            val subAdapter = subItemAdapter
            val items = category.items
            currentSubItems = items
            // The adapter's list is refilled in place. A category with no items leaves the
            // previous list on screen.
            if (subAdapter != null && items != null && items.size > 0) {
                val filterItems = subAdapter.items as MutableList<FilterItem>
                filterItems.clear()
                filterItems.addAll(items)
                subAdapter.refreshItems()
            }
            if (subAdapter != null) {
                // The remembered choice is highlighted only inside its own category; every other
                // category opens with nothing selected.
                if (position == savedCategory) {
                    subAdapter.setSelected(selectedFilterIndex)
                } else {
                    subAdapter.setSelected(-1)
                }
            }
            selectedCategory = position
            val categoryName = this.resources.getString(category.titleRes)
            // A category whose title resolves to "BW" shows the noColor string instead.
            if ("BW" == categoryName) {
                titleText.setText(this.resources.getString(R.string.string_photoEditor_noColor))
            } else {
                titleText.setText(categoryName)
            }
            val specialCategoryName = this.resources.getString(R.string.string_photoEditor_special)
            // Opening the special category halves the intensity and pre-renders default SKETCH and
            // FOGGED filters for prepareFilters.
            if (!TextUtils.isEmpty(specialCategoryName) && specialCategoryName == categoryName) {
                specialMode = true
                intensity = 0.5f

                val filters = ArrayList<BaseFilter>()
                for (type in specialTypes) {
                    val filter = FilterParams()
                    filter.filterId = type
                    filters.add(filter)
                }
                val result =
                    (host as PhotoEditorActivity).filterRenderer()!!.render(filters, filterOptions)
                (host as PhotoEditorActivity).prepareFilters(result, filters)
            } else {
                specialMode = false
            }
        }
    }
}
