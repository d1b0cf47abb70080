package request

import android.net.Uri
import java.io.File

/**
 * A background prop that the camera applies: type 1 is a human segmentation bundle at path; any
 * other type draws the outline bundle at path in lineStyle.
 */
class EffectRequest(val id: Int, val type: Int, val path: String?, val lineStyle: LineStyle?) {
    /** The bundle's path as a file uri, or null without a path. */
    val uri: Uri? get() = path?.let { Uri.fromFile(File(it)) }

    /** The outline's line size and gap and its colour (red, green, blue). */
    class LineStyle(val size: Double, val gap: Double, val red: Double, val green: Double, val blue: Double)
}
