package callbacks

import android.app.Activity

/**
 * What the exit dialog does when the user leaves: the activity finishes. Kind 1 is a leave before
 * the app was rated, where the dialog also offers the rating.
 */
class ExitCallback(val activity: Activity, val kind: Int) {
    fun onExit() = activity.finish()
}
