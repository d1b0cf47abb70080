/*
 * Visits fragments and gives any SetPinFragment this fragment's selectMediaCallback, so a PIN set
 * after recreation moves the selection of the current instance.
 */
package com.fenvaro.photos.gallery.common.lib.ui.base

import androidx.fragment.app.Fragment
import pin.SetPinFragment

class DialogAttachListener(private val fragment: BaseControlMediaFragment): (Fragment) -> Unit {
  override fun invoke(it: Fragment) {
    if (it is SetPinFragment) {
      it.pinCallback = fragment.selectMediaCallback
    }
  }
}
