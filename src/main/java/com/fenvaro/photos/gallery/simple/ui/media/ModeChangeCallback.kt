package com.fenvaro.photos.gallery.simple.ui.media

import com.faceunity.fu_ui.widget.camera.OnModeChangeListener

/**
 * A mode listener, by kind, holding what it reaches. Kind 3: the camera's bottom bar
 * (CameraControlPanel), whose record button and camera screen follow the chosen mode.
 */
class ModeChangeCallback(val panel: Any, val kind: Int) : OnModeChangeListener
