package privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import fenvaro.iab.lib.vip.VipBillingConfig

/** The VIP store's privacy policy, in a dialog: the policy page of the VIP billing config. */
class PrivacyDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            settings.javaScriptEnabled = false
            loadUrl(VipBillingConfig.instance.bundleInfo.privacy.url)
        }
}
