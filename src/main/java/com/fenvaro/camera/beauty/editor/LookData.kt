package com.fenvaro.camera.beauty.editor

/**
 * A look the user saved: its row id, its name and the look itself as JSON (a MakeupCustomEntity
 * row of AppDatabase).
 */
data class LookData(val id: Int, val name: String, val json: String)
