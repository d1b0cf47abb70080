/*
 * Supplies the app's collage template editor config: the constructor builds one instance, and
 * every getter call returns that same object.
 */
package com.fenvaro.collage.template.editor.proxy;

import Wc.AppCollageTemplateEditorConfig;

final class GeneratedCollageTemplateEditorConfigProxyImpl extends GeneratedCollageTemplateEditorConfigProxy {

    private final CollageTemplateEditorConfig config;

    public GeneratedCollageTemplateEditorConfigProxyImpl() {
        this.config = new AppCollageTemplateEditorConfig();
    }

    @Override
    public CollageTemplateEditorConfig getCollageTemplateEditorConfig() {
        return config;
    }
}
