package com.faceunity.fu_ui.widget.camera

import androidx.lifecycle.DefaultLifecycleObserver

/**
 * CameraBottomView's observer of its owner's lifecycle, added when the bar starts following the
 * VIP state; the bar holds nothing that a lifecycle event has to release.
 */
class ExportDirObserver : DefaultLifecycleObserver
