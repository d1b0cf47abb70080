package picker

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import provider.SelectorProvider

/**
 * Opens the picker for one photo. The picked Uri comes back under requestCode, in the result's
 * "key-select-uris", to the fragment when there is one, else to the activity.
 */
object ImagePicker {
    @JvmStatic
    fun startSelect(activity: Activity?, fragment: Fragment?, requestCode: Int) {
        val selector = SelectorProvider.getSelector() ?: return
        val context = activity ?: fragment?.requireActivity() ?: return
        val intent = Intent(context, selector).setAction(Intent.ACTION_PICK).setType("image/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode)
        } else {
            context.startActivityForResult(intent, requestCode)
        }
    }

    /** The blend tool's name for [startSelect]. */
    @JvmStatic
    fun openImagePicker(activity: Activity?, fragment: Fragment?, requestCode: Int) = startSelect(activity, fragment, requestCode)

    /** The free background tool's name for [startSelect]. */
    @JvmStatic
    fun launch(activity: Activity?, fragment: Fragment?, requestCode: Int) = startSelect(activity, fragment, requestCode)
}
