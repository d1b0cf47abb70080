package androidx.work.impl.model

import app.sticker.model.StickerBundle
import com.fenvaro.camera.beauty.editor.BeautyMapCollector
import com.fenvaro.camera.beauty.editor.EffectMapCollector
import com.fenvaro.camera.beauty.editor.FilterMapCollector
import com.fenvaro.camera.beauty.editor.LookMapCollector
import com.fenvaro.camera.beauty.editor.ShapeMapCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import sticker.model.StickerEntity

/**
 * A flow of the sticker table's rows as StickerViewModel's lists read them: each kind (1 to 5, one
 * a list) collects the rows through its own map collector, and each maps every bundle in order
 * with PreviewNavigator.mapBundle.
 */
class StickerBundleFlow(val source: Flow<*>, val kind: Int) : Flow<List<StickerEntity>> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<List<StickerEntity>>) {
        val upstream = collector as FlowCollector<List<Any?>>
        (source as Flow<List<StickerBundle>>).collect(
            when (kind) {
                1 -> BeautyMapCollector(upstream)
                2 -> LookMapCollector(upstream)
                3 -> EffectMapCollector(upstream)
                4 -> ShapeMapCollector(upstream)
                else -> FilterMapCollector(upstream)
            }
        )
    }
}
