package offers

/** A credit pack's offer: a one-time product of the store. */
typealias Offer = products.InAppProduct
