/*
 * Builds a plain vertical list in code and, once the view exists, fills it with one tappable row
 * per credit offer from BillingManager, or a single store-unavailable line when the offers come
 * back null. Loading and purchases both run in the view lifecycle's scope, so they are cancelled
 * when the view is destroyed.
 */
package credits

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import billing.BillingManager
import com.faceunity.camera7.R
import kotlinx.coroutines.launch

/** The credits pages' base fragment: the credit packs that BillingManager loads from the store, one row each, or word that the store is absent. */
abstract class BaseCreditsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch {
            val offers = BillingManager.instance.loadOffers(requireContext())
            // Null and empty differ here: null shows the message, while an empty list leaves the
            // page blank.
            if (offers == null) {
                (view as LinearLayout).addView(TextView(view.context).apply { setText(R.string.vip_store_unavailable) })
            }
            offers?.forEach { offer ->
                val info = BillingManager.instance.productInfo(requireContext(), offer)
                (view as LinearLayout).addView(TextView(view.context).apply {
                    text = info.productName
                    // The pack's icon goes on the left side only.
                    setCompoundDrawablesWithIntrinsicBounds(info.icon, 0, 0, 0)
                    // Each tap starts its own purchase coroutine; the cast to LinearLayout holds
                    // because onCreateView returns one.
                    setOnClickListener { viewLifecycleOwner.lifecycleScope.launch { BillingManager.instance.purchase(requireActivity(), offer) } }
                })
            }
        }
    }
}
