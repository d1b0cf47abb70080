package vipsale

/** The VIP sale's state that a sale view shows (androidx.lifecycle.DispatchingCollector's last branch hands it on). */
class SaleState
