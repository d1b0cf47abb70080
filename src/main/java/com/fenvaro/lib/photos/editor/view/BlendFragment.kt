/*
 * Runs the blend panel of the photo editor: the user picks a second image, lays it over the photo
 * with adjustable opacity, and paints or erases a mask over it. onCreate gets the host activity,
 * its controller, its edit session and the theme colors, then starts task 4. onViewCreated binds
 * the views and registers this fragment for every click, radio and seek-bar event. A picked image
 * (request 88) builds an image layer, and a mask layer when the activity has a blend source. Save
 * copies the overlay geometry and mask paths into blendState and appends layerList to history. The
 * skipCommit flag decides whether onDestroyView rolls history back and turns blend editing off.
 */
package com.fenvaro.lib.photos.editor.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Xfermode
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import actions.LayerAction
import app.editor.adapter.ThumbnailAdapter
import blend.BlendState
import app.editor2.EditorController
import host.EditorHost
import theme.ThemeStyle
import elements.Element
import elements.ImageElement
import elements.MaskElement
import app.editor.EditorHandler
import layers.ImageLayer
import layers.MaskLayer
import provider.SelectorProvider as LicenseManager
import app.image.holder.ThumbnailItem as ImageLoader
import media.MediaItem
import picker.ImagePicker as FeatureHost
import app.blend.BlendTask
import app.blend.BlendType
import session.EditSession
import sources.LayerSource
import app.editor.task.EditorAsyncTask
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.facebook.appevents.j_2
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * One instance serves as the listener for every widget, so each callback picks its branch by
 * comparing view or radio ids.
 */
class BlendFragment : Fragment(), View.OnClickListener, RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    @JvmField
    var editorHost: EditorHost? = null
    @JvmField
    var editorController: EditorController? = null
    /**
     * Becomes true after a picked image is handled in onActivityResult; while false, the blend tab
     * shows a toast instead of opening.
     */
    var hasSourceImage = false
    @JvmField
    var opacityValue = 204
    /**
     * Raw progress of the size seek bar, shown as-is in valueText when the blend tab is active.
     */
    var sizeValue = 50
    /**
     * This class never assigns it. onActivityResult only checks it for non-null before starting
     * task 4 and enabling the overlay controls.
     */
    var sourceBitmap: Bitmap? = null
    var previewBitmap: Bitmap? = null
    /**
     * 1 while the blend radio is chosen, 2 for the mask radio; passed to the controller with
     * setBlendMode and switchTab.
     */
    @JvmField
    var blendMode = 1
    /**
     * First path returned by the picker. A non-empty value when the view is created enables the
     * opacity bar and hides the placeholder.
     */
    var stickerPath: String? = null
    var currentTab = 0
    /**
     * 0 for the opacity tab, 1 for the blend tab; sent to the controller with switchTab.
     */
    var activeTab = 0
    /**
     * Index 0 holds null; indices 1 to 6 hold PorterDuff modes in the order written.
     */
    val xfermodes = arrayOf<Xfermode?>(null, PorterDuffXfermode(PorterDuff.Mode.SCREEN), PorterDuffXfermode(PorterDuff.Mode.LIGHTEN), PorterDuffXfermode(PorterDuff.Mode.DARKEN), PorterDuffXfermode(PorterDuff.Mode.OVERLAY), PorterDuffXfermode(PorterDuff.Mode.ADD), PorterDuffXfermode(PorterDuff.Mode.MULTIPLY))
    @JvmField
    val blendState = BlendState()
    var glideManager: RequestBuilder<Bitmap>? = null
    @JvmField
    var imageLoader: app.image.holder.ThumbnailItem? = null
    /**
     * Holds what j_2.h returns for a third of the size progress; this value, not the raw progress,
     * goes to setBrushSize.
     */
    var hardnessValue = 10
    /**
     * Set by both cancel and save so that onDestroyView does not restore history a second time.
     */
    var skipCommit = false
    /**
     * Tasks added on save. The whole list is passed to appendItems.
     */
    val layerList = ArrayList<BlendTask>()
    /**
     * Edit session from the host. When it is non-null, save queues a DOUBLE_EXPOSURE task on it.
     */
    var doubleExposureHost: EditSession? = null
    /**
     * Layers of the session's current task, copied in onCreate; they become the baseLayers of the
     * task built on save.
     */
    val exposureLayers = ArrayList<Any?>()
    var editorTheme = ThemeStyle.DEFAULT
    /**
     * The defaults here are replaced in onCreate only for the WHITE theme.
     */
    var accentColor = Color.BLACK
    var backgroundColor = Color.WHITE
    var thumbTint = Color.BLACK
    var trackTint = Color.BLACK

    var iconSize = 0
    var modeLabels: Array<String>? = null
    var thumbSize = 0
    var thumbOptions: RequestOptions? = null
    var brushPaint: Paint? = null

    lateinit var thumbnailList: RecyclerView
    lateinit var thumbnailAdapter: ThumbnailAdapter
    /**
     * Copied into the adapter's own list in onViewCreated, so adding to this list afterwards does
     * not change what the adapter shows.
     */
    @JvmField
    val initialItems = ArrayList<Any?>()
    lateinit var opacityTab: AppCompatImageView
    lateinit var blendTab: AppCompatImageView
    lateinit var confirmButton: AppCompatImageButton
    lateinit var applyButton: AppCompatImageButton
    lateinit var modeGroup: RadioGroup
    lateinit var opacityPanel: LinearLayout
    lateinit var blendRadio: AppCompatRadioButton
    lateinit var maskRadio: AppCompatRadioButton
    lateinit var eraseRadio: AppCompatRadioButton
    lateinit var opacitySeekBar: AppCompatSeekBar
    lateinit var sizeSeekBar: AppCompatSeekBar
    lateinit var valueText: AppCompatTextView
    lateinit var pickImageButton: AppCompatImageView
    lateinit var hintText: AppCompatTextView
    lateinit var toolPanel: LinearLayout
    lateinit var contentView: View
    lateinit var placeholderView: View
    lateinit var loadingBar: ProgressBar
    lateinit var animationView: LottieAnimationView
    lateinit var animationLabel: AppCompatTextView
    lateinit var rootLayout: ConstraintLayout
    lateinit var titleText: AppCompatTextView
    lateinit var footerText: AppCompatTextView
    /**
     * Created in onViewCreated with this fragment; cleared in onDestroy after its pending
     * callbacks are removed.
     */
    var uiHandler: EditorHandler? = null

    /**
     * Binds every view first, because the listeners and theme code below use those lateinit fields
     * right away.
     */
    final override fun onViewCreated(view: View, bundle: Bundle?) {
        thumbnailList = view.findViewById(R.id.draw_beffects_list)
        opacityTab = view.findViewById(R.id.draw_beffects_type_alpha)
        blendTab = view.findViewById(R.id.draw_btn_beffects_alpha)
        confirmButton = view.findViewById(R.id.draw_btn_beffects_cancel)
        applyButton = view.findViewById(R.id.draw_btn_beffects_save)
        modeGroup = view.findViewById(R.id.draw_mode_beffects_type)
        opacityPanel = view.findViewById(R.id.draw_beffects_option)
        blendRadio = view.findViewById(R.id.drawRb_Blend)
        maskRadio = view.findViewById(R.id.drawRb_Mask)
        eraseRadio = view.findViewById(R.id.drawRb_Erase)
        opacitySeekBar = view.findViewById(R.id.drawSb_Beffects)
        sizeSeekBar = view.findViewById(R.id.drawSb_Blend_Mask)
        valueText = view.findViewById(R.id.paintSb1_tv_progress)
        pickImageButton = view.findViewById(R.id.iv_pick_new)
        hintText = view.findViewById(R.id.tv_des)
        contentView = view.findViewById(R.id.root_draw_beffects)
        toolPanel = view.findViewById(R.id.draw_ll_beffects_type)
        placeholderView = view.findViewById(R.id.edt_bg_animation)
        loadingBar = view.findViewById(R.id.pb_loading)
        animationView = view.findViewById(R.id.edt_animation)
        animationLabel = view.findViewById(R.id.tv_promote)
        rootLayout = view.findViewById(R.id.ly_beffects)
        titleText = view.findViewById(R.id.draw_tv_beffects_title)
        footerText = view.findViewById(R.id.draw_tv_beffects_name)

        modeGroup.setOnCheckedChangeListener(this)
        opacityTab.setOnClickListener(this)
        opacityTab.setSelected(true)
        blendTab.setOnClickListener(this)
        confirmButton.setOnClickListener(this)
        applyButton.setOnClickListener(this)
        opacitySeekBar.setOnSeekBarChangeListener(this)
        sizeSeekBar.setOnSeekBarChangeListener(this)
        pickImageButton.setOnClickListener(this)
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the thumbnails scroll sideways.
        thumbnailList.setLayoutManager(LinearLayoutManager(requireContext(), 0, false))
        val activity = getActivity()
        val adapter = ThumbnailAdapter()
        // The adapter starts with DEFAULT theme values; the theme and color are overwritten at
        // 194–195 with the values chosen in onCreate.
        adapter.selectedIndex = 0
        val items = ArrayList<Any?>()
        adapter.items = items
        adapter.themeStyle = ThemeStyle.DEFAULT
        adapter.textColor = Color.BLACK
        adapter.showLabels = true
        adapter.context = activity
        adapter.inflater = LayoutInflater.from(activity)
        val windowManager = requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.getDefaultDisplay().getMetrics(metrics)
        items.clear()
        // The list is cleared before the copy, so initialItems is the only content.
        items.addAll(initialItems)
        val cornerRadius = requireActivity().getResources().getDimensionPixelOffset(R.dimen.pho_dp_height1)
        // Thumbnails are center-cropped, then their corners are rounded by the pho_dp_height1
        // dimension.
        adapter.requestOptions = RequestOptions().transform(MultiTransformation(CenterCrop(), RoundedCorners(cornerRadius)))
        val paint = Paint()
        paint.strokeWidth = 1.0f
        paint.isAntiAlias = true
        paint.alpha = 230
        thumbnailAdapter = adapter
        adapter.themeStyle = editorTheme
        adapter.textColor = accentColor
        thumbnailList.setAdapter(adapter)
        thumbnailList.setItemViewCacheSize(10)
        thumbnailAdapter.listener = this
        // The label first shows the raw 0–255 value. setProgress(80) below calls onProgressChanged
        // only if the progress really changes; that call turns the label into 80, sets
        // opacityValue to 204 and sends it to the controller.
        valueText.setText(opacityValue.toString() + "")
        blendState.alpha = opacityValue
        opacitySeekBar.setProgress(80)
        // The size bar's current progress is divided as an integer before the float conversion, so
        // progress 50 gives 16 before j_2.h is applied.
        hardnessValue = j_2.h(activity, (sizeSeekBar.getProgress() / 3).toFloat())
        uiHandler = EditorHandler(this)
        // TextUtils.isEmpty is true for both null and an empty path. Until an image exists, the
        // opacity bar stays disabled and the placeholder is shown.
        if (!TextUtils.isEmpty(stickerPath)) {
            hintText.setText(resources.getString(R.string.pho_shift_to_add_image_lay))
            placeholderView.setVisibility(View.GONE)
            opacitySeekBar.setEnabled(true)
        } else {
            hintText.setText(resources.getString(R.string.pho_edit_add_image_shift))
            placeholderView.setVisibility(View.VISIBLE)
            opacitySeekBar.setEnabled(false)
        }
        // For Arabic, the animation is mirrored horizontally; trim drops every character up to the
        // space.
        if (Locale.getDefault().getLanguage() != null && "ar" == Locale.getDefault().getLanguage().trim { it <= ' ' }) {
            animationView.setScaleX(-1f)
        }
        // A non-default theme recolors text, icons and seek-bar parts with the colors from
        // onCreate, and hides the placeholder even when 210 just showed it.
        if (editorTheme != ThemeStyle.DEFAULT) {
            rootLayout.setBackgroundColor(backgroundColor)
            titleText.setTextColor(accentColor)
            valueText.setTextColor(accentColor)
            pickImageButton.setColorFilter(accentColor)
            hintText.setTextColor(accentColor)
            confirmButton.setColorFilter(accentColor)
            applyButton.setColorFilter(accentColor)
            footerText.setTextColor(accentColor)
            blendTab.setColorFilter(accentColor)
            placeholderView.setVisibility(View.GONE)
            eraseRadio.setTextColor(accentColor)
            opacitySeekBar.getThumb()?.setColorFilter(thumbTint, PorterDuff.Mode.SRC_ATOP)
            opacitySeekBar.getProgressDrawable()?.setColorFilter(trackTint, PorterDuff.Mode.SRC_ATOP)
            sizeSeekBar.getThumb()?.setColorFilter(thumbTint, PorterDuff.Mode.SRC_ATOP)
            sizeSeekBar.getProgressDrawable()?.setColorFilter(trackTint, PorterDuff.Mode.SRC_ATOP)
            // Labels are hidden in themed mode, and the adapter is refreshed so the bound rows
            // redraw.
            thumbnailAdapter.showLabels = false
            thumbnailAdapter.notifyDataSetChanged()
            updateRadioDrawable(maskRadio, false)
            updateRadioDrawable(eraseRadio, false)
        }
        // This runs after the theme block, so it replaces the accentColor tint set on blendTab at
        // 225.
        blendTab.setColorFilter(requireActivity().getColor(R.color.z_skin_white_whirt_pure))
    }

    /**
     * A null button is ignored. A checked button gets the pure-black skin color in both themes; an
     * unchecked one gets accentColor when themed and backgroundColor in the default theme.
     */
    fun updateRadioButton(button: AppCompatRadioButton?, checked: Boolean) {
        if (button != null) {
            button.setSelected(checked)
            if (editorTheme != ThemeStyle.DEFAULT) {
                if (checked) {
                    button.setTextColor(requireActivity().getColor(R.color.z_skin_white_pure_black))
                } else {
                    button.setTextColor(accentColor)
                }
            } else if (checked) {
                button.setTextColor(requireActivity().getColor(R.color.z_skin_white_pure_black))
            } else {
                button.setTextColor(backgroundColor)
            }
        }
    }

    /**
     * Only the WHITE theme changes the tint; in other themes the view keeps its current filter.
     */
    fun updateImageView(view: AppCompatImageView, checked: Boolean) {
        if (editorTheme == ThemeStyle.WHITE) {
            if (checked) {
                view.setColorFilter(requireContext().getColor(R.color.z_skin_white_pure_black))
            } else {
                view.setColorFilter(accentColor)
            }
        }
    }

    /**
     * Tints index 1 of getCompoundDrawables (the top drawable), and only for non-default themes.
     */
    fun updateRadioDrawable(button: AppCompatRadioButton, checked: Boolean) {
        if (editorTheme != ThemeStyle.DEFAULT) {
            val drawable = button.getCompoundDrawables()[1]
            if (checked) {
                drawable.setColorFilter(resources.getColor(2131100004), PorterDuff.Mode.SRC_ATOP)
            } else {
                drawable.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    /**
     * The three radio ids select blend painting, mask mode, or clearing the mask strokes. Any
     * other id, including -1, does nothing.
     */
    final override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        if (checkedId == R.id.drawRb_Blend) {
            blendMode = 1
            updateRadioButton(blendRadio, true)
            updateRadioButton(maskRadio, false)
            updateRadioDrawable(maskRadio, false)
            updateRadioDrawable(blendRadio, true)
            // Blend mode selects the mask layer, hides it, and switches its element to touch mode
            // 16 with painting on, because mode is 1 here.
            editorController?.let { controller ->
                val mode = blendMode
                val activity = controller.activity
                val maskLayer = activity.maskLayer
                if (maskLayer != null) {
                    activity.layerManager.selectLayer(maskLayer)
                    activity.maskLayer.setVisibility(View.GONE)
                    activity.maskLayer.setEditing(true)
                    val element = activity.maskLayer.currentElement as MaskElement?
                    if (element != null) {
                        element.setTouchMode(16)
                        element.touchEnabled = true
                        if (mode == 1) {
                            element.paintMode = true
                            element.paintType = 1
                        } else {
                            element.paintType = 0
                            element.paintMode = false
                        }
                    }
                }
            }
            blendRadio.setChecked(true)
            // clearCheck reports -1 back to this listener, which matches no branch. The group ends
            // up with nothing checked, and the selection is shown only by updateRadioButton's
            // colors.
            modeGroup.clearCheck()
        } else if (checkedId == R.id.drawRb_Mask) {
            blendMode = 2
            updateRadioButton(blendRadio, false)
            updateRadioButton(maskRadio, true)
            updateRadioDrawable(maskRadio, true)
            updateRadioDrawable(blendRadio, false)
            // Mask mode only forwards blendMode 2; the mask element is not touched here.
            editorController?.setBlendMode(blendMode)
            maskRadio.setChecked(true)
            modeGroup.clearCheck()
        } else if (checkedId == R.id.drawRb_Erase) {
            // Erase leaves blendMode unchanged and discards every stroke: both path lists are
            // emptied and both working paths are reset before refresh redraws the element.
            editorController?.let { controller ->
                val activity = controller.activity
                val maskLayer = activity.maskLayer
                if (maskLayer != null) {
                    maskLayer.setVisibility(View.GONE)
                    activity.maskLayer.setEditing(true)
                    val element = activity.maskLayer.currentElement as MaskElement?
                    if (element != null) {
                        element.setTouchMode(16)
                        element.touchEnabled = true
                        element.paths.clear()
                        element.removedPaths.clear()
                        element.drawPath.reset()
                        element.tempPath.reset()
                        element.refresh()
                    }
                }
            }
        }
    }

    final override fun onClick(view: View) {
        val id = view.getId()
        // Cancel restores the saved history items, shows the original, leaves blend editing and
        // removes this fragment. Nothing happens when editorHost is null, but skipCommit is still
        // set.
        if (id == R.id.draw_btn_beffects_cancel) {
            skipCommit = true
            editorHost?.let { host ->
                val history = (host as PhotoEditorActivity).getHistoryManager()
                if (history != null) {
                    val items = history.restoreItems()
                    (editorHost as PhotoEditorActivity).applyHistory(items, true)
                }
                editorController?.let { controller ->
                    controller.showOriginal(true)
                    controller.activity.setBlendEditing(false)
                }
                (editorHost as PhotoEditorActivity).removeFragment(this)
            }
        } else if (id == R.id.draw_btn_beffects_save) {
            // Save leaves loadingBar visible; nothing in this class hides it afterward.
            skipCommit = true
            loadingBar.setVisibility(View.VISIBLE)
            if (editorHost != null) {
                val state = blendState
                editorController?.let { controller ->
                    val activity = controller.activity
                    activity.blendApplied = true
                    val layerContext = activity.layerContext
                    if (layerContext != null) {
                        // The shared layer context is locked before the layers are committed.
                        layerContext.locked = true
                    }
                    activity.progressView.setVisibility(View.VISIBLE)
                    val imageLayer = activity.imageLayer
                    if (imageLayer != null) {
                        val element = imageLayer.currentElement as ImageElement?
                        imageLayer.editable = false
                        imageLayer.committed = true
                        if (element != null && activity.editorView != null) {
                            val bitmap = element.bitmap
                            if (bitmap != null) {
                                // The bitmap and view sizes are recorded together so the overlay's
                                // scale and bounds can be read relative to both.
                                state.imageWidth = bitmap.getWidth()
                                state.imageHeight = bitmap.getHeight()
                                state.viewWidth = activity.editorView.getWidth()
                                state.viewHeight = activity.editorView.getHeight()
                                state.scale = element.getScale()
                                state.bounds = element.bounds
                                val points = element.points
                                var angle = Element.computeAngle(points[0], points[1], points[2], points[3])
                                // A NaN angle from computeAngle is treated as 0 so the rotation
                                // stays a number.
                                if (angle.isNaN()) {
                                    angle = 0.0f
                                }
                                // points[0..1] and points[6..7] are x,y pairs of two corners.
                                // right and down tell where the second corner lies relative to the
                                // first.
                                val right = points[6] > points[0]
                                val down = points[7] > points[1]
                                // The corner positions decide whether the angle lies in the flipped half-turn
                                val keepAngle = if (angle < 0.0f) {
                                    (!right && down) || ((!right || down) && (right || down))
                                } else {
                                    (right && down) || ((right || down) && (right || !down))
                                }
                                // Working out the cases: for a negative angle keepAngle equals
                                // down, otherwise it equals right. So angle 30 with right true
                                // gives -30, and with right false gives -210; angle -30 with down
                                // false gives -150.
                                state.rotation = if (keepAngle) -angle else -angle - 180.0f
                                state.flip = element.flip
                                activity.imageLayer.commitElement(element)
                            }
                        }
                    }
                    val maskLayer = activity.maskLayer
                    if (maskLayer != null) {
                        val element = maskLayer.currentElement as MaskElement?
                        if (element != null) {
                            // blendState receives the element's own paths list; no copy is taken
                            // here.
                            state.maskPaths = element.paths
                            activity.maskLayer.commitElement(element)
                        }
                    }
                }
                // A double-exposure task with an empty layers list is queued on the session and
                // also kept in layerList.
                doubleExposureHost?.let { exposureSession ->
                    val task = BlendTask()
                    task.type = BlendType.DOUBLE_EXPOSURE
                    task.blendState = blendState
                    task.baseLayers = exposureLayers
                    task.layers = ArrayList<Any?>()
                    layerList.add(task)
                    exposureSession.addTask(task)
                }
                val history = (editorHost as PhotoEditorActivity).getHistoryManager()
                if (history != null) {
                    // The full layerList is appended each time, then the host is notified with the
                    // resulting items.
                    val items = history.appendItems(layerList, false)
                    (editorHost as PhotoEditorActivity).onHistoryChanged(items)
                }
            }
        } else if (id == R.id.draw_beffects_type_alpha) {
            updateImageView(blendTab, false)
            updateImageView(opacityTab, true)
            // Converts alpha back to 0–100 for the label, e.g. 204 * 100 / 255 = 80.
            val progress = (opacityValue * 100.0f / 255.0f).toInt()
            valueText.setText(progress.toString() + "")
            titleText.setText(resources.getText(R.string.pho_draw_beffects_alpha))
            opacityTab.setSelected(true)
            blendTab.setSelected(false)
            opacityPanel.setVisibility(View.VISIBLE)
            modeGroup.setVisibility(View.GONE)
            opacitySeekBar.setVisibility(View.VISIBLE)
            sizeSeekBar.setVisibility(View.GONE)
            activeTab = 0
            editorController?.switchTab(activeTab, blendMode)
        } else if (id == R.id.draw_btn_beffects_alpha) {
            // The blend tab opens only after an image is picked. Each opening resets blendMode to
            // 1 and sends brush size, mode and tab to the controller in that order.
            if (hasSourceImage) {
                if (animationView.getVisibility() != View.GONE) {
                    animationView.cancelAnimation()
                    animationView.setVisibility(View.GONE)
                    animationLabel.setVisibility(View.GONE)
                }
                updateImageView(opacityTab, false)
                updateImageView(blendTab, true)
                opacitySeekBar.setVisibility(View.GONE)
                sizeSeekBar.setVisibility(View.VISIBLE)
                valueText.setText(sizeValue.toString() + "")
                titleText.setText(resources.getText(R.string.pho_draw_beffects_blend))
                opacityTab.setSelected(false)
                blendTab.setSelected(true)
                opacityPanel.setVisibility(View.GONE)
                modeGroup.setVisibility(View.VISIBLE)
                blendMode = 1
                activeTab = 1
                updateRadioButton(blendRadio, true)
                updateRadioButton(maskRadio, false)
                editorController?.setBrushSize(hardnessValue)
                editorController?.setBlendMode(blendMode)
                editorController?.switchTab(activeTab, blendMode)
            } else if (activity != null) {
                Toast.makeText(activity, resources.getText(R.string.pho_alert_opacity_layer), Toast.LENGTH_SHORT).show()
            }
        } else if (id == R.id.iv_pick_new) {
            if (animationView.getVisibility() != View.GONE) {
                animationView.cancelAnimation()
                animationView.setVisibility(View.GONE)
                animationLabel.setVisibility(View.GONE)
            }
            // The picker opens only if the license singleton exists and the fragment is still
            // attached.
            if (LicenseManager.getInstance() != null && activity != null) {
                // 88 is the request code checked in r0
                FeatureHost.openImagePicker(activity, this, 88)
            }
        }
    }

    /**
     * Runs for user and programmatic changes alike, so setProgress in onViewCreated also updates
     * alpha and the controller.
     */
    final override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
        if (seekBar.getId() == R.id.drawSb_Beffects) {
            // Maps 0–100 to 0–255, truncating: progress 50 gives 127.5, stored as 127.
            opacityValue = (value * 255.0f / 100.0f).toInt()
            valueText.setText(value.toString() + "")
            blendState.alpha = opacityValue
            editorController?.setAlpha(opacityValue)
        } else if (seekBar.getId() == R.id.drawSb_Blend_Mask) {
            // Integer division comes first: progress 50 passes 16.0 to j_2.h. sizeValue keeps the
            // raw 50.
            hardnessValue = j_2.h(activity, (value / 3).toFloat())
            editorController?.setBrushSize(hardnessValue)
            sizeValue = value
            valueText.setText(sizeValue.toString() + "")
        }
    }

    final override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    final override fun onStopTrackingTouch(seekBar: SeekBar) {
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only a successful result for request 88 with an intent is handled; only the first
        // selected path is used.
        if (resultCode == Activity.RESULT_OK && intent != null && requestCode == 88) {
            val paths = intent.getStringArrayListExtra("key-select-paths")
            if (paths != null && !paths.isEmpty()) {
                val path = paths.get(0)
                stickerPath = path
                // The item has id 0 and source type 2, with the picked path as both path and
                // source path.
                val item = MediaItem(0L, "sticker", path)
                item.sourceType = 2
                item.sourcePath = path
                editorController?.let { controller ->
                    controller.showOriginal(false)
                    val source = LayerSource(item)
                    val activity = controller.activity
                    // A new image layer replaces activity.imageLayer and gets one selected element
                    // sized to the editor canvas.
                    val imageLayer = ImageLayer(activity, activity.layerContext)
                    activity.imageLayer = imageLayer
                    val hasBackground = activity.backgroundImage != null
                    val editorWidth = activity.editorView.getEditorWidth()
                    val editorHeight = activity.editorView.getEditorHeight()
                    imageLayer.sources.add(source)
                    val imageElement = ImageElement(imageLayer, source)
                    imageElement.canvasWidth = editorWidth
                    imageElement.canvasHeight = editorHeight
                    imageElement.selected = true
                    imageElement.hasBackground = hasBackground
                    imageLayer.addElement(imageElement)
                    var maskAction: LayerAction? = null
                    val imageAction: LayerAction?
                    if (imageLayer.recordsHistory) {
                        imageAction = LayerAction(3, activity, source)
                        imageAction.element = imageElement
                    } else {
                        imageAction = null
                    }
                    activity.layerManager.addLayer(activity.imageLayer)
                    val layer = activity.imageLayer
                    val renderer = activity.renderer
                    for (element in layer.elements) {
                        WeakReference(renderer)
                    }
                    activity.imageLayer.setListener(activity.layerListener)
                    activity.hasBlendLayer = true
                    if (imageAction != null) {
                        activity.pushAction(imageAction)
                    }
                    activity.menuView.setVisibility(View.GONE)
                    // A mask layer is built only when the activity has a blend source. It shares
                    // the image's LayerSource, takes the blend source's bitmap as its mask, and
                    // cannot be moved.
                    if (activity.blendSource != null) {
                        val maskLayer = MaskLayer(activity, activity.layerContext)
                        activity.maskLayer = maskLayer
                        val bitmap = activity.blendSource.bitmap
                        val maskWidth = activity.editorView.getEditorWidth()
                        val maskHeight = activity.editorView.getEditorHeight()
                        maskLayer.sources.add(source)
                        val maskElement = MaskElement(maskLayer, source)
                        maskElement.canvasWidth = maskWidth
                        maskElement.canvasHeight = maskHeight
                        maskElement.selected = true
                        maskElement.hasBackground = false
                        maskElement.maskBitmap = bitmap
                        maskElement.movable = false
                        maskLayer.addElement(maskElement)
                        if (maskLayer.recordsHistory) {
                            maskAction = LayerAction(3, activity, source)
                            maskAction.element = maskElement
                        }
                        activity.layerManager.addLayer(activity.maskLayer)
                        if (maskAction != null) {
                            activity.pushAction(maskAction)
                        }
                    }
                    // The new image layer is hidden but selected, and blend editing is turned on
                    // last.
                    activity.imageLayer.setVisibility(View.GONE)
                    activity.layerManager.selectLayer(activity.imageLayer)
                    editorController!!.activity.setBlendEditing(true)
                }
                // These run even when editorController is null, so the blend tab becomes usable
                // even if no layers were built.
                blendState.imagePath = stickerPath
                hasSourceImage = true
                loadingBar.setVisibility(View.VISIBLE)
                // Task 4 is restarted and the overlay controls are enabled only when sourceBitmap
                // is set. Otherwise the loading bar shown above stays visible.
                if (sourceBitmap != null) {
                    EditorAsyncTask(this, 4).execute(*arrayOfNulls<String>(0))
                    if (stickerPath != null) {
                        try {
                            contentView.setVisibility(View.VISIBLE)
                            opacitySeekBar.setEnabled(true)
                            placeholderView.setVisibility(View.GONE)
                            thumbnailAdapter.showLabels = true
                            thumbnailAdapter.notifyDataSetChanged()
                            blendTab.clearColorFilter()
                            updateImageView(blendTab, false)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }

    final override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val activity = getActivity()
        // editorHost stays null unless the activity implements EditorHost. In that case no
        // controller, theme or session is read, and the DEFAULT theme is kept.
        if (activity is EditorHost) {
            editorHost = activity
        }
        editorHost?.let { host ->
            val editorActivity = host as PhotoEditorActivity
            editorController = editorActivity.editorController
            editorTheme = editorActivity.themeStyle
            doubleExposureHost = editorActivity.getEditSession()
            doubleExposureHost?.let { session ->
                val task = session.currentTask()
                // Only the current task's layers at creation time are captured.
                exposureLayers.addAll(task.layers)
            }
        }
        // Only the WHITE theme swaps in skin colors; every other theme keeps the black and white
        // defaults.
        if (editorTheme == ThemeStyle.WHITE) {
            accentColor = resources.getColor(2131100025)
            backgroundColor = resources.getColor(R.color.z_skin_white_pure)
            thumbTint = resources.getColor(R.color.z_skin_white_fact_pure)
            trackTint = resources.getColor(R.color.z_skin_white_fact)
        }
        modeLabels = arrayOf(getString(R.string.pho_drawEffect_type_name_screen), getString(R.string.pho_drawEffect_type_name_lighten), getString(R.string.pho_drawEffect_type_name_overlay), getString(R.string.pho_drawEffect_type_name_darken), getString(R.string.pho_drawEffect_type_name_multiply), getString(R.string.pho_drawEffect_type_name_add), getString(R.string.pho_drawEffect_type_name_normal))
        iconSize = resources.getDimensionPixelSize(R.dimen.pho_bottom_list_text_max)
        glideManager = Glide.with(this).asBitmap().apply(RequestOptions())
        thumbSize = resources.getDimensionPixelOffset(R.dimen.pho_dp_height1)
        // Thumbnail options crop, round by pho_dp_height1 and resize to a square of
        // pho_bottom_list_text_max pixels.
        thumbOptions = RequestOptions().transform(MultiTransformation(CenterCrop(), RoundedCorners(thumbSize))).override(iconSize, iconSize)
        brushPaint = Paint()
        brushPaint!!.strokeWidth = 1.0f
        brushPaint!!.isAntiAlias = true
        brushPaint!!.alpha = 230
        // Task 4 starts here, before any view exists, and again in onActivityResult after a pick.
        EditorAsyncTask(this, 4).execute(*arrayOfNulls<String>(0))
    }

    final override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        return inflater.inflate(R.layout.pho_fragment_blend, group, false)
    }

    final override fun onDestroy() {
        super.onDestroy()
        // The handler's pending work is removed before the reference is dropped, so no queued
        // message reaches this fragment after destruction.
        uiHandler?.removeCallbacksAndMessages(null as Any?)
        uiHandler = null
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // Leaving without save or cancel (skipCommit false) rolls back the same way as cancel, but
        // does not call removeFragment.
        if (!skipCommit) {
            editorHost?.let { host ->
                val history = (host as PhotoEditorActivity).getHistoryManager()
                if (history != null) {
                    val items = history.restoreItems()
                    (editorHost as PhotoEditorActivity).applyHistory(items, true)
                }
                editorController?.let { controller ->
                    controller.showOriginal(true)
                    controller.activity.setBlendEditing(false)
                }
            }
        }
        // The controller reference is dropped in every case, after the rollback has used it.
        if (editorController != null) {
            editorController = null
        }
    }
}
