/*
 * Remembers the layer ids from the previous emission and passes every id that is new in the
 * current map to the layers adapter's removeLayer.
 */
package com.fenvaro.collage.template.editor.ui.edit

import kotlinx.coroutines.flow.FlowCollector

internal class LayerIdsCollector(
    private val activity: CollageTemplateEditorActivity
) : FlowCollector<Map<Int, *>> {

    private var previousIds = emptySet<Int>()

    override suspend fun emit(value: Map<Int, *>) {
        collectLayerIds(value)
    }

    private fun collectLayerIds(layerIds: Map<Int, *>) {
        // With previous ids {1, 2} and new keys {2, 3}, only 3 is passed on. On the first emission
        // every key is passed.
        val changedLayerIds = layerIds.keys - previousIds
        changedLayerIds.forEach {
            CollageTemplateEditorActivity.getLayersAdapterOf(activity).removeLayer(it)
        }

        previousIds = layerIds.keys
    }
}
