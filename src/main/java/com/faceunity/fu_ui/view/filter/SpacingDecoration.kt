package com.faceunity.fu_ui.view.filter

/** The filter panel's row spacing and section dividers, as BaseFilterFragment names them. */
typealias SpacingDecoration = SpacingItemDecoration
