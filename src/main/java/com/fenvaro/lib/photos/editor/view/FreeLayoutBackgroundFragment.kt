/*
 * Lets the user choose the editor's free-layout background: a preset image from a horizontal list,
 * a colour from a strip or a custom-palette popup, or a custom image with an adjustable blur
 * radius. onCreate reads the host's theme, and onViewCreated then restores the previous choice
 * from the fragment arguments, binds views and adapters, and stores that starting state in
 * freeParams. Most choices go straight to the editor through editorListener (onBackgroundPicked,
 * onColorPicked, onRadiusChanged), so the preview changes while the panel is open. Cancel hands
 * the stored snapshot back through onCancel, while OK only closes the panel. Picks made in the
 * background shop come back through onActivityResult and are matched on requestCode.
 */
package com.fenvaro.lib.photos.editor.view

import app.editor.adapter.ColorSelectionListener
import app.editor.adapter.OptionAdapter
import app.editor.adapter.OptionListener
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.stickershop.activity.FreeBackgroundActivity
import app.download.DownloadDatabaseHolder
import app.download.MosaicDao
import app.download.StickerViewModel
import Ad.EffectAdapter
import app.events2.MultiListener
import app.image.holder.ColorPalette
import model.FreeBackgroundParams
import host.ColorSelectListener
import host.EditorHost
import theme.ThemeStyle
import picker.ImagePicker as ActivityLauncher
import provider.SelectorProvider as LicenseManager
import app.editor2.EditorActivityRef
import coroutines.ScopeProvider
import kotlinx.coroutines.MainScope
import adapters.DBUtil
import model.StickerItem

/**
 * The class implements click, seek-bar, option-list and two colour-listener interfaces, so the
 * views, both adapters and the colour popup all call back into this one object. The ScopeProvider
 * context comes from pickerState.
 */
class FreeLayoutBackgroundFragment : Fragment(), View.OnClickListener,
    SeekBar.OnSeekBarChangeListener, OptionListener,
    ColorSelectionListener, ColorSelectListener, ScopeProvider {
    /**
     * Each lateinit view is bound in onViewCreated, so any handler that runs before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var freeShopView: androidx.appcompat.widget.AppCompatImageView
    lateinit var freeCustomView: androidx.appcompat.widget.AppCompatImageView
    lateinit var freeRecyclerView: androidx.recyclerview.widget.RecyclerView
    lateinit var freeColorRecyclerView: androidx.recyclerview.widget.RecyclerView
    lateinit var editorFreeBottom: android.widget.LinearLayout
    lateinit var freeTitleView: androidx.appcompat.widget.AppCompatTextView
    lateinit var llFreeBlur: android.widget.LinearLayout
    lateinit var freeSeekBar: androidx.appcompat.widget.AppCompatSeekBar
    lateinit var freeTextView: androidx.appcompat.widget.AppCompatTextView
    lateinit var freeValueView: androidx.appcompat.widget.AppCompatTextView
    lateinit var freeBlurView: androidx.appcompat.widget.AppCompatImageView
    lateinit var freeColorView: androidx.appcompat.widget.AppCompatImageView
    lateinit var freeBackgroundView: androidx.appcompat.widget.AppCompatImageView
    lateinit var freeCancelButton: androidx.appcompat.widget.AppCompatImageButton
    lateinit var freeOkButton: androidx.appcompat.widget.AppCompatImageButton
    lateinit var freeColorLayout: androidx.appcompat.widget.LinearLayoutCompat
    lateinit var freeCustomColorView: androidx.appcompat.widget.AppCompatImageView
    lateinit var freeCustomColorSelect: androidx.appcompat.widget.AppCompatImageView
    lateinit var freeCustomColorSelectBorder: androidx.appcompat.widget.AppCompatTextView
    /**
     * Set in onCreate only when the activity implements EditorHost. The casts to
     * PhotoEditorActivity further down rely on the host being that class.
     */
    var hostActivity: EditorHost? = null

    /**
     * 编辑器类型 黑色白色
     *
     */
    var typeStyle = ThemeStyle.DEFAULT

    /**
     * 图片选择器色调
     *
     */
    var tintColor = Color.BLACK

    /**
     * 背景颜色
     *
     */
    var backgroundColor = Color.WHITE

    /**
     * 是否沉浸式状态栏
     *
     */
    var immersiveStatusBar = false

    /**
     * 背景图片地址
     *
     */
    var freePath: String? = null

    /**
     * 是否为自定义图片模糊
     *
     */
    var customImage = false

    /**
     * 背景图位置
     *
     */
    var colorPosition = -1

    /**
     * 背景颜色位置
     *
     */
    var freeColorPosition = 1

    /**
     * True while the colour strip is the active panel. The colour button and the shop's no-image
     * result set it, and a preset pick clears it. Its starting value is copied into freeParams.
     */
    var showColor = false

    /**
     * The blur radius mirrors the seek bar and is shown in freeValueView. The default of 5 matches
     * the default used when reading the "freeRadius" argument.
     */
    var freeRadius = 5

    /**
     * 是否自定义颜色
     *
     */
    var customColor = false

    /**
     * 自定义背景数据
     *
     */
    val colorList = ArrayList<StickerItem>()

    /**
     * 自定义颜色参数
     *
     */
    var colorParams: ColorPalette? = null

    /**
     * 模糊参数
     *
     */
    var freeParams: FreeBackgroundParams? = null

    /**
     * Lists colorList and is created in onViewCreated. Later code dereferences it with !!, so it
     * is assumed to exist once the view is up.
     */
    var backgroundAdapter: OptionAdapter? = null
    /**
     * Taken from the host's editorActivityRef in onViewCreated. When it is null, picks only change
     * this panel's own state and nothing reaches the editor.
     */
    var editorListener: EditorActivityRef? = null
    var shopManager: MosaicDao? = null
    /**
     * Keeps a shop-returned path that maps to index 0 or is not found in colorList at all.
     */
    var pendingPath: String? = null
    var colorAdapter: EffectAdapter? = null
    /**
     * Tags the shop launch. onActivityResult compares against this.requestCode because its
     * parameter has the same name and shadows this field.
     */
    val requestCode = 33
    /**
     * The last colour sent to the editor. The reset paths write -1, which is the same int as
     * Color.WHITE.
     */
    var selectedColor = Color.WHITE

    // The names the colour popup's listener (app.events2.MultiListener kind 20) reads: the colour
    // strip once it exists, the palette, the preset chosen, the editor's background link, and
    // custom-colour mode with its selected swatch.
    val colorRecyclerView get() = if (::freeColorRecyclerView.isInitialized) freeColorRecyclerView else null
    /**
     * These delegated properties alias the fields named in the property references, so a write
     * through customColorItem, selectedPosition or customColorApplied changes colorParams,
     * freeColorPosition or customColor directly.
     */
    var customColorItem by ::colorParams
    var selectedPosition by ::freeColorPosition
    /**
     * This is null when there is no host, and the cast assumes the host is a PhotoEditorActivity.
     */
    val backgroundCallback get() = (hostActivity as PhotoEditorActivity?)?.backgroundCallback
    var customColorApplied by ::customColor

    /**
     * Lets the popup listener switch between the plain custom-colour button and the selected
     * swatch with its border.
     */
    fun updateConfirmState(customColor: Boolean) = setCustomColorVisible(customColor)

    val pickerState = MainScope()

    override val coroutineContext get() = pickerState.coroutineContext

    fun setFreeColorLayoutVisible(visible: Boolean) {
        if (visible) {
            freeColorLayout.visibility = View.VISIBLE
        } else {
            freeColorLayout.visibility = View.GONE
        }
    }

    /**
     * Does a linear scan comparing each item's localPath with path. For example, a path equal to
     * colorList[2].localPath gives 2. A null or empty path never matches and gives -1, and so does
     * any path while colorList is still empty.
     */
    fun findColorIndex(path: String?): Int {
        val size: Int = colorList.size
        for (i in 0 until size) {
            if (!TextUtils.isEmpty(path)) {
                if (path == colorList[i].localPath) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * true shows the selected custom swatch and its border and hides the plain button. false does
     * the reverse, so only one of the two is ever visible.
     */
    fun setCustomColorVisible(visible: Boolean) {
        if (visible) {
            freeCustomColorView.visibility = View.GONE
            freeCustomColorSelect.visibility = View.VISIBLE
            freeCustomColorSelectBorder.visibility = View.VISIBLE
        } else {
            freeCustomColorView.visibility = View.VISIBLE
            freeCustomColorSelect.visibility = View.GONE
            freeCustomColorSelectBorder.visibility = View.GONE
        }
    }

    val stateHolder = CompareHelper(this)

    /**
     * The adapter calls this for a tapped preset, and the background button calls it with
     * colorPosition. It always leaves blur mode and moves the highlight. Only an index inside
     * colorList reaches the editor: for example, -1 just clears the highlight and reports nothing.
     * freePath is updated only when editorListener exists.
     */
    override fun selectPosition(position: Int) {
        customImage = false
        colorPosition = position
        llFreeBlur.visibility = View.GONE
        freeBlurView.isSelected = false
        backgroundAdapter?.selectPosition(position)
        applyBlurTint(freeBlurView, false)
        if (position >= 0 && position < colorList.size) {
            showColor = false
            setFreeColorLayoutVisible(false)
            editorListener?.let {
                freePath = colorList[position].localPath
                it.onBackgroundPicked(position, freePath)
            }
        }
    }

    /**
     * The colour filter is applied only under a non-default theme, so under ThemeStyle.DEFAULT the
     * icon keeps whatever tint it already has.
     */
    fun applyBlurTint(view: AppCompatImageView, enabled: Boolean) {
        if (typeStyle != ThemeStyle.DEFAULT) {
            if (enabled) {
                view.setColorFilter(
                    resources.getColor(R.color.colorSelect),
                    PorterDuff.Mode.SRC_ATOP
                )
            } else {
                view.setColorFilter(resources.getColor(R.color.colorNormal), PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    /**
     * Mirrors the custom-image flag onto the blur button, the blur panel and the button's tint.
     */
    override fun onCustomImageChanged(enabled: Boolean) {
        customImage = enabled
        if (enabled) {
            freeBlurView.isSelected = true
            llFreeBlur.visibility = View.VISIBLE
            applyBlurTint(freeBlurView, true)
        } else {
            freeBlurView.isSelected = false
            llFreeBlur.visibility = View.GONE
            applyBlurTint(freeBlurView, false)
        }
    }

    /**
     * The arguments carry the previous session's choice. They are read before any view is bound,
     * so the views below can be set to match.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            freePath = it.getString("freePath")
            freeColorPosition = it.getInt("freeColorPosition")
            // This lookup runs before the custom-image check below, so it still uses the passed
            // path.
            colorPosition = findColorIndex(freePath)
            showColor = it.getBoolean("isShowColor")
            customImage = it.getBoolean("isCustomImage")
            freeRadius = it.getInt("freeRadius", 5)
            immersiveStatusBar = it.getBoolean("isImmersiveStatusBar", false)
            // In custom-image mode the path is dropped, which makes freeParams.path null.
            if (customImage) {
                freePath = null
            }
            customColor = it.getBoolean("isCustomColor", false)
            val moveX = it.getFloat("moveX", 0f)
            // With no saved values, the palette starts at moveX 0, moveY 1 and hue 360.
            // colorParams is built only when arguments exist, so without them the popup receives
            // null.
            val moveY = it.getFloat("moveY", 1f)
            val hue = it.getFloat("hue", 360f)
            colorParams = ColorPalette()
            colorParams!!.hue = hue
            colorParams!!.moveY = moveY
            colorParams!!.moveX = moveX
        }
        freeShopView = view.findViewById(R.id.editor_free_shop)
        freeCustomView = view.findViewById(R.id.editor_free_custom)
        freeRecyclerView = view.findViewById(R.id.editor_free_recycler)
        freeColorRecyclerView = view.findViewById(R.id.editor_free_color_recycler)
        editorFreeBottom = view.findViewById(R.id.editor_free_bottom)
        freeTitleView = view.findViewById(R.id.editor_free_title)
        llFreeBlur = view.findViewById(R.id.ll_free_blur)
        freeSeekBar = view.findViewById(R.id.editor_free_seekBar)
        freeTextView = view.findViewById(R.id.editor_free_text)
        freeValueView = view.findViewById(R.id.editor_free_value)
        freeBlurView = view.findViewById(R.id.editor_free_blur)
        freeColorView = view.findViewById(R.id.editor_free_color)
        freeBackgroundView = view.findViewById(R.id.editor_free_background)
        val rlFreeBackgroundColor =
            view.findViewById<RelativeLayout>(R.id.ll_free_color)
        freeCancelButton = view.findViewById(R.id.editor_freeCancel)
        freeOkButton = view.findViewById(R.id.editor_freeOk)
        freeColorLayout = view.findViewById(R.id.editor_free_color_layout)
        freeCustomColorView = view.findViewById(R.id.editor_free_custom_color)
        freeCustomColorSelect = view.findViewById(R.id.editor_free_custom_color_select)
        freeCustomColorSelectBorder = view.findViewById(R.id.editor_free_custom_color_select_border)
        freeShopView.setOnClickListener(this)
        freeCustomView.setOnClickListener(this)
        freeCancelButton.setOnClickListener(this)
        freeOkButton.setOnClickListener(this)
        freeSeekBar.setOnSeekBarChangeListener(this)
        freeBlurView.setOnClickListener(this)
        freeCustomColorView.setOnClickListener(this)
        freeCustomColorSelectBorder.setOnClickListener(this)
        freeColorView.setOnClickListener(this)
        freeBackgroundView.setOnClickListener(this)
        //背景列表
        shopManager = DownloadDatabaseHolder.getInstance(activity).dao
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the preset list scrolls sideways.
        val scrollLinearLayoutManager = LinearLayoutManager(requireContext(), 0, false)
        freeRecyclerView.layoutManager = scrollLinearLayoutManager
        backgroundAdapter = OptionAdapter(activity, colorList)
        // style and tintColor were set in onCreate, which runs before this, so the adapter picks
        // up the host theme.
        backgroundAdapter!!.expanded = false
        backgroundAdapter!!.style = typeStyle
        backgroundAdapter!!.tintColor = tintColor
        freeRecyclerView.adapter = backgroundAdapter
        backgroundAdapter?.listener = this
        // editorListener stays null without a host, and every later editor callback is then
        // skipped through ?. or a null check.
        var mActivity: EditorActivityRef? = null
        if (hostActivity != null) {
            mActivity = (hostActivity as PhotoEditorActivity).editorActivityRef
        }
        editorListener = mActivity
        // AndroidViewModelFactory.create builds a new instance rather than taking one from a
        // ViewModelStore, so this model lives only as long as its observer.
        val stickerViewModel = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.getInstance(
            requireActivity().application
        ).create(StickerViewModel::class.java)
        // Observing with viewLifecycleOwner detaches the observer when the view is destroyed.
        stickerViewModel.freeStickers.observe(viewLifecycleOwner, ChangeObserver(StickerListCallback(this), 8))
        //背景颜色
        val colorLayoutManager = LinearLayoutManager(requireContext(), 0, false)
        freeColorRecyclerView.layoutManager = colorLayoutManager
        colorAdapter = EffectAdapter(activity)
        freeColorRecyclerView.adapter = colorAdapter
        colorAdapter?.listener = this
        // Only preset index 0 leaves the colour strip as laid out; any other index, including -1,
        // hides it.
        backgroundAdapter!!.selectPosition(colorPosition)
        if (colorPosition != 0) {
            freeColorLayout.visibility = View.GONE
        }
        // A custom colour has no slot in the strip, so -1 keeps every strip swatch unhighlighted.
        if (customColor) {
            freeColorPosition = -1
        }
        colorAdapter?.selectedPosition = freeColorPosition
        // Setting progress below also fires onProgressChanged, which writes the same value into
        // this label again.
        freeValueView.text = "" + freeRadius
        freeSeekBar.progress = freeRadius
        if (customImage) {
            freeBlurView.isSelected = true
            llFreeBlur.visibility = View.VISIBLE
        }
        if (!customColor && !customImage) {
            freeBackgroundView.isSelected = true
        }
        setCustomColorVisible(customColor)
        // This is the snapshot Cancel passes to onCancel, so the editor can return to the state
        // the panel opened with.
        freeParams = FreeBackgroundParams()
        freeParams!!.radius = freeRadius
        freeParams!!.path = freePath
        freeParams!!.customImage = customImage
        freeParams!!.colorPosition = colorPosition
        freeParams!!.showColor = showColor
        freeParams!!.freeColorPosition = freeColorPosition

        freeParams!!.selectedColor = colorAdapter!!.getColorIndex(freeColorPosition)
        // The non-default themes tint the buttons, texts, seek-bar thumb and track, and
        // backgrounds with the colours chosen in onCreate.
        if (typeStyle != ThemeStyle.DEFAULT) {
            val colorNormal = requireContext().getColor(R.color.colorNormal)
            freeOkButton.setColorFilter(tintColor)
            freeCancelButton.setColorFilter(tintColor)
            freeShopView.setColorFilter(colorNormal)
            freeCustomView.setColorFilter(colorNormal)
            editorFreeBottom.setBackgroundColor(backgroundColor)
            freeTitleView.setTextColor(tintColor)
            freeColorRecyclerView.setBackgroundColor(backgroundColor)
            freeTextView.setTextColor(tintColor)
            freeValueView.setTextColor(tintColor)
            val thumb: Drawable? = freeSeekBar.thumb
            thumb?.setColorFilter(
                tintColor,
                PorterDuff.Mode.SRC_ATOP
            )
            val progress = freeSeekBar.progressDrawable
            progress?.setColorFilter(
                tintColor,
                PorterDuff.Mode.SRC_ATOP
            )
            applyBlurTint(freeBlurView, customImage)
        }
    }

    /**
     * Called by the colour strip. It sends the colour to the editor at once and leaves
     * custom-colour mode, so the plain custom button shows again.
     */
    override fun onColorChanged(color: Int, position: Int) {
        freeColorPosition = position
        selectedColor = color
        editorListener?.apply {
            onColorPicked(
                selectedColor,
                freeColorPosition
            )
        }
        customColor = false
        setCustomColorVisible(false)
    }


    override fun onClick(v: View) {
        val viewId = v.id
        // Cancel removes the panel and then, through onCancel, gives the editor the opening
        // snapshot. It then restores the editor's current menu.
        if (viewId == R.id.editor_freeCancel) { //点击取消按钮
            if (hostActivity != null) {
                (hostActivity as PhotoEditorActivity).removeFragment(this)
            }
            editorListener?.apply {
                onCancel(freeParams)
                activity.switchMenu(activity.currentMenu)
                activity.menuRestored = true
            }
        } else if (viewId == R.id.editor_freeOk) {
            if (hostActivity != null) {
                (hostActivity as PhotoEditorActivity).removeFragment(this)
            }
            editorListener?.apply {
                activity.switchMenu(activity.currentMenu)
                activity.menuRestored = true
            }
        } else if (viewId == R.id.editor_free_shop) {
            // This returns before activity is used to build the Intent.
            if (activity == null)
                return
            // start FreeBackgroundActivity
            val intent = Intent(activity, FreeBackgroundActivity::class.java)
            // The current preset index, the status-bar mode and the shop type go to the shop. Its
            // answer arrives in onActivityResult.
            intent.putExtra("selectPosition", colorPosition)
            intent.putExtra("isImmersiveStatusBar", immersiveStatusBar)
            intent.putExtra("key_shop_style_type", DBUtil.FREE_BACKGROUND_TYPE)
            startActivityForResult(intent, requestCode, null)
            requireActivity().overridePendingTransition(
                R.anim.ce_photos_fragment_enter_anim,
                R.anim.ce_photos_activity_close_enter
            )
        } else if (viewId == R.id.editor_free_custom) {
            //选择背景图片
            freeColorLayout.visibility = View.GONE
            // The image picker opens only when an editor link and a non-null license both exist.
            // customImage becomes true even if the picker does not open.
            if (editorListener != null) {
                if (LicenseManager.getLicense() != null) {
                    ActivityLauncher.launch(
                        editorListener!!.activity,
                        null,
                        7
                    )
                }
            }
            customImage = true
        } else if (viewId == R.id.editor_free_blur) {
            //模糊
            if (freeBlurView.isSelected) {
                freeBlurView.isSelected = false
                llFreeBlur.visibility = View.GONE
                applyBlurTint(freeBlurView, false)
            } else {
                freeRecyclerView.visibility = View.GONE
                freeColorLayout.visibility = View.GONE
                freeBackgroundView.isSelected = false
                freeColorView.isSelected = false
                freeBlurView.isSelected = true
                applyBlurTint(freeBlurView, true)
                llFreeBlur.visibility = View.VISIBLE
                freeColorLayout.visibility = View.GONE
                backgroundAdapter!!.selectPosition(-1)
            }
            editorListener?.onRadiusChanged(freeRadius)
        } else if (viewId == R.id.editor_free_color) {
            //背景颜色
            freeBlurView.isSelected = false
            freeRecyclerView.visibility = View.GONE
            freeColorLayout.visibility = View.VISIBLE
            freeColorView.isSelected = true
            freeBackgroundView.isSelected = false
            llFreeBlur.visibility = View.GONE
            // In custom-colour mode the strip position becomes -1, so the popup's colour is resent
            // unchanged.
            if (customColor) {
                freeColorPosition = -1
            }
            showColor = true
            setFreeColorLayoutVisible(true)
            // Position 1 skips the lookup and resends the current selectedColor. Any other
            // position, for example 3 with no custom colour, reads the colour at 3 from the
            // adapter, highlights 3, and sends both to the editor.
            if (freeColorPosition != 1 && colorAdapter != null) {
                if (!customColor) {
                    selectedColor = colorAdapter!!.getColorIndex(freeColorPosition)
                }
                colorAdapter!!.selectedPosition = freeColorPosition
            }
            editorListener?.apply { onColorPicked(selectedColor, freeColorPosition) }
        } else if (viewId == R.id.editor_free_background) {
            //背景
            freeRecyclerView.visibility = View.VISIBLE
            freeColorLayout.visibility = View.GONE
            freeColorView.isSelected = false
            freeBackgroundView.isSelected = true
            // This re-applies the remembered preset, and selectPosition reports it to the editor
            // only if the index is in range.
            selectPosition(colorPosition)
        } else if (viewId == R.id.editor_free_custom_color || viewId == R.id.editor_free_custom_color_select_border) {
            //自定义颜色
            val popup = ColorPopup(activity, colorParams, typeStyle)
            popup.listener = MultiListener(this, 20)
            popup.showAtLocation(popup.anchorView, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * This only updates the label. It also fires when progress is set from code.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        freeRadius = progress
        freeValueView.text = "" + freeRadius
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    /**
     * The editor hears about the radius only when a drag ends, so each gesture produces one
     * update.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        editorListener?.onRadiusChanged(freeRadius)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            freePath = data!!.getStringExtra("freePath")
            val freePosition: Int = data.getIntExtra("freePosition", 0)
            // Position -1 with an empty path is the shop's "no image" answer. The panel switches
            // to colour mode with preset 0, strip position 1 and the colour reset to -1 unless a
            // custom colour is active, and that colour is sent to the editor.
            if (freePosition == -1 && TextUtils.isEmpty(freePath)) {
                colorPosition = 0
                backgroundAdapter!!.selectPosition(colorPosition)
                freeColorPosition = 1
                if (!customColor) {
                    selectedColor = -1
                }
                colorAdapter!!.selectedPosition = freeColorPosition
                showColor = true
                setFreeColorLayoutVisible(true)
                editorListener?.apply { onColorPicked(selectedColor, freeColorPosition) }
            } else {
                freeBackgroundView.isSelected = false
                freeBlurView.isSelected = false
                llFreeBlur.visibility = View.GONE
                customImage = false
                // For example, a path found at index 4 is highlighted and scrolled to, and the
                // editor gets (4, path). A path that is not in the list gives -1, which becomes
                // index 0 with pendingPath kept, and the editor gets (0, path).
                colorPosition = findColorIndex(freePath)
                if (colorPosition <= 0) {
                    pendingPath = freePath
                    colorPosition = 0
                }
                if (backgroundAdapter != null && colorPosition < colorList.size) {
                    backgroundAdapter!!.selectPosition(colorPosition)
                    freeRecyclerView.smoothScrollToPosition(colorPosition)
                }
                showColor = false
                // Landing on index 0 also resets the strip to position 1, as in the no-image
                // branch, but the colour itself is not sent here.
                if (colorPosition == 0) {
                    freeColorPosition = 1
                    if (!customColor) {
                        selectedColor = -1
                    }
                    colorAdapter?.selectedPosition = 1
                }
                setFreeColorLayoutVisible(showColor)
                editorListener?.apply { onBackgroundPicked(colorPosition, freePath) }
            }
        }
    }

    /**
     * This runs before onViewCreated, so the theme and colours set here are in place when the
     * adapters and views are styled. The WHITE theme replaces both defaults with resource colours.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity is EditorHost) {
            hostActivity = activity as EditorHost?
        }
        if (hostActivity != null) {
            typeStyle = (hostActivity as PhotoEditorActivity).typeStyle
        }
        if (typeStyle == ThemeStyle.WHITE) {
            tintColor = requireContext().getColor(R.color.colorWhite)
            backgroundColor = requireContext().getColor(R.color.defaultBg)
        }
    }

    /**
     * The layout is inflated without attaching it, and the fragment manager adds the returned root
     * to the container.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.ce_fragment_free_background, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
