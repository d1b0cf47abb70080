package iabproducts

import com.faceunity.camera7.R

/** Layouts of the in-app products' views. */
object ProductLayouts {
    val superOfferView: Int = R.layout.view_super_offer
}
