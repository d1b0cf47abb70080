package com.faceunity.fu_ui.view

/**
 * A holder of one object, c, as its users read it: a selected item's cover image, the camera
 * renderer that opens the camera.
 */
class ObjectHolder(@JvmField val c: Any?)
