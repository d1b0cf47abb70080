/*
 * Drives a two-page style panel with tabs over a pager, a seek bar whose meaning depends on the
 * page and the checked radio button, and a close button that pops the back stack. onCreateView
 * must run first, because it builds viewBinding, which every other method reads. After that, page
 * changes, radio changes and each emission of the view model's selectedMakeupClass and
 * selectedCombination states lead to refreshViews or updateSeekBar, which decide whether the
 * slider row is shown and what it holds. Slider moves go out through a DelegatingCallback built
 * from this fragment with kind 0.
 */
package com.faceunity.fu_ui.view.style

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioGroup

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import androidx.viewbinding.ViewBindings
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import com.faceunity.fu_ui.widget.custom.seekbar.DiscreteSeekBar
import com.google.android.gms.internal.ads.BeautyStylePanelBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import kotlinx.coroutines.launch

import makeup.MakeupClassBean
import makeup.MakeupCombination
import app.gallery.ui.DetailPagerAdapter

abstract class StyleBaseFragment : Fragment() {

    /**
     * viewModel calls this on every read, so a subclass must return a usable instance by the time
     * onViewCreated starts collecting.
     */
    abstract fun getViewModel(): FaceUnityViewModel

    /** The view model under the name the collectors and listeners read it by. */
    @get:JvmName("viewModelOf")
    val viewModel get() = getViewModel()
    /**
     * Set only by onCreateView, and only when every child lookup succeeds; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: BeautyStylePanelBinding
    fun getBinding() = viewBinding
    fun requireBinding() = viewBinding
    // The style slider (DelegatingCallback's kinds other than 6) reads the binding and the view model by these names.
    fun Y0() = viewBinding
    fun Z0() = viewModel
    /**
     * The TabLayoutMediator indexes this by pager position, so a position past 1 would go out of
     * bounds.
     */
    val titleResIds = arrayOf(R.string.face_beauty_model, R.string.face_beauty_filter)


    abstract val isSeekBarVisible: Boolean

    /**
     * Re-derives the slider state from the current page and the latest state values rather than
     * from an emitted value, so any listener or collector can call it; pages other than 0 and 1
     * leave the views untouched.
     */
    fun refreshViews() {
        when ((viewBinding.k as ViewPager2).currentItem) {
            1 -> {
                // On page 1 the row appears only if a class is selected and its makeup exists and
                // is off; the slider then shows its intensity times 100, truncated (0.5 gives 50),
                // and the radio group is hidden.
                val item = viewModel.selectedMakeupClass.state.value as MakeupClassBean?
                if (item != null) {
                    // a makeup that is switched on has no adjustable intensity
                    val task = item.makeup?.takeUnless { it.enabled }
                    val rootLayout = viewBinding.f as ConstraintLayout
                    if (task != null) {
                        (viewBinding.e as DiscreteSeekBar).apply {
                            setOutstandingPointPosition(100f)
                            setProgress((task.currentIntensity() * 100).toInt())
                            isInvisible = false
                        }
                        (viewBinding.d as RadioGroup).isVisible = false
                        rootLayout.isInvisible = false
                    } else {
                        rootLayout.isInvisible = true
                    }
                } else {
                    (viewBinding.f as ConstraintLayout).isInvisible = true
                }
            }

            0 -> {
                // On page 0 the first element of the pair decides: a combination shows the radio
                // group and the row, then updateSeekBar picks which of its intensities to show.
                val item = viewModel.selectedCombination.state.value.first
                if (item != null) {
                    (viewBinding.d as RadioGroup).isVisible = true
                    (viewBinding.f as ConstraintLayout).isInvisible = false
                    updateSeekBar(item)
                } else {
                    (viewBinding.f as ConstraintLayout).isInvisible = true

                }
            }
        }
    }

    /**
     * Only a combination that is not enabled changes the slider, and an enabled one keeps the
     * slider at its old value. The checked radio button picks filterIntensity or intensity, times
     * 100 and truncated (0.8 gives 80); with neither button checked, the progress stays as it was
     * but the outstanding point still moves to 100.
     */
    fun updateSeekBar(make: MakeupCombination) {
        if (!make.enabled) {
            (viewBinding.e as DiscreteSeekBar).apply {
                setOutstandingPointPosition(100f)
                when ((viewBinding.d as RadioGroup).checkedRadioButtonId) {
                    R.id.rb_beauty -> setProgress((make.filterIntensity * 100).toInt())
                    R.id.rb_cosmetics -> setProgress((make.intensity * 100).toInt())
                }
            }
        }
    }

    /**
     * Registered in onViewCreated so the row follows the visible page, including page changes made
     * through the tabs.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            refreshViews()
        }
    }

    /**
     * Each progress change builds a new DelegatingCallback of kind 0 for this fragment and passes
     * it the value and the fromUser flag; touch start and stop do nothing.
     */
    private val progressChangeListener = object : DiscreteSeekBar.OnProgressChangeListener {
        override fun onProgressChanged(seekBar: DiscreteSeekBar, value: Int, fromUser: Boolean) =
            com.fenvaro.photos.gallery.simple.ui.media.DelegatingCallback(this@StyleBaseFragment, 0).onProgressChanged(value, fromUser)

        override fun onStartTrackingTouch(seekBar: DiscreteSeekBar) {}

        override fun onStopTrackingTouch(seekBar: DiscreteSeekBar) {}
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the root is cast to ConstraintLayout once all children are
        // found.
        val view = inflater.inflate(2131558694, container, false)
        // binds the children one by one; the first one missing is reported by its id
        var missingId = 2131362013
        val button = ViewBindings.findChildViewById<View>(view, 2131362013) as AppCompatImageButton?
        if (button != null) {
            missingId = 2131362124
            val button1 = ViewBindings.findChildViewById<View>(view, 2131362124) as AppCompatImageButton?
            if (button1 != null) {
                missingId = 2131363977
                val layout = ViewBindings.findChildViewById<View>(view, 2131363977) as FrameLayout?
                if (layout != null) {
                    missingId = 2131363993
                    val group = ViewBindings.findChildViewById<View>(view, 2131363993) as RadioGroup?
                    if (group != null) {
                        missingId = 2131363995
                        val bar = ViewBindings.findChildViewById<View>(view, 2131363995) as DiscreteSeekBar?
                        if (bar != null) {
                            missingId = 2131363996
                            val layout1 = ViewBindings.findChildViewById<View>(view, 2131363996) as ConstraintLayout?
                            if (layout1 != null) {
                                missingId = R.id.rb_beauty
                                val button2 = ViewBindings.findChildViewById<View>(view, R.id.rb_beauty) as AppCompatRadioButton?
                                if (button2 != null) {
                                    missingId = 2131363998
                                    val layout2 = ViewBindings.findChildViewById<View>(view, 2131363998) as TabLayout?
                                    if (layout2 != null) {
                                        missingId = 2131363999
                                        val layout3 = ViewBindings.findChildViewById<View>(view, 2131363999) as FrameLayout?
                                        if (layout3 != null) {
                                            missingId = R.id.rb_cosmetics
                                            if (ViewBindings.findChildViewById<View>(view, R.id.rb_cosmetics) as AppCompatRadioButton? != null) {
                                                missingId = 2131364002
                                                val layout4 = ViewBindings.findChildViewById<View>(view, 2131364002) as FrameLayout?
                                                if (layout4 != null) {
                                                    missingId = 2131364001
                                                    val pager = ViewBindings.findChildViewById<View>(view, 2131364001) as ViewPager2?
                                                    if (pager != null) {
                                                        // Reached only when all twelve lookups succeeded;
                                                        // the second radio button is checked for presence
                                                        // but not handed to the binding.
                                                        val root = view as ConstraintLayout
                                                        viewBinding = BeautyStylePanelBinding(
                                                            root, button, button1, layout, group, bar, layout1,
                                                            button2, layout2, layout3, layout4, pager
                                                        )
                                                        return root
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId still holds the first lookup that returned null, so the message names that
        // child; getResourceName throws Resources.NotFoundException for an unknown id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The ConstraintLayout, the b image button and the TabLayout are always activated; only the
     * FrameLayout follows isFilterTab.
     */
    fun setTabsActivated(isFilterTab: Boolean, isSeekbarVisible: Boolean) {
        (viewBinding.f as ConstraintLayout).isActivated=true
        (viewBinding.b as AppCompatImageButton).isActivated=true
        (viewBinding.h as TabLayout).isActivated=true
        (viewBinding.c as FrameLayout).isActivated=isFilterTab
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        (viewBinding.e as DiscreteSeekBar).setOnProgressChangeListener(progressChangeListener)
        (viewBinding.d as RadioGroup).setOnCheckedChangeListener { _, _ -> refreshViews() }
        (viewBinding.k as ViewPager2).apply {
            // A limit of 2 keeps both pages alive, and with swiping off the page changes only
            // through the tabs, which still fire pageChangeCallback.
            offscreenPageLimit = 2
            registerOnPageChangeCallback(pageChangeCallback)
            isUserInputEnabled = false
            adapter = DetailPagerAdapter(this@StyleBaseFragment, this@StyleBaseFragment)
        }

        // attach must come after the adapter is set, since TabLayoutMediator throws
        // IllegalStateException when the pager has no adapter.
        TabLayoutMediator(
            viewBinding.h as TabLayout,
            viewBinding.k as ViewPager2
        ) { tab, position ->
            tab.setText(titleResIds[position])
        }.apply {
            attach()
        }

        (viewBinding.b as AppCompatImageButton).setOnTouchListener { _, _ -> false }
        (viewBinding.a as AppCompatImageButton).setOnClickListener { parentFragmentManager.popBackStack() }

        // Each collector gets its own coroutine because collect suspends until its flow completes;
        // being in the view lifecycle scope, all four stop when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selectedMakeupClass.state.collect { refreshViews() }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selectedCombination.state.collect { refreshViews() }
        }
        // Runs updateSeekBar for any non-null combination, whatever page is showing.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selectedCombination.state.collect { value ->
                value.first?.let { updateSeekBar(it) }
            }
        }
        // Only an explicit true in the second element activates the b button; both null and false
        // deactivate it.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selectedCombination.state.collect { value ->
                (viewBinding.b as AppCompatImageButton).isActivated = value.second == true
            }
        }


    }
}
