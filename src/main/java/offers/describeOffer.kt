package offers

import app.billing2.DiscountedOffer
import app.billing2.Offer
import app.billing2.PricedOffer

/** The offer's subtitle: the store's name of its product. */
fun describeOffer(offer: Offer): String = when (offer) {
    is PricedOffer -> offer.offer.subscriptionOffer.productDetails.name
    is DiscountedOffer -> offer.offer.productDetails.name
    else -> ""
}
