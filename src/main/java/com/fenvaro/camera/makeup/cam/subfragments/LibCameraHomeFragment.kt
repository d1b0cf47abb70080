package com.fenvaro.camera.makeup.cam.subfragments

/**
 * The back handler that LookSubFragment keeps (kind 1, the fragment its target); nothing in the
 * tree registers it or reads it, so it holds only what the fragment hands it.
 */
class LibCameraHomeFragment(val kind: Int, val target: Any)
