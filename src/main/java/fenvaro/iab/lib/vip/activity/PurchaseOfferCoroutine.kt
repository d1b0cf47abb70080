/*
 * Starts a purchase of the selected offer. An index of -1 or one out of range does nothing.
 */
package fenvaro.iab.lib.vip.activity

internal suspend fun purchaseOffer(fragment: VipOffersFragment) {
    val offer = fragment.offers.getOrNull(fragment.selectedIndex)?.offer
    if(offer != null) {
        fragment.getVipInstance().purchase(fragment.requireActivity(), offer)
    }
}
