package iabcore

import com.faceunity.camera7.R

/**
 * View ids of the in-app billing core screens.
 */
object CoreIds {
    val privacyRoot: Int = R.id.iab_privacy_root
    val privacyProgress: Int = R.id.iab_privacy_progress
    val privacyWebView: Int = R.id.iab_privacy_web_view
}
