package com.faceunity.fu_ui.view.dialog

/**
 * Opens the dialog to save the current makeup as a new custom makeup item (its default target).
 */
object CreateNew : DialogEntryPoint
