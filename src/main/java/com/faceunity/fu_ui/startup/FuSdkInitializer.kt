/*
 * Registered as an App Startup initializer with no dependencies. create reads
 * FuConfig.faceProcessorBundlePath, which forces FuConfig to initialise, and then runs FuSetupTask
 * in a Default-dispatcher coroutine that is bound to no lifecycle, so create returns before the
 * setup finishes.
 */
package com.faceunity.fu_ui.startup

import android.content.Context
import androidx.startup.Initializer
import com.faceunity.fu_ui.FuConfig
import com.faceunity.fu_ui.FuSetupTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FuSdkInitializer: Initializer<Any> {
    override fun create(context: Context) {
        FuConfig.apply { faceProcessorBundlePath }
        CoroutineScope(Dispatchers.Default).launch {
            FuSetupTask(context)
        }

    }
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
