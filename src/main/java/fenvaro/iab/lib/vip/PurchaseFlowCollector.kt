package fenvaro.iab.lib.vip

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Y_2

class PurchaseFlowCollector(private val config: VipBillingConfig) {

    /**
     * Each call builds a fresh PurchaseStateObserver and emits into collector.
     */
    suspend fun collect(
        collector: FlowCollector<Any?>,
        value: Int
    ) = Y_2(PurchaseStateObserver(config, null)).b(collector)
}
