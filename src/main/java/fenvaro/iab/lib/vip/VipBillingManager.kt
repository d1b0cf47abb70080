package fenvaro.iab.lib.vip

/** A billing manager that keeps the VIP state of the config it serves (BillingManager.restorePurchases). */
interface VipBillingManager {
    val vipManager: VipBillingConfig
}
