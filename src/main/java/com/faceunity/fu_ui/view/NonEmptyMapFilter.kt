/*
 * Forwards each download map to the downstream collector only when the map has at least one entry.
 * Empty maps are dropped without any signal.
 */
package com.faceunity.fu_ui.view

import kotlinx.coroutines.flow.FlowCollector

class NonEmptyMapFilter(
    private val downstream: FlowCollector<Map<String, VirtualProduct>>
) : FlowCollector<Map<String, VirtualProduct>> {

    override suspend fun emit(value: Map<String, VirtualProduct>) {
        if (value.isNotEmpty()) {
            downstream.emit(value)
        }
    }
}
