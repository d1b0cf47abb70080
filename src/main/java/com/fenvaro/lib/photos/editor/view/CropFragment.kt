/*
 * Runs the crop panel of the photo editor. It loads the current crop into a CropState, lets the
 * user change rotation, flips, aspect ratio and the width and height percentages, and sends each
 * change to the host activity's crop controller view through applyCropState or applyRatio.
 * onCreate must run before onViewCreated, because it resolves the host, the edit session and
 * cropData, and the view setup reads these and copies them into the saved* fields. Apply hands a
 * shallow copy of the state to the image layer, records a CROP BlendTask in the edit history and
 * reapplies the layer tasks. Cancel, and leaving without applying, write the saved values back.
 */
package com.fenvaro.lib.photos.editor.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.RectF
import android.os.BaseBundle
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.exifinterface.media.SharedHelpers
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.editor.AspectRatio
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.widget.TextProgressCallback
import com.fenvaro.lib.photos.editor.widget.TextProgressView
import com.facebook.appevents.j_2
import cropwindow.CornerBounds
import theme.ThemeStyle
import session.EditSession
import cropwindow.EdgeBounds
import app.editor.adapter.EditorOptionAdapter
import app.image.holder.CropRatioItem
import app.editor.layer.SingleImageLayer
import app.adapters.MultiHandler
import app.events2.MultiListener

/**
 * The fragment is its own click listener for every button and panel, and its own progress callback
 * for the rotation slider. Each handler reaches the image through the host's cropControllerView
 * and does nothing when that view is null.
 */
class CropFragment : Fragment(), View.OnClickListener, TextProgressCallback{


    lateinit var cancelButton: ImageButton
    lateinit var applyButton: ImageButton
    lateinit var rotateButton: AppCompatRadioButton
    lateinit var flipVerticalButton: AppCompatRadioButton
    lateinit var flipHorizontalButton: AppCompatRadioButton
    lateinit var ratioButton: AppCompatRadioButton
    lateinit var resetButton: ImageButton
    lateinit var presetButton: AppCompatRadioButton
    lateinit var presetPanel: LinearLayout
    lateinit var bottomPanel: LinearLayout
    lateinit var widthSeekBar: TextProgressView
    lateinit var heightSeekBar: TextProgressView
    lateinit var widthText: AppCompatTextView
    lateinit var heightText: AppCompatTextView
    lateinit var widthClearButton: AppCompatImageButton
    lateinit var heightClearButton: AppCompatImageButton
    lateinit var labelText: AppCompatTextView
    lateinit var toolsContainer: ConstraintLayout
    lateinit var contentContainer: LinearLayout


    lateinit var rotateSeekBar: TextProgressView
    lateinit var rotatePanel: LinearLayout
    lateinit var rotateResetButton: ImageButton
    lateinit var rotateText: TextView
    lateinit var ratioRecyclerView: RecyclerView
    lateinit var resetPanel: LinearLayout
    lateinit var ratioAdapter: EditorOptionAdapter

    /**
     * Set in onCreate only when the activity implements host.EditorHost. Every use casts it to
     * PhotoEditorActivity, so any other host class would throw ClassCastException at the first
     * cast.
     */
    @JvmField var host: host.EditorHost? = null
    /**
     * The live state being edited. onCreate always leaves it non-null, so the !! reads in the
     * click handlers depend on onCreate having run first.
     */
    @JvmField var cropData: app.model.CropState? = null
    /**
     * Items of the session's current task, copied in onCreate. They become previousItems of the
     * CROP task recorded on apply.
     */
    val layersSnapshot = ArrayList<Any?>()
    /**
     * The tasks passed to historyManager().applyTasks on apply. The new CROP task is appended here
     * before that call.
     */
    val layerList = ArrayList<app.blend.BlendTask>()

    /**
     * Mirrors cropData.rotation. It is refreshed in onResume, onStop and onViewCreated, and set to
     * zero by the full reset.
     */
    var rotationAngle = 0f
    /**
     * Rotation captured in onViewCreated. commitCrop and onDestroyView write it back to undo
     * slider changes.
     */
    var savedRotation = 0f

    /**
     * Set by apply and by commitCrop. While it is false, onDestroyView restores the saved values.
     */
    var cropCommitted = false

    val scratchRect = RectF()
    val tempRect = RectF()
    /**
     * The ratio last pushed to the controller by this fragment. The full reset and a fresh open
     * both set it to Free.
     */
    var selectedRatio: cropwindow.CropRatio = cropwindow.CropRatio.Free
    /**
     * Slider values from 0 to 50, because onViewCreated sets max 50. Zero disables the matching
     * clear button.
     */
    var widthPercent = 0
    var heightPercent = 0
    /** The names the height slider's listener (MultiListener kind 19) reads them by. */
    var progress: Int
        get() = heightPercent
        set(value) { heightPercent = value }
    val progressText get() = heightText
    val resetView get() = heightClearButton
    val editorHost get() = host
    val cropSettings get() = cropData!!
    /** The names the width slider's listener (MultiHandler kind 17) reads them by. */
    val editorCallback get() = host
    val cropParams get() = cropData!!
    /**
     * Width and height percentages captured in onViewCreated, restored by commitCrop and
     * onDestroyView.
     */
    var savedWidthPercent = 0
    var savedHeightPercent = 0
    /**
     * Assigned only when the panel opens without a saved crop. When key_has_crop is true it stays
     * null, so the restore paths skip applyRatio.
     */
    var savedRatio: cropwindow.CropRatio? = null
    /**
     * Image size from the fragment arguments, 0 when no arguments were given. Apply passes it to
     * computeBounds.
     */
    var imageWidth = 0
    var imageHeight = 0
    /**
     * Set on the first apply tap so that any further apply taps return at once.
     */
    var cropInProgress = false
    /**
     * Read from the "key_has_crop" argument. It chooses in onViewCreated between starting a Free
     * window and restoring lastCropRect.
     */
    var hasSavedCrop = false

    /**
     * DEFAULT skips every tinting step in onViewCreated and tintRadioIcon.
     */
    @JvmField
    var theme: ThemeStyle =
        ThemeStyle.DEFAULT
    /**
     * Changed from black only when the host's theme is WHITE. The same applies to backgroundColor
     * and white.
     */
    var iconColor: Int = Color.BLACK
    var backgroundColor: Int = Color.WHITE

    /**
     * The host's edit session, taken in onCreate. Apply records the CROP task in it only when it
     * is non-null.
     */
    var editHistory: EditSession? = null
    /**
     * Flip mode captured in onViewCreated and written back by the restore paths.
     */
    var savedFlipMode: app.editor.state.ElementMode = app.editor.state.ElementMode.NONE




    /**
     * Built in onViewCreated by pairing ratioTypes[i] with ratioValues[i]. Both arrays hold 11
     * entries in the same order and must stay aligned. Index 0 is Free, which the full reset
     * selects through selectedIndex = 0.
     */
    val ratioItems = ArrayList<CropRatioItem>()
    /**
     * The display ratio for each list position. Position i of this array matches position i of
     * ratioValues.
     */
    val ratioTypes = arrayOf(
        AspectRatio.Free,
        AspectRatio.Origin,
        AspectRatio.OneToOne,
        AspectRatio.OneToTwo,
        AspectRatio.TwoToOne,
        AspectRatio.TwoToThree,
        AspectRatio.ThreeToTwo,
        AspectRatio.ThreeToFour,
        AspectRatio.FourToThree,
        AspectRatio.NineToSixteen,
        AspectRatio.SixteenToNine,
    )
    /**
     * The crop-window ratio applied for each list position, in the same order as ratioTypes.
     */
    val ratioValues = arrayOf(
        cropwindow.CropRatio.Free,
        cropwindow.CropRatio.Origin,
        cropwindow.CropRatio.Ratio11,
        cropwindow.CropRatio.Ratio12,
        cropwindow.CropRatio.Ratio21,
        cropwindow.CropRatio.Ratio23,
        cropwindow.CropRatio.Ratio32,
        cropwindow.CropRatio.Ratio34,
        cropwindow.CropRatio.Ratio43,
        cropwindow.CropRatio.Ratio916,
        cropwindow.CropRatio.Ratio169,
    )

    /**
     * Re-syncs the rotation label from cropData after a pause. The isInitialized check covers a
     * resume before onViewCreated has bound the views.
     */
    override fun onResume() {
        super.onResume()
        // The angle is shown truncated to an int, so 12.7 degrees displays as "12".
        if (this::rotateText.isInitialized && this.cropData != null) {
            this.rotationAngle = this.cropData!!.rotation
            this.rotateText.setText(this.rotationAngle.toInt().toString())
        }
    }

    /**
     * Rotation slider callback. The progress, from 0 to 45, becomes the rotation in degrees. For
     * example, progress 30 sets rotation to 30f, re-renders the controller, enables the reset
     * button and shows "30".
     */
    override fun onTextProgress(seekBarTextProgress: TextProgressView?, progress: Int) {
        if (this.host != null) {
            val panelView = (this.host as PhotoEditorActivity).cropControllerView
            if (panelView != null) {
                this.cropData!!.rotation = progress.toFloat()
                panelView.applyCropState(this.cropData)
                // The reset button stays usable only while some rotation is applied.
                rotateResetButton!!.setEnabled(progress != 0)
                rotateText!!.setText(progress.toString())
            }
        }
    }

    /**
     * Binds every view, wires the listeners, positions the crop window, snapshots the values that
     * cancel restores, fills the ratio list and sliders, and applies the theme colours. The
     * snapshot below has to run before any user change, because the restore paths copy from it.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        cancelButton = view.findViewById(R.id.cancel_btn)
        applyButton = view.findViewById(R.id.apply_btn)
        rotateButton = view.findViewById(R.id.rotate_item)
        flipVerticalButton = view.findViewById(R.id.flip_vertical_item)
        flipHorizontalButton = view.findViewById(R.id.flip_horizontal_item)
        ratioButton = view.findViewById(R.id.ratio_item)
        resetButton = view.findViewById(R.id.crop_reset_btn)
        presetButton = view.findViewById(R.id.preset_item)
        presetPanel = view.findViewById(R.id.preset_container)

        widthClearButton = view.findViewById(R.id.width_clear_btn)
        heightClearButton = view.findViewById(R.id.height_clear_btn)
        resetPanel = view.findViewById(R.id.privacy_container)
        labelText = view.findViewById(R.id.current)
        toolsContainer = view.findViewById(R.id.operation_layout)
        bottomPanel = view.findViewById(R.id.bottom_container)




        widthSeekBar = view.findViewById(R.id.seek_bar_width)
        heightSeekBar = view.findViewById(R.id.seek_bar_height)
        widthText =
            view.findViewById(R.id.width_text)
        heightText =
            view.findViewById(R.id.height_text)

        rotateSeekBar =
            view.findViewById(R.id.rotate_seek_bar)
        rotatePanel =
            view.findViewById(R.id.rotate_container)
        rotateResetButton =
            view.findViewById(R.id.rotate_reset_btn)
        rotateText =
            view.findViewById(R.id.rotate_text)
        contentContainer = view.findViewById(R.id.control_layout)

        ratioRecyclerView =
            view.findViewById(R.id.ratio_recycler_view)

        // All of these resolve through onClick by view id.
        cancelButton!!.setOnClickListener(this)
        applyButton!!.setOnClickListener(this)
        rotateButton!!.setOnClickListener(this)
        flipVerticalButton!!.setOnClickListener(this)
        flipHorizontalButton!!.setOnClickListener(this)
        ratioButton!!.setOnClickListener(this)
        resetButton!!.setOnClickListener(this)
        presetButton!!.setOnClickListener(this)
        widthClearButton!!.setOnClickListener(this)
        heightClearButton!!.setOnClickListener(this)
        resetPanel.setOnClickListener(this)

        // The rotation slider reports to onTextProgress on this fragment.
        rotateSeekBar!!.setSeekBarProgressClickListener(this)
        rotateResetButton!!.setOnClickListener(this)

        // The rotation reset button is enabled only when a non-zero rotation is already stored.
        if (cropData == null || cropData!!.rotation == 0f) {
            rotateResetButton!!.setEnabled(false)
        } else {
            rotateResetButton!!.setEnabled(true)
        }

        // Start with a free ratio, or put the saved crop window back
        if (this.host != null) {
            val cropHost = (this.host as PhotoEditorActivity).cropControllerView
            if (cropHost != null) {
                // On a first open the window starts Free. Free is also stored as savedRatio, so
                // cancel brings the controller back to Free.
                if (!hasSavedCrop) {
                    selectedRatio = cropwindow.CropRatio.Free
                    savedRatio = selectedRatio
                    cropHost.applyRatio(selectedRatio)

                    cropHost.initCropWindow()

                } else {
                    // With a saved crop, the window is rebuilt and then moved to lastCropRect,
                    // which apply stored on the last commit. Edges and corners are recomputed from
                    // that rect so the drag handles line up with it.
                    cropHost.initCropWindow()
                    val rect = cropHost.lastCropRect
                    val transform = cropHost.cropWindow
                    if (transform != null) {
                        // With no stored rect, the window keeps its rect and its edges and corners
                        // are recomputed from it.
                        if (rect == null) {
                            val transformRect = transform.rect
                            if (transformRect != null && transformRect != null) {
                                transformRect.set(transformRect)
                                EdgeBounds.update(transform.edges, transformRect)
                                CornerBounds.update(transform.corners, transformRect)
                            }
                        } else {
                            val transformRect = transform.rect
                            if (transformRect != null) {
                                transformRect.set(rect)
                                EdgeBounds.update(transform.edges, rect)
                                CornerBounds.update(transform.corners, rect)
                            }
                        }
                        // Redraws the controller after the window's rect, edges and corners were
                        // changed directly.
                        cropHost.invalidate()
                    }
                }
            }
        }

        // Snapshot used by commitCrop and onDestroyView. It must happen before any slider or
        // button can change cropData.
        if (cropData != null) {
            rotationAngle = cropData!!.rotation
            savedWidthPercent = cropData!!.widthPercent
            savedHeightPercent = cropData!!.heightPercent
            savedRotation = rotationAngle
            savedFlipMode = cropData!!.flipMode
        }

        // The slider covers 0 to 45 degrees. A stored angle outside that range is still written to
        // the label.
        rotateSeekBar!!.setMax(45)
        rotateSeekBar!!.setProgress(rotationAngle.toInt())
        rotateText!!.setText(rotationAngle.toInt().toString())

        // Cleared first so a recreated view does not add the 11 items twice.
        ratioItems.clear()
        for (index in ratioTypes.indices) {
            val item = CropRatioItem()
            item.aspectRatio = ratioTypes[index]
            item.ratio = ratioValues[index]
            ratioItems.add(item)
        }
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, which gives a non-reversed horizontal
        // strip.
        val layoutManager = LinearLayoutManager(requireContext(), 0, false)
        ratioRecyclerView.setLayoutManager(layoutManager)
        this.ratioAdapter = EditorOptionAdapter(this, requireContext(), this.ratioItems)
        ratioRecyclerView.setAdapter(this.ratioAdapter)

        // Values restored from cropData. onCreate leaves these at 0 unless other code set them.
        if (cropData != null) {
            widthPercent = cropData!!.widthPercent
            heightPercent = cropData!!.heightPercent
        }
        widthSeekBar!!.setMax(50)
        widthSeekBar!!.setProgress(widthPercent)
        heightSeekBar!!.setMax(50)
        heightSeekBar!!.setProgress(heightPercent)
        widthText!!.setText("" + widthPercent)
        heightText!!.setText("" + heightPercent)

        // A clear button is disabled while its percentage is already 0.
        if (widthPercent == 0) {
            widthClearButton!!.setEnabled(false)
        } else {
            widthClearButton!!.setEnabled(true)
        }
        if (heightPercent == 0) {
            heightClearButton!!.setEnabled(false)
        } else {
            heightClearButton!!.setEnabled(true)
        }

        // Each size slider gets a listener built from this fragment and a kind number. The
        // listeners read back through the alias properties declared above.
        widthSeekBar!!.setSeekBarProgressClickListener(MultiHandler(this, 17))
        heightSeekBar!!.setSeekBarProgressClickListener(MultiListener(this, 19))



        // Non-default themes tint icons, labels, panels and sliders. The radio icons start in the
        // inactive colour.
        if (theme != ThemeStyle.DEFAULT) {
            val secondaryTextColor = resources.getColor(R.color.image_editor_fill_secondary_text_color)
            cancelButton!!.setColorFilter(iconColor)
            applyButton!!.setColorFilter(iconColor)
            rotatePanel.setBackgroundColor(backgroundColor)
            rotateResetButton!!.setColorFilter(iconColor)
            tintRadioIcon(rotateButton!!, false)
            tintRadioIcon(flipVerticalButton!!, false)
            tintRadioIcon(flipHorizontalButton!!, false)
            tintRadioIcon(ratioButton!!, false)
            tintRadioIcon(presetButton!!, false)
            rotateButton!!.setTextColor(iconColor)
            flipVerticalButton!!.setTextColor(iconColor)
            flipHorizontalButton!!.setTextColor(iconColor)
            ratioButton!!.setTextColor(iconColor)
            presetButton!!.setTextColor(iconColor)
            resetButton!!.setColorFilter(iconColor)
            widthClearButton!!.setColorFilter(iconColor)
            heightClearButton!!.setColorFilter(iconColor)
            labelText!!.setTextColor(iconColor)
            heightText!!.setTextColor(iconColor)
            widthText!!.setTextColor(iconColor)
            toolsContainer.setBackgroundColor(backgroundColor)
            presetPanel.setBackgroundColor(backgroundColor)
            bottomPanel.setBackgroundColor(backgroundColor)
            widthSeekBar!!.setProgressColor(resources.getColor(R.color.image_editor_my_blue_color))
            widthSeekBar!!.setBgColor(secondaryTextColor)
            heightSeekBar!!.setProgressColor(resources.getColor(R.color.image_editor_my_blue_color))
            heightSeekBar!!.setBgColor(secondaryTextColor)
            rotateSeekBar!!.setProgressColor(resources.getColor(R.color.image_editor_my_blue_color))
            rotateSeekBar!!.setBgColor(secondaryTextColor)
            rotateSeekBar!!.setThumbColor(resources.getColor(R.color.image_editor_my_blue_color))
            rotateText!!.setTextColor(iconColor)
        }

        // The control layout's top and bottom margins come from j_2.h called with 10 and 15.
        val panel = contentContainer
        val topMargin = j_2.h(requireContext(), 10.0f)
        val bottomMargin = j_2.h(requireContext(), 15.0f)
        val layoutParams = panel.getLayoutParams() as LinearLayout.LayoutParams
        layoutParams.topMargin = topMargin
        layoutParams.bottomMargin = bottomMargin
        panel.setLayoutParams(layoutParams)
    }

    /**
     * Turns clipping on for the editor container while the panel is visible. onStop turns it off
     * again.
     */
    override fun onStart() {
        super.onStart()
        if (this.host != null) {
            val photoEditor: PhotoEditorActivity = host as PhotoEditorActivity
            photoEditor.editorContainer.setClipToPadding(true)
            photoEditor.editorContainer.setClipChildren(true)
        }
    }

    /**
     * Also re-syncs rotationAngle from cropData, so onResume and later code see the latest slider
     * value.
     */
    override fun onStop() {
        super.onStop()
        if (host != null) {
            val photoEditor: PhotoEditorActivity = host as PhotoEditorActivity
            photoEditor.editorContainer.setClipToPadding(false)
            photoEditor.editorContainer.setClipChildren(false)
        }
        if (this.cropData != null) {
            this.rotationAngle = this.cropData!!.rotation
        }

    }

    /**
     * Writes the onViewCreated snapshot back into cropData, pushes it and savedRatio to the
     * controller, leaves crop mode and removes the fragment. Cancel uses it, and so does apply
     * when nothing changed. Setting cropCommitted first stops onDestroyView from restoring a
     * second time. Nothing happens after the flag when host or cropData is null.
     */
    fun commitCrop() {
        cropCommitted = true
        if (host != null && cropData != null) {
            val cropState: app.model.CropState = cropData as app.model.CropState
            cropState.updateFlipMode(savedFlipMode)
            cropState.rotation = savedRotation
            cropState.widthPercent = savedWidthPercent
            cropState.heightPercent = savedHeightPercent
            val photoEditor: PhotoEditorActivity = host as PhotoEditorActivity
            val photoView = photoEditor.cropControllerView
            if (photoView != null) {
                photoView.applyCropState(cropState)
                val ratio = savedRatio
                if (ratio != null) {
                    photoView.applyRatio(ratio)
                }
                photoView.setCropState(false)
            }
            photoEditor.removeFragment(this)
        }
    }

    /**
     * Closes the ratio strip only if it is open. The rotate, ratio and preset buttons call each
     * other's hide methods so that at most one panel is open.
     */
    fun hideRatioList() {
        if (ratioButton!!.isSelected) {
            ratioButton!!.isSelected = false
            tintRadioIcon(ratioButton!!, false)
            ratioButton!!.setTextColor(requireActivity().resources.getColor(R.color.image_editor_white))
            ratioRecyclerView.setVisibility(View.GONE)
        }
    }

    fun hideRotatePanel() {
        if (rotateButton!!.isSelected) {
            rotateButton!!.isSelected = false
            rotateButton!!.setTextColor(requireActivity().resources.getColor(R.color.image_editor_white))
            tintRadioIcon(rotateButton!!, false)
            rotatePanel.setVisibility(View.GONE)
        }
    }

    fun hidePresetPanel() {
        if (presetButton!!.isSelected) {
            presetButton!!.isSelected = false
            tintRadioIcon(presetButton!!, false)
            presetButton!!.setTextColor(requireActivity().resources.getColor(R.color.image_editor_white))
            presetPanel.setVisibility(View.GONE)
        }
    }

    /**
     * compoundDrawables returns left, top, right, bottom, so index 1 is the icon above the label.
     * The button must have a top drawable. Under the DEFAULT theme this method does nothing.
     */
    fun tintRadioIcon(button: AppCompatRadioButton, active: Boolean) {
        if (theme != ThemeStyle.DEFAULT) {
            val icon = button.compoundDrawables[1]
            if (active) {
                icon.setColorFilter(
                    resources.getColor(2131100004),
                    PorterDuff.Mode.SRC_ATOP
                )
            } else {
                icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    /**
     * Dispatches on the clicked view's id. Each branch returns, except the final reset branch,
     * which is last.
     */
    override fun onClick(v: View) {
        val id = v.id

        // Cancel undoes this panel's changes through commitCrop.
        if (id == R.id.cancel_btn) {
            commitCrop()
            return
        }
        // Apply. It bakes the crop into the image layer, records it in history and reapplies the
        // layers. It is guarded so a double tap or a missing host does nothing.
        if (id == R.id.apply_btn) {
            if (host == null || cropInProgress) {
                return
            }
            cropInProgress = true
            cropCommitted = true

            val photoEditor = host as PhotoEditorActivity
            val photoView = photoEditor.cropControllerView

            // The loading view is shown here. In this method it is hidden again only on the
            // unchanged path.
            photoEditor.loadingView.setVisibility(View.VISIBLE)
            (host as PhotoEditorActivity).isApplyingCrop = true

            if(photoView != null) {

                val cropState: app.model.CropState? = cropData

                // The output rect has the size of the computed bounds, placed at the origin. For
                // example, bounds 100..500 by 50..350 give an outputRect of 0,0,400,300.
                val photoBounds = cropState!!.computeBounds(imageWidth, imageHeight)
                val imageCropRect = RectF(0f, 0f, photoBounds.width(), photoBounds.height())

                cropState.outputRect = imageCropRect


                // The copy shares cropRect and boundsRect with cropState. Only the copy has its
                // flip and rotation cleared before it goes to the layer and the view.
                val appliedCropState: app.model.CropState? = copyCropState(cropState)
                appliedCropState!!.updateFlipMode(app.editor.state.ElementMode.NONE)
                appliedCropState.rotation = 0f



                // The layer, matrix and view updates run only when an image layer exists.
                if(photoView.imageLayer != null) {
                    val transform = photoView.imageRect
                    val photoRect = photoView.cropWindow.rect
                    appliedCropState.updateRects(transform, photoRect)


                    val layer = photoView.imageLayer
                    if (layer != null) {
                        layer as SingleImageLayer
                        val layerCropState = (appliedCropState as app.model.CropState)
                        // The matrix is built from the layer's own size and the copied state, then
                        // copied into the layer's existing matrix.
                        val cropMatrix = layerCropState.buildMatrix(layer.layerWidth, layer.layerHeight)
                        layer.cropState = layerCropState
                        layer.cropMatrix.set(cropMatrix)
                        layer.cropChanged = true
                    }




                    photoView.cropState = appliedCropState

                    // The committed window rect is kept as lastCropRect. onViewCreated reopens
                    // from it when key_has_crop is true.
                    val baseRect = photoView.cropWindow.rect
                    val selectedRect = photoView.lastCropRect
                    if (selectedRect != null) {
                        selectedRect.set(baseRect)
                    }

                    val currentLayer = photoView.imageLayer
                    val currentRatioData = photoView.cropState
                    currentLayer as SingleImageLayer
                    // The layer restores its crop from the image rect, the window rect and the
                    // view's new state.
                    currentLayer.restoreCropState(transform, baseRect, currentRatioData, true)
                }
                // Copies the rects back into cropState. This runs even when no layer exists, in
                // which case the copy still holds cropState's own rects.
                cropState.updateRects(appliedCropState.boundsRect, appliedCropState.cropRect)




                // An unchanged state skips history and closes through commitCrop instead.
                if(cropData!!.isModified()) {
                    val activity = host
                    val layerList = layerList
                    val editHistory = editHistory
                    // A new CROP task is recorded only when the host and edit session exist. The
                    // layers are reapplied either way.
                    if (activity != null && cropState.isModified() && editHistory != null) {
                        val blendTask = app.blend.BlendTask()
                        // The history task gets its own copy, with the same outputRect, separate
                        // from the one given to the view.
                        val cropCopy = copyCropState(cropState)
                        cropCopy!!.outputRect = cropState.outputRect
                        blendTask.type = app.blend.BlendType.CROP
                        blendTask.cropState = cropCopy
                        blendTask.previousItems = layersSnapshot
                        blendTask.items = ArrayList()
                        layerList.add(blendTask)
                        editHistory.addTask(blendTask)
                    }


                    // Replays layerList through the history manager without the flag, then hands
                    // the result to the activity.
                    photoEditor.historyManager().applyTasks(layerList, false).also {
                        photoEditor.applyLayers(it) }
                    photoView.setCropState(false)

                    // Tells the activity about the history manager's current layers after the
                    // replay.
                    if(host != null) {

                        val photoEditor: PhotoEditorActivity = host as PhotoEditorActivity
                        val historyManager = photoEditor.historyManager()
                        if (historyManager != null) {
                            val layers = historyManager.layers()
                            photoEditor.onLayersChanged(layers)
                        }
                    }

                }else{
                    // Nothing was changed: hide the progress view and close the panel
                    photoEditor.loadingView.setVisibility(View.GONE)
                    this.commitCrop()
                    return
                }





            }
            return
        }
        // Toggles the rotation panel after closing the other two panels.
        if (id == R.id.rotate_item) {
            hideRatioList()
            hidePresetPanel()
            if (rotateButton!!.isSelected) {
                rotateButton!!.isSelected = false
                rotateButton!!.setTextColor(requireActivity().resources.getColor(R.color.image_editor_white))
                tintRadioIcon(rotateButton!!, false)
                rotatePanel.setVisibility(View.GONE)
            } else {
                rotateButton!!.isSelected = true
                rotateButton!!.setTextColor(requireActivity().resources.getColor(R.color.image_editor_my_blue_color))
                tintRadioIcon(rotateButton!!, true)
                rotatePanel.setVisibility(View.VISIBLE)
            }
            return
        }
        // Vertical button mapping: NONE to HORIZONTAL, HORIZONTAL to NONE, VERTICAL to BOTH, BOTH
        // to VERTICAL. It adds or removes HORIZONTAL from the current mode.
        if (id == R.id.flip_vertical_item && this.host != null) {
            val photoView = (this.host as PhotoEditorActivity).cropControllerView
            if (photoView != null) {
                val cropState = this.cropData!!
                when (cropState.flipMode) {
                    app.editor.state.ElementMode.VERTICAL -> {
                        cropState.updateFlipMode(app.editor.state.ElementMode.BOTH)
                    }
                    app.editor.state.ElementMode.HORIZONTAL -> {
                        cropState.updateFlipMode(app.editor.state.ElementMode.NONE)
                    }
                    app.editor.state.ElementMode.BOTH -> {
                        cropState.updateFlipMode(app.editor.state.ElementMode.VERTICAL)
                    }
                    else -> {
                        cropState.updateFlipMode(app.editor.state.ElementMode.HORIZONTAL)
                    }
                }
                photoView.applyCropState(cropState)
            }
            return
        }
        // Horizontal button mapping: NONE to VERTICAL, VERTICAL to NONE, HORIZONTAL to BOTH, BOTH
        // to HORIZONTAL. It adds or removes VERTICAL from the current mode.
        if (id == R.id.flip_horizontal_item && this.host != null) {

            val photoView = (this.host as PhotoEditorActivity).cropControllerView
            if (photoView != null) {
                val panelState = this.cropData!!
                val elementMode = panelState.flipMode

                if (elementMode == app.editor.state.ElementMode.HORIZONTAL) {
                    panelState.updateFlipMode(app.editor.state.ElementMode.BOTH)
                } else if (elementMode == app.editor.state.ElementMode.VERTICAL) {
                    panelState.updateFlipMode(app.editor.state.ElementMode.NONE)
                } else if (elementMode == app.editor.state.ElementMode.BOTH) {
                    panelState.updateFlipMode(app.editor.state.ElementMode.HORIZONTAL)
                } else {
                    panelState.updateFlipMode(app.editor.state.ElementMode.VERTICAL)
                }

                photoView.applyCropState(panelState)
            }
            return
        }
        if (id == R.id.ratio_item) {
            hideRotatePanel()
            hidePresetPanel()
            if (ratioButton!!.isSelected) {
                ratioButton!!.isSelected = false
                ratioButton!!.setTextColor(requireActivity().resources.getColor(R.color.image_editor_white))
                tintRadioIcon(ratioButton!!, false)
                ratioRecyclerView.setVisibility(View.GONE)
            } else {
                ratioButton!!.isSelected = true
                ratioButton!!.setTextColor(requireActivity().resources.getColor(R.color.image_editor_my_blue_color))
                tintRadioIcon(ratioButton!!, true)
                ratioRecyclerView.setVisibility(View.VISIBLE)
            }
            return
        }
        // Rotation reset also clears the rotation step and flip, and sets both bounds and crop
        // rects to DEFAULT_RECT. The button is disabled even when no controller view exists.
        if (id == R.id.rotate_reset_btn) {
            val cropState: app.model.CropState? = this.cropData
            if (cropState != null && this.host != null) {
                cropState.rotationStep = cropstate.RotationStep.ZERO
                cropState.rotation = 0f
                cropState.flipMode = app.editor.state.ElementMode.NONE
                cropState.boundsRect.set(app.model.CropState.DEFAULT_RECT)
                cropState.cropRect.set(app.model.CropState.DEFAULT_RECT)
                rotateResetButton.setEnabled(false)
                val photoEditor: PhotoEditorActivity =
                    this.host as PhotoEditorActivity
                val photoView = photoEditor.cropControllerView
                if (photoView != null) {
                    cropState.rotation = 0f
                    photoView.applyCropState(cropState)
                    rotateText.setText(0.toString())
                    rotateSeekBar.setProgress(0)
                }
            }
            return
        }
        // Toggles the preset panel after closing the other two panels.
        if (id == R.id.preset_item) {
            hideRotatePanel()
            hideRatioList()
            if (presetButton!!.isSelected) {
                presetButton!!.isSelected = false
                presetButton!!.setTextColor(requireActivity().resources.getColor(R.color.image_editor_white))
                tintRadioIcon(presetButton!!, false)
                presetPanel.setVisibility(View.GONE)
            } else {
                presetButton!!.isSelected = true
                presetButton!!.setTextColor(requireActivity().resources.getColor(R.color.image_editor_my_blue_color))
                tintRadioIcon(presetButton!!, true)
                presetPanel.setVisibility(View.VISIBLE)
            }
            return
        }
        // Zeroes the width percentage and re-renders. The field is cleared even when the
        // controller view is missing, but the slider and label are then left unchanged.
        if (id == R.id.width_clear_btn) {
            widthPercent = 0
            if (this.host != null) {
                val cropHost = (this.host as PhotoEditorActivity).cropControllerView
                if (cropHost != null) {
                    val panelData = this.cropData!!
                    panelData.widthPercent = widthPercent
                    cropHost.applyCropState(panelData)
                    widthClearButton.setEnabled(widthPercent != 0)
                    widthSeekBar.setProgress(widthPercent)
                    widthText.setText("" + widthPercent)
                }
            }
            return
        }
        // The same as the width clear, for the height percentage.
        if (id == R.id.height_clear_btn) {
            heightPercent = 0
            if (this.host != null) {
                val cropHost = (this.host as PhotoEditorActivity).cropControllerView
                if (cropHost != null) {
                    val panelData = this.cropData!!
                    panelData.heightPercent = heightPercent
                    cropHost.applyCropState(panelData)
                    heightClearButton.setEnabled(heightPercent != 0)
                    heightSeekBar.setProgress(heightPercent)
                    heightText.setText("" + heightPercent)
                }
            }
            return
        }
        // Full reset, reached from the reset button or the reset panel. It sets the ratio to Free
        // (list index 0), flip to NONE, rotation to 0 and both percentages to 0. Unlike the
        // rotation reset, the rects and rotation step are left as they are.
        if (id == R.id.crop_reset_btn || id == R.id.privacy_container) {
            widthPercent = 0
            heightPercent = 0
            rotationAngle = 0f
            if (this.host != null) {
                val cropHost = (this.host as PhotoEditorActivity).cropControllerView
                if (cropHost != null) {
                    selectedRatio = cropwindow.CropRatio.Free
                    ratioAdapter.selectedIndex = 0
                    ratioAdapter.refresh()
                    cropHost.applyRatio(selectedRatio)
                    val panelData = this.cropData!!
                    panelData.updateFlipMode(app.editor.state.ElementMode.NONE)
                    panelData.rotation = rotationAngle
                    rotateResetButton.setEnabled(panelData.rotation != 0f)
                    val builder = StringBuilder()
                    // The rotation label is refreshed through SharedHelpers.appendAndShow with the
                    // zero angle.
                    SharedHelpers.appendAndShow(
                        builder,
                        rotationAngle.toInt(),
                        "",
                        rotateText
                    )
                    panelData.widthPercent = widthPercent
                    panelData.heightPercent = heightPercent
                    cropHost.applyCropState(panelData)
                    heightClearButton.setEnabled(heightPercent != 0)
                    heightSeekBar.setProgress(heightPercent)
                    heightText.setText("" + heightPercent)
                    widthClearButton.setEnabled(widthPercent != 0)
                    widthSeekBar.setProgress(widthPercent)
                    widthText.setText("" + widthPercent)
                    rotateSeekBar.setProgress(rotationAngle.toInt())
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        context.resources.getDimensionPixelSize(R.dimen.nav_bar_bottom_item_width)
    }

    /**
     * Resolves the host and edit session, builds cropData from the session's crop, picks theme
     * colours and reads the image arguments. It runs before onViewCreated, which depends on all of
     * these.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val activity = getActivity()
        if (activity is host.EditorHost) {
            host = activity
        }
        if (this.host != null) {
            editHistory = (this.host as PhotoEditorActivity).editSession()
            if (editHistory != null) {
                // Items of the current task are saved for use as the CROP task's previousItems.
                val blendTask = editHistory!!.currentTask()
                layersSnapshot.addAll(blendTask.items)
                val cropState = blendTask.cropState
                if (cropState != null) {
                    // Only the crop and bounds rects are carried over. Rotation, flip and
                    // percentages start from a fresh CropState(0).
                    this.cropData = app.model.CropState(0)
                    this.cropData!!.initRects(cropState.cropRect, cropState.boundsRect)
                } else {
                    // With no crop on the current task, the session's CROP task supplies the
                    // rects, if it has any.
                    val previousCrop = editHistory!!.taskFor(app.blend.BlendType.CROP).cropState
                    if (previousCrop != null) {
                        this.cropData = app.model.CropState(0)
                        this.cropData!!.initRects(previousCrop.cropRect, previousCrop.boundsRect)
                    }
                }
            }
        }
        // Guarantees a non-null cropData even without a host or history.
        if (this.cropData == null) {
            this.cropData = app.model.CropState(0)
            this.rotationAngle = this.cropData!!.rotation
        }
        if (host != null) {
            theme = (host as PhotoEditorActivity).themeStyle
        }
        // Only WHITE changes the colours. Other non-default themes tint with black on white.
        if (theme == ThemeStyle.WHITE) {
            iconColor = resources.getColor(R.color.image_editor_fill_text_light)
            backgroundColor =
                resources.getColor(R.color.image_editor_fill_color_light)
        }
        // Missing keys read as 0 or false.
        val args: BaseBundle? = this.arguments
        if (args != null) {
            imageWidth = args.getInt("key_image_width")
            imageHeight = args.getInt("key_image_height")
            hasSavedCrop = args.getBoolean("key_has_crop")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fenvaro_fragment_clip_photo, parent, false);
    }

    /**
     * Always disables and hides the crop controller. When neither apply nor cancel ran, it also
     * writes the snapshot values back so the image returns to its state at open.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (host != null) {
            val photoView =
                (host as PhotoEditorActivity).cropControllerView
            if (photoView != null) {
                photoView.cropEnabled = false
                photoView.setVisibility(View.GONE)
            }
        }
        // Leaving without applying puts back the values captured when the panel opened
        if (!cropCommitted && host != null) {
            val cropData = this@CropFragment.cropData
            if (cropData != null) {
                cropData.updateFlipMode(savedFlipMode)
                cropData.rotation = savedRotation
                cropData.widthPercent = savedWidthPercent
                cropData.heightPercent = savedHeightPercent
                val photoView = (host as PhotoEditorActivity).cropControllerView
                if (photoView != null) {
                    val ratio = savedRatio
                    if (ratio != null) {
                        photoView.applyRatio(ratio)
                    }
                    photoView.applyCropState(cropData)
                    photoView.setCropState(false)
                }
            }
        }
    }

    companion object {
        // Shallow copy: the rects are shared with the source state
        @JvmStatic
        fun copyCropState(source: app.model.CropState?): app.model.CropState? {
            // A null source gives null, which callers that use !! cannot accept.
            if (source == null) {
                return null
            }
            // The fields go onto a fresh CropState(0). The flip is set through updateFlipMode
            // rather than assigned directly.
            return app.model.CropState(0).apply {
                cropRect = source.cropRect
                boundsRect = source.boundsRect
                updateFlipMode(source.flipMode)
                rotationStep = source.rotationStep
                scale = source.scale
                rotation = source.rotation
                widthPercent = source.widthPercent
                heightPercent = source.heightPercent
                outputRect = source.outputRect
            }
        }
    }
}
