/*
 * Builds an abstract two-tab beauty panel: tab 0 edits skin items and tab 1 edits shape items,
 * each shown by its own adapter and read from the view model's render repository. The calls must
 * run in order. onCreate makes both adapters, onCreateView binds the child views, and
 * onViewCreated attaches listeners, fills the lists and adds the tabs, since each step reads what
 * the one before set up. The reset buttons rewrite the repository's BeautyParams through
 * ViewHelper and copy the values back into the current tab's item list. They then refresh that
 * adapter and recompute the seek bar and button states. Work posted to mainHandler is cleared in
 * onDestroyView.
 */
package com.faceunity.fu_ui.view.beauty

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.view.TouchHandler
import com.fenvaro.promotion.ads.helper.ItemSelectListener
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.view.style.CarouselItemDecoration
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import com.faceunity.fu_ui.widget.CenterLayoutManager
import com.faceunity.fu_ui.widget.custom.seekbar.DiscreteSeekBar
import com.google.android.gms.internal.ads.BeautyStylePanelBinding
import com.google.android.material.tabs.TabLayout
import app.makeup.ui.BeautyPanelAdapter
import app.ui.model.BeautyItem
import app.ui.util.ViewHelper
import beauty.faceunity.BeautyParams
import androidx.viewbinding.ViewBindings

/**
 * DESC    ：美颜专属fragment
 * PS: 数据获取来自[FaceUnityViewModel]，通过[FaceUnityViewModel.getRenderRepository]进行读写
 */
abstract class BaseBeautyFragment : Fragment(), View.OnClickListener {
    /**
     * Subclasses supply the view model. The viewModel extension property at the end of this file
     * calls this function, so each viewModel read here goes through it.
     */
    abstract fun getViewModel(): FaceUnityViewModel
    /**
     * Assigned only in onCreateView once every required view is found. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: BeautyStylePanelBinding
    /**
     * Shows tab 0 and is filled from the repository's rotation list. It is built with type flag 0.
     */
    lateinit var skinAdapter: BeautyPanelAdapter
    /**
     * Shows tab 1 and is filled from the repository's alpha list. It is built with type flag 1.
     */
    lateinit var shapeAdapter: BeautyPanelAdapter
    /**
     * When true, updateTabState leaves the secondary button's visibility unchanged.
     */
    abstract fun isAdjustmentLocked(): Boolean

    /**
     * Final, so subclasses cannot skip making the adapters that onViewCreated fills and that
     * onClick and updateTabState read.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        skinAdapter = BeautyPanelAdapter(requireContext(), this, 0)
        shapeAdapter = BeautyPanelAdapter(requireContext(), this, 1)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned root itself.
        val view = inflater.inflate(R.layout.beauty_panel, container, false)
        // 逐个查找必需的子视图，缺失时抛出异常
        var id = R.id.reload
        // Each return@run leaves at the first missing view, skipping the binding and the normal
        // return.
        run {
            val reloadButton = ViewBindings.findChildViewById<View>(view, id) as AppCompatImageButton? ?: return@run
            // Raw resource IDs are checked the same way as the named ones.
            id = 2131362014
            // Checked only for presence; this view is not passed to the binding.
            ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = R.id.secondary_button
            val secondaryButton = ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView? ?: return@run
            id = 2131362017
            val beautyContainer = ViewBindings.findChildViewById<View>(view, id) as FrameLayout? ?: return@run
            id = R.id.mainOrigin
            val mainButton = ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView? ?: return@run
            id = 2131362019
            // Also checked only for presence and not passed on.
            ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = R.id.main_button
            val originButton = ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView? ?: return@run
            id = 2131362025
            val recyclerView = ViewBindings.findChildViewById<View>(view, id) as RecyclerView? ?: return@run
            id = 2131362028
            val seekBar = ViewBindings.findChildViewById<View>(view, id) as DiscreteSeekBar? ?: return@run
            id = 2131362029
            val seekBarLayout = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = 2131362030
            val tabLayout = ViewBindings.findChildViewById<View>(view, id) as TabLayout? ?: return@run
            id = 2131362031
            val tabContainer = ViewBindings.findChildViewById<View>(view, id) as FrameLayout? ?: return@run
            id = 2131362124
            val compareView = ViewBindings.findChildViewById<View>(view, id) as AppCompatImageView? ?: return@run
            // Assumes the layout root is a ConstraintLayout; any other root type throws
            // ClassCastException.
            val root = view as ConstraintLayout
            // Stores twelve views in this fixed order; later methods reach them only through the
            // binding's members.
            viewBinding = BeautyStylePanelBinding(
                root, reloadButton, secondaryButton, beautyContainer, mainButton, originButton,
                recyclerView, seekBar, seekBarLayout, tabLayout, tabContainer, compareView
            )
            // Successful exit, so the code after the block runs only when a lookup returned null.
            return root
        }
        // Builds the message from the resource name of the ID that failed, not from the number.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Needs viewBinding from onCreateView. Each member is cast to its concrete view type before a
     * listener is attached, and a wrong type throws ClassCastException. This fragment is passed to
     * TouchHandler, and to ItemSelectListener through progressListener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (viewBinding.a as AppCompatImageButton).setOnClickListener(this)
        (viewBinding.d as AppCompatTextView).setOnClickListener(this)
        (viewBinding.e as AppCompatTextView).setOnClickListener(this)
        (viewBinding.b as AppCompatTextView).setOnClickListener(this)
        (viewBinding.k as AppCompatImageView).setOnTouchListener(TouchHandler(this, 3))
        (viewBinding.g as DiscreteSeekBar).setOnProgressChangeListener(progressListener)
        // Also feeds the decoration as a triple value; for example, a 60 px offset yields 60, 180
        // and 180.
        val margin = resources.getDimensionPixelOffset(R.dimen.dp_20)
        // 列表间距装饰
        val itemDecoration = CarouselItemDecoration(margin, 3 * margin, 3 * margin)
        (viewBinding.f as RecyclerView).addItemDecoration(itemDecoration)
        // 未附加到上下文时抛出异常
        requireContext()
        (viewBinding.f as RecyclerView).let {
            // Lays the items out in one horizontal row.
            val layoutManager = CenterLayoutManager(RecyclerView.HORIZONTAL)
            layoutManager.smoothScroll = true
            // Half of dp_72 in pixels; for example, 216 px gives 108.
            layoutManager.pendingPosition = resources.getDimensionPixelOffset(R.dimen.dp_72) / 2
            it.layoutManager = layoutManager
            // Lets the RecyclerView skip resizing itself when the adapter's contents change.
            it.setHasFixedSize(true)

            // Starts on the skin adapter to match tab 0, which is selected below.
            it.adapter = skinAdapter
            // These casts require the repository lists to be ArrayList<BeautyItem>, or they throw
            // ClassCastException. Both adapters are filled here, before any tab exists.
            skinAdapter.submitList(viewModel.getRenderRepository().rotation as ArrayList<BeautyItem>, null)
            shapeAdapter.submitList(viewModel.getRenderRepository().alpha as ArrayList<BeautyItem>, null)
            // Tab positions follow this array's order, which every position switch in this class
            // relies on.
            val titleIds = tabTitleIds
            val numTabs = titleIds.size
            // Populate Tabs
            val tabLayout = viewBinding.i as TabLayout
            // TabLayout selects the first tab added when none is selected, so tab 0 is already
            // selected before the listener below is attached.
            for (i in 0 until numTabs) {
                val titleId = titleIds[i]
                val newTab: TabLayout.Tab = tabLayout.newTab()
                newTab.setText(titleId)
                tabLayout.addTab(newTab)
            }

            // Add tab selected listener
            tabLayout.addOnTabSelectedListener(TabSelectionHandler(0, viewBinding, this))
            // Because tab 0 is already selected, this call reaches the listener as a reselection,
            // not a selection.
            tabLayout.selectTab(tabLayout.getTabAt(0), true)
            // Called directly so the buttons match tab 0's lists as soon as the view is ready.
            updateTabState()
        }
    }

    /**
     * The order sets tab positions: index 0 is skin and index 1 is shape.
     */
    val tabTitleIds = arrayOf(
        R.string.beauty_skin,
        R.string.beauty_shape
    )

    /**
     * A null token removes every pending callback and message, so no posted work runs after the
     * view is gone.
     */
    final override fun onDestroyView() {
        super.onDestroyView()
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Enables the buttons of the selected tab. main is enabled if any item's value differs from
     * its originValue. secondary and origin are enabled if any value differs from its
     * defaultValue. For example, if every value equals defaultValue but one differs from
     * originValue, only main is enabled. An empty list disables all three, and any position other
     * than 0 or 1 changes nothing.
     */
    fun updateTabState() {
        val currentItem = (viewBinding.i as TabLayout).selectedTabPosition
        val origin = viewBinding.e as AppCompatTextView
        val main = viewBinding.d as AppCompatTextView
        val secondary = viewBinding.b as AppCompatTextView
        // 美颜/美型无调整，恢复按钮不可用
        when (currentItem) {
            0 -> {
                val changedFromOrigin = skinAdapter.currentList.any {
                    it.value != it.range.originValue
                }
                val changedFromDefault = skinAdapter.currentList.any {
                    it.value != it.range.defaultValue
                }
                main.isEnabled = changedFromOrigin
                secondary.isEnabled = changedFromDefault
                origin.isEnabled = changedFromDefault
                // Only ever shows the secondary button and never hides it.
                if (!isAdjustmentLocked) secondary.visibility = View.VISIBLE
            }
            // Same checks as tab 0, applied to the shape adapter's list.
            1 -> {
                val changedFromOrigin = shapeAdapter.currentList.any {
                    it.value != it.range.originValue
                }
                val changedFromDefault = shapeAdapter.currentList.any {
                    it.value != it.range.defaultValue
                }
                main.isEnabled = changedFromOrigin
                secondary.isEnabled = changedFromDefault
                origin.isEnabled = changedFromDefault
                if (!isAdjustmentLocked) secondary.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Treats the range minimum as 0. Progress is value / maxValue * 100, truncated, and the marker
     * is defaultValue / maxValue as a fraction. For example, value 1.0, max 2.0 and default 0.5
     * give progress 50 and a marker at 0.25.
     */
    fun updateSeekBar(item: BeautyItem) {
        val d = item.value
        val defaultValue = item.range.defaultValue - 0.0
        val length = item.range.maxValue - 0.0
        // 不同的项，全进度范围不一样
        val progress = ((d - 0.0) / length * 100).toInt()
        // outstandingPointPosition 为基准值所在的百分比位置
        val pointPosition = (defaultValue / length * 1).toFloat()
        (viewBinding.g as DiscreteSeekBar).setProgress(progress)
        (viewBinding.g as DiscreteSeekBar).setOutstandingPointPosition(pointPosition)
    }

    /**
     * Takes the selected item of the current tab and hides the seek bar when the lookup returns
     * null. Any other tab position returns with no change.
     */
    fun refreshSeekBar() {
        val item = when ((viewBinding.i as TabLayout).selectedTabPosition) {
            0 -> skinAdapter.getPanelDefaultResource(skinAdapter.selectedPosition)
            1 -> shapeAdapter.getPanelDefaultResource(shapeAdapter.selectedPosition)
            else -> return
        }

        // The value is updated only for a real item; the visibility line below covers both cases.
        if (item != null) updateSeekBar(item)
        (viewBinding.g as DiscreteSeekBar).visibility = if (item != null) View.VISIBLE else View.GONE
    }

    /**
     * isChecked sets the activated state of the seek bar and its layout. active is stored in
     * beautyEnabled and pushed to both adapters, and each adapter then rebinds every row so the
     * enabled state shows.
     */
    fun swtichBeautyActive(active: Boolean, isChecked: Boolean) {
        (viewBinding.h as ConstraintLayout).isActivated = isChecked
        (viewBinding.g as DiscreteSeekBar).isActivated = isChecked
        // Stored first because the next lines read the field back.
        beautyEnabled = active
        (viewBinding.c as FrameLayout).isActivated = beautyEnabled
        // Both adapters get the same flag, so the hidden tab is also correct when shown.
        skinAdapter.itemsEnabled = beautyEnabled
        skinAdapter.notifyDataSetChanged()
        shapeAdapter.itemsEnabled = beautyEnabled
        shapeAdapter.notifyDataSetChanged()
    }

    /** The panel's views, as the collectors read them. */
    val binding: BeautyStylePanelBinding get() = viewBinding

    /**
     * Forwards unchanged to swtichBeautyActive.
     */
    fun setBeautyActive(active: Boolean, isChecked: Boolean) = swtichBeautyActive(active, isChecked)

    /**
     * Holds the last active value given to swtichBeautyActive; starts as false.
     */
    var beautyEnabled = false

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Created while the fragment is constructed and attached to the seek bar in onViewCreated.
     */
    val progressListener: ItemSelectListener = ItemSelectListener(this, 5)

    /**
     * Dispatches on the clicked view's ID. Both reset branches end with refreshSeekBar and then
     * updateTabState, so the seek bar and buttons match the new values.
     */
    final override fun onClick(v: View) {
        when (v.id) {
            R.id.reload -> {
                // Delegates to the view model and changes nothing else in the panel.
                viewModel.reloadEffects()
            }
            // Always resets the current tab through ViewHelper, whatever helper.variant is.
            R.id.mainOrigin -> {
                when ((viewBinding.i as TabLayout).selectedTabPosition) {
                    0 -> {
                        // apply makes the repository the receiver for skewMatrix, scale, rotation
                        // and alpha.
                        viewModel.getRenderRepository().apply {
                            val params = skewMatrix as BeautyParams
                            (scale as ViewHelper).resetSkinParams(params)
                            // Must follow the reset, because it copies the new parameter values
                            // into the list the adapter shows.
                            ViewHelper.fillBeautyValues(rotation as ArrayList<BeautyItem>, params)
                        }
                        // Runs after the list is filled, so the rows pick up the copied values.
                        skinAdapter.refreshItems()
                        skinAdapter.notifyDataSetChanged()
                    }
                    1 -> {
                        viewModel.getRenderRepository().apply {
                            val params = skewMatrix as BeautyParams
                            (scale as ViewHelper).resetShapeParams(params)
                            ViewHelper.fillBeautyValues(alpha as ArrayList<BeautyItem>, params)
                        }
                        shapeAdapter.refreshItems()
                        shapeAdapter.notifyDataSetChanged()
                    }
                }
                refreshSeekBar()
                updateTabState()
            }
            // Both buttons share this branch. With helper.variant 0 it behaves like mainOrigin;
            // any other variant writes the fixed intensities below.
            R.id.main_button, R.id.secondary_button -> {
                when ((viewBinding.i as TabLayout).selectedTabPosition) {
                    0 -> {
                        viewModel.getRenderRepository().apply {
                            val helper = scale as ViewHelper
                            val params = skewMatrix as BeautyParams
                            when (helper.variant) {
                                0 -> helper.resetSkinParams(params)
                                else -> {
                                    // Fixed skin intensities for a non-zero variant.
                                    params.setBlurIntensity(2.1)
                                    params.setColorIntensity(0.15)
                                    params.setRedIntensity(0.1)
                                    params.setSharpenIntensity(0.0)
                                    params.setEyeBrightIntensity(0.0)
                                    params.setToothWhitenIntensity(0.0)
                                    params.setRemovePouchIntensity(0.4)
                                    params.setRemoveNasolabialIntensity(0.4)
                                }
                            }
                            // Copies the parameters into the skin list whichever branch ran.
                            ViewHelper.fillBeautyValues(rotation as ArrayList<BeautyItem>, params)
                        }
                        skinAdapter.refreshItems()
                        skinAdapter.notifyDataSetChanged()
                    }
                    1 -> {
                        viewModel.getRenderRepository().apply {
                            val helper = scale as ViewHelper
                            val params = skewMatrix as BeautyParams
                            when (helper.variant) {
                                0 -> helper.resetShapeParams(params)
                                else -> {
                                    // Fixed shape intensities for a non-zero variant.
                                    params.setCheekThinningIntensity(0.0)
                                    params.setCheekVIntensity(0.5)
                                    params.setCheekNarrowIntensity(0.0)
                                    params.setCheekShortIntensity(0.0)
                                    params.setCheekSmallIntensity(0.0)
                                    params.setCheekBonesIntensity(0.0)
                                    params.setLowerJawIntensity(0.0)
                                    params.setEyeEnlargingIntensity(0.4)
                                    params.setEyeCircleIntensity(0.0)
                                    params.setChinIntensity(0.3)
                                    params.setForeheadIntensity(0.3)
                                    params.setNoseIntensity(0.5)
                                    params.setMouthIntensity(0.4)
                                    params.setCanthusIntensity(0.0)
                                    params.setEyeSpaceIntensity(0.5)
                                    params.setEyeRotateIntensity(0.5)
                                    params.setLongNoseIntensity(0.5)
                                    params.setPhiltrumIntensity(0.5)
                                    params.setSmileIntensity(0.0)
                                    params.setBrowHeightIntensity(0.5)
                                    params.setBrowSpaceIntensity(0.5)
                                    params.setEyeLidIntensity(0.0)
                                    params.setEyeHeightIntensity(0.5)
                                    params.setBrowThickIntensity(0.5)
                                    params.setLipThickIntensity(0.5)
                                    params.setFaceThreeIntensity(0.0)
                                }
                            }
                            // Copies the parameters into the shape list whichever branch ran.
                            ViewHelper.fillBeautyValues(alpha as ArrayList<BeautyItem>, params)
                        }
                        shapeAdapter.refreshItems()
                        shapeAdapter.notifyDataSetChanged()
                    }
                }
                // Recomputed after the adapters refresh, so both read the new item values.
                refreshSeekBar()
                updateTabState()
            }

        }
    }
}

/** The subclass's view model, as this base and the panel's listeners (TouchHandler, ItemSelectListener) read it. */
val BaseBeautyFragment.viewModel: FaceUnityViewModel get() = getViewModel()

/**
 * Private property form of isAdjustmentLocked(), which lets updateTabState read it without
 * parentheses.
 */
private val BaseBeautyFragment.isAdjustmentLocked: Boolean get() = isAdjustmentLocked()
