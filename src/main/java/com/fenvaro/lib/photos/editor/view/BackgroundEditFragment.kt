/*
 * Runs the background-editing panel of the photo editor, where the user picks a preset or custom
 * colour, a background from a collage list, or a custom image with a blur amount. onCreate binds
 * the host activity and theme colours. onViewCreated binds views, restores state from the
 * arguments, builds three horizontal lists, subscribes to the BackgroundGroup table and then shows
 * the starting mode. After that, clicks, seek-bar moves and adapter callbacks update the mode
 * fields (isCustomImage, isShowColor, colorPosition, selectPosition) and push them into the host's
 * backgroundEditor. Confirm and cancel set isConfirmed before closing, so onDestroyView only
 * closes the panel when neither was used.
 */
package com.fenvaro.lib.photos.editor.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.room.RoomDatabase
import com.fenvaro.promotion.ads.helper.AdsHelper
import backgrounddata.BackgroundGroupQuery
import backgrounddata.BackgroundViewModel
import backgrounddata.DatabaseBuilder
import collage.CollageAdapter
import Ad.EffectAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.data.EditorDatabase_Impl
import host.ColorSelectListener
import host.EditorHost
import theme.ThemeStyle
import com.bumptech.glide.request.RequestOptions
import mediasource.BackgroundImage
import mediasource.ImageSourceListener
import app.image.holder.ColorItem
import app.image.holder.ColorPalette
import app.editor.adapter.ColorSelectionListener
import app.editor.adapter.StyleListAdapter
import androidx.room.RoomSQLiteQuery

class BackgroundEditFragment : Fragment(), View.OnClickListener, SeekBar.OnSeekBarChangeListener, ColorSelectListener, ColorSelectionListener {
    lateinit var confirmButton: ImageView
    lateinit var cancelButton: ImageView
    lateinit var colorSelectButton: AppCompatImageView
    lateinit var collageList: RecyclerView
    lateinit var filterList: RecyclerView
    lateinit var colorList: RecyclerView
    lateinit var backButton: AppCompatImageView
    lateinit var toolbar: RelativeLayout
    lateinit var titleText: AppCompatTextView
    lateinit var blurSeekBar: AppCompatSeekBar
    lateinit var blurValueText: AppCompatTextView
    lateinit var filterStyleLayout: LinearLayout
    lateinit var filterValueText: AppCompatTextView
    lateinit var filterSelectButton: AppCompatImageView
    lateinit var colorLayout: LinearLayout
    lateinit var addColorButton: AppCompatImageView
    lateinit var editColorButton: AppCompatImageView
    lateinit var customColorText: AppCompatTextView
    lateinit var bannerAdLayout: RelativeLayout
    /**
     * Created in onViewCreated, and each one gets this fragment as its listener, so the rest of
     * the class assumes onViewCreated has already run.
     */
    var colorAdapter: EffectAdapter? = null
    var styleAdapter: StyleListAdapter? = null
    var requestBuilder: RequestBuilder<Drawable>? = null
    var collageAdapter: CollageAdapter? = null

    /**
     * Set only in onCreate, and only when the activity implements EditorHost. Every later use
     * casts it to PhotoEditorActivity, so any host must be that class.
     */
    var editorHost: EditorHost? = null
    var imageSourceListener: ImageSourceListener? = null

    /**
     * Entries whose categoryId equals selectedId lose their highlight in clearSelection. Nothing
     * in this class adds entries.
     */
    @JvmField
    val colorItems: ArrayList<ColorItem> = ArrayList()
    var backgroundGroups: List<*>? = null
    var viewModel: BackgroundViewModel? = null
    @JvmField
    var selectedId: String? = null

    var colorPalette: ColorPalette? = null
    /**
     * textColor and panelColor are applied only when themeStyle is not DEFAULT. Before that they
     * keep the black and white defaults set here.
     */
    var themeStyle = ThemeStyle.DEFAULT
    var textColor = Color.BLACK
    var panelColor = Color.WHITE
    /**
     * Index in the collage list, where -1 means no collage is selected. The field starts at 0, but
     * an arguments bundle without the key gives -1.
     */
    @JvmField
    var selectPosition = 0
    /**
     * Set by confirm and cancel, so that onDestroyView does not close the panel a second time.
     */
    var isConfirmed = false
    var isShowColor: Boolean = false
    /**
     * Kept in step with the seek bar. It reaches the host only in onStopTrackingTouch and on a
     * filter-select click.
     */
    var blurRadius = 5

    var isCustomImage = false
    /**
     * Index in the style list. It is also written into backgroundEditor.backgroundId.
     */
    @JvmField
    var pageSelectPosition = -1
    /**
     * A value of -1 means the colour came from the custom popup, not a preset. A click on the
     * colour-select button then turns on isCustomColor.
     */
    var colorPosition = 1
    var selectColor = Color.WHITE
    var isCustomColor = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity may implement EditorHost, ImageSourceListener, both or neither, and each is
        // checked on its own.
        val activity = activity
        if (activity is EditorHost) {
            editorHost = activity
        }
        if (activity is ImageSourceListener) {
            imageSourceListener = activity
        }
        if (null != editorHost)
            themeStyle = (editorHost as PhotoEditorActivity).themeStyle
        // Only the WHITE theme replaces the colours. Any other non-default theme tints with plain
        // black and white.
        if (themeStyle == ThemeStyle.WHITE) {
            textColor = resources.getColor(R.color.editor_bg_white)
            panelColor = resources.getColor(R.color.editor_bg_white_green)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.editor_fragment_background_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every lateinit view is bound here before any listener can fire. The listener methods
        // below depend on that.
        confirmButton = view.findViewById(R.id.editor_iv_v)
        cancelButton = view.findViewById(R.id.editor_iv_x)
        colorSelectButton = view.findViewById(R.id.editor_fragment_edit_color_select)
        collageList = view.findViewById(R.id.editor_fragment_edit_collage_list)
        filterList = view.findViewById(R.id.editor_fragment_edit_filter_list)
        colorList = view.findViewById(R.id.editor_fragment_edit_color_list)
        backButton = view.findViewById(R.id.editor_iv_back)
        toolbar = view.findViewById(R.id.editor_id_toolbar)
        titleText = view.findViewById(R.id.editor_tv_title)
        blurSeekBar = view.findViewById(R.id.editor_seek_bar_blur)
        blurValueText = view.findViewById(R.id.editor_tv_blur_value)
        filterStyleLayout = view.findViewById(R.id.editor_layout_filter_style)
        filterValueText = view.findViewById(R.id.editor_tv_filter_value)
        filterSelectButton = view.findViewById(R.id.editor_fragment_edit_filter_select)
        colorLayout = view.findViewById(R.id.editor_layout_color)
        addColorButton = view.findViewById(R.id.editor_add_color)
        editColorButton = view.findViewById(R.id.editor_edit_color)
        customColorText = view.findViewById(R.id.editor_tv_custom_color)
        bannerAdLayout = view.findViewById(R.id.editor_banner_ad)

        confirmButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)
        backButton.setOnClickListener(this)
        colorSelectButton.setOnClickListener(this)
        blurSeekBar.setOnSeekBarChangeListener(this)
        filterSelectButton.setOnClickListener(this)
        addColorButton.setOnClickListener(this)
        customColorText.setOnClickListener(this)
        // Each key has its own default, so a partial bundle works; for example, a missing
        // colorPosition gives 1 and a missing selectColor gives white. colorPalette is created
        // only here, so ColorPopup receives null when no arguments were passed.
        if (null != arguments) {
            blurRadius = requireArguments().getInt("blurRadius", 5)
            isCustomImage = requireArguments().getBoolean("isCustomImage")
            selectPosition = requireArguments().getInt("selectPosition", -1)
            isShowColor = requireArguments().getBoolean("isShowColor")
            pageSelectPosition = requireArguments().getInt("pageSelectPosition", -1)
            colorPosition = requireArguments().getInt("colorPosition", 1)
            selectColor = requireArguments().getInt("selectColor", Color.WHITE)
            isCustomColor = requireArguments().getBoolean("isCustomColor", false)
            // The palette defaults are moveX 0, moveY 1 and hue 360.
            val x = requireArguments().getFloat("moveX", 0f)
            val y = requireArguments().getFloat("moveY", 1f)
            val h = requireArguments().getFloat("hue", 360f)
            colorPalette = ColorPalette()
            colorPalette!!.hue = h
            colorPalette!!.moveY = y
            colorPalette!!.moveX = x

        }
        // In compact mode the banner area shrinks to height 0 and the toolbar gets a height
        // computed from 106f. Each change is made only when the view's params are RelativeLayout
        // params.
        if (null != editorHost && (editorHost as PhotoEditorActivity).isCompactMode && null != bannerAdLayout && null != toolbar) {
            val params = bannerAdLayout.layoutParams
            if (params is RelativeLayout.LayoutParams) {
                params.height = 0
                bannerAdLayout.layoutParams = params
            }
            val params3 = toolbar.layoutParams
            if (params3 is RelativeLayout.LayoutParams) {
                params3.height = com.facebook.appevents.j_2.h(requireContext(), 106f)
                toolbar.layoutParams = params3
            }

        }

        // ViewModelProvider(this) is scoped to the fragment, so the second lookup further down
        // returns this same BackgroundViewModel instance.
        val provider2 = ViewModelProvider(this)
        viewModel =
            provider2[BackgroundViewModel::class.java]
        // The seek-bar listener is already attached, so a change in progress calls
        // onProgressChanged. That call writes the value back into blurRadius, clamped to the bar's
        // range. Setting the label as well covers the case where the progress does not change and
        // no callback fires.
        blurSeekBar.progress = blurRadius
        blurValueText.text = blurRadius.toString()
        // One Glide request builder is shared by the style adapter and the collage adapter.
        requestBuilder = Glide.with(requireActivity()).asDrawable().apply(RequestOptions())

        // Color list
        colorAdapter = EffectAdapter(requireActivity())
        // The cast below expects the RecyclerView's default animator. Turning off change
        // animations stops notifyItemChanged from cross-fading the rows.
        colorList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        (colorList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        colorList.adapter = colorAdapter
        colorAdapter!!.listener = this

        // Style list
        val editorGroupAdapter = this@BackgroundEditFragment.requireContext()
        val context1 = this@BackgroundEditFragment.requireActivity()
        val combinedOptions2: RequestBuilder<Drawable>? = requestBuilder
        // defaultColor holds the previously selected index: selection changes store selectedIndex
        // into it and redraw both rows. The list starts empty.
        val adapter = StyleListAdapter()
        adapter.items = ArrayList()
        adapter.selectedIndex = 0
        adapter.defaultColor = 0
        adapter.inflater = LayoutInflater.from(context1)
        adapter.requestBuilder = combinedOptions2
        styleAdapter = adapter
        filterList.layoutManager = LinearLayoutManager(editorGroupAdapter, LinearLayoutManager.HORIZONTAL, false)
        filterList.adapter = styleAdapter
        styleAdapter!!.listener = this

        // Background collage list
        val editorGroupAdapter3 = this@BackgroundEditFragment.requireContext()
        val context3 = this@BackgroundEditFragment.requireActivity()
        val combinedOptions3: RequestBuilder<Drawable>? = requestBuilder
        // The collage adapter starts empty, with both its current and previous positions at 0.
        val backgroundAdapter = CollageAdapter(1)
        backgroundAdapter.items = ArrayList<Any?>()
        backgroundAdapter.selectedPosition = 0
        backgroundAdapter.previousPosition = 0
        backgroundAdapter.inflater = LayoutInflater.from(context3)
        backgroundAdapter.requestBuilder = combinedOptions3
        collageAdapter = backgroundAdapter
        collageList.layoutManager = LinearLayoutManager(editorGroupAdapter3, LinearLayoutManager.HORIZONTAL, false)
        collageList.adapter = collageAdapter
        collageAdapter!!.listener = this

        // Room re-runs the query whenever the BackgroundGroup table changes, and observing with
        // viewLifecycleOwner stops delivery once the view is destroyed; each result replaces
        // backgroundGroups as a whole (ChangeObserver kind 0).
        val provider = ViewModelProvider(this)
        val dao = DatabaseBuilder.getInstance(provider[BackgroundViewModel::class.java].getAppContext()).backgroundDao()
        // The query takes no bind arguments. The cast on the next line expects the DAO's database
        // to be the generated EditorDatabase_Impl.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM BackgroundGroup", 0)
        val database: RoomDatabase = dao.database as EditorDatabase_Impl
        val tables = arrayOf("BackgroundGroup")
        database.invalidationTracker.createLiveData(tables, false, BackgroundGroupQuery(dao, query, 1))
            .observe(viewLifecycleOwner, ChangeObserver(this, 0))

        // Lets the style adapter report image choices straight to the host activity.
        val hostActivity = activity
        if (hostActivity is ImageSourceListener) {
            styleAdapter!!.imageSourceListener = hostActivity
        }
        // Both branches call selectItem with the restored selectPosition. They differ only in
        // which panel is visible and in the style-list reselection.
        if (isCustomImage) {
            this.filterList.visibility = View.GONE
            filterStyleLayout.visibility = View.VISIBLE
            filterSelectButton.isSelected = true
            collageAdapter!!.selectItem(selectPosition)

            // Remember the previous index, then select and refresh both items
            val styles = styleAdapter
            // Example: with selectedIndex 0 and pageSelectPosition 3, defaultColor becomes 0,
            // selectedIndex becomes 3, and rows 3 and 0 are redrawn.
            val selectPosition = pageSelectPosition
            styles!!.defaultColor = styles.selectedIndex
            styles.selectedIndex = selectPosition
            styles.notifyItemChanged(selectPosition)
            styles.notifyItemChanged(styles.defaultColor)
            this.colorLayout.visibility = View.GONE
        } else {
            collageAdapter!!.selectItem(selectPosition)
            this.filterList.visibility = View.VISIBLE
            filterStyleLayout.visibility = View.GONE
            filterSelectButton.isSelected = false
        }
        // Runs after the mode branch, so tintIcon can colour the filter button to match
        // isCustomImage.
        if (themeStyle != ThemeStyle.DEFAULT) {
            toolbar.setBackgroundColor(panelColor)
            confirmButton.setColorFilter(textColor)
            cancelButton.setColorFilter(textColor)
            titleText.setTextColor(textColor)
            colorLayout.setBackgroundColor(panelColor)
            filterValueText.setTextColor(textColor)
            blurValueText.setTextColor(textColor)
            colorSelectButton.setColorFilter(textColor)
            val thumb = blurSeekBar.thumb
            thumb?.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
            val progress = blurSeekBar.progressDrawable
            progress?.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
            tintIcon(filterSelectButton, isCustomImage)
            val vector = resources.getDrawable(R.drawable.editor_ic_cancel)
            if (vector != null) {
                vector.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
                backButton.setImageDrawable(vector)
            }
        }
        // The colour layout toggles, so its final visibility depends on where the branches above
        // left it. A custom colour is stored as position -1, and that -1 is given to the adapter.
        if (isShowColor) {
            if (colorLayout.visibility == View.VISIBLE) {
                colorLayout.visibility = View.GONE
            } else {
                colorLayout.visibility = View.VISIBLE
            }
            filterList.visibility = View.GONE
            colorSelectButton.isSelected = true
            colorSelectButton.visibility = View.VISIBLE
            tintIcon(colorSelectButton, true)
            if (isCustomColor) colorPosition = -1
            colorAdapter!!.selectedPosition = colorPosition
            updateCustomButtons(isCustomColor)
        }
    }

    /**
     * Called by the colour adapter with a preset position and by the custom popup with -1. It
     * switches the background to a plain colour and clears the custom-image mode. If the host has
     * an imageEditor but no backgroundEditor, the editor is created and this colour is not applied
     * during this call.
     */
    override fun onColorChanged(color: Int, position: Int) {
        colorPosition = position
        selectColor = color
        isCustomImage = false
        if (null != editorHost) {
            val activity = editorHost as PhotoEditorActivity
            if (activity.imageEditor != null) {
                val editor = activity.backgroundEditor
                if (editor != null) {
                    editor.isColorBackground = true
                    editor.isPatternBackground = false
                    editor.isCustomImage = false
                    editor.isBlurBackground = false
                    editor.color = color
                    editor.applyBackground()
                    activity.backgroundEditor!!.colorPosition = position
                } else {
                    activity.createBackgroundEditor()
                }
            }
        }
        // The custom-colour controls are hidden afterwards, whichever kind of colour was chosen.
        clearSelection()
        updateCustomButtons(false)
    }

    /**
     * With isShow true, the colour layout toggles, so two calls in a row hide it again. With false
     * it is hidden and the style list comes back. In both cases the filter-style layout is closed.
     */
    fun showColorPanel(isShow: Boolean) {
        filterStyleLayout.visibility = View.GONE
        filterSelectButton.isSelected = false
        tintIcon(filterSelectButton, false)
        if (isShow) {
            if (isCustomColor) updateCustomButtons(true) else updateCustomButtons(false)
            if (colorLayout.visibility == View.VISIBLE) {
                colorLayout.visibility = View.GONE
            } else {
                colorLayout.visibility = View.VISIBLE
            }
            filterList.visibility = View.GONE
            colorSelectButton.isSelected = true
            tintIcon(colorSelectButton, true)
            colorAdapter!!.selectedPosition = colorPosition
        } else {
            colorLayout.visibility = View.GONE
            filterList.visibility = View.VISIBLE
            tintIcon(colorSelectButton, false)
            colorSelectButton.isSelected = false
            updateCustomButtons(false)
        }
    }

    /**
     * Does nothing in the DEFAULT theme. Otherwise a selected icon gets the green colour and an
     * unselected one gets textColor.
     */
    fun tintIcon(imageView: AppCompatImageView, select: Boolean) {
        if (themeStyle != ThemeStyle.DEFAULT) {
            if (select) {
                imageView.setColorFilter(resources.getColor(R.color.editor_text_green), PorterDuff.Mode.SRC_ATOP)
            } else imageView.setColorFilter(
                textColor,
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    /**
     * Add and edit-plus-label are mutually exclusive: a custom colour shows edit and the label,
     * and no custom colour shows only the add button.
     */
    fun updateCustomButtons(isCustom: Boolean) {
        if (isCustom) {
            addColorButton.visibility = View.GONE
            editColorButton.visibility = View.VISIBLE
            customColorText.visibility = View.VISIBLE
        } else {
            addColorButton.visibility = View.VISIBLE
            editColorButton.visibility = View.GONE
            customColorText.visibility = View.GONE
        }
    }

    /**
     * If selectedId is null, the match also clears items whose categoryId is null.
     */
    fun clearSelection() {
        for (item in colorItems) {
            if (item.categoryId == selectedId) {
                item.selectedIndex = -1
            }
        }
    }

    /**
     * Only updates the field and the label while dragging. The host receives the value when
     * tracking stops.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        blurRadius = progress
        blurValueText.text = progress.toString()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (null != editorHost) {
            (editorHost as PhotoEditorActivity).setBlurRadius(blurRadius)
        }
    }

    /**
     * The guard lets this method turn isCustomImage on but never off. For example,
     * customImage=false while isCustomImage=true leaves it true and takes the custom branch.
     */
    override fun onCustomImageChanged(customImage: Boolean) {
        if (customImage || !isCustomImage) {
            isCustomImage = customImage
        }
        if (isCustomImage) {
            isShowColor = false
            filterStyleLayout.visibility = View.VISIBLE
            filterSelectButton.isSelected = true
            tintIcon(filterSelectButton, true)
            // Entering custom-image mode drops the collage highlight and any highlighted colour
            // items.
            selectPosition = -1
            if (null != collageAdapter) {
                collageAdapter!!.selectItem(-1)
            }
            clearSelection()
        } else {
            if (isShowColor) {
                if (colorLayout.visibility == View.VISIBLE) {
                    colorLayout.visibility = View.GONE
                } else {
                    colorLayout.visibility = View.VISIBLE
                }
                filterList.visibility = View.GONE
                colorSelectButton.isSelected = true
                tintIcon(colorSelectButton, true)
                colorAdapter!!.selectedPosition = colorPosition
            } else {
                // This local shadows the field. The field this.selectPosition is still used for
                // the collage reselection a few lines down.
                val selectPosition = pageSelectPosition
                val adapter = styleAdapter
                adapter!!.defaultColor = adapter.selectedIndex
                adapter.selectedIndex = selectPosition
                adapter.notifyItemChanged(selectPosition)
                adapter.notifyItemChanged(adapter.defaultColor)
                filterList.visibility = View.VISIBLE
                collageAdapter!!.selectItem(this.selectPosition)
            }
            filterStyleLayout.visibility = View.GONE
            filterSelectButton.isSelected = false
            tintIcon(filterSelectButton, false)
        }
    }

    override fun onClick(view: View) {
        val viewId = view.id
        // Confirm closes first and then notifies the host's backgroundCallback, if there is one.
        if (viewId == R.id.editor_iv_v) {
            isConfirmed = true
            if (null != editorHost) {
                (editorHost as PhotoEditorActivity).closeFragment(this)
                val scrollHandler = (editorHost as PhotoEditorActivity).backgroundCallback
                scrollHandler?.onConfirm()
            }
        } else if (viewId == R.id.editor_iv_x) {
            isConfirmed = true
            if (null != editorHost) {
                (editorHost as PhotoEditorActivity).closeFragment(this)
                val scrollHandler = (editorHost as PhotoEditorActivity).backgroundCallback
                if (scrollHandler != null) {
                    val editorActivity = scrollHandler.activity
                    val editor = editorActivity.backgroundEditor
                    if (editor != null) {
                        editor.savedBackgroundType = editor.backgroundType
                        editor.savedColor = editor.color
                        editor.savedIsColorBackground = editor.isColorBackground
                        editor.savedIsBlurBackground = editor.isBlurBackground
                        editor.savedColorPosition = editor.colorPosition
                        editor.savedBackgroundId = editor.backgroundId
                        editor.savedBackgroundGroupPosition = editor.backgroundGroupPosition
                    }
                    if (!editorActivity.isPreviewLocked) {
                        editorActivity.previewLayout.visibility = View.GONE
                        editorActivity.isPreviewLocked = false
                    }
                    editorActivity.editorController.restore()
                }
            }
        } else if (viewId == R.id.editor_fragment_edit_color_select) {
            // Switches to colour mode. A colourPosition of -1 means the last choice came from the
            // popup, so the panel opens with the custom controls.
            isShowColor = true
            isCustomImage = false
            if (colorPosition == -1) isCustomColor = true
            showColorPanel(true)
            selectPosition = -1
            if (null != editorHost) {
                val editor = (editorHost as PhotoEditorActivity).backgroundEditor
                editor?.backgroundGroupPosition = -1
                editor?.backgroundId = pageSelectPosition
            }
            collageAdapter!!.selectItem(-1)
            // Re-applies the last chosen colour and position in the same way onColorChanged does,
            // so the preview shows colour mode right away. The cast below expects editorHost to be
            // set.
            val color = selectColor
            val position = colorPosition
            val activity = editorHost as PhotoEditorActivity
            if (activity.imageEditor != null) {
                val editor = activity.backgroundEditor
                if (editor != null) {
                    editor.isColorBackground = true
                    editor.isPatternBackground = false
                    editor.isCustomImage = false
                    editor.isBlurBackground = false
                    editor.color = color
                    editor.applyBackground()
                    activity.backgroundEditor!!.colorPosition = position
                } else {
                    activity.createBackgroundEditor()
                }
            }
            clearSelection()
        } else if (viewId == R.id.editor_iv_back) {
            // An interstitial is shown only when the host has one loaded, and nothing here waits
            // for it to close.
            if (null != editorHost && (editorHost as PhotoEditorActivity).interstitialAd != null) {
                (editorHost as PhotoEditorActivity).let { AdsHelper.getInstance(it.application).showInterstitialAd(it, null) }
            }
            // Hides both lists, clears the colour highlight, and hands the current collage and
            // style indices to the editor.
            filterList.visibility = View.GONE
            colorLayout.visibility = View.GONE
            colorAdapter?.selectedPosition = -1
            filterSelectButton.isSelected = true
            tintIcon(filterSelectButton, true)
            colorSelectButton.isSelected = false
            tintIcon(colorSelectButton, false)
            if (null != editorHost) {
                val editor = (editorHost as PhotoEditorActivity).backgroundEditor
                editor?.backgroundGroupPosition = selectPosition
                editor?.backgroundId = pageSelectPosition
            }
        } else if (viewId == R.id.editor_fragment_edit_filter_select) {
            // selectPosition is reset to -1 before the editor takes it, so the editor gets no
            // collage group whichever way the button toggles. isCustomImage ends up true either
            // way.
            isShowColor = false
            selectPosition = -1
            if (filterSelectButton.isSelected) {
                filterSelectButton.isSelected = false
                filterStyleLayout.visibility = View.GONE
                tintIcon(filterSelectButton, false)
            } else {
                filterSelectButton.isSelected = true
                filterStyleLayout.visibility = View.VISIBLE
                filterList.visibility = View.GONE
                colorLayout.visibility = View.GONE
                colorSelectButton.isSelected = false
                tintIcon(colorSelectButton, false)
                tintIcon(filterSelectButton, true)
            }
            if (null != editorHost) {
                val editor = (editorHost as PhotoEditorActivity).backgroundEditor
                editor?.backgroundGroupPosition = selectPosition
                editor?.backgroundId = pageSelectPosition
                (editorHost as PhotoEditorActivity).setBlurRadius(blurRadius)
            }
            collageAdapter!!.selectItem(selectPosition)
            isCustomImage = true
            clearSelection()
        } else if (viewId == R.id.editor_add_color || viewId == R.id.editor_tv_custom_color) {
            // The popup starts from colorPalette, which is null when no arguments were passed. Its
            // result is cast to Int and passed to onColorChanged with position -1, which marks it
            // as a custom colour.
            val popup = ColorPopup(requireActivity(), colorPalette, themeStyle)
            popup.listener = { color: Any? ->
                onColorChanged(color as Int, -1)
            }
            popup.showAtLocation(popup.anchorView, Gravity.BOTTOM, 0, 0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK result with a non-empty "key-select-paths" list is used, and only its
        // first path. That path fills both path fields of a "photo" BackgroundImage.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val paths = data.getStringArrayListExtra("key-select-paths")
            if (paths != null && !paths.isEmpty()) {
                val path = paths[0]
                val image = BackgroundImage(0, path, null, null, null, "photo", path)
                val listener = imageSourceListener
                if (listener != null) {
                    (listener as PhotoEditorActivity).onBackgroundImageSelected(image)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Leaving without confirm or cancel still closes the panel
        if (!isConfirmed) {
            // In compact mode, leaving this way does not close the panel or notify the callback.
            if (null != editorHost) {
                val activity = editorHost as PhotoEditorActivity
                if (!activity.isCompactMode) {
                    activity.closeFragment(this)
                    val scrollHandler = (editorHost as PhotoEditorActivity).backgroundCallback
                    scrollHandler?.onConfirm()
                }
            }
        }
    }

}
