package s7

/** The focus layer's exposure bar (c) and focus ring (x), as the focus tap reads them. */
typealias f = com.faceunity.fu_ui.widget.camera.CameraZoomAndFocusView.FocusViews
