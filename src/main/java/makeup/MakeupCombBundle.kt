package makeup

import download.DownloadState

/**
 * filePath and state are mutable but still count in equals and hashCode.
 */
data class MakeupCombBundle(val id: Int, val fileName: String, var filePath: String?, var state: DownloadState)
