package offer

import android.content.Context
import billingstate.LoadedState

/** The VIP promotion that the offers are loaded with: its title, the offer it promotes and the time it ends. */
class VipOffer(private val state: LoadedState) {
    fun title(context: Context): CharSequence? = state.getTitle(context)

    /** The promoted offer's name: the recommended offer, else the one of largest discount (as the VIP screens preselect). */
    fun subtitle(): CharSequence? =
        (state.offers.find { it.isRecommended() } ?: state.offers.maxByOrNull { it.weight() })?.displayName

    fun description(): CharSequence? = subtitle()

    /** Ms since the epoch. */
    fun endTime(): Long = state.endTime ?: 0L
}
