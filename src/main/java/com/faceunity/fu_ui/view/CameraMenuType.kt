package com.faceunity.fu_ui.view

/**
 * The camera's bottom menu that is open; None leaves the preview free for zoom and focus.
 */
enum class CameraMenuType {
    None,
    Style,
    Beauty,
    Filter,
    Stickers,
}
