/*
 * Assembles the application's singleton graph by hand: each binding is a ProviderFactory keyed by
 * an integer id and wrapped so it is built on first get. The fields only create providers, so
 * constructing the component builds no binding; values appear when a provider is asked. Worker
 * bindings return factories that WorkManager's entry point hands out, and the retained-component
 * builder makes an activity-retained component over this one.
 */
package app.di

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import billing.InAppBillingAndAdsManager
import com.fenvaro.camera.beauty.fu.data.base.MmkvStore
import com.fenvaro.camera.beauty.fu.data.base.WorkerFactoryEntryPoint
import com.faceunity.fu_ui.CameraConfig
import com.faceunity.fu_ui.FuEntryPoint
import com.faceunity.fu_ui.FuUiCallback
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import di.ActivityRetainedComponentImpl
import entrypoint.AppEntryPoint
import javax.inject.Provider

/** The application context that the context module holds. */
val ApplicationContextModule.context: Context
    get() = ApplicationContextModule_ProvideContextFactory.provideContext(this)

/**
 * The application's singleton component (Hilt's generated one): it holds the application context
 * module and a provider for each binding, built by ProviderFactory from its id and kept once.
 * The injectors name one binding under several names; those names share one provider. Hilt's
 * ActivityRetainedComponentManager asks it for the retained component under each activity's.
 */
@Suppress("UNCHECKED_CAST")
class ModuleComponent(@JvmField val appContextModule: ApplicationContextModule) :
    ApplicationInjector, AppEntryPoint, GeneratedComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    WorkerFactoryEntryPoint, FuEntryPoint {

    // DoubleCheck makes the provider call the factory at most once, even across threads, and
    // return that cached value on every later get.
    private fun binding(id: Int): Provider<Any> = DoubleCheck.provider(ProviderFactory(this, id, 1))

    @JvmField val appDatabase = binding(2)
    @JvmField val stickerDao = binding(1)
    // The cast is unchecked because of erasure: a wrong binding type fails only where get's result
    // is used.
    @JvmField val fuUiCallback = binding(3) as Provider<FuUiCallback>
    // These aliases are the same provider object, so every name yields one FuUiCallback.
    @JvmField val fuCallbackProvider = fuUiCallback
    @JvmField val fuUiCallbackProvider = fuUiCallback
    @JvmField val uiCallbackProvider = fuUiCallback
    @JvmField val primaryRetrofit = binding(5)
    @JvmField val secondaryRetrofit = binding(7)
    @JvmField val fuMakeupDataDao = binding(9)
    @JvmField val makeupCameraBinderProvider = binding(12)
    @JvmField val billingManager = binding(13) as Provider<InAppBillingAndAdsManager>
    // All of these names share the billing provider, so they return one InAppBillingAndAdsManager.
    @JvmField val billingManagerProvider = billingManager
    @JvmField val inAppBillingAndAdsManagerProvider = billingManager
    @JvmField val inAppBillingProvider = billingManager
    @JvmField val stickerLoaderProvider = billingManager
    override val inAppBillingAndAdsProvider: Provider<InAppBillingAndAdsManager> = billingManager
    @JvmField val stickerMapEmitContinuation = binding(14)
    // The same provider as stickerMapEmitContinuation, so both names get one value.
    @JvmField val localMakeupStateProvider = stickerMapEmitContinuation
    @JvmField val fuUiHolderProvider = binding(16)
    @JvmField val editorRepositoryProvider = fuUiHolderProvider
    @JvmField val lookDao = binding(20)
    @JvmField val absDataBase = binding(21)
    @JvmField val makeupRepository = binding(23)
    @JvmField val beautySettingsStore = binding(24)
    @JvmField val applicationScope = binding(25)
    @JvmField val stickerDataHolder = binding(26)
    // Not wrapped in DoubleCheck: each get returns the MmkvStore object itself.
    @JvmField val settingsStoreProvider = Provider<Any> { MmkvStore }
    // Wrapped so that the first get creates one CameraConfig and later gets reuse it.
    @JvmField val cameraConfigProvider = DoubleCheck.provider(Provider<Any> { CameraConfig() })
    // Worker factory bindings; each is cached, so WorkManager always gets the same factory
    // instance for each worker.
    override val configFileAnalysisWork = binding(0) as Provider<(Context, WorkerParameters) -> ListenableWorker>
    override val downloadWorker = binding(8) as Provider<(Context, WorkerParameters) -> ListenableWorker>
    override val analysisWork = binding(10) as Provider<(Context, WorkerParameters) -> ListenableWorker>
    override val stickerDownloadWorker = binding(11) as Provider<(Context, WorkerParameters) -> ListenableWorker>

    /** MyApplication's language setup asks for the FuUiCallback (LanguageConfigurator). */
    override fun fuCallback(): FuUiCallback = fuUiCallback.get()

    /** No binding sets the flag @DisableFragmentGetContextFix: the set is empty. */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

    // Each call returns a new builder, and each build makes a new retained component over this
    // singleton.
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = object : ActivityRetainedComponentBuilder {
        // The saved-state holder is accepted but not stored; the builder returns itself so calls
        // can chain.
        override fun savedStateHandleHolder(holder: SavedStateHandleHolder): ActivityRetainedComponentBuilder = this
        override fun build(): ActivityRetainedComponent = ActivityRetainedComponentImpl(this@ModuleComponent)
    }
}
