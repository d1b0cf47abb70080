package com.faceunity.fu_ui.view

/** An action run later on the main thread (k0_2 kind 23 invokes it). */
typealias DelayedAction = () -> Unit
