/*
 * Abstract holder whose subclasses supply one CollageTemplateEditorImagePicker through an abstract
 * property.
 */
package com.fenvaro.collage.template.editor.proxy

abstract class GeneratedCollageTemplateEditorImagePickerProxy {
    abstract val collageTemplateEditorImagePicker: CollageTemplateEditorImagePicker
}
