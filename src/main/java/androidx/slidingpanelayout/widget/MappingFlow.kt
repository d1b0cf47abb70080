package androidx.slidingpanelayout.widget

import androidx.work.impl.model.w_2
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import com.fenvaro.camera.makeup.domain.sticker.ContextualStickerMapper
import com.fenvaro.camera.makeup.domain.sticker.DependencyStickerMapper
import com.fenvaro.camera.makeup.commonui.viewmodel.StateCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import model.Sticker
import makeup.beans.FilterState
import makeup.beans.LookBean
import sticker.model.StickerEntity

/**
 * A flow over MakeupViewModel's looks, its collector picked by kind: 1 maps each look to its
 * filter in the view model's filter list (StateCollector).
 */
class MappingFlow(val source: Flow<LookBean?>, val viewModel: MakeupViewModel, val kind: Int) : Flow<FilterState?> {
    override suspend fun collect(collector: FlowCollector<FilterState?>) {
        when (kind) {
            1 -> source.collect(StateCollector(collector, viewModel))
            else -> error("MappingFlow: no kind $kind")
        }
    }
}

/**
 * The sticker kinds of MappingFlow, over a flow of sticker rows: 2 maps them to stickers with the user
 * repository (ContextualStickerMapper), 3 with the background database (DependencyStickerMapper).
 */
fun MappingFlow(source: Flow<List<StickerEntity>>, repository: Any, kind: Int): Flow<List<Sticker>> = flow {
    when (kind) {
        2 -> source.collect(ContextualStickerMapper(this, repository as w_2))
        3 -> source.collect(DependencyStickerMapper(this, repository as db.BackgroundDatabase))
        else -> error("MappingFlow: no kind $kind")
    }
}
