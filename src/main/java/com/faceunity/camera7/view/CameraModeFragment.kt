package com.faceunity.camera7.view

import androidx.fragment.app.Fragment

/**
 * The camera's mode-2 panel: the mode buttons (TaskRunnable kind 24) add it once, by tag, into the
 * camera's bottom overlay while the mask and the mode panel show.
 */
class CameraModeFragment : Fragment()
