/*
 * Passes a boolean result to performMediaAction: true copies the selection, false moves it.
 */
package com.fenvaro.photos.gallery.common.lib.ui.base

class ResultCallback(private val fragment: BaseControlMediaFragment): (Boolean) -> Unit {
  override fun invoke(it: Boolean) {
    fragment.performMediaAction(it)
  }
}
