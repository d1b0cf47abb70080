package com.fenvaro.collage.template.editor.data.model

import android.graphics.RectF
import doodle.Doodle

/** A layer of a collage template in the editor, named by its id; the slot layers sit in rect, in the canvas's pixels. */
sealed class CollageTemplateEditableLayer(val id: Int)

/** The template's canvas: its size and colour. */
class CollageTemplateEditableBackgroundLayer(id: Int, val width: Int, val height: Int, val color: Int) :
    CollageTemplateEditableLayer(id)

/** A photo placed in the template, with the doodles and the sticker drawn over it. */
class CollageTemplateEditableImageLayer(
    id: Int,
    val path: String,
    val rect: RectF,
    val doodleList: List<Doodle>? = null,
    val stickerParams: Any? = null,
) : CollageTemplateEditableLayer(id)

/** A slot of the template waiting for a photo; path is empty until one is picked. */
class CollageTemplateEditablePlaceholderLayer(id: Int, val path: String, val rect: RectF) :
    CollageTemplateEditableLayer(id)

/** The template as the editor holds it: its size and its layers, the background first. */
data class CollageTemplateEditableTemplate(
    val width: Int,
    val height: Int,
    val layers: List<CollageTemplateEditableLayer>,
)
