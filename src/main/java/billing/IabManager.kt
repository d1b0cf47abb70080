package billing

import androidx.fragment.app.FragmentActivity
import billingstate.LifetimeState
import billingstate.LoadedState
import fenvaro.iab.lib.vip.VipBillingConfig
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import store.RecommendedItem
import store.StoreActivated
import store.StoreEmpty
import store.StoreLoaded
import store.StoreState
import store.VipItem

/** KuxunVipFragment's store on the VIP billing config: its offers as store items, and their purchase. */
class IabManager(private val config: VipBillingConfig) {
    private val scope = MainScope()

    /** Loads the store's offers; storeStateFlow tells what came of it (with no store, nothing). */
    suspend fun connect() = config.load()

    fun storeStateFlow(): Flow<StoreState> = config.flow.map { state ->
        when (state) {
            is LoadedState -> StoreLoaded(state.offers.map(VipItem::of))
            is LifetimeState -> StoreActivated()
            else -> StoreEmpty
        }
    }

    /** The item the store recommends, or null when it recommends none. */
    fun recommendedFlow(): Flow<VipItem?> =
        storeStateFlow().map { state -> (state as? StoreLoaded)?.items?.firstOrNull { it is RecommendedItem } }

    fun purchase(activity: FragmentActivity, item: VipItem) {
        scope.launch { config.purchase(activity, item.offer) }
    }

    companion object {
        val instance by lazy { IabManager(VipBillingConfig.instance) }
    }
}
