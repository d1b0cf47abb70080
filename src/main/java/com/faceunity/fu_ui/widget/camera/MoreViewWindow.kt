package com.faceunity.fu_ui.widget.camera

/** The "more" popup's window, under the name StoreTask (kind 10) hands the inflated popup to. */
typealias MoreViewWindow = CameraToolBarController
