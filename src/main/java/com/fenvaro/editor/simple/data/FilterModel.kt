/*
 * Data class wrapping one Filter, with equality by that filter.
 */
package com.fenvaro.editor.simple.data

import imagefilter.Filter

data class FilterModel(
    val filter: Filter
)
