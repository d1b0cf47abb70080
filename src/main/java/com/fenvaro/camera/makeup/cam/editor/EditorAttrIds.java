/*
 * Fixed array of ten theme attribute resource ids for button, toolbar, blur, color and camera
 * filter-selector styling, kept in the listed order so each index stands for one attribute.
 */
package com.fenvaro.camera.makeup.cam.editor;

import com.fenvaro.camera.makeup.cam.R;

public abstract class EditorAttrIds {
    public static final int[] attrIds = {
        R.attr.application_button_bg,
        R.attr.application_button_text,
        R.attr.application_item_blur,
        R.attr.application_toolbar_layout_blur_bg,
        R.attr.application_toolbar_second_layer_color,
        R.attr.application_transparent_color,
        R.attr.application_white_color,
        R.attr.camera_select_filter_bg,
        R.attr.camera_select_filter_divider,
        R.attr.camera_select_filter_select_bg,
    };
}
