package androidx.slidingpanelayout.widget

import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import com.fenvaro.camera.makeup.commonui.viewmodel.StateCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import makeup.beans.FilterState
import makeup.beans.LookBean

/**
 * A flow over MakeupViewModel's looks, its collector picked by kind: 1 maps each look to its
 * filter in the view model's filter list (StateCollector).
 */
class c_2(val source: Flow<LookBean?>, val viewModel: MakeupViewModel, val kind: Int) : Flow<FilterState?> {
    override suspend fun collect(collector: FlowCollector<FilterState?>) {
        when (kind) {
            1 -> source.collect(StateCollector(collector, viewModel))
            else -> error("c_2: no kind $kind")
        }
    }
}
