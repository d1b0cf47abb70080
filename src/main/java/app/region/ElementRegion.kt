package app.region

import android.graphics.Bitmap

/** What a pipeline hands back to the layer that asked for it: the rendered bitmap, and whether
 * the layer must lay itself out again. */
class ElementRegion(@JvmField var bitmap: Bitmap?, @JvmField var reload: Boolean)
