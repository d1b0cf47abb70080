package com.faceunity.fu_ui.view.viewmodels

/**
 * Refresh makeup bundles from the repository
 */
internal suspend fun StickerMakeupViewModel.reloadMakeupData() {
    // Same call as loadMakeupData.
    makeupRepository.refreshBundles()
}
