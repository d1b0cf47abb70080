package offers

/** The products' promotion is the VIP promotion (its description is the promoted offer's name). */
typealias SuperOffer = offer.VipOffer
