/*
 * Does nothing when the selected index falls outside the current holders.
 */
package fenvaro.iab.lib.vip.activity

/** 购买当前选中的套餐 */
internal suspend fun VipFragment.purchaseSelectedOffer() {
    offers.getOrNull(selectedIndex)?.offer?.also { getVipInstance().purchase(requireActivity(), it) }
}
