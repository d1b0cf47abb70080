package billing

/** The billing period of a subscription phase, in days; a one-time product's is Lifetime. */
sealed class BillingPeriod(val days: Int)

object Weekly : BillingPeriod(7)
object Monthly : BillingPeriod(30)
object Quarterly : BillingPeriod(90)
object Yearly : BillingPeriod(365)
object Lifetime : BillingPeriod(0)
