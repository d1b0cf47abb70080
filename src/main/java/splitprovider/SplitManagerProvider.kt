package splitprovider

import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import javax.inject.Provider
import split.SplitManager
import split.SplitModule

/**
 * Gives Play's split-install manager for the module's context.
 */
class SplitManagerProvider(private val module: SplitModule) : Provider<SplitManager> {
    override fun get(): SplitManager = SplitInstallManagerFactory.create(module.context)
}
