package com.faceunity.fu_ui

/** Where a sticker of the custom page comes from: a picture picked from the gallery (MultiTypeCallback kind 5). */
enum class StickerSource {
    GALLERY,
}
