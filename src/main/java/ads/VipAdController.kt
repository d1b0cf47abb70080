package ads

import billing.InAppBillingAndAdsManager

/**
 * The VIP and ad controller that VipAdManager is: the camera's InAppBillingAndAdsManager, under
 * the name the app's Hilt module binds it by.
 */
interface VipAdController : InAppBillingAndAdsManager
