package com.faceunity.camera7.subscribe

import offers.Offer

/** A credit pack's entry in the credits list: its offer, icon and name. */
interface ProductInfo {
    val offer: Offer
    val icon: Int
    val productName: String
}
