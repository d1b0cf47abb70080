package com.fenvaro.photos.gallery.simple

/** The gallery's one settings object under the name GalleryConfigurator makes it by. */
typealias GalleryManager = GalleryHelper.GalleryConfig
