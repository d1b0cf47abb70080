package entrypoint

import billing.InAppBillingAndAdsManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Provider

/**
 * Lets the startup initializers, which run outside Hilt injection, fetch the billing and ads
 * manager.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AppEntryPoint {
    val inAppBillingAndAdsProvider: Provider<InAppBillingAndAdsManager>
}
