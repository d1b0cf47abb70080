package fenvaro.iab.lib.vip

import billingstate.OfferState
import kotlinx.coroutines.flow.FlowCollector

/**
 * The VIP screens' transform of the offer states (flow.transformLatest): each state is passed on
 * to the screen's collector as it comes.
 */
class PurchaseFlowCollector(private val completion: Any?, private val config: VipBillingConfig) :
    suspend (FlowCollector<OfferState>, OfferState) -> Unit {

    override suspend fun invoke(collector: FlowCollector<OfferState>, value: OfferState) = collector.emit(value)
}
