package com.fenvaro.camera.makeup.cam.subfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.DispatchingCollector
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.makeup.adapter.Dispatcher
import app.makeup.adapter.EffectItemAdapter
import com.fenvaro.camera.makeup.cam.R
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import databinding.ViewModelProviderHelper
import kotlinx.coroutines.launch
import makeup.BaseMediaTask
import makeup.beans.MakeupSubOption

/**
 * The chosen makeup's second list, as a fragment nested in the makeup panel (MakeupSlideControlView
 * is the same list as a view): DispatchingCollector kind 9 shows the makeup's sub-options, or its sticker category's
 * items, on each selection of the shared MakeupViewModel, and scrolls to the chosen one.
 */
class MakeupItemFragment : Fragment() {
    val viewModelLazy: Lazy<MakeupViewModel> = viewModels(ownerProducer = { requireParentFragment() })
    val stickerAdapterLazy = lazy { EffectItemAdapter(requireContext()) }
    lateinit var viewBinding: ViewModelProviderHelper

    /** A tapped sub-option becomes its makeup's choice. */
    val itemClickListener = object : Dispatcher {
        override fun onSubOptionSelected(host: BaseMediaTask, subOption: MakeupSubOption) {
            host.selectedSubOption = subOption
            viewModelLazy.value.selectSubOption(subOption)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        inflater.inflate(R.layout.view_slide_control, root, true)
        viewBinding = ViewModelProviderHelper.bind(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModelLazy.value.selectedMakeupFlow.collect(DispatchingCollector(this@MakeupItemFragment, 9))
        }
    }

    fun scrollToSubItem(position: Int, smoothScroll: Boolean) {
        if (smoothScroll) {
            viewBinding.recyclerView.smoothScrollToPosition(position)
        } else {
            viewBinding.recyclerView.scrollToPosition(position)
        }
    }
}
