/*
 * Shows one makeup class's items in a RecyclerView wrapped in a NestedScrollableHost. The class
 * key travels in the fragment arguments from the key constructor to onCreate. onCreate also forces
 * the lazily built state flow. onViewCreated adds spacing and a layout manager, then a collector
 * that receives that flow's values with the layout manager while the lifecycle is at least
 * STARTED.
 */
package com.fenvaro.camera.makeup.cam.subfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.work.impl.constraints.StateCollector
import com.fenvaro.camera.makeup.cam.editor.HiltFragmentBase
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import com.fenvaro.camera.makeup.commonui.viewmodel.SliderViewModel
import com.fenvaro.camera.makeup.commonui.widget.CenterLayoutManager
import com.fenvaro.camera.makeup.commonui.widget.NestedScrollableHost
import com.faceunity.fu_ui.view.filter.SpacingItemDecoration
import databinding.RecyclerBinding
import app.media.dispatch.MultiDispatcher
import app.events2.MultiListener
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MakeupClassFragment : HiltFragmentBase {
    /**
     * The no-argument constructor lets the framework recreate the fragment; the arguments bundle,
     * not a field, carries the key across that.
     */
    constructor() : super(1)
    constructor(makeupClassKey: String) : super(1) {
        val arg = Bundle()
        arg.putString("arg_makeup_class_key", makeupClassKey)
        arguments = arg
    }
    lateinit var viewBinding: RecyclerBinding
    var makeupClassKey: String? = null
    /**
     * Shared with the activity, unlike makeupViewModel, whose owner comes from the supplier below.
     */
    val cameraViewModel: SliderViewModel by activityViewModels()
    val makeupViewModel: MakeupViewModel by viewModels(FlowStateSupplier(this, 0) as () -> ViewModelStoreOwner)
    private val stateFlow: StateFlow<*> by lazy(FlowStateSupplier(this, 1) as () -> StateFlow<*>)
    val itemClickListener = MultiDispatcher(this, 13)
    val callbackListener = MultiListener(this, 16)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        makeupClassKey = arguments?.getString("arg_makeup_class_key")
        // Reading the property runs the lazy initializer now rather than at first collection.
        stateFlow
    }

     override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558679, group, false)
        val rv = ViewBindings.findChildViewById<RecyclerView>(view, 2131363455)
        // A missing RecyclerView fails here with its resource name instead of at the first use of
        // the binding.
        if (rv == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363455))
        } else {
            viewBinding = RecyclerBinding(view as NestedScrollableHost, rv)
            return view
        }
    }

     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val offset = resources.getDimensionPixelOffset(2131165283)
        val boarder = resources.getDimensionPixelOffset(2131165286)
        val scaleWidth = resources.getDimension(2131165285)
        val scaleHeight = resources.getDimension(2131165284)
        val int = resources.getColor(2131100100, null)
        // Spacing takes the offset once and tripled twice, so an offset of 8 px gives 8, 24 and
        // 24.
        val divider = SpacingItemDecoration(offset, offset * 3, offset * 3, boarder, int, scaleWidth, scaleHeight, 2)
        viewBinding.recyclerView.addItemDecoration(divider)

         val offset2 = resources.getDimensionPixelOffset(2131165288)
        // fails early when the fragment is not attached
        requireContext()

        val layoutManager = CenterLayoutManager(0)
        layoutManager.smoothScroll = true
        // Integer division halves the second offset, so 21 px becomes 10.
        layoutManager.offset = offset2 / 2
        viewBinding.recyclerView.setLayoutManager(layoutManager)
        // Tells the RecyclerView that adapter changes never change its own size, so it can skip a
        // full relayout.
        viewBinding.recyclerView.setHasFixedSize(true)
        // The view's scope cancels collection when the view is destroyed, while flowWithLifecycle
        // on the fragment lifecycle pauses it below STARTED and restarts it on return.
        viewLifecycleOwner.lifecycleScope.launch {
            stateFlow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect(
                StateCollector(3, this@MakeupClassFragment, layoutManager)
            )
        }
    }
}
