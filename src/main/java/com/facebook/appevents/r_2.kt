package com.facebook.appevents

import customview.OnExposureProgressListener

/**
 * A holder of one value (x) for a kind of use; y is the application's VIP state holder, whose x is
 * the VIP preferences ("isVipNow", "isVipBefore"), set up by ProductsRegistry.initialize. Kind 5
 * is the exposure bar's listener, whose gesture applies the exposure to the zoom view x.
 */
class r_2(@JvmField val x: Any?, @JvmField val kind: Int = 0) : OnExposureProgressListener, gesture.StickerEmitContinuation {
    companion object {
        lateinit var y: r_2
    }
}
