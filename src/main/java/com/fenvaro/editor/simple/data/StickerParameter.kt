package com.fenvaro.editor.simple.data

/** A sticker as Glide loads it: the file of its image. */
data class StickerParameter(val path: String)
