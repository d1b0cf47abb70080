package splitdi

import javax.inject.Provider
import split.SplitModule
import splitprovider.SplitManagerProvider

/**
 * Wires the split-install manager's provider from its module.
 */
class SplitComponent(module: SplitModule) {
    val provider: Provider<*> = SplitManagerProvider(module)
}
