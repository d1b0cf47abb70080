package com.faceunity.fu_ui.view.viewmodels

/**
 * Refresh makeup bundles from the repository
 */
internal suspend fun StickerMakeupViewModel.loadMakeupData() {
    // Same call as reloadMakeupData.
    makeupRepository.refreshBundles()
}
