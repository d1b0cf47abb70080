package split

import splitdi.SplitComponent

/**
 * The process-wide SplitComponent; callers create it under this class's lock.
 */
object SplitManagerFactory {
    @JvmField
    var instance: SplitComponent? = null
}
