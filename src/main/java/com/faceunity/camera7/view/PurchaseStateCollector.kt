package com.faceunity.camera7.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.faceunity.camera7.hilt.VipAdManager

/**
 * Collects the VIP state of the billing manager while the host is at least created.
 */
internal suspend fun ShopFragment.collectVipState() {
    // The cast throws unless the manager is a VipAdManager. Collection stops below CREATED and
    // restarts when the lifecycle returns.
    val manager = inAppBillingAndAdsManager as VipAdManager
    manager.vipFlowCopy
        .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
        .collect(androidx.lifecycle.DispatchingCollector(this, 12))
}
