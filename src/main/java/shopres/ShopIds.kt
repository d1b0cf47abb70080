package shopres

import com.faceunity.camera7.R

/** Ids of the shop screens' views. */
object ShopIds {
    @JvmField
    val fragmentContainer = R.id.shop_fragment_container
}
