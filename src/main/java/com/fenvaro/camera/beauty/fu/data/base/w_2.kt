package com.fenvaro.camera.beauty.fu.data.base

/** The settings store (the settings screen's preferences), by the name the camera's taps read it. */
typealias w_2 = MmkvStore
