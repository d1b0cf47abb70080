/*
 * Suspending lambda pairing a Boolean flag with an Int value.
 */
package com.faceunity.fu_ui.view.viewmodels

internal val boolIntPair: suspend (Boolean, Int) -> Pair<Boolean, Int> = { flag, value -> Pair(flag, value) }
