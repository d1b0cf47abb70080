package split

import android.content.Context

/**
 * Holds the context that the split-install manager is made from.
 */
class SplitModule(val context: Context)
