package com.fenvaro.photos.gallery.common.lib.ui.time

/** The time and location page, as its time list's row taps (MultiListener kind 25) name it. */
typealias TimeFragment = TimeLocationFragment
