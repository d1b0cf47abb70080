package media

import com.faceunity.fu_ui.utils.RecentMediaHelper

/**
 * Work that RecentMediaHelper's sync handler runs. Kind 2 looks up the newest media in the save
 * directory and, when access is granted, offers it as the recent uri.
 */
class MediaSyncTask(private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> RecentMediaHelper.findLatestMediaUri()?.let { RecentMediaHelper.updateRecentUri(it) }
        }
    }
}
