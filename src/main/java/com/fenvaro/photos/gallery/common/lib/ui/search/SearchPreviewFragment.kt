package com.fenvaro.photos.gallery.common.lib.ui.search

/** The search result screen's preview grid: SearchMediaFragment2, which shows SearchPreviewData. */
typealias SearchPreviewFragment = SearchMediaFragment2
