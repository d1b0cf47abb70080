package common

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * The fragment lifecycle callback under the name the editor's and the private album's handlers
 * extend: each hears of a fragment that is destroyed through onFragmentEvent.
 */
abstract class LicenseManager : FragmentManager.FragmentLifecycleCallbacks() {
    abstract fun onFragmentEvent(fm: FragmentManager, f: Fragment)

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        onFragmentEvent(fm, f)
    }

    companion object {
        /**
         * Told when the editor finishes a save it was asked to report (its notifyAfterSave); no
         * part of the program listens for that report, so nothing more happens.
         */
        @JvmStatic
        fun onSaveFinished() {
        }
    }
}
