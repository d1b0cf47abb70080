package com.fenvaro.camera.makeup.commonui.viewmodel

import makeup.beans.LookBean
import makeup.beans.LookGroup

/**
 * Returns the first look in the groups whose makeup, shape, texture and filter match the given one.
 */
class FindDuplicateStickerFunction {
  suspend operator fun invoke(
      addStickerBean: LookBean, stickerList: List<LookGroup>
  ): LookBean? {
    // Stays null when stickerList is empty or nothing matches.
    var sameStickerBean: LookBean? = null
    for (index in stickerList.indices) {
      for (list in stickerList[index].looks) {
        // All four fields must be equal by ==, and other LookBean fields are ignored.
        if (list.makeup == addStickerBean.makeup && list.shape == addStickerBean.shape && list.texture == addStickerBean.texture && list.filter == addStickerBean.filter) {
          sameStickerBean = list
          break
        }
      }

      // Stops at the first group with a match, so earlier groups win.
      if (sameStickerBean != null) break
    }

    return sameStickerBean
  }
}
