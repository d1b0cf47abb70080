package app.editor

/**
 * What the photo editor is editing: one photo, or a collage, free layout, poster, splicing or
 * cutout of several.
 */
enum class EditMode {
    Single,
    Collage,
    Free,
    Poster,
    Splicing,
    Cutout
}
