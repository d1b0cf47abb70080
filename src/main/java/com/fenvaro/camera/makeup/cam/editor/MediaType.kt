package com.fenvaro.camera.makeup.cam.editor

/**
 * The kind of media the makeup editor opens; passed in the intent by its name.
 */
enum class MediaType {
    Image,
    Video,
}
