package com.fenvaro.camera.makeup.core

/**
 * Where a makeup's files are: bundled with the app, on the server, being fetched, or fetched.
 * A look's XML names them 1 to 4; any other value is STATE_NONE.
 */
enum class MakeupState {
    STATE_NONE,
    STATE_LOCAL,
    STATE_REMOTE,
    STATE_DOWNLOADING,
    STATE_DOWNLOADED
}
