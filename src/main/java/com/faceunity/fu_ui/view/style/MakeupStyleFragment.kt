/*
 * Shows the save-style button on a makeup style screen and keeps its enabled state and visibility
 * in step with view-model flows. The base class gets three view models through overrides: the
 * activity-scoped StickerMakeupViewModel as style model, a fragment-scoped DataViewModel as state
 * model, and a fragment-scoped BeautyDataViewModel as selection model. onViewCreated starts two
 * coroutines in the view lifecycle scope that collect only while the fragment is at least STARTED.
 * Both hand their values to StyleStateCollector, mode 0 for the selected index and mode 1 for the
 * boolean flow.
 */
package com.faceunity.fu_ui.view.style

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.faceunity.fu_ui.view.style.BaseMakeupStyleFragment.Companion.updateConfirmButton
import com.faceunity.fu_ui.view.sticker.LazyStickerProvider
import com.faceunity.fu_ui.view.viewmodels.BaseMakeupViewModel
import com.faceunity.fu_ui.view.viewmodels.BeautyDataViewModel
import com.faceunity.fu_ui.view.viewmodels.BeautyViewModel
import com.faceunity.fu_ui.view.viewmodels.DataViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import com.faceunity.fu_ui.view.viewmodels.StickerMakeupViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.combine

class MakeupStyleFragment : HiltStyleFragmentA() {
    /**
     * Activity-scoped, so every fragment of the same activity that asks for it gets the same
     * instance.
     */
    private val styleViewModelDelegate: StickerMakeupViewModel by activityViewModels()

    /**
     * Fragment-scoped and created through LazyStickerProvider; its timestamp and boolean flows
     * drive the button.
     */
    private val makeupViewModelDelegate: BeautyDataViewModel by viewModels(LazyStickerProvider(this, 3))

    /**
     * Fragment-scoped; it is handed to the base class only as the state view model.
     */
    private val secondaryViewModelDelegate: DataViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = getViewBinding()
        (binding.styleMakeupSaveStyleBtn as AppCompatTextView).setVisibility(View.VISIBLE)
        viewLifecycleOwner.lifecycleScope.launch {
            // combine emits nothing until both flows have emitted once, then re-sends the latest
            // selected index whenever either flow emits. The timestamp is dropped and only forces
            // a re-check: with index -1, a new timestamp sends -1 again.
            combine(
                getStyleViewModel().getSelectedIndex(),
                getSelectionViewModel().timestampFlowReadOnly
            ) { minLocation, _ -> minLocation }.flowWithLifecycle(
                this@MakeupStyleFragment.getLifecycle(),
                Lifecycle.State.STARTED
            ).collect(StyleStateCollector(this@MakeupStyleFragment, 0))
        }
        // Runs in its own coroutine because a collect call suspends, so this flow is collected
        // alongside the index flow.
        viewLifecycleOwner.lifecycleScope.launch {
            getSelectionViewModel().boolFlowReadOnly.flowWithLifecycle(
                this@MakeupStyleFragment.getLifecycle(),
                Lifecycle.State.STARTED
            ).collect(
                StyleStateCollector(this@MakeupStyleFragment, 1)
            )
        }
    }

    override fun getStyleViewModel(): BaseMakeupViewModel {
        return styleViewModelDelegate
    }

    override fun getStateViewModel(): BeautyViewModel {
        return secondaryViewModelDelegate
    }

    override fun getSelectionViewModel(): FaceUnityViewModel {
        return makeupViewModelDelegate
    }

    /** The camera's makeup selection (ObjectDelegate) reads these under its own names. */
    fun getViewModel() = getSelectionViewModel()
    // Its rows are MakeupClassBeans; the makeup selection looks its MakeupCategory up among them.
    @Suppress("UNCHECKED_CAST")
    val categoryAdapter get() = adapter as androidx.recyclerview.widget.ListAdapter<Any?, *>
    val adsHelper get() = adHelper
    // The group's detail panel, whose sub option list and title the makeup selection updates.
    val binding get() = emptyStateBinding

    companion object {
        /**
         * Lets static callers run the base class's updateConfirmButton extension on a given
         * fragment.
         */
        @JvmStatic
        fun refreshViews(fragment: MakeupStyleFragment) = fragment.updateConfirmButton()
    }
}
