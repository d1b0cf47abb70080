/*
 * Runs one action per link of VipOffersFragment, chosen by the index the listener was built with;
 * any index outside 0 to 3 does nothing.
 */
package fenvaro.iab.lib.vip.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** The offers screen's links: 0 goes back, 1 opens the terms, 2 the privacy policy, 3 restores purchases. */
internal class OffersClickListener(private val fragment: VipOffersFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> fragment.requireActivity().finish()
            1 -> fragment.getVipInstance().bundleInfo.terms.openBrowser(fragment.requireContext())
            2 -> fragment.getVipInstance().bundleInfo.privacy.openBrowser(fragment.requireContext())
            // The restore runs in the view's lifecycle scope, so it is cancelled when the
            // fragment's view is destroyed.
            3 -> fragment.viewLifecycleOwner.lifecycleScope.launch { restoreStatus(fragment) }
        }
    }
}
