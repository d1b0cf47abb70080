package com.fenvaro.camera.makeup.cam.subfragments.dialogs

/**
 * What the look dialog edits: a new look (ItemState, its default) or a look to rename
 * (RenameItem).
 */
sealed interface EditType

/** The look dialog's create mode. */
object ItemState : EditType
