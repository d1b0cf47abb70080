package com.faceunity.fu_ui.view

/**
 * The main screens' base activity, under the name that the camera's screens import.
 */
typealias BaseActivity = base.BaseActivity
