package pricing

import billing.BillingPeriod
import billing.Lifetime
import billing.Monthly
import billing.Quarterly
import billing.Weekly
import billing.Yearly
import com.android.billingclient.api.ProductDetails

/** The phase's ISO 8601 period ("P1W", "P1M", "P3M", "P1Y"); any other period counts as Lifetime. */
fun getBillingPeriod(phase: ProductDetails.PricingPhase): BillingPeriod = when (phase.billingPeriod) {
    "P1W", "P7D" -> Weekly
    "P1M", "P4W", "P30D" -> Monthly
    "P3M" -> Quarterly
    "P1Y", "P12M" -> Yearly
    else -> Lifetime
}
