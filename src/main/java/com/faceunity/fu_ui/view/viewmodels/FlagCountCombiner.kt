package com.faceunity.fu_ui.view.viewmodels

/**
 * Combines the sticker flag and the strength count into the pair BeautyViewModel publishes as its
 * UI state.
 */
class FlagCountCombiner : suspend (Boolean, Int) -> Pair<Boolean, Int> {
    override suspend fun invoke(flag: Boolean, count: Int): Pair<Boolean, Int> = Pair(flag, count)
}
