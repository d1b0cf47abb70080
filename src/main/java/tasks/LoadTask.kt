package tasks

import android.os.AsyncTask
import com.fenvaro.lib.photos.editor.view.ResourceListFragment

/**
 * A resource panel's further load (kind 6): the refilled list is handed to the panel's
 * loadTarget on the main thread, and the panel's loading ends.
 */
class LoadTask(val target: Any, val kind: Int) : AsyncTask<Any?, Unit, List<Any?>?>() {
    override fun doInBackground(vararg params: Any?): List<Any?>? =
        (target as ResourceListFragment).resourceList?.toList()

    override fun onPostExecute(result: List<Any?>?) {
        val fragment = target as ResourceListFragment
        if (result != null) fragment.loadTarget?.invoke(result)
        fragment.isLoading = false
    }
}
