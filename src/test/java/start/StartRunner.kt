package start

import android.app.Application
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.nio.file.Files
import javax.inject.Inject
import javax.inject.Named
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.internal.AndroidTestEnvironment
import org.robolectric.android.internal.RoboMonitoringInstrumentation
import org.robolectric.internal.AndroidSandbox.TestEnvironmentSpec
import org.robolectric.internal.ShadowProvider
import org.robolectric.pluginapi.Sdk
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Robolectric's runner, its Android set up as a device starts the program's process (StartEnvironment). */
class StartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass,
    defaultInjector().bind(TestEnvironmentSpec::class.java, TestEnvironmentSpec(StartEnvironment::class.java)).build())

/**
 * A device creates the manifest's content providers (App Startup's among them, which runs the
 * initialisers) before the Application's onCreate, its network already up; Robolectric creates a
 * provider only when it is first resolved. A provider that can't be created is printed and the
 * start goes on.
 */
class StartEnvironment @Inject constructor(@Named("runtimeSdk") runtimeSdk: Sdk, @Named("compileSdk") compileSdk: Sdk,
    shadowProviders: Array<ShadowProvider>, plugins: Array<TestEnvironmentLifecyclePlugin>) :
    AndroidTestEnvironment(runtimeSdk, compileSdk, shadowProviders, plugins) {
    private val storage = Files.createTempDirectory("storage").toFile().apply { deleteOnExit() }

    override fun pickInstrumentation() = object : RoboMonitoringInstrumentation() {
        override fun callApplicationOnCreate(app: Application) {
            // The device's shared storage, one for the process: its public folders (DCIM, Pictures)
            // lie in it, as the app's paths (kept in static fields) expect; each start finds it empty.
            storage.deleteRecursively()
            ShadowEnvironment.setExternalStorageDirectory(storage.toPath())
            ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath())
            // The device's network is up and validated, as WorkManager's network constraint asks.
            val connectivity = app.getSystemService(ConnectivityManager::class.java)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().apply {
                addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET); addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty().forEach {
                runCatching { app.contentResolver.acquireContentProviderClient(it.authority)?.close() }
                    .onFailure { e -> println("provider ${it.name}: $e") }
            }
            super.callApplicationOnCreate(app)
        }
    }
}
