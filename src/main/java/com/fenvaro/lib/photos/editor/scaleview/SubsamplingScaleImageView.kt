package com.fenvaro.lib.photos.editor.scaleview

/** The editor's zoomable image view: the served library's view, which scales, pans and decodes in tiles. */
typealias SubsamplingScaleImageView = com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
