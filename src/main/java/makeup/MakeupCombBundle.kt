/*
 * Holds a bundle's id and file name, with a mutable path and download state.
 */
package makeup

import download.DownloadState

data class MakeupCombBundle(@JvmField val id: Int, @JvmField val fileName: String, @JvmField var filePath: String?, @JvmField var state: DownloadState)
