package com.fenvaro.camera.makeup.cam.editor.viewmodel

/**
 * The editor's panel: None before a tab is chosen, Look, SkinFilter for the combined skin and
 * filter panel, then Makeup, Filter, Shape and Skin. SliderChangeListener matches the last four
 * by ordinal (3 to 6), so they keep these places.
 */
enum class EditorMode {
    None,
    Look,
    SkinFilter,
    Makeup,
    Filter,
    Shape,
    Skin
}
