package locale

import android.app.Activity
import com.google.android.play.core.splitcompat.SplitCompat

/**
 * Gives an activity the resources of the installed splits, language splits included, as the
 * application gets them in MyApplication.attachBaseContext.
 */
object LocaleHelper {
    /**
     * Must run after super.attachBaseContext, once the activity has a base context.
     */
    fun attach(activity: Activity) {
        SplitCompat.installActivity(activity)
    }
}
