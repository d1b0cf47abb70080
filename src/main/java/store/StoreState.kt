package store

/** What KuxunVipFragment shows: the items loaded, none (no store), or VIP already bought. */
sealed interface StoreState

class StoreLoaded(val items: List<VipItem>) : StoreState

object StoreEmpty : StoreState

class StoreActivated : StoreState
