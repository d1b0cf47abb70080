package com.faceunity.fu_ui.view.style

/**
 * BaseMakeupStyleFragment's collectors, each in its own coroutine of the view's scope, by
 * StyleViewCollector's kinds: 0 the makeup classes of the list, 1 the selected combination, 2 the
 * camera menu last opened.
 */
suspend fun collectMakeupItems(fragment: BaseMakeupStyleFragment) {
    fragment.getStyleViewModel().getMakeupSelectionFlow().collect(StyleViewCollector(fragment, 0))
}

suspend fun collectSelectedMakeup(fragment: BaseMakeupStyleFragment) {
    fragment.getSelectionViewModel().selectedCombinationFlowCopy.collect(StyleViewCollector(fragment, 1))
}

suspend fun collectMakeupState(fragment: BaseMakeupStyleFragment) {
    fragment.getSelectionViewModel().menuTypeFlow.collect(StyleViewCollector(fragment, 2))
}

/** After a reset (BaseMakeupStyleFragment's reset buttons): the makeup list again, as the reset left it. */
suspend fun collectStyleSettings(fragment: BaseMakeupStyleFragment) = collectMakeupItems(fragment)
