package helper

/**
 * What the collage template editor does once the storage permissions it asked for come back: save
 * the collage, add a layer from a picked image, or replace the selected placeholder with one.
 */
enum class PendingPermissionAction {
    SAVE,
    AddLayer,
    ReplaceLayer,
}
