package com.faceunity.fu_ui.view.sticker

/** StickerSelectFragment's base: the sticker grid of one list, whose view models its subclass supplies. */
typealias EffectPanel = BaseStickerFragment
