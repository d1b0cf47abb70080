package com.fenvaro.camera.makeup.core

/**
 * The kind of a look's makeup: daily, a theme's sub look or a theme's main look. A look's XML
 * names them 1 to 3; any other value is TYPE_NONE.
 */
enum class MakeupType {
    TYPE_NONE,
    TYPE_DAILY,
    TYPE_THEME_SUB,
    TYPE_THEME_MAIN
}
