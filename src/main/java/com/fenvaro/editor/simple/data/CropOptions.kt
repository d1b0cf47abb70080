/*
 * Crop choices in display order. Only the first one, 0 by 0, has an icon. The two floats roughly
 * follow each ratio, for example 16:9 gives 70 by 39.3.
 */
package com.fenvaro.editor.simple.data

import editorres.DrawableIds

val CROP_OPTIONS = listOf(
    CropRatio(DrawableIds.crop_free, 0, 0, 50f, 50f),
    CropRatio(-1, 1, 1, 50f, 50f),
    CropRatio(-1, 16, 9, 70f, 39.3f),
    CropRatio(-1, 9, 16, 39.3f, 70f),
    CropRatio(-1, 3, 4, 40f, 54f),
    CropRatio(-1, 4, 3, 54f, 40f),
    CropRatio(-1, 2, 3, 35f, 54f),
    CropRatio(-1, 3, 2, 54f, 35f),
    CropRatio(-1, 2, 1, 70f, 35f),
    CropRatio(-1, 1, 2, 35f, 70f),
)
