package splitcompat

import android.content.Context
import com.google.android.play.core.splitcompat.SplitCompat
import java.io.File

/** Adds installed splits to an activity; SplitCompat loads them from storage. */
class SplitLoader(val storage: Any) {
    fun addAssetPaths(context: Context, apks: Set<File>) {
        if (apks.isNotEmpty()) SplitCompat.installActivity(context)
    }
}
