package vip

import billingstate.LoadedState
import fenvaro.iab.lib.vip.VipBillingConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import offer.VipOffer

/** The VIP promotion of the VIP billing config's offers, while one runs. */
class VipManager private constructor(private val config: VipBillingConfig) {
    /** The promotion of the loaded offers until its end time, else null (with no store, no offers load: null). */
    fun offerFlow(): Flow<VipOffer?> = config.flow.map { state ->
        val endTime = (state as? LoadedState)?.endTime
        if (endTime != null && endTime > System.currentTimeMillis()) VipOffer(state) else null
    }

    companion object {
        private val shared by lazy { VipManager(VipBillingConfig.instance) }

        fun getInstance(): VipManager = shared
    }
}
