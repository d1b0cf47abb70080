/*
 * Abstract holder whose subclasses supply one CollageTemplateEditorConfig through an abstract
 * property.
 */
package com.fenvaro.collage.template.editor.proxy

abstract class GeneratedCollageTemplateEditorConfigProxy {
    abstract val collageTemplateEditorConfig: CollageTemplateEditorConfig
}
