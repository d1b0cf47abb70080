package com.fenvaro.camera.beauty.editor

/** The holder of the sticker DAO (a provider's x), under the name the sticker category tab reads it by. */
typealias StickerLocalSource = StickerDataHolder
