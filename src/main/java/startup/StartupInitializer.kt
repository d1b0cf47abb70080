package startup

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.startup.Initializer

/**
 * Runs the App Startup initializers that the manifest names under InitializationProvider, once
 * the application has set itself up. Where the provider has already run one, App Startup hands
 * back the instance it made, so each runs once.
 */
object StartupInitializer {
    @JvmStatic
    fun init(context: Context) {
        val provider = ComponentName(context, InitializationProvider::class.java)
        val metaData = context.packageManager
            .getProviderInfo(provider, PackageManager.GET_META_DATA).metaData ?: return
        val appInitializer = AppInitializer.getInstance(context)
        for (name in metaData.keySet()) {
            if (metaData.getString(name) == "androidx.startup") {
                @Suppress("UNCHECKED_CAST")
                appInitializer.initializeComponent(Class.forName(name) as Class<out Initializer<Any>>)
            }
        }
    }
}
