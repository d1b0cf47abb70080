package com.fenvaro.photos.gallery.common.lib.ui.search

/** The search result screen's preview grid: SearchPreviewGridFragment, which shows SearchPreviewData. */
typealias SearchPreviewFragment = SearchPreviewGridFragment
