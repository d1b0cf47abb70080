/*
 * Abstract holder whose subclasses supply one CollageTemplateEditorCutoutCallback through an
 * abstract property.
 */
package com.fenvaro.collage.template.editor.proxy

abstract class GeneratedCollageTemplateEditorCutoutCallbackProxy {
    abstract val collageTemplateEditorCutoutCallback: CollageTemplateEditorCutoutCallback
}
