/*
 * Refreshes the VIP instance, then collects its offer states through transformLatest with a
 * PurchaseFlowCollector into an OfferStateCollector bound to the given views. A newer upstream
 * state cancels the transform still running for the previous one.
 */
package fenvaro.iab.lib.vip.activity

import android.view.View
import android.widget.TextView
import fenvaro.iab.lib.vip.PurchaseFlowCollector
import fenvaro.iab.lib.vip.utils.widget._CountdownView
import kotlinx.coroutines.flow.transformLatest

/**
 * 刷新后监听 VIP 套餐状态，并根据状态改变调整界面
 */
internal suspend fun VipFragment.observeOffers(
    divOffer: View, tvTitle: TextView, tvCountdown: _CountdownView,
    divProgress: View, divLifetime: View, offerItemHeight: Int
) {
    getVipInstance().refresh()
    getVipInstance().also {
        it.offerStates
            .transformLatest(PurchaseFlowCollector(null, it))
            .collect(
                OfferStateCollector(
                    divOffer, tvTitle, tvCountdown,
                    divProgress, divLifetime, this, offerItemHeight
                )
            )
    }
}
