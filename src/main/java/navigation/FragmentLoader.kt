package navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Puts a fragment into an activity's container under a tag, on the back stack when asked.
 */
object FragmentLoader {
    @JvmStatic
    fun load(
        activity: FragmentActivity,
        fragment: Fragment,
        containerId: Int,
        tag: String?,
        addToBackStack: Boolean
    ) {
        val transaction = activity.supportFragmentManager.beginTransaction()
            .replace(containerId, fragment, tag)
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }
        transaction.commit()
    }
}
