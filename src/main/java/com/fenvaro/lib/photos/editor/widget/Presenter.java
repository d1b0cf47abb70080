package com.fenvaro.lib.photos.editor.widget;

/** Who a floating ShapeView tells when it has been hidden and taken off the window. */
public interface Presenter {
}
