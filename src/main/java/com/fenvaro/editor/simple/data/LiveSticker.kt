package com.fenvaro.editor.simple.data

/** AppDatabase's live sticker rows are model.LiveStickerTask. */
typealias LiveSticker = model.LiveStickerTask
