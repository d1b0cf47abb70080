package com.faceunity.fu_ui.view

/** A downloaded product in the camera's map of downloads by id, as NonEmptyMapFilter passes the map on. */
class VirtualProduct
