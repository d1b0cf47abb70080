package iabproducts

import android.content.Context
import kotlinx.coroutines.flow.Flow
import offers.SuperOffer
import vip.VipManager

/** The products' promotion, which is the VIP promotion (VipManager). */
class ProductsManager private constructor() {
    fun superOfferFlow(): Flow<SuperOffer?> = VipManager.getInstance().offerFlow()

    /** The offer's texts resolved for display. */
    class ResolvedOffer(private val title: CharSequence?) {
        fun title(): CharSequence? = title
    }

    companion object {
        private val shared = ProductsManager()

        fun getInstance(): ProductsManager = shared

        fun resolveOffer(context: Context, offer: SuperOffer): ResolvedOffer = ResolvedOffer(offer.title(context))
    }
}
