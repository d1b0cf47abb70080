package com.fenvaro.photos.gallery.simple.ui.detail

/** The simple gallery's own viewer (the picker's and the media detail screens'): MediaDetailFragment. */
typealias SimpleDetailFragment = MediaDetailFragment
