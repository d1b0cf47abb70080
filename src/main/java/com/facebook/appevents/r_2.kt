package com.facebook.appevents

/**
 * A holder of one value (x) for a kind of use; y is the application's VIP state holder, whose x is
 * the VIP preferences ("isVipNow", "isVipBefore"), set up by ProductsRegistry.initialize.
 */
class r_2(@JvmField val x: Any?, @JvmField val kind: Int = 0) {
    companion object {
        lateinit var y: r_2
    }
}
