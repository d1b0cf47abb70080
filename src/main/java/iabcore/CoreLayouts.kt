package iabcore

import com.faceunity.camera7.R

/**
 * Layouts of the in-app billing core screens.
 */
object CoreLayouts {
    val privacyActivity: Int = R.layout.iab_privacy_activity
}
