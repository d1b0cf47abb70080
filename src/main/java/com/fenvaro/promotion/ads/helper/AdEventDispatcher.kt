package com.fenvaro.promotion.ads.helper

import adevents.AdEvent
import adevents.AdEventListener

/** Hands each ad event on to the listeners added to it, in the order added. */
class AdEventDispatcher {
    val listeners = ArrayList<AdEventListener>()

    fun dispatch(event: AdEvent) {
        for (listener in listeners) listener.onAdEvent(event)
    }
}
