package iabproducts

import com.faceunity.camera7.R

/** View ids of the in-app products' views. */
object ProductIds {
    val superOfferTitle: Int = R.id.super_offer_title
    val superOfferDescription: Int = R.id.super_offer_subtitle
    val superOfferCountdown: Int = R.id.super_offer_countdown
}
