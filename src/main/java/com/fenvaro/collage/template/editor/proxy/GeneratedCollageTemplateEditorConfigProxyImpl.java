package com.fenvaro.collage.template.editor.proxy;

import Wc.a_2;

/**
 * ProxyUtils creates this by reflection from its qualified name. Renaming or moving it breaks that
 * lookup.
 */
final class GeneratedCollageTemplateEditorConfigProxyImpl extends GeneratedCollageTemplateEditorConfigProxy {

    private final CollageTemplateEditorConfig config;

    public GeneratedCollageTemplateEditorConfigProxyImpl() {
        this.config = new a_2();
    }

    @Override
    public CollageTemplateEditorConfig getCollageTemplateEditorConfig() {
        return config;
    }
}
