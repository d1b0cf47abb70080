package billingstate

import android.content.Context
import app.billing2.Offer

/** What the VIP screens show: the offers loaded, none, a failed load, or a lifetime purchase already owned. */
sealed interface OfferState

object EmptyState : OfferState

/** The offers could not be loaded (no store here); retry loads them again. */
class ErrorState(val retry: (() -> Unit)?) : OfferState

/** A lifetime purchase is owned: the screen shows it, with the link to manage it if there is one. */
class LifetimeState(val link: String?) : OfferState

/** The offers, with a promotion title and the time it ends (ms since the epoch) when there is one. */
class LoadedState(val offers: List<Offer>, private val titleRes: Int? = null, val endTime: Long? = null) : OfferState {
    fun getTitle(context: Context): CharSequence? = titleRes?.let(context::getText)
}
