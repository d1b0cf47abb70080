/*
 * Shows the given file and mime type in the file entry view, skipping fragments that are not
 * added.
 */
package com.faceunity.fu_ui.view

internal fun CaptureFragment.RefreshFileEntry(filePath: String) {
    if (!isAdded) return
    binding.fileEntry.update(mimeType, filePath)
}
