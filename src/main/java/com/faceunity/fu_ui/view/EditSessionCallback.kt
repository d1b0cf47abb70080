package com.faceunity.fu_ui.view

/** The edit session's owner that CaptureFragment hands its session (editSession): the fragment. */
class EditSessionCallback(val fragment: CaptureFragment)
