/*
 * Holds nested params plus an optional filter name and intensity; @JvmOverloads gives Java callers
 * shorter constructors.
 */
package com.fenvaro.camera.beauty.fu.data.base.entity.makeup

data class MakeupCustomBean @JvmOverloads constructor(
    val id: Int = 0,
    val name: String,
    val params: Map<String, Map<String, Pair<String, Map<String, Any?>>>>,
    val filterName: String?,
    val filterIntensity: Double = 0.0
)
