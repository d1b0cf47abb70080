package com.faceunity.fu_ui

/**
 * The camera's configuration that Hilt hands to CameraFragment and PreView (cameraConfigProvider);
 * nothing in the app reads a member of it.
 */
class CameraConfig
