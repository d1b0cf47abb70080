package app.billing2

import android.content.Context

/** An offer row of the VIP screens: its labels and prices, and the weight the screens preselect by. */
interface Offer {
    /** The base price, struck through beside a discounted offer; null without a discount. */
    val originalPrice: String?
    val discountFraction: Float
    /** The discount under the name the parcel writer's label reads it by. */
    val discount: Float get() = discountFraction
    val displayName: String

    fun hasIntroPrice(): Boolean

    fun getDiscountLabel(context: Context): String?

    fun getPeriodLabel(context: Context): String

    fun isRecommended(): Boolean = false

    /** With no recommended offer, the screens preselect the one of largest discount. */
    fun weight(): Float = discountFraction
}
